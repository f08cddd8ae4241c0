/*
 * Single shared ExtractorsFactory whose every call returns a new one-element array holding a fresh
 * AC-4 extractor, so no other container format is tried.
 */
package bs.extractor;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;

public final class Ac4ExtractorsFactory implements ExtractorsFactory {

  public static final Ac4ExtractorsFactory INSTANCE = new Ac4ExtractorsFactory();

  private Ac4ExtractorsFactory() {}

  @Override
  public Extractor[] createExtractors() {
    return new Extractor[] {new Ac4Extractor()};
  }

}
