/*
 * Registers the app's image pipeline with Glide. One Downsampler built from Glide's own pools
 * feeds a ByteBuffer-to-Bitmap decoder, and a BitmapDrawable decoder wraps that decoder. A pooled
 * BitmapDrawable encoder, a Drawable-to-Drawable decoder and a File model loader are registered as
 * well.
 */
package app.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.bitmap.BitmapDrawableDecoder;
import app.bitmap.BitmapDrawableEncoder;
import app.bitmap.ByteBufferBitmapDecoder;
import app.drawable.DrawableDecoder;
import app.fileloader.FileLoaderFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * The app's Glide module. Glide finds it through the manifest meta-data whose value is
 * "GlideModule", and it puts the app's decoders and encoder ahead of Glide's own, so every image
 * load of the app decodes through them.
 */
public final class AppImageModule extends BaseGlideModule implements LegacyGlideModule {

    @Override
    public void registerComponents(@NonNull Context context,
                                   @NonNull Glide imageLoader, @NonNull Registry registry) {
        Resources resources = context.getResources();
        // Sharing Glide's bitmap and array pools lets decoded bitmaps and buffers be reused across
        // loads. The header parsers come from the registry, so image types are recognised the same
        // way everywhere.
        Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(),
                resources.getDisplayMetrics(), imageLoader.getBitmapPool(), imageLoader.getArrayPool());
        ByteBufferBitmapDecoder bitmapDecoder = new ByteBufferBitmapDecoder(downsampler);
        // One decoder instance serves both the Bitmap and the BitmapDrawable routes, so both use
        // the same downsampling. Each prepend places its entry ahead of the existing ones for the
        // same types.
        registry.prepend(ByteBuffer.class, Bitmap.class, bitmapDecoder)
                .prepend(ByteBuffer.class, BitmapDrawable.class,
                        new BitmapDrawableDecoder<>(resources, bitmapDecoder))
                .prepend(BitmapDrawable.class, new BitmapDrawableEncoder(imageLoader.getBitmapPool(),
                        new BitmapEncoder(imageLoader.getArrayPool())))
                .prepend(Drawable.class, Drawable.class, new DrawableDecoder())
                .prepend(File.class, File.class, new FileLoaderFactory());
    }
}
