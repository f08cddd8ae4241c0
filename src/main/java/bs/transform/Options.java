/*
 * Stores option values keyed by Option, falling back to each option's default when unset, and is
 * itself a cache Key. Its digest update walks every stored entry and lets each option's updater
 * add bytes. Equality and hash compare the stored map, so setting an option to its default differs
 * from leaving it unset.
 */
package bs.transform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
    public final ArrayMap<Option<?>, Object> values = new com.bumptech.glide.util.CachedHashCodeArrayMap<Option<?>, Object>();

    @SuppressWarnings("unchecked")
    public static <T> void updateKey(
            @NonNull Option<T> option, @NonNull Object value, @NonNull MessageDigest md) {
        option.update((T) value, md);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            updateKey(values.keyAt(i), values.valueAt(i), messageDigest);
        }
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(@NonNull Option<T> option) {
        // Example: an option with default 5 yields 5 until set(option, 7), then 7.
        return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
    }

    public void putAll(@NonNull Options other) {
        // Entries from other replace entries here with an equal key.
        values.putAll((SimpleArrayMap<Option<?>, Object>) other.values);
    }

    @NonNull
    public <T> Options set(@NonNull Option<T> option, @NonNull T value) {
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
