/*
 * Parses the saved JSON with Gson on each call and falls back to "" at every step, so callers
 * never get null.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lannera.step.water.reminder.money.sweat.user.UserInfo;

import bs.d5.LuckyHealthPrefs;

/**
 * Reads the stored user (the JSON that login saves in LuckyHealthPrefs).
 */
public final class UserInfoUtils {

    private UserInfoUtils() {
    }

    /** The avatar URL of the stored user, or "" when no user or avatar is stored. */
    public static String getAvatar(Context context) {
        String json = LuckyHealthPrefs.instance.getUserInfo(context);
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            // Malformed JSON makes Gson throw a RuntimeException, caught below; the text "null"
            // parses to null.
            UserInfo info = new Gson().fromJson(json, UserInfo.class);
            return info == null || info.mAvatar == null ? "" : info.mAvatar;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
