/*
 * Shows a full-width, non-cancelable waiting dialog. show() records when the dialog appeared, and
 * dismiss() compares the current time with that record, deferring the real close on the main
 * looper when needed. Both the show and the final close happen only when the owning context is an
 * Activity that is neither finishing nor destroyed.
 */
package app.redirect;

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

public class LoadingDialog extends Dialog {

    public long startTime;

    public TextView messageView;
    /**
     * Kept so that text set before onCreate can be applied once the view exists.
     */
    public String message;

    public Context context;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Stores the text and updates the view if it is already inflated. A failed resource lookup is
     * printed and ignored, and the dialog is returned for chaining.
     */
    public LoadingDialog setMessage(int stringResId) {
        try {
            String text = getContext().getString(stringResId);
            message = text;
            if (messageView != null) {
                messageView.setText(text);
            }
        } catch (Exception | Error t) {
            t.printStackTrace();
        }
        return this;
    }

    /**
     * A non-Activity context is never dismissed here, which matches show(), since show() never
     * displays the dialog for one.
     */
    public final void dismissIfAlive() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            super.dismiss();
        }
    }

    @Override
    public void dismiss() {
        long now = System.currentTimeMillis();
        // If show() never ran, startTime is 0, so the interval is huge and the dialog closes at
        // once.
        long intervalTime = now - startTime;
        Logger.debug("ProgressDialog", "show interval: " + intervalTime);
        // 至少显示1秒后再关闭
        if (intervalTime < 1000) {
            // Example: if the dialog is shown at t=0 and dismissed at 300 ms, the close is posted
            // to run 700 ms later.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissIfAlive();
                }
            }, 1000 - intervalTime);
        } else {
            dismissIfAlive();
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

            messageView = findViewById(R.id.textView_tip);
            messageView.setText(message);
        } catch (Exception | Error t) {
            t.printStackTrace();
        }
    }

    @Override
    public void show() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            super.show();
            startTime = System.currentTimeMillis();
        }
    }
}
