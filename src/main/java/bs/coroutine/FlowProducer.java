/*
 * Abstract flow whose collect, which feeds values into the given collector, is left to subclasses.
 */
package bs.coroutine;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public abstract class FlowProducer implements Flow {

    @Override
    public abstract Object collect(FlowCollector collector, Continuation continuation);
}
