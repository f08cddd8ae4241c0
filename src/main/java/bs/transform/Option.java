/*
 * Describes a named option: a non-empty key, an optional default, and an updater that writes the
 * key bytes and a value into a cache digest. Equality is by key alone, so options sharing a key
 * but differing in default or updater are equal and share one slot in Options. keyOnly and
 * withDefault use a shared no-op updater, so such options never change the disk cache key.
 */
package bs.transform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class Option<T> {

    /**
     * One instance serves every type through the unchecked cast in emptyUpdater; the cast holds
     * because it never reads the value.
     */
    public static final CacheKeyUpdater<Object> EMPTY_UPDATER =
            new CacheKeyUpdater<Object>() {
                @Override
                public void update(
                        @NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {}
            };

    public final T defaultValue;
    public final CacheKeyUpdater<T> cacheKeyUpdater;
    public final String key;

    /**
     * Filled lazily on first use; volatile so other threads see the full array, and a race only
     * encodes the key twice into equal arrays.
     */
    public volatile byte[] keyBytes;

    public Option(@NonNull String key, @Nullable T defaultValue, @NonNull CacheKeyUpdater<T> cacheKeyUpdater) {
        Preconditions.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
        Preconditions.checkNotNull(cacheKeyUpdater);
        this.cacheKeyUpdater = cacheKeyUpdater;
    }

    /**
     * Builds a new Option on every call; nothing is cached here.
     */
    @NonNull
    public static <T> Option<T> memoize(
            @NonNull String key,
            @Nullable T defaultValue,
            @NonNull CacheKeyUpdater<T> cacheKeyUpdater) {
        return new Option<>(key, defaultValue, cacheKeyUpdater);
    }


    public interface CacheKeyUpdater<T> {
        public void update(
                @NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static <T> CacheKeyUpdater<T> emptyUpdater() {
        return (CacheKeyUpdater<T>) EMPTY_UPDATER;
    }

    @NonNull
    public static <T> Option<T> keyOnly(@NonNull String key) {
        return new Option<>(
                key, null /*defaultValue*/, Option.<T>emptyUpdater() /*cacheKeyUpdater*/);
    }

    @NonNull
    public static <T> Option<T> withDefault(@NonNull String key, @NonNull T defaultValue) {
        return new Option<>(key, defaultValue, Option.<T>emptyUpdater());
    }

    @Nullable
    public T getDefaultValue() {
        return defaultValue;
    }

    @NonNull
    public final byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    /**
     * Passes the lazily encoded UTF-8 key bytes and the value to this option's updater.
     */
    public void update(@NonNull T value, @NonNull MessageDigest digest) {
        cacheKeyUpdater.update(getKeyBytes(), value, digest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + "\'" + '}';
    }
}
