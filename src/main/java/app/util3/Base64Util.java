/*
 * Decodes a Base64 string with Android's default flags and turns the bytes into text, using a
 * charset name from CipherHelper.
 */
package app.util3;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import crypto.keys.CipherHelper;

public class Base64Util {

    //通用base64解码
    public static String decodeBase64(String base64Str) {
        String value = CipherHelper.transform("");
        byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
        try {
            // If the charset name is not supported, the value set before decoding is returned
            // instead.
            value = new String(bytes, CipherHelper.transform(""));
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return value;
    }
}
