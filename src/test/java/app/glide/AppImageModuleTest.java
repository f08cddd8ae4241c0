/*
 * Loads a small PNG through Glide under Robolectric, then checks both the decoded bitmap and the
 * decoder registry. The load runs on a separate single-thread executor because Glide's blocking
 * submit().get() may not be called on the main thread; the test thread waits on that Future
 * instead. Afterwards, the registry's ByteBuffer-to-Bitmap load path is rendered as text and
 * searched, to show that the app's decoder is listed ahead of Glide's own.
 */
package app.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import bs.transform.MultiTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Glide finds the app's module, decodes through its decoders and applies the app's transformation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppImageModuleTest {

    @Test
    public void imageLoadGoesThroughTheAppModule() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final File file = new File(app.getCacheDir(), "cover.png");
        // A 40x20 image written to the cache dir gives Glide a real file to decode. Its 2:1 shape
        // differs from the square target, so the center crop actually has to cut pixels away.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        // The same transformation AdvertiserCardAdapter applies to its covers.
        final MultiTransformation<Bitmap> cover =
                new MultiTransformation<>(new CenterCrop(), new GranularRoundedCorners(4, 4, 0, 0));

        ExecutorService worker = Executors.newSingleThreadExecutor();
        // submit(10, 10) asks for a 10x10 result. CenterCrop scales the 40x20 source to 20x10 and
        // crops it to 10x10, which is what the width and height assertions check.
        Future<Bitmap> load = worker.submit(() -> Glide.with(app).asBitmap().load(file)
                .apply(RequestOptions.bitmapTransform(cover)).submit(10, 10).get(20, TimeUnit.SECONDS));
        // The outer wait (30 s) is longer than the inner one (20 s), so a stuck load surfaces as
        // the inner timeout wrapped in an ExecutionException.
        Bitmap bitmap = load.get(30, TimeUnit.SECONDS);
        worker.shutdown();

        assertEquals(10, bitmap.getWidth());
        assertEquals(10, bitmap.getHeight());
        // The load path's text lists its decoders in registry order, so comparing index positions
        // shows which decoder is tried first.
        String decoders = Glide.get(app).getRegistry()
                .getLoadPath(ByteBuffer.class, Bitmap.class, Bitmap.class).toString();
        int appDecoder = decoders.indexOf("app.bitmap.ByteBufferBitmapDecoder");
        assertTrue(decoders, appDecoder >= 0);
        // If Glide's own decoder were absent, indexOf would return -1 and this check would fail.
        // The test therefore also requires Glide's decoder to be present, after the app's.
        assertTrue(decoders, appDecoder < decoders.indexOf("glide.load.resource.bitmap.ByteBufferBitmapDecoder"));
    }
}
