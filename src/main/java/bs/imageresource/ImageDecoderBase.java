/*
 * Provides a base Glide ResourceDecoder for ImageDecoder sources on API 28 and later. decode reads
 * the decode format, downsample strategy, hardware flag and preferred color space from the Glide
 * Options. It wraps them in an OnHeaderDecodedListener that configures the decoder once the image
 * header's size and color space are known. Subclasses implement decodeWithListener to run the
 * decode with that listener and wrap the result as a Resource. handles accepts every source, so
 * decoding is never skipped because of the source.
 */
package bs.imageresource;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.IOException;

@RequiresApi(Build.VERSION_CODES.P)
public abstract class ImageDecoderBase<T> implements ResourceDecoder<ImageDecoder.Source, T> {

    /**
     * The shared HardwareConfigState decides whether a hardware bitmap may be used for a given
     * requested size.
     */
    public final HardwareConfigState policy = HardwareConfigState.getInstance();

    @Override
    public final boolean handles(@NonNull ImageDecoder.Source source, @NonNull Options options) {
        return true;
    }

    @Nullable
    @Override
    public final Resource<T> decode(
            @NonNull ImageDecoder.Source source,
            final int requestedWidth,
            final int requestedHeight,
            @NonNull Options options)
            throws IOException {
        final DecodeFormat decodeFormat = options.get(Downsampler.DECODE_FORMAT);
        final DownsampleStrategy downsampleStrategy = options.get(DownsampleStrategy.OPTION);
        // ALLOW_HARDWARE_CONFIG can be unset. The null check treats that case as false instead of
        // unboxing a null Boolean.
        final boolean allowHardwareConfig =
                options.get(Downsampler.ALLOW_HARDWARE_CONFIG) != null
                        && options.get(Downsampler.ALLOW_HARDWARE_CONFIG);
        final PreferredColorSpace preferredColorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE);

        return decodeWithListener(source, requestedWidth, requestedHeight,
                new ImageDecoder.OnHeaderDecodedListener() {
                    @Override
                    public void onHeaderDecoded(
                            ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
                        int allocator;
                        // Hardware allocation is chosen only when the policy accepts the requested
                        // size and the caller allowed hardware config; otherwise the decoder uses
                        // software memory.
                        if (policy.isHardwareConfigAllowed(requestedWidth, requestedHeight, allowHardwareConfig, false)) {
                            allocator = ImageDecoder.ALLOCATOR_HARDWARE;
                        } else {
                            allocator = ImageDecoder.ALLOCATOR_SOFTWARE;
                        }
                        decoder.setAllocator(allocator);

                        // A request for RGB_565 switches the decoder to its low-RAM memory policy,
                        // which lets it choose a smaller pixel format.
                        if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
                            decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
                        }
                        decoder.setOnPartialImageListener(
                                new ImageDecoder.OnPartialImageListener() {
                                    @Override
                                    public boolean onPartialImage(
                                            @NonNull ImageDecoder.DecodeException e) {
                                        // Returning false makes an incomplete image fail with the
                                        // DecodeException instead of producing a partially decoded
                                        // bitmap.
                                        return false;
                                    }
                                });

                        // Integer.MIN_VALUE keeps the original dimension
                        Size size = info.getSize();
                        int targetWidth =
                                requestedWidth == Integer.MIN_VALUE
                                        ? size.getWidth()
                                        : requestedWidth;
                        int targetHeight =
                                requestedHeight == Integer.MIN_VALUE
                                        ? size.getHeight()
                                        : requestedHeight;

                        // The strategy gives the scale from the source size to the target size,
                        // and each source dimension is multiplied by it and rounded. For example,
                        // a 4000x3000 image with a factor of 0.25 becomes 1000x750.
                        float scaleFactor =
                                downsampleStrategy.getScaleFactor(
                                        size.getWidth(), size.getHeight(), targetWidth, targetHeight);

                        int resizedWidth = Math.round(size.getWidth() * scaleFactor);
                        int resizedHeight = Math.round(size.getHeight() * scaleFactor);

                        // The message string is built only when verbose logging is enabled for the
                        // tag.
                        if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
                            Log.v(
                                    "ImageDecoder",
                                    "Resizing from ["
                                            + size.getWidth()
                                            + "x"
                                            + size.getHeight()
                                            + "] to ["
                                            + resizedWidth
                                            + "x"
                                            + resizedHeight
                                            + "]"
                                            + " scaleFactor: "
                                            + scaleFactor);
                        }
                        // The decoder scales to these dimensions itself, so no second resize pass
                        // is needed.
                        decoder.setTargetSize(resizedWidth, resizedHeight);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            // Display P3 is used only when the caller prefers it and the image
                            // reports a non-null wide-gamut color space; every other case decodes
                            // to sRGB.
                            boolean isP3Eligible =
                                    preferredColorSpace == PreferredColorSpace.DISPLAY_P3
                                            && info.getColorSpace() != null
                                            && info.getColorSpace().isWideGamut();
                            decoder.setTargetColorSpace(
                                    ColorSpace.get(
                                            isP3Eligible
                                                    ? ColorSpace.Named.DISPLAY_P3
                                                    : ColorSpace.Named.SRGB));
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
                        }
                    }
                });
    }

    /**
     * Subclasses must run the decode with the given listener so the settings above take effect.
     * The requested sizes arrive unchanged, including Integer.MIN_VALUE.
     */
    public abstract Resource<T> decodeWithListener(
            @NonNull ImageDecoder.Source source,
            int requestedWidth,
            int requestedHeight,
            @NonNull ImageDecoder.OnHeaderDecodedListener listener)
            throws IOException;
}
