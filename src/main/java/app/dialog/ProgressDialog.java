/*
 * Shows a full-width, non-cancelable progress dialog with a tip text, and only while its context
 * is a live Activity, keeping it on screen for at least one second. show records when it appeared,
 * and dismiss either closes it at once or posts the close to the main thread for the rest of that
 * second. Every real close goes through dismissIfAttached, which skips finishing or destroyed
 * activities.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import bs.offerwall5.Logger;

import com.app.meta.sdk.R;

public class ProgressDialog extends Dialog {
    public String tip;
    public long showTime;

    public TextView tipView;
    public Context context;

    public ProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public static void dismissNow(ProgressDialog dialog) {
        dialog.dismissIfAttached();
    }

    /**
     * Updates the view too when onCreate already ran, so the tip can change while the dialog is
     * showing.
     */
    public ProgressDialog setTip(int resId) {
        try {
            tip = getContext().getString(resId);
            if (tipView != null) {
                tipView.setText(tip);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * With a non-Activity context neither this nor show does anything.
     */
    public final void dismissIfAttached() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                super.dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        // Example: a dialog shown 300 ms ago gives interval 300 and a close posted 700 ms later; a
        // dialog never shown has showTime 0, so it closes at once.
        long interval = System.currentTimeMillis() - showTime;
        Logger.debug("ProgressDialog", "show interval: " + interval);
        long minDelay = 1000;
        if (interval < minDelay) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressDialog.dismissNow(ProgressDialog.this);
                }
            }, minDelay - interval);
        } else {
            dismissIfAttached();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(null);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

            setContentView(R.layout.meta_sdk_dialog_progress);

            setCanceledOnTouchOutside(false);
            setCancelable(false);

            tipView = findViewById(R.id.textView_tip);
            tipView.setText(tip);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * showTime is set only after a successful show, so dismiss measures from the moment the window
     * appeared.
     */
    @Override public void show() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                super.show();
                showTime = System.currentTimeMillis();
            }
        }
    }
}
