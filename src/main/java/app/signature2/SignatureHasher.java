package app.signature2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import app.checks.KotlinChecks;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SignatureHasher {

    public static final SignatureHasher INSTANCE = new SignatureHasher();

    /**
     * Returns each signing certificate's SHA-1 digest in Base64, joined by ":", or "" when the
     * package or algorithm is not found.
     */
    public static final String getSignatureHash(Context ctx) {
        KotlinChecks.requireParam(ctx, "ctx");

        String hash;

        try {
            Signature[] signatures = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("SHA1");

            KotlinChecks.requireValue(signatures, "signatures");
            for (Signature sign : signatures) {
                // digest() resets md, so each signature is hashed on its own rather than
                // cumulatively.
                md.update(sign.toByteArray());
                // Base64.DEFAULT ends each encoded digest with a newline, so it appears before
                // every ":".
                sb.append(Base64.encodeToString(md.digest(), Base64.DEFAULT)).append(":");
            }

            // Drops the trailing ":" from the loop; skipped when there are no signatures.
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
            hash = sb.toString();

            KotlinChecks.requireValue(hash, "sb.toString()");
        } catch (PackageManager.NameNotFoundException e) {
            hash = "";
        } catch (NoSuchAlgorithmException e) {
            hash = "";
        }
        return hash;
    }
}
