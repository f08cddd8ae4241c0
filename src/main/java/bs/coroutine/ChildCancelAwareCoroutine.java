/*
 * Scope coroutine that decides how the failure of a child job affects the scope itself.
 */
package bs.coroutine;

import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.internal.ChildCancelledException;

public final class ChildCancelAwareCoroutine<T> extends ScopeCoroutine<T> {

    public ChildCancelAwareCoroutine(CoroutineContext context, Continuation<? super T> continuation) {
        super(context, continuation);
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        // A ChildCancelledException is reported as handled and does not cancel this scope. Any
        // other cause cancels this coroutine through cancelImpl, whose result is returned.
        if (cause instanceof ChildCancelledException) {
            return true;
        } else {
            return cancelImpl$kotlinx_coroutines_core(cause);
        }
    }
}
