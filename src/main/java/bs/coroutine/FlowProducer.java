package bs.coroutine;

import bs.flow.Flow;
import bs.flow.FlowCollector;
import bs.kotlin.Continuation;

/**
 * Abstract base; subclasses supply collect, which feeds values to the collector.
 */
public abstract class FlowProducer implements Flow {

    @Override
    public abstract Object collect(FlowCollector collector, Continuation continuation);
}
