/*
 * Exposes Kotlin's COROUTINE_SUSPENDED marker to Java callers through a static getter.
 */
package bs.coroutine2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public class CoroutineIntrinsicsKt {
   public CoroutineIntrinsicsKt() {
   }

   public static final Object getCOROUTINE_SUSPENDED() {
      return CoroutineSingletons.COROUTINE_SUSPENDED;
   }
}
