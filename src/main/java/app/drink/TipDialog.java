/*
 * Shows a centred alert dialog with a close button and a title, an optional image and an optional
 * message, each given as a resource id. The title comes from the constructor, and the image and
 * message come from setters. The setters must be called before show, because bindViews fills the
 * views in onCreate.
 */
package app.drink;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bs.tracking.ClickTracker;
import bs.offerwall5.ScreenUtil;
import com.lannera.step.water.reminder.money.sweat.R;

public class TipDialog extends Dialog {
    /**
     * -1 means not set; for any field still at -1, bindViews leaves the layout's own title, image
     * or message in place.
     */
    public int titleRes = -1;
    public int imageRes = -1;
    public int messageRes = -1;

    public TipDialog(@NonNull Context context, int titleRes) {
        super(context, R.style.drink_full_screen_dialog_fragment);
        this.titleRes = titleRes;
    }

    public void setImageRes(int imageRes) {
        // Ids of 0 or less are ignored, so the field keeps its earlier value.
        if (imageRes > 0) {
            this.imageRes = imageRes;
        }
    }

    public void setMessageRes(int messageRes) {
        if (messageRes > 0) {
            this.messageRes = messageRes;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 强制设置全屏并铺满屏幕
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        // 全屏参数
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is 80% of the screen width and centred; for example, a 1080 px screen gives
        // 864 px.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // 沉浸式状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The layout must be set before bindViews runs, because bindViews looks up its views by
        // id.
        setContentView(R.layout.drink_alert_layout);

        // 控件初始化和绑定
        bindViews();

        // 点击空白区域关闭
        setCanceledOnTouchOutside(true);
    }

    public final void bindViews() {
        findViewById(R.id.drink_alert_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                TipDialog.this.dismiss();
            }
        });
        if (titleRes != -1) {
            ((TextView) findViewById(R.id.drink_alert_title)).setText(titleRes);
        }
        if (messageRes != -1) {
            ((TextView) findViewById(R.id.drink_alert_message)).setText(messageRes);
        }
        if (imageRes != -1) {
            ((ImageView) findViewById(R.id.drink_alert_iv)).setImageResource(imageRes);
        }
    }

}
