/*
 * Decrypts and encrypts with a cipher whose algorithm name comes from CipherHelper. decrypt
 * expects Base64 text whose first 16 bytes are the IV and whose remaining bytes are the
 * ciphertext. It derives the key through digestHex, which hashes a caller id followed by keySalt
 * and keeps the lower-case hex of the first 16 digest bytes as 32 ASCII key bytes. encrypt instead
 * takes the key and IV strings directly and zero-pads its input to a whole number of cipher
 * blocks.
 */
package app.util3;

import android.util.Base64;

import com.taurusx.ads.core.api.utils.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import crypto.keys.CipherHelper;

public class CryptoUtil {
    public final static String cipherAlgorithm = CipherHelper.transform("");
    public final static String keySalt = CipherHelper.transform("");

    public static String decrypt(final String base64cipherText, final String localId) throws Exception {
        String result = null;
        try {
            final byte[] cipher = Base64.decode(base64cipherText, Base64.DEFAULT);
            final byte[] key = digestHex(localId, keySalt);
            final SecretKeySpec skeySpec = new SecretKeySpec(key, cipherAlgorithm);
            // The IV is taken from the first 16 decoded bytes, so input shorter than 16 bytes
            // throws and ends in the catch.
            final IvParameterSpec iv = new IvParameterSpec(cipher, 0, 16);
            final Cipher cipher1 = Cipher.getInstance(cipherAlgorithm);
            cipher1.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // Only the bytes after the IV are decrypted. trim then strips leading and trailing
            // characters up to space, which includes zero padding bytes.
            final byte[] plain = cipher1.doFinal(cipher, 16, cipher.length - 16);
            result = new String(plain, CipherHelper.transform("")).trim();
        } catch (Exception e) {
            LogUtil.e(CipherHelper.transform(""), CipherHelper.transform(""));
            e.printStackTrace();
        }
        // Null when any step throws, because the catch swallows the exception.
        return result;
    }

    public static byte[] digestHex(String clientid, String k) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance(CipherHelper.transform(""));
            md.update(clientid.getBytes());
            md.update(k.getBytes());
            digest = md.digest();
            // The hex text itself becomes the key bytes. For example, 16 digest bytes become 32
            // characters, and a first byte 0xA3 gives "a3".
            return toHex(digest).getBytes();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Lower-case hex of the first 16 bytes
    private static String toHex(byte[] bytes) {
        final StringBuilder result = new StringBuilder();
        for (int i = 0, j; i < 16; i++) {
            for (j = 0; j < 2; j++) {
                int nibble = (j == 0 ? bytes[i] >>> 4 : bytes[i]) & 0xF;
                if (nibble <= 9) {
                    // Adding 48 maps 0-9 to '0'-'9', and adding 87 maps 10-15 to 'a'-'f'.
                    result.append((char) (nibble + 48));
                } else {
                    result.append((char) (nibble + 87));
                }
            }
        }
        return result.toString();
    }

    public static byte[] encrypt(byte[] data, String mKey, String mIV) {
        byte[] originalData = null;
        try {
            final Cipher cipher = Cipher.getInstance(cipherAlgorithm);
            int blockSize = cipher.getBlockSize();
            // Rounds the length up to the next block multiple, leaving zeros at the end. With a
            // block size of 16, 20 bytes become 32, 32 bytes stay 32, and empty input stays empty.
            if (data.length % blockSize != 0) {
                originalData = new byte[data.length + (blockSize - (data.length % blockSize))];
            } else {
                originalData = new byte[data.length];
            }
            System.arraycopy(data, 0, originalData, 0, data.length);
            SecretKeySpec keySpec = new SecretKeySpec(mKey.getBytes(CipherHelper.transform("")), CipherHelper.transform(""));
            // The IV bytes use the platform default charset, unlike the key bytes, which use a
            // named charset.
            IvParameterSpec ivSpec = new IvParameterSpec(mIV.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(originalData);
        } catch (Exception | Error e) {
            LogUtil.e(null, CipherHelper.transform("") + e);
        }
        // Null on any failure.
        return null;
    }
}
