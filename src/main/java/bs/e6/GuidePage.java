/*
 * Contract for the page that GuideController places beside the highlighted target. It supplies the
 * view, its dp offsets and two placement codes, and it accepts tip text and a listener.
 */
package bs.e6;

import android.view.LayoutInflater;
import android.view.View;

import com.lannera.step.water.reminder.money.sweat.third.guideview.GuideBuilder;

/**
 * A page shown next to the highlighted target of a guide overlay.
 */
public interface GuidePage {

    /** Horizontal offset of the page in dp. */
    int getXOffset();

    /** Vertical offset of the page in dp. */
    int getYOffset();

    /** 16 = aligned with the target's start, 48 = centred on the target. */
    int getGravity();

    /** 2 = above the target, 4 = below it. */
    int getAnchor();

    /**
     * Called once per show with the activity's inflater; the returned view is added inside the
     * mask.
     */
    View getView(LayoutInflater inflater);

    void setTips(String tips);

    void setGuideListener(GuideBuilder.a listener);
}
