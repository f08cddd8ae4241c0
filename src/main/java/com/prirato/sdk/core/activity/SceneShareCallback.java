/*
 * Implements the share hooks a scene page uses. shareContent opens the system chooser with the
 * title and text and reports the outcome. genShareUrl appends every share parameter to the page
 * URL's query and returns the new URL through the same callback.
 */
package com.prirato.sdk.core.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prirato.sdk.ShareRegisterCallback;
import com.prirato.sdk.ShareResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's share hooks for a scene page: content goes to the system share sheet, a share URL is the
 * page's link with the share parameters added to its query.
 */
public class SceneShareCallback implements ShareRegisterCallback {

    public final Activity activity;

    public SceneShareCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void shareContent(String title, String content, byte[] image, ShareResultCallback callback) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, content);
        try {
            // Code 0 is reported as soon as the chooser starts, before the user picks a target;
            // when no app can take the send, ActivityNotFoundException gives code 1.
            activity.startActivity(Intent.createChooser(send, title));
            callback.onResultForShare(0, "");
        } catch (ActivityNotFoundException e) {
            callback.onResultForShare(1, "no app to share with");
        }
    }

    @Override
    public void genShareUrl(String url, HashMap<String, Object> params, ShareResultCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onResultForGen(null, -1, "no url to share");
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Parameters are appended, never replaced, so a key already in the query appears
                // twice. A null value becomes "null", and HashMap order lets parameter order vary.
                // For example, p?x=1 with {y: 2} gives p?x=1&y=2.
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        callback.onResultForGen(builder.build().toString(), 0, "");
    }
}
