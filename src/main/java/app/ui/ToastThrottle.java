/*
 * Shows toasts through one shared instance that drops any toast requested while the throttled flag
 * is set.
 */
package app.ui;

import android.widget.Toast;

import bs.adcore.MainThreadHandler;

public class ToastThrottle {
    public static ToastThrottle instance;
    public boolean throttled;

    public static ToastThrottle getInstance() {
        if (instance == null) {
            synchronized (ToastThrottle.class) {
                if (instance == null) {
                    instance = new ToastThrottle();
                }
            }
        }
        return instance;
    }

    // Shows the toast unless one was shown within the last two seconds.
    public void showToast(Toast toast) {
        if (throttled) {
            return;
        }
        // The two-second reset is timed from the call, and throttled is set only when the posted
        // show runs, so calls made before that run are not blocked.
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                throttled = false;
            }
        }, 2 * 1000);
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                toast.show();
                throttled = true;
            }
        });
    }
}
