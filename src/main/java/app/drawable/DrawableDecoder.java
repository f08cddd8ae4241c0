package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resource.Resource;
import bs.transform.Options;
import bs.transform.ResourceDecoder;

public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

    @Override
    public boolean handles(@NonNull Drawable source, @NonNull Options options) {
        // Accepts every source Drawable.
        return true;
    }

    @Nullable
    @Override
    public Resource<Drawable> decode(@NonNull Drawable source, int width, int height, @NonNull Options options) {
        // Width, height and options are ignored. A null source yields a null resource.
        return GenericDrawableResource.wrap(source);
    }
}
