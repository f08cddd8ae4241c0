/*
 * Single shared ExtractorsFactory whose every call returns a new one-element array holding a fresh
 * ADTS extractor, so no other container format is tried.
 */
package bs.extractor;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;

public final class AdtsExtractorsFactory implements ExtractorsFactory {

  public static final AdtsExtractorsFactory INSTANCE = new AdtsExtractorsFactory();

  private AdtsExtractorsFactory() {}

  @Override
  public Extractor[] createExtractors() {
    return new Extractor[] {new AdtsExtractor()};
  }

}
