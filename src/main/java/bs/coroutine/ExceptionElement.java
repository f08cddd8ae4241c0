/*
 * Coroutine context element carrying a Throwable under a single shared key. The context operations
 * delegate to the standard Element defaults. So get returns this element only for a matching key,
 * minusKey with that key leaves an empty context, and plus merges as for any other element.
 */
package bs.coroutine;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.coroutines.CoroutineContext;

/**
 * Coroutine context element that carries a {@link Throwable}.
 */
public final class ExceptionElement implements CoroutineContext.Element {

    public final Throwable cause;
    /**
     * Every instance stores the same KEY, so a context holds at most one ExceptionElement, and
     * adding a new one replaces the old one.
     */
    public final CoroutineContext.Key<?> key;

    public ExceptionElement(Throwable cause) {
        this.cause = cause;
        this.key = KEY;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    /**
     * Key for [ExceptionElement].
     */
    public static final class Key implements CoroutineContext.Key<ExceptionElement> {
        public Key() {
        }

        public Key(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Key KEY = new Key(null);
}
