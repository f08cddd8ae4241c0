/*
 * Resolves font families to Typefaces for animation text, with two levels of caching. loadTypeface
 * first checks assetTypefaces by family. If that misses, it asks the delegate for a ready
 * Typeface, then for an asset path, and finally falls back to fonts/<family><extension> in the
 * assets; the result is cached by family. getTypeface adds a cache keyed by family and style,
 * looked up through the reusable cacheKey pair, and applies bold or italic through applyStyle. The
 * AssetManager is taken from the View that the drawable callback is expected to be.
 */
package bs.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.model.MutablePair;
import com.airbnb.lottie.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class FontLoader {
    /**
     * Reusable lookup key: getTypeface overwrites both of its fields on every call before the map
     * lookup, so no new pair is allocated per lookup.
     */
    public final MutablePair<String> cacheKey = new MutablePair<>();
    public final Map<MutablePair<String>, Typeface> styledTypefaces = new HashMap<>();
    public final Map<String, Typeface> assetTypefaces = new HashMap<>();
    /**
     * Suffix used only in the last-resort asset path; for example, family "Roboto" gives
     * fonts/Roboto.ttf.
     */
    public String extension = ".ttf";

    @Nullable
    public FontAssetDelegate fontDelegate;

    public final AssetManager assetManager;

    public FontLoader(Drawable.Callback callback, @Nullable FontAssetDelegate fontDelegate) {
        this.fontDelegate = fontDelegate;
        // Assets are reached through the hosting View's Context, so any callback that is not a
        // View leaves assetManager null.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.assetManager = null;
            return;
        }
        this.assetManager = ((View) callback).getContext().getAssets();
    }

    public final Typeface loadTypeface(String family) {
        String path;
        Typeface typeface = this.assetTypefaces.get(family);
        if (typeface != null) {
            return typeface;
        }
        Typeface loaded = null;
        if (this.fontDelegate != null) {
            loaded = this.fontDelegate.fetchFont(family);
        }
        // The path lookup runs only when a delegate exists and its fetchFont returned nothing.
        if (this.fontDelegate != null && loaded == null && (path = this.fontDelegate.getFontPath(family)) != null) {
            loaded = Typeface.createFromAsset(this.assetManager, path);
        }
        if (loaded == null) {
            loaded = Typeface.createFromAsset(this.assetManager, "fonts/" + family + this.extension);
        }
        // The cache is filled whichever of the three sources produced the Typeface, so later calls
        // for this family skip the delegate entirely.
        this.assetTypefaces.put(family, loaded);
        return loaded;
    }

    public Typeface getTypeface(String family, String style) {
        this.cacheKey.set(family, style);
        Typeface typeface = this.styledTypefaces.get(this.cacheKey);
        if (typeface != null) {
            return typeface;
        }
        Typeface styled = applyStyle(loadTypeface(family), style);
        this.styledTypefaces.put(this.cacheKey, styled);
        return styled;
    }

    public void setDelegate(@Nullable FontAssetDelegate fontDelegate) {
        this.fontDelegate = fontDelegate;
    }

    /**
     * Case-sensitive substring match. "Bold Italic" gives BOLD_ITALIC, "Italic" ITALIC, "Bold"
     * BOLD, anything else NORMAL. A new typeface is created only when the loaded style differs.
     */
    public final Typeface applyStyle(Typeface typeface, String style) {
        int typefaceStyle;
        boolean italic = style.contains("Italic");
        boolean bold = style.contains("Bold");
        if (italic && bold) {
            typefaceStyle = Typeface.BOLD_ITALIC;
        } else if (italic) {
            typefaceStyle = Typeface.ITALIC;
        } else {
            typefaceStyle = bold ? Typeface.BOLD : Typeface.NORMAL;
        }
        return typeface.getStyle() == typefaceStyle ? typeface : Typeface.create(typeface, typefaceStyle);
    }
}
