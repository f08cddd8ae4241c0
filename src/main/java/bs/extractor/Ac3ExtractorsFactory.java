/*
 * Single shared ExtractorsFactory whose every call returns a new one-element array holding a fresh
 * AC-3 extractor, so no other container format is tried.
 */
package bs.extractor;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;

public final class Ac3ExtractorsFactory implements ExtractorsFactory {

  public static final Ac3ExtractorsFactory INSTANCE = new Ac3ExtractorsFactory();

  private Ac3ExtractorsFactory() {}

  @Override
  public Extractor[] createExtractors() {
    return new Extractor[] {new Ac3Extractor()};
  }

}
