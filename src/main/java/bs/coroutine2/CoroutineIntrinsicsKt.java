package bs.coroutine2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;

public class CoroutineIntrinsicsKt extends IntrinsicsKt__IntrinsicsJvmKt {
   public CoroutineIntrinsicsKt() {
   }

   /**
    * This is the marker value a suspending function returns when it suspends.
    */
   public static final Object getCOROUTINE_SUSPENDED() {
      return CoroutineSingletons.COROUTINE_SUSPENDED;
   }
}
