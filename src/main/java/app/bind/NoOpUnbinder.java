/*
 * Provides one shared Unbinder whose unbind call does nothing.
 */
package app.bind;

import butterknife.Unbinder;

public final class NoOpUnbinder implements Unbinder {
  public static final NoOpUnbinder instance = new NoOpUnbinder();
  private NoOpUnbinder() {
  }

  @Override
  public void unbind() {
  }
}
