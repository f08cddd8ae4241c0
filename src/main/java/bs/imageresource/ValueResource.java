package bs.imageresource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * A simple implementation of a {@link Resource} that wraps a value.
 *
 * @param <T> The type of wrapped resource.
 */
public class ValueResource<T> implements Resource<T> {
    public final T value;

    public ValueResource(@NonNull T value) {
        Preconditions.checkNotNull(value);
        this.value = value;
    }

    @Override
    @NonNull
    public final T get() {
        return value;
    }

    @NonNull
    @Override
    public Class<T> getResourceClass() {
        // Reports the value's runtime class, which may be a subclass of T.
        return (Class<T>) value.getClass();
    }

    /**
     * Counts as size 1 regardless of the wrapped value's real memory.
     */
    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
