/*
 * Both methods ignore the key and return the input unchanged, or "" for null, so callers never
 * receive null.
 */
package bs.cipher;

/**
 * Stands where the decoder of the app's hidden strings was. The hidden strings were removed and
 * their calls pass blank literals; this decodes nothing and hands each value back as given.
 */
public final class CipherUtil {

    public String crypt(String data, String key) {
        return data == null ? "" : data;
    }

    public String decrypt(String data, String key) {
        return data == null ? "" : data;
    }
}
