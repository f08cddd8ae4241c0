/*
 * Describes the fixed guide page used by GuideHelper.showDefaultGuide. It differs from the other
 * plain overlays only in the constants returned and the layout inflated; tips and listeners are
 * ignored.
 */
package app.guide;

import android.view.LayoutInflater;
import android.view.View;

import bs.e6.GuidePage;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.third.guideview.GuideBuilder;

public class GuideOverlayPlain implements GuidePage {
    public View view;

    @Override
    public int getXOffset() {
        return 60;
    }

    @Override
    public int getYOffset() {
        return 10;
    }

    @Override
    public int getGravity() {
        return 48;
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
        // Inflated anew on every call with no parent; the public view field is overwritten each
        // time.
        view = inflater.inflate(R.layout.layout_guide_overlay_plain, null);
        return view;
    }

    @Override
    public void setGuideListener(GuideBuilder.a listener) {
    }
}
