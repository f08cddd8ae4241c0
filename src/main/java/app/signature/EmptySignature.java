package app.signature;

import androidx.annotation.NonNull;

import bs.transform.Key;

import java.security.MessageDigest;

/**
 * A signature {@link bs.transform.Key Key} that adds nothing to the digest, for use when
 * there's no meaningful data to put in the signature.
 */

public final class EmptySignature implements Key {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @NonNull
    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Don't do anything.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
