/*
 * Builds a fingerprint of the app's signing certificates: each signature is SHA-1 hashed, Base64
 * encoded, and the results are joined with colons, so two signatures give "A:B". If the package or
 * the algorithm cannot be found, an empty string is returned.
 */
package app.signature2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SignatureHasher {

    public static final SignatureHasher INSTANCE = new SignatureHasher();

    public static final String getSignatureHash(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");

        String hash;

        try {
            Signature[] signatures = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            StringBuilder sb = new StringBuilder();
            // digest() resets the MessageDigest, so each signature is hashed on its own rather
            // than cumulatively.
            MessageDigest md = MessageDigest.getInstance("SHA1");

            Intrinsics.checkNotNullExpressionValue(signatures, "signatures");
            for (Signature sign : signatures) {
                md.update(sign.toByteArray());
                // Base64.NO_WRAP keeps each encoded digest on one line, so the hashes are joined by
                // ":" alone.
                sb.append(Base64.encodeToString(md.digest(), Base64.NO_WRAP)).append(":");
            }

            // Drops the trailing colon; with no signatures the string stays empty.
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
            hash = sb.toString();

            Intrinsics.checkNotNullExpressionValue(hash, "sb.toString()");
        } catch (PackageManager.NameNotFoundException e) {
            hash = "";
        } catch (NoSuchAlgorithmException e) {
            hash = "";
        }
        return hash;
    }
}
