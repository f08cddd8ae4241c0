/*
 * Parses a JSON array of notification definitions into a list once at construction, then answers
 * lookups by scene key with a linear scan. Each array element is turned back into a string and
 * mapped by Gson onto the nested Notification type.
 */
package com.lannera.step.water.reminder.money.sweat.notification.scene;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SceneNotification {
    public List<Notification> mNotificationList = new ArrayList<>();

    public SceneNotification(String jsonStr) {
        loadNotifications(jsonStr);
    }

    /**
     * Returns the first entry whose mScene equals scene, or null for an empty list or no match; a
     * null scene never matches because equals(null) is false.
     */
    public Notification findByScene(String scene) {
        if (mNotificationList == null || mNotificationList.isEmpty()) {
            return null;
        }

        for (Notification notification : mNotificationList) {
            if (notification.mScene.equals(scene)) {
                return notification;
            }
        }

        return null;
    }

    /**
     * Appends rather than replaces, so a second call adds duplicates; null or empty input leaves
     * the list as it is. A failure partway, such as an element that is not an object, is caught
     * and printed, keeping the entries already added and dropping the rest.
     */
    public final void loadNotifications(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        try {
            JSONArray objectsArr = new JSONArray(jsonStr);
            if (objectsArr.length() > 0) {
                int objectLen = objectsArr.length();
                for (int index = 0; index < objectLen; index++) {
                    JSONObject object = (JSONObject) objectsArr.get(index);

                    Notification notification =
                            new Gson().fromJson(object.toString(), Notification.class);
                    if (notification != null) {
                        mNotificationList.add(notification);
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "SceneNotification{" +
                "mNotificationList=" + mNotificationList +
                '}';
    }

    public static class Notification implements Serializable {
        @SerializedName("scene_key")
        public String mScene;

        @SerializedName("title")
        public String mDesc;

        @SerializedName("img")
        public String mImgUrl;

        @SerializedName("status")
        public int mStatus;

        @SerializedName("internal")
        public long mInternal;

        @SerializedName("max")
        public int mMaxTimes;
        // 对应的数据
        public Object mExtra;
    }
}
