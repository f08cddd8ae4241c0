package bs.coroutine;

import bs.flow.FlowCollector;
import bs.kotlin.Continuation;

/**
 * Abstract base; subclasses supply emit for each value received.
 */
public abstract class ValueCollector implements FlowCollector {

    @Override
    public abstract Object emit(Object value, Continuation continuation);
}
