/*
 * Base Glide resource around a non-null Drawable. get hands out a fresh copy from the drawable's
 * constant state when it has one. initialize prepares the bitmap behind bitmap and GIF drawables
 * before the first draw.
 */
package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {

    public final T drawable;

    public DrawableResource(T drawable) {
        Preconditions.checkNotNull(drawable);
        this.drawable = drawable;
    }

    @NonNull
    @Override
    public final T get() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        // Without a constant state no copy can be made, so every caller shares this one instance.
        if (constantState == null) {
            return this.drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    @Override
    public void initialize() {
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        }
        else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }
}
