/*
 * Concrete resource for any Drawable type, sized from its intrinsic dimensions, with nothing to
 * free on recycle.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

public final class GenericDrawableResource extends DrawableResource<Drawable> {

    public GenericDrawableResource(Drawable drawable) {
        super(drawable);
    }

    /**
     * Wraps a Drawable into a Resource, or returns null for a null Drawable.
     */
    @Nullable
    public static Resource<Drawable> wrap(@Nullable Drawable drawable) {
        return drawable != null ? new GenericDrawableResource(drawable) : null;
    }

    @NonNull
    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Estimates four bytes per pixel, so 100x50 gives 20000. A drawable with no intrinsic size
        // reports -1, so -1 by 100 gives -400, which is clamped to 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // do nothing
    }
}
