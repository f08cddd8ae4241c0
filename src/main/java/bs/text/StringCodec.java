/*
 * Decrypts a string by passing it and a fixed key to a shared CipherUtil.
 */
package bs.text;

import bs.cipher.CipherUtil;

public final class StringCodec {
    public static final CipherUtil codec = new CipherUtil();

    private static final String key = "-1970324689";

    public static String base64Decode(String str) {
        return codec.decrypt(str, StringCodec.key);
    }
}
