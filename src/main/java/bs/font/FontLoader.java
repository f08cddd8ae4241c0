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

/**
 * Keeps two caches: one typeface per family name, and one per family and style pair. assetManager
 * stays null when the callback is not a View.
 */
public class FontLoader {
    public final MutablePair<String> cacheKey = new MutablePair<>();
    public final Map<MutablePair<String>, Typeface> styledTypefaces = new HashMap<>();
    public final Map<String, Typeface> assetTypefaces = new HashMap<>();
    public String extension = ".ttf";

    @Nullable
    public FontAssetDelegate fontDelegate;

    public final AssetManager assetManager;

    public FontLoader(Drawable.Callback callback, @Nullable FontAssetDelegate fontDelegate2) {
        this.fontDelegate = fontDelegate2;
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.assetManager = null;
            return;
        }
        this.assetManager = ((View) callback).getContext().getAssets();
    }

    /**
     * Lookup order is the delegate's typeface, then an asset path from the delegate, then "fonts/"
     * + family + extension. The result is cached by family whichever step supplied it.
     */
    public final Typeface loadTypeface(String str) {
        String str2;
        Typeface typeface = this.assetTypefaces.get(str);
        if (typeface != null) {
            return typeface;
        }
        Typeface typeface2 = null;
        FontAssetDelegate fontDelegate2 = this.fontDelegate;
        if (fontDelegate2 != null) {
            typeface2 = fontDelegate2.fetchFont(str);
        }
        FontAssetDelegate fontDelegate3 = this.fontDelegate;
        if (fontDelegate3 != null && typeface2 == null && (str2 = fontDelegate3.getFontPath(str)) != null) {
            typeface2 = Typeface.createFromAsset(this.assetManager, str2);
        }
        if (typeface2 == null) {
            typeface2 = Typeface.createFromAsset(this.assetManager, "fonts/" + str + this.extension);
        }
        this.assetTypefaces.put(str, typeface2);
        return typeface2;
    }

    public Typeface getTypeface(String str, String str2) {
        // cacheKey is one shared instance, reset to the new pair on every call before the lookup.
        this.cacheKey.set(str, str2);
        Typeface typeface = this.styledTypefaces.get(this.cacheKey);
        if (typeface != null) {
            return typeface;
        }
        Typeface applyStyle = applyStyle(loadTypeface(str), str2);
        this.styledTypefaces.put(this.cacheKey, applyStyle);
        return applyStyle;
    }

    public void setDelegate(@Nullable FontAssetDelegate fontDelegate2) {
        this.fontDelegate = fontDelegate2;
    }

    /**
     * Case-sensitive substring match. "Bold Italic" gives 3, "Italic" gives 2, "Bold" gives 1,
     * anything else 0. A new typeface is created only when the loaded style differs.
     */
    public final Typeface applyStyle(Typeface typeface, String str) {
        int i;
        boolean contains = str.contains("Italic");
        boolean contains2 = str.contains("Bold");
        if (contains && contains2) {
            i = 3;
        } else if (contains) {
            i = 2;
        } else {
            i = contains2 ? 1 : 0;
        }
        return typeface.getStyle() == i ? typeface : Typeface.create(typeface, i);
    }
}
