/*
 * Builds a popup that cannot be cancelled and is sized to 90% of the screen width. Its title
 * follows session text from a shared view model. Each of its three buttons records a tracked click
 * and an event before closing. onCreate inflates the layout and wires the views, and show reports
 * the display afterwards. The constructor's context must also be a LifecycleOwner, because the
 * title observer is bound to it.
 */
package app.offerwall3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import bs.app.GlobalViewModel;
import bs.tracking.ClickTracker;
import app.event.EventReporter;
import bs.offerwall5.ScreenUtil;
import bs.offerwall5.NumberUtil;
import app.util.WithdrawManager;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.WithdrawOfferwallActivity;

public class CashRewardDialog extends Dialog {

    /**
     * Lifecycle that scopes the title observer. It comes from the constructor's context, so the
     * observer follows that screen's lifecycle rather than the dialog's.
     */
    public final LifecycleOwner lifecycleOwner;


    public CashRewardDialog(Context context) {
        super(context);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(null);

        WindowManager.LayoutParams lp = window.getAttributes();
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        // The width is 90% of the screen, truncated to an int: a 1080 px screen gives 972 px.
        lp.width = (int) ((double) screenWidth * 0.9);
        window.setAttributes(lp);

        // With both flags off, neither an outside tap nor the back key closes the popup. Only the
        // close, accept and cash buttons call dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // The cast throws ClassCastException unless the context passed in implements
        // LifecycleOwner.
        lifecycleOwner = (LifecycleOwner) context;
    }

    public void initViews() {
        final TextView titleView = findViewById(R.id.earn_cash_3);
        // LiveData hands the current value to the observer, if one is set, and then each later
        // change while the owner is at least started.
        GlobalViewModel.getInstance().getSessionLiveData().observe(lifecycleOwner, new Observer<String>() {
            @Override
            public void onChanged(String title) {
                titleView.setText(title);
            }
        });
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                EventReporter.reportNewBiePopupClose(getContext().getApplicationContext());
                dismiss();
            }
        });
        findViewById(R.id.accept_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                // The accept path reports the label "1" and opens the withdraw offerwall screen.
                // The cash path below reports "0.1" and starts a withdrawal in "new" mode.
                EventReporter.reportNewBiePopupClick(getContext().getApplicationContext(), "1");
                WithdrawOfferwallActivity.launch(getContext());
                dismiss();
            }
        });
        findViewById(R.id.cash_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                EventReporter.reportNewBiePopupClick(getContext().getApplicationContext(), "0.1");
                WithdrawManager.startWithdraw(getContext(), "new", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.trackClick(view);
                    }
                });
                dismiss();
            }
        });
        TextView textView = findViewById(R.id.cash_text_1);
        textView.setText(NumberUtil.applySizeSpan(getContext(), "$1", 20, 0, 1));
        TextView textViewDesc_1 = findViewById(R.id.cash_text_desc_1);
        String string = getContext().getResources().getString(R.string.reward_cash_2);
        // The green span covers exactly the four characters of "$0.1", so the resource string must
        // contain that literal; otherwise indexOf returns -1.
        int index = string.indexOf("$0.1");
        textViewDesc_1.setText(NumberUtil.applyColorSpan(string, new ForegroundColorSpan(getContext().getResources().getColor(R.color.green1)), index, index + 4));
        TextView textViewDesc_2 = findViewById(R.id.cash_text_desc_2);
        String string2 = getContext().getResources().getString(R.string.reward_cash_6);
        // Same scheme as above: the span length of 8 matches the eight characters of "10 times".
        int index2 = string2.indexOf("10 times");
        textViewDesc_2.setText(NumberUtil.applyColorSpan(string2, new ForegroundColorSpan(getContext().getResources().getColor(R.color.green3)), index2, index2 + 8));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_reward_layout);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        // Reported after super.show, so the event comes after the first onCreate has inflated and
        // wired the views.
        EventReporter.reportNewBiePopupShow(getContext().getApplicationContext());

    }

}
