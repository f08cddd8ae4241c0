/*
 * Decides whether a view counts as viewable on screen, and whether a visibility interval has
 * lasted long enough, with time measured as uptime.
 */
package bs.impression;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

public class ViewVisibilityChecker {
    public final Rect visibleRect = new Rect();

    public final View getRootView(View view) {
        ViewParent parent = view.getParent();
        return parent != null && (parent instanceof View) ? getRootView((View) parent) : view;
    }

    /**
     * startTime must come from uptimeMillis too; time spent in deep sleep is not counted.
     */
    public boolean hasElapsed(long startTime, int durationMillis) {
        return SystemClock.uptimeMillis() - startTime >= ((long) durationMillis);
    }

    /**
     * Returns false unless the target has a parent, is shown, has an on-screen rect, and its top
     * ancestor is attached to a window. Only then does it compare the visible area with the
     * laid-out area, and a positive minPixels replaces the percentage test. Example: a 100x200
     * view showing 100x100 is 50% visible and passes minPercent 50, since 100*10000 >= 50*20000.
     */
    public boolean isViewable(@Nullable View view, @Nullable View targetView, int minPercent, @Nullable Integer minPixels) {
        if (targetView == null) {
            return false;
        }
        if (targetView.getParent() == null) {
            return false;
        }
        if (!targetView.isShown()) {
            return false;
        }
        if (!targetView.getGlobalVisibleRect(this.visibleRect)) {
            return false;
        }
        if (!ViewCompat.isAttachedToWindow(getRootView(targetView))) {
            return false;
        }
        // Areas are held in long so that width times height, and the later multiplication by 100,
        // cannot overflow int.
        long visibleArea = (long) this.visibleRect.height() * this.visibleRect.width();
        long viewArea = (long) targetView.getHeight() * targetView.getWidth();
        if (viewArea <= 0) {
            return false;
        }
        if (minPixels != null && minPixels.intValue() > 0) {
            return visibleArea >= ((long) minPixels.intValue());
        }
        if (100 * visibleArea < ((long) minPercent) * viewArea) {
            return false;
        }
        return true;
    }
}
