/*
 * Holds a single shared instance and an empty static method with no effect.
 */
package app.marker;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class RestrictedScopeMarker {
  public static final RestrictedScopeMarker INSTANCE = new RestrictedScopeMarker();

  public  static final void noOp() {
  }
}
