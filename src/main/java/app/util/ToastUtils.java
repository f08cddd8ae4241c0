/*
 * Builds short toasts on the application context, so no activity is held, and hands them to
 * ToastThrottle rather than showing them directly.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import app.ui.ToastThrottle;

/**
 * Short toasts, shown through the app's ToastThrottle so that repeated taps do not queue them.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, String text) {
        ToastThrottle.getInstance().showToast(Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT));
    }

    public static void showToastRes(Context context, int resId) {
        ToastThrottle.getInstance().showToast(Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT));
    }
}
