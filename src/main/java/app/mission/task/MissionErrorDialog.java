/*
 * Shows a popup that the user cannot cancel, explaining why a mission failed. Error codes 5405,
 * 5406 and 5407 get the time-limit title and message, and every other code gets the network title
 * and message. onCreate sizes the window and inflates the layout before initViews looks up the
 * views and fills them. The button is the only way to close it.
 */
package app.mission.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import bs.tracking.ClickTracker;
import bs.offerwall5.ScreenUtil;
import com.lannera.step.water.reminder.money.sweat.R;

public class MissionErrorDialog extends Dialog {
    /**
     * Read only once, when initViews picks the text, so changing it after onCreate has no visible
     * effect.
     */
    private int errorCode;
    private TextView titleText;
    private TextView messageText;
    private TextView closeButton;

    public MissionErrorDialog(Context context, int errorCode) {
        super(context);
        this.errorCode = errorCode;
    }

    private void initViews() {
        titleText = findViewById(R.id.title);
        messageText = findViewById(R.id.message);

        // 根据不同的错误码显示不同的文案
        if (errorCode == 5405 || errorCode == 5407 || errorCode == 5406) {
            // These are the same three codes that WithdrawTaskHolder treats as marking its task
            // finished.
            titleText.setText(R.string.error_time_limit_title);
            messageText.setText(R.string.error_time_limit_message);
        } else {
            titleText.setText(R.string.error_network_title);
            messageText.setText(R.string.error_network_message);
        }

        closeButton = findViewById(R.id.button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                // 关闭对话框
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置对话框宽度相对屏幕的比例
        params.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
        window.setAttributes(params);
        setContentView(R.layout.dialog_mission_error_layout);
        setCanceledOnTouchOutside(false);
        // Together with the line above, neither an outside tap nor the back key dismisses the
        // dialog, so the close button's dismiss is the only exit.
        setCancelable(false);
        
        // Must run after setContentView, because findViewById only finds views in the inflated
        // content.
        initViews();
    }
}
