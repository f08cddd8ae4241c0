/*
 * Reads a named file from the app's assets into a string. It copies the input 4096 bytes at a time
 * into an in-memory stream, and closeQuietly closes the input whether or not the read succeeds.
 */
package app.util3;

import android.content.Context;

import com.taurusx.ads.core.api.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;

import crypto.keys.CipherHelper;

public class AssetReader {
    public static String readAsset(Context mContext, String name) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(mContext.getAssets().open(name));
            int len = -1;
            byte[] buffer = new byte[4096];
            // Reading stops at end of stream, when read returns -1.
            while ((len = inputStream.read(buffer)) > 0) {
                data.write(buffer, 0, len);
            }
        } catch (Exception | Error e) {
            LogUtil.e("", CipherHelper.transform("") + e.getMessage());
        } finally {
            closeQuietly(inputStream);
        }
        // Decodes with the platform default charset. If opening or reading fails, it returns
        // whatever was read before the failure, which is an empty string when the open itself
        // failed.
        return data.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        if (null == closeable) return;
        try {
            closeable.close();
        } catch (Exception | Error e) {
            // ignore
        }
    }
}
