/*
 * Static helpers that take a SupportMenuItem and forward a content description or tooltip text to
 * the item's own setter, returning whatever that setter returns.
 */
package bs.menu;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public final class SupportMenuItemDefaults {

    public static MenuItem $default$setContentDescription(SupportMenuItem _this, CharSequence sequence) {
        return _this.setContentDescription(sequence);
    }

    public static MenuItem $default$setTooltipText(SupportMenuItem _this, CharSequence sequence) {
        return _this.setTooltipText(sequence);
    }
}
