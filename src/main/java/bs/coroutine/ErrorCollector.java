/*
 * Abstract flow collector that leaves emit for subclasses to implement.
 */
package bs.coroutine;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public abstract class ErrorCollector implements FlowCollector {

    @Override
    public abstract Object emit(Object value, Continuation continuation);
}
