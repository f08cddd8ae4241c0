/*
 * Continuation with an empty coroutine context that discards whatever it is resumed with, failures
 * included. INSTANCE can be shared because the object holds no state.
 */
package bs.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation<Object> {

    public static final EmptyContinuation INSTANCE = new EmptyContinuation();
    public static final CoroutineContext EMPTY_CONTEXT = EmptyCoroutineContext.INSTANCE;

    @Override
    public CoroutineContext getContext() {
        return EMPTY_CONTEXT;
    }

    @Override
    public void resumeWith(Object result) {
        /* ignored */
    }
}
