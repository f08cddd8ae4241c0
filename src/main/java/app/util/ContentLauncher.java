/*
 * Fires an ACTION_VIEW intent for the parsed URI and turns a missing or forbidden handler into a
 * logged false.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import bs.offerwall5.Logger;

/**
 * Opens a content link (a deep link or any URI) in the app that handles it.
 */
public class ContentLauncher {

    private static final ContentLauncher INSTANCE = new ContentLauncher();

    public static ContentLauncher getInstance() {
        return INSTANCE;
    }

    /** False when nothing handles the link. */
    public boolean launch(Context context, String content) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
        // Starting an activity from a non-activity context needs a new task, otherwise Android
        // refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Logger.debug("ContentLauncher", "no app for " + content);
            return false;
        }
    }
}
