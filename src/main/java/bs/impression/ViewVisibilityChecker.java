package bs.impression;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

public class ViewVisibilityChecker {
    public final Rect visibleRect = new Rect();

    /**
     * Follows parents up to the topmost View; recursion depth equals the hierarchy depth.
     */
    public final View getRootView(View view) {
        ViewParent parent = view.getParent();
        return parent != null && (parent instanceof View) ? getRootView((View) parent) : view;
    }

    /**
     * j must come from uptimeMillis too; time spent in deep sleep is not counted.
     */
    public boolean hasElapsed(long j, int i) {
        return SystemClock.uptimeMillis() - j >= ((long) i);
    }

    public boolean isViewable(@Nullable View view, @Nullable View view2, int i, @Nullable Integer num) {
        if (view2 == null) {
            return false;
        }
        if (view2.getParent() == null) {
            return false;
        }
        if (!view2.isShown()) {
            return false;
        }
        if (!view2.getGlobalVisibleRect(this.visibleRect)) {
            return false;
        }
        if (!ViewCompat.isAttachedToWindow(getRootView(view2))) {
            return false;
        }
        // Areas are computed as long so large views cannot overflow int.
        long height = (long) this.visibleRect.height() * this.visibleRect.width();
        long height2 = (long) view2.getHeight() * view2.getWidth();
        if (height2 <= 0) {
            return false;
        }
        // A positive pixel minimum replaces the percent test entirely.
        if (num != null && num.intValue() > 0) {
            return height >= ((long) num.intValue());
        }
        // Cross-multiplied to avoid division. At 50% a 100x100 view needs at least 5000 visible
        // pixels.
        if (100 * height < ((long) i) * height2) {
            return false;
        }
        return true;
    }
}
