/*
 * Contract for objects adding bytes to a cache-key digest, with matching equals and hashCode; text
 * uses UTF-8.
 */
package bs.transform;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
    Charset CHARSET = Charset.forName("UTF-8");

    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest);

        boolean equals(Object o);

        int hashCode();
}
