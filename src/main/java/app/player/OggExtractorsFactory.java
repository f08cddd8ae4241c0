/*
 * ExoPlayer ExtractorsFactory that returns a fresh OggExtractor in a one-element array on each
 * call, so media read through it is parsed only as Ogg. The constructor is private and one shared
 * INSTANCE is exposed. The URI-and-headers overload defers to the interface's default behavior.
 */
package app.player;

import android.net.Uri;


import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;

import java.util.List;
import java.util.Map;

public final class OggExtractorsFactory implements ExtractorsFactory {
    public static final OggExtractorsFactory INSTANCE = new OggExtractorsFactory();

    private OggExtractorsFactory() {
    }

    @Override
    public final Extractor[] createExtractors() {
        return new Extractor[] {new OggExtractor()};
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> map) {
        return ExtractorsFactory.super.createExtractors(uri, map);
    }
}
