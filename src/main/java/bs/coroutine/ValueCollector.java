/*
 * Abstract flow collector whose emit must be supplied by subclasses.
 */
package bs.coroutine;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public abstract class ValueCollector implements FlowCollector {

    @Override
    public abstract Object emit(Object value, Continuation continuation);
}
