/*
 * Passes strings through one shared CipherUtil instance with a fixed key string.
 */
package crypto.keys;

import bs.cipher.CipherUtil;

public final class CipherHelper {
    public final static CipherUtil cipher = new CipherUtil();

    public static String transform(final String v) {
        return cipher.crypt(v, "YOUR_CIPHER_KEY");
    }
}
