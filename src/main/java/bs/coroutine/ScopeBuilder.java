/*
 * Runs a suspending block in a fresh scope tied to the caller's continuation and hands back its
 * immediate outcome.
 */
package bs.coroutine;

import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.intrinsics.UndispatchedKt;

public final class ScopeBuilder {

    /**
     * Runs the block inside a new {@link ChildCancelAwareCoroutine} scope.
     */
    public static final <R> Object runScoped(Function2<? super CoroutineScope, ? super Continuation<? super R>, ? extends Object> block, Continuation<? super R> completion) {
        // The new scope reuses the caller's context and completes the caller's continuation when
        // the block finishes.
        ChildCancelAwareCoroutine coroutine = new ChildCancelAwareCoroutine<>(completion.getContext(), completion);
        // Starts the block on the current thread without dispatching. The result is the block's
        // value if it finishes at once, or COROUTINE_SUSPENDED if it suspended.
        Object result = UndispatchedKt.startUndispatchedOrReturn(coroutine, coroutine, block);
        // Only a suspension is reported to the debug probes.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(completion);
        }

        return result;
    }
}
