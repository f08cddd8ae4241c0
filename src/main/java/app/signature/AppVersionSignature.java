package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bs.transform.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A {@link bs.transform.Key} implementation based on the current version of the
 * application, determined by {@link PackageInfo#versionCode}, which is cached for future lookups.
 */
public final class AppVersionSignature {
    public static final ConcurrentMap<String, Key> CACHE = new ConcurrentHashMap<>();

    @Nullable
    public static PackageInfo getPackageInfo2(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            return null;
        }
    }

    @NonNull
    public static String getVersionString(@Nullable PackageInfo packageInfo) {
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID
                .randomUUID()
                .toString();
    }

    @NonNull
    public static Key getSignature(@NonNull Context context) {
        String packageName = context.getPackageName();
        Key result = CACHE.get(packageName);
        if (result == null) {
            result = createSignature(context);
            Key currentValue = CACHE.putIfAbsent(packageName, result);
            if (currentValue != null) {
                result = currentValue;
            }
        }
        return result;
    }

    @NonNull
    public static Key createSignature(@NonNull Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        String versionCode = getVersionString(packageInfo);
        return new ObjectKey(versionCode);
    }
}
