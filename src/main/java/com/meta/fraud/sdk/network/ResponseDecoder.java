/*
 * Wraps the body stream of an HttpURLConnection so callers read plain bytes whatever encoding the
 * server declared. The custom X-Ssp-Ce header is checked first: "aesgzip" means the whole body is
 * buffered, AES-CBC decrypted with the key and IV from CryptoConfig and then gunzipped, while
 * "gzip" means it is only gunzipped. Without that header, the standard Content-Encoding header
 * decides whether to gunzip. The class also holds a callback field and a nested interface listing
 * the supported HTTP verbs.
 */
package com.meta.fraud.sdk.network;

import android.text.TextUtils;

import core.config.CryptoConfig;
import core.net.RequestCallback;
import core.util.SdkUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 抽象出一个网络返回数据的解码器类
 */
public class ResponseDecoder {

    public RequestMethods callback = null;

    public  static InputStream getDecodedStream(HttpURLConnection connection) throws IOException {
        InputStream originStream = connection.getInputStream();

        if (null == originStream) {
            return originStream;
        }

        if(!TextUtils.isEmpty(connection.getHeaderField("X-Ssp-Ce")) || !TextUtils.isEmpty(connection.getHeaderField("x-ssp-ce"))){
            if (connection.getHeaderField("X-Ssp-Ce").equalsIgnoreCase("aesgzip") || connection.getHeaderField("x-ssp-ce").equalsIgnoreCase("aesgzip")) {//数据进行ase/gzip
                InputStream is = null;
                String puk = CryptoConfig.getInstance().getKey();
                String civ = CryptoConfig.getInstance().getIv();
                Cipher cipher;
                try {
                    cipher = Cipher.getInstance("AES/CBC/NoPadding");
                    // Key and IV are the default-charset bytes of the configured strings, so their
                    // lengths must suit AES (16, 24 or 32 key bytes, 16 IV bytes) or init throws.
                    SecretKeySpec key = new SecretKeySpec(puk.getBytes(), "AES");
                    cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(civ.getBytes()));
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    byte[] buff = new byte[1024];
                    int read = 0;
                    // The body is drained fully into memory because doFinal decrypts one array;
                    // with NoPadding its length must be a multiple of 16.
                    while ((read = originStream.read(buff)) != -1) {
                        output.write(buff, 0, read);
                    }
                    byte[] result = cipher.doFinal(output.toByteArray());
                    is = new ByteArrayInputStream(result);
                } catch (Exception e) {
                    SdkUtils.logDebug("AES" , "the des error is: " +e.toString());
                    // Read and cipher failures both reach the caller as an IOException wrapping
                    // the cause.
                    throw new IOException(e);
                }
                return new GZIPInputStream(is);//这里为什么还要gzip，因为服务端返回数据进行的gzip、AES加密顺序是GZip+AES因此解密sdk端反过来

            } else if (connection.getHeaderField("X-Ssp-Ce").equalsIgnoreCase("gzip") || connection.getHeaderField("x-ssp-ce").equalsIgnoreCase("gzip")) {
                return new GZIPInputStream(originStream);
            }
        }

        String contentEncoding = connection.getContentEncoding();
        // TextUtils.equals is case sensitive, so only an exact "gzip" is unwrapped; a value such
        // as "GZIP" is returned as the raw stream.
        boolean isGzip = contentEncoding != null && TextUtils.equals(contentEncoding, "gzip");
        if (isGzip) {
            originStream = new GZIPInputStream(originStream);
        }

        return originStream;
    }

    /**
     * Http网络请求方法约束
     */
    public static interface RequestMethods {

        /**
         * 支持的http请求类型约束
         */
        enum HttpMethod {
            GET,
            POST
        }

    }

    /**
     * 通过接口完成数据的回调
     * @param connection  http网络请求的返回
     */
    public final void notifyCallback(HttpURLConnection connection) {
        ((RequestCallback) callback).onResponse(null, false);
    }
}
