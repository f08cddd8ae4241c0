/*
 * Single shared ExtractorsFactory whose every call returns a new one-element array holding a fresh
 * TS extractor, so no other container format is tried.
 */
package bs.extractor;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;

public final class TsExtractorsFactory implements ExtractorsFactory {

  public static final TsExtractorsFactory INSTANCE = new TsExtractorsFactory();

  private TsExtractorsFactory() {}

  @Override
  public Extractor[] createExtractors() {
    return new Extractor[] {new TsExtractor()};
  }

}
