/*
 * Static helpers for Android: reading the trimmed first line of a file, getting and putting
 * strings in the app's default shared preferences, and starting a service with a bind fallback.
 * The helpers share no state.
 */
package app.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.preference.PreferenceManager;

import bs.text.StringCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class PrefsAndServices {

    /**
     * Returns null when the file cannot be opened or read, or is empty: readLine then gives null,
     * trim throws, and the catch leaves res null.
     */
    public static String readFirstLine() {
        String res = null;
        try {
            String s2 = StringCodec.base64Decode("");
            res = new BufferedReader(new FileReader(new File(s2))).readLine().trim();
        } catch (Exception ignored) {
        }
        return res;
    }

    public static String getPreference(Context context, String key) {
        return getPreferenceWithDefault(context, key, null);
    }

    /**
     * Returns defValues when the key is absent; getPreference passes null as that default.
     */
    public static String getPreferenceWithDefault(Context context, String key, String defValues) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValues);
    }

    public static void startOrBindService(Context application, Class<?> clz) {
        Intent intent = new Intent(application, clz);
        try {
            application.startService(intent);
        } catch (Exception ex) {
            // Reached only when startService throws; the same intent is then bound with
            // BIND_AUTO_CREATE, which creates the service while the binding lasts. The connection
            // callbacks do nothing.
            application.bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                }
            }, Context.BIND_AUTO_CREATE);
        }
    }

    public static void putPreference(Context context, String key, String value) {
        try {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
        } catch (Exception | Error ignored) {
        }
    }
}
