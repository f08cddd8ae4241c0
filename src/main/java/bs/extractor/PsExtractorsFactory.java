/*
 * Single shared ExtractorsFactory whose every call returns a new one-element array holding a fresh
 * PS extractor, so no other container format is tried.
 */
package bs.extractor;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;

public final class PsExtractorsFactory implements ExtractorsFactory {

  public static final PsExtractorsFactory INSTANCE = new PsExtractorsFactory();

  private PsExtractorsFactory() {}

  @Override
  public Extractor[] createExtractors() {
    return new Extractor[] {new PsExtractor()};
  }

}
