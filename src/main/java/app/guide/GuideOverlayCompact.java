/*
 * Describes the fixed guide page used by GuideHelper.showGuideWithCallback, the only page paired
 * with a callback. It returns constant offsets, gravity and anchor, and ignores tips and
 * listeners.
 */
package app.guide;

import android.view.LayoutInflater;
import android.view.View;

import bs.e6.GuidePage;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.third.guideview.GuideBuilder;

public class GuideOverlayCompact implements GuidePage {
    public View view;

    @Override
    public int getXOffset() {
        return 65;
    }

    @Override
    public int getYOffset() {
        return -18;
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
        return 2;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Each call inflates a new view without a parent; the view field holds only the most
        // recent one.
        view = inflater.inflate(R.layout.layout_guide_overlay_compact, null);
        return view;
    }

    @Override
    public void setGuideListener(GuideBuilder.a listener) {
    }
}
