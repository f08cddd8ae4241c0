/*
 * One shared instance holds the key and iv as public, mutable strings; both start empty and the
 * getters return them unchanged.
 */
package core.config;

/**
 * AES key and iv for the fraud server's "aesgzip" replies (ResponseDecoder); empty until set.
 */
public class CryptoConfig {
    public static final CryptoConfig instance = new CryptoConfig();

    public static CryptoConfig getInstance() {
        return instance;
    }

    public String key = "";
    public String iv = "";

    public String getKey() {
        return key;
    }

    public String getIv() {
        return iv;
    }
}
