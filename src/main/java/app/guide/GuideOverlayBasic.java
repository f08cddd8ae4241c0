/*
 * Describes the fixed guide page used by GuideHelper.showBasicGuide: constant offsets, gravity and
 * anchor, and a view inflated from layout_guide_overlay_basic. The tips text and the guide
 * listener passed in are ignored.
 */
package app.guide;

import android.view.LayoutInflater;
import android.view.View;

import bs.e6.GuidePage;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.third.guideview.GuideBuilder;

public class GuideOverlayBasic implements GuidePage {
    public View view;

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }

    @Override
    public int getGravity() {
        return 16;
    }

    @Override
    public void setTips(String tips) {
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflates a new view with no parent on every call and keeps the latest one in the public
        // view field.
        view = inflater.inflate(R.layout.layout_guide_overlay_basic, null);
        return view;
    }

    @Override
    public void setGuideListener(GuideBuilder.a listener) {
    }
}
