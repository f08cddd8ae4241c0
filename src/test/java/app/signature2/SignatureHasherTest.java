/*
 * Checks that the signature hash is one Base64 SHA-1 digest per signing certificate, joined by ":"
 * in certificate order with no line breaks. The package's signatures are replaced through
 * Robolectric's mutable PackageInfo, and the expected string is computed in the test from the same
 * bytes.
 */
package app.signature2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The key hashes of the signing certificates are joined by ":" with no line breaks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignatureHasherTest {

    @Test
    public void hashesAreJoinedWithoutNewlines() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName());
        // Signature(String) parses hex, so these certificates are the bytes {1, 2} and {3, 4}
        // hashed below.
        info.signatures = new Signature[]{new Signature("0102"), new Signature("0304")};

        // NO_WRAP stops Base64 from appending the newline its default flags add, which the joined
        // hash must not contain.
        String first = Base64.encodeToString(
                MessageDigest.getInstance("SHA1").digest(new byte[]{1, 2}), Base64.NO_WRAP);
        String second = Base64.encodeToString(
                MessageDigest.getInstance("SHA1").digest(new byte[]{3, 4}), Base64.NO_WRAP);
        assertEquals(first + ":" + second, SignatureHasher.getSignatureHash(app));
    }
}
