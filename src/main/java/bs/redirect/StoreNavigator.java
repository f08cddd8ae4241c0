/*
 * Starts view intents for web links and Google Play pages from any context. Each method runs one
 * intent with FLAG_ACTIVITY_NEW_TASK, and the Play methods fall back to openBrowserByUrl when the
 * Play app cannot take the intent.
 */
package bs.redirect;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Plain store and browser intents.
 */
public class StoreNavigator {
    public static final String GOOGLE_PLAY = "com.android.vending";

    public static void openBrowserByUrl(Context context, String url) {
        // A null or empty url does nothing, so no intent is started.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The context may be an application context, and starting an activity from outside an
        // Activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure such as no app handling the link is only printed, and the caller gets no
            // signal.
            e.printStackTrace();
        }
    }

    /**
     * Opens a store link (market:// or a Play web address) in the Google Play app; without Play
     * the link goes to the browser.
     */
    public static void openGooglePlay(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Only the Play app may handle the intent, so when it is absent startActivity throws and
        // the catch below opens the same url in a browser instead.
        intent.setPackage(GOOGLE_PLAY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            openBrowserByUrl(context, url);
        }
    }

    /**
     * Opens the app's page in Google Play; without Play the web page of the store is opened.
     */
    public static void directOpenGooglePlay(Context context, String packageName) {
        // The market scheme is for the Play app; the catch switches to the https store page, which
        // a browser can open.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setPackage(GOOGLE_PLAY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            openBrowserByUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }
}
