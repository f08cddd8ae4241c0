/*
 * Full-stop dialog shown over an activity: its text comes from a string resource chosen before
 * show, its button ends the process, and back presses and outside touches cannot dismiss it.
 */
package bs.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import bs.offerwall5.ScreenUtil;

import bs.tracking.ClickTracker;

import com.lannera.step.water.reminder.money.sweat.R;

public class BlockDialog extends Dialog {

    public TextView exitButton, messageView;
    /**
     * -1 means no message was chosen, leaving the layout's own text.
     */
    public int messageResId = -1;

    public BlockDialog(Context context) {
        super(context);
    }

    /**
     * Must run after setContentView, since the views are looked up in the inflated layout; a
     * message set after creation does not reach the text.
     */
    public final void initViews() {
        exitButton = findViewById(R.id.exit_app_text);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onViewClicked(v);
                System.exit(0);
            }
        });
        messageView = findViewById(R.id.tv_msg);
        if (messageResId != -1) {
            messageView.setText(messageResId);
        }
    }

    public void setMessageResId(int resId) {
        this.messageResId = resId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        window.setBackgroundDrawable(null);

        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 80% of the screen, so 1080 px becomes 864 px.
        int screenWidth = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);

        params.width = screenWidth;
        window.setAttributes(params);
        setContentView(R.layout.pop_window);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();
    }
}
