package app.signature;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;
import bs.transform.Key;

import java.security.MessageDigest;

/** An {@link bs.transform.Key} backed by an object. */
public final class ObjectKey implements Key {
    public final Object value;

    public ObjectKey(@NonNull Object value) {
        Preconditions.checkNotNull(value);
        this.value = value;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(value.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return value.equals(other.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + value + '}';
    }
}
