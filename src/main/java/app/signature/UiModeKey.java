package app.signature;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Util;
import bs.transform.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class UiModeKey implements Key {

    public final int uiMode;
    public final Key key;

    public UiModeKey(int uiMode, Key key) {
        this.uiMode = uiMode;
        this.key = key;
    }

    @NonNull
    public static Key create(@NonNull Context context) {
        Key versionSignature = AppVersionSignature.getSignature(context);
        Configuration config = context.getResources().getConfiguration();
        int nightMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeKey(nightMode, versionSignature);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
        messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeKey) {
            UiModeKey other = (UiModeKey) o;
            return uiMode == other.uiMode
                    && key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(key, uiMode);
    }
}
