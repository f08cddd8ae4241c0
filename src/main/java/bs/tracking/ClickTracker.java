/*
 * Serves as the analytics hooks that click listeners, dialog buttons and web clients call. A view
 * or dialog click is turned into JSON with the element id, type, optional text and the page's
 * Activity class name. That JSON goes to the Rangers app log as one EVENT_CLICK event, and
 * building or sending errors are swallowed so the caller's handler always continues. The page-load
 * and touch hooks take their calls and report nothing. The several entry names all lead to
 * trackClick or the page hooks.
 */
package bs.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lannera.step.water.reminder.money.sweat.event.rangersapplog.RangersAppLogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The auto-track hooks of the app-log analytics: every click listener, dialog button and web
 * client in the app calls in here. A click is handed to the app-log analytics as one
 * {@link #EVENT_CLICK} event that names the view (its id entry name, its class, its text) and the
 * page (the Activity) it was clicked on. A hook never throws into the caller's click handling.
 */
public final class ClickTracker {

    /** Event name of a tracked click. */
    public static final String EVENT_CLICK = "bav2b_click";

    private ClickTracker() {
    }

    public static void trackClick(View view) {
        if (view == null) {
            return;
        }
        // The view's context may be a wrapper around the Activity; pageName unwraps it.
        Context context = view.getContext();
        JSONObject params = new JSONObject();
        try {
            params.put("element_id", idName(view));
            params.put("element_type", view.getClass().getSimpleName());
            // TextView covers its subclasses such as Button and EditText, so their text is sent;
            // other views have no content entry.
            if (view instanceof TextView && ((TextView) view).getText() != null) {
                params.put("element_content", ((TextView) view).getText().toString());
            }
            params.put("page_key", pageName(context));
        } catch (JSONException e) {
            return;
        }
        report(context, params);
    }

    /** Same hook as {@link #trackClick(View)} under the names other callers use. */
    public static void trackViewClick(View view) {
        trackClick(view);
    }

    public static void track(View view) {
        // Another alias of trackClick.
        trackClick(view);
    }

    public static void onClick(View view) {
        // Another alias of trackClick.
        trackClick(view);
    }

    public static void onViewClicked(View view) {
        // Another alias of trackClick.
        trackClick(view);
    }

    /** A dialog button: which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or an item index. */
    public static void trackDialogClick(DialogInterface dialog, int which) {
        // Only a Dialog exposes a context to find the page, so other DialogInterface types are
        // ignored.
        if (!(dialog instanceof android.app.Dialog)) {
            return;
        }
        Context context = ((android.app.Dialog) dialog).getContext();
        JSONObject params = new JSONObject();
        try {
            // Example: BUTTON_POSITIVE (-1) gives "dialog_button_-1", and list item 2 gives
            // "dialog_button_2".
            params.put("element_id", "dialog_button_" + which);
            params.put("element_type", dialog.getClass().getSimpleName());
            params.put("page_key", pageName(context));
        } catch (JSONException e) {
            return;
        }
        report(context, params);
    }

    /** Web page hooks: a page load is no click, so nothing is reported for it. */
    public static void trackPageStarted(WebViewClient client, WebView view, String url, Bitmap favicon) {
    }

    public static void trackPageFinished(WebViewClient client, WebView view, String url) {
    }

    public static void onPageStarted(WebViewClient client, WebView view, String url, Bitmap favicon) {
        // Forwards to trackPageStarted, which reports nothing.
        trackPageStarted(client, view, url, favicon);
    }

    public static void onPageFinished(WebViewClient client, WebView view, String url) {
        // Forwards to trackPageFinished, which reports nothing.
        trackPageFinished(client, view, url);
    }

    /** Touch hook of an Activity's dispatchTouchEvent: only the click that follows is tracked. */
    public static void onTouchEvent(MotionEvent event) {
    }

    private static void report(Context context, JSONObject params) {
        // A dialog or view without a context cannot be reported.
        if (context == null) {
            return;
        }
        try {
            RangersAppLogHelper.reportEvent(context.getApplicationContext(), EVENT_CLICK, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static String idName(View view) {
        int id = view.getId();
        // Views without an id report "" as their element id.
        if (id == View.NO_ID) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            // An id with no resource entry, such as one made by View.generateViewId, is reported
            // as its decimal number.
            return String.valueOf(id);
        }
    }

    private static String pageName(Context context) {
        // Walks the wrapper chain, so a ContextThemeWrapper around an Activity still yields the
        // Activity's class name.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context.getClass().getName();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A chain with no Activity gives the class name of its innermost context; a null context
        // gives "".
        return context == null ? "" : context.getClass().getName();
    }
}
