/*
 * Computes hex digests of this app's signing certificates and caches them per algorithm name.
 * getSha1Signature takes the first SHA1 digest. getSignatureDigests fetches the signatures through
 * getPackageSignatures, digests each with digestSignature and stores the list in signatureCache.
 * The cache key is only the digest name, so the first list computed for a name is returned on
 * every later call.
 */
package bs.o6;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class SignatureHelper {

    public static HashMap<String , ArrayList<String>> signatureCache = new HashMap<>();

    public static String getSha1Signature(Context context) {
        ArrayList<String> signatureDigests = getSignatureDigests(context,
            "SHA1");
        // Null or empty lists both become an empty string, so callers always receive a string.
        if (signatureDigests == null || signatureDigests.size() == 0) {
            return "";
        } else {
            return signatureDigests.get(0);
        }
    }

    public static ArrayList<String> getSignatureDigests(Context context, String digestName) {
        ArrayList<String> digests = null;

        if (context != null && digestName != null) {
            String pkName = context.getPackageName();
            if (pkName == null) {
                return null;
            } else if (signatureCache.get(digestName) != null) {
                return signatureCache.get(digestName);
            }

            digests = new ArrayList<>();
            try {
                // If no signatures can be read, the null array fails on length, the exception is
                // caught, and an empty list is still cached, so later calls for that name also get
                // it.
                Signature[] signatures = getPackageSignatures(context, pkName);
                int count = signatures.length;

                for (int i = 0; i < count; ++i) {
                    Signature sig = signatures[i];
                    // A digest name other than MD5, SHA1 or SHA256 yields one error! entry per
                    // signature.
                    String digest = "error!";
                    if ("MD5".equals(digestName)) {
                        digest = digestSignature(sig, "MD5");
                    } else if ("SHA1".equals(digestName)) {
                        digest = digestSignature(sig, "SHA1");
                    } else if ("SHA256".equals(digestName)) {
                        digest = digestSignature(sig, "SHA256");
                    }

                    digests.add(digest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            signatureCache.put(digestName, digests);
        }
        return digests;
    }

    public static String digestSignature(Signature sig, String digestName) {
        String digest = "error!";
        byte[] signatureBytes = sig.toByteArray();
        MessageDigest digestAlgorithm;
        try {
            digestAlgorithm = MessageDigest.getInstance(digestName);
            if (digestAlgorithm == null) {
                return digest;
            }

            byte[] digestBytes = digestAlgorithm.digest(signatureBytes);
            StringBuilder builder = new StringBuilder();
            byte[] bytes = digestBytes;
            int count = digestBytes.length;

            for (int i = 0; i < count; ++i) {
                byte b = bytes[i];
                // OR-ing with 256 forces three hex digits so the substring keeps two with any
                // leading zero: byte 0x0A gives 10a then 0A, and byte -1 gives 1ff then FF.
                builder.append(Integer.toHexString(b & 255 | 256).substring(1, 3).toUpperCase());
                builder.append(":");
            }

            // Drops the trailing colon, so bytes 0A and FF give 0A:FF; any exception leaves the
            // error! default in place.
            digest = builder.substring(0, builder.length() - 1).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return digest;
    }

    public static Signature[] getPackageSignatures(Context context, String pkname) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkname, PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
