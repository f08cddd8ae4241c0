package bs.coroutine;

import bs.debug.DebugProbesKt;
import bs.functions.Function2;
import bs.intrinsics.IntrinsicsKt;
import bs.kotlin.Continuation;
import bs.coroutine.CoroutineScope;
import bs.undispatched.UndispatchedKt;

public final class ScopeBuilder {

    /**
     * Runs the block inside a new {@link ChildCancelAwareCoroutine} scope.
     */
    public static final <R> Object runScoped(Function2<? super CoroutineScope, ? super Continuation<? super R>, ? extends Object> block, Continuation<? super R> completion) {
        // The scope shares the caller's context and resumes completion when the block finishes.
        ChildCancelAwareCoroutine coroutine = new ChildCancelAwareCoroutine<>(completion.getContext(), completion);
        Object result = UndispatchedKt.startUndispatchedOrReturn(coroutine, coroutine, block);
        // Debug probes are told only when the block really suspended; a direct result is returned
        // unchanged.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(completion);
        }

        return result;
    }
}
