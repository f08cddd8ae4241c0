/*
 * Checks six ExtractorsFactory singletons, one per container format. Each must return exactly one
 * extractor of the matching ExoPlayer class through the Uri-and-headers overload.
 */
package bs.extractor;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import app.player.OggExtractorsFactory;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each extractor factory gives ExoPlayer one extractor of its format, also through the Uri form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExtractorsFactoriesTest {

    @Test
    public void eachFactoryGivesItsExtractor() {
        ExtractorsFactory[] factories = {Ac3ExtractorsFactory.INSTANCE, Ac4ExtractorsFactory.INSTANCE,
                AdtsExtractorsFactory.INSTANCE, PsExtractorsFactory.INSTANCE, TsExtractorsFactory.INSTANCE,
                OggExtractorsFactory.INSTANCE};
        // Parallel to factories: the class at index i is the one factory i must produce, so both
        // arrays must keep the same order.
        Class<?>[] kinds = {Ac3Extractor.class, Ac4Extractor.class, AdtsExtractor.class, PsExtractor.class,
                TsExtractor.class, OggExtractor.class};
        for (int i = 0; i < factories.length; i++) {
            // Uses the two-argument form, with an empty response-header map.
            Extractor[] extractors = factories[i].createExtractors(Uri.parse("https://example.test/a"),
                    Collections.emptyMap());
            assertEquals(1, extractors.length);
            // Compares classes exactly, so a subclass of the expected extractor would fail.
            assertEquals(kinds[i], extractors[0].getClass());
        }
    }
}
