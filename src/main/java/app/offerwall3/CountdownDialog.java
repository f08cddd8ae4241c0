package app.offerwall3;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.config.WithdrawConfig;
import app.event.EventReporter;
import bs.tracking.ClickTracker;
import app.ui.BaseDialog;
import app.util.DateUtils;
import app.withdraw.WithdrawManager;
import bs.adcore.MainThreadHandler;

import com.lannera.step.water.reminder.money.sweat.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Dialog that shows a countdown timer when a user has reached the withdraw limit.
 * Used in "day" mode (daily withdraw limit) or "amount" mode (no attempts left for the chosen amount).
 */
public class CountdownDialog extends BaseDialog {
    /**
     * "day" selects the daily-limit texts. Any other value, such as "amount", uses the
     * single-attempt texts.
     */
    public String mode;
    public Timer countdownTimer;
    public TimerTask countdownTask;

    public CountdownDialog(Context context, String mode) {
        super(context);
        this.mode = mode;
    }

    /**
     * Updates the text displaying the countdown timer.
     */
    public final void updateTimeText(long remainingMillis) {
        String timeText = DateUtils.formatDuration(remainingMillis);
        String message;
        if (this.mode.equals("day")) {
            message = String.format(this.getContext().getResources().getString(R.string.reward_limit_message_day), timeText);
        } else {
            message = String.format(this.getContext().getResources().getString(R.string.reward_limit_message), timeText);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(message);
        // The formatted time must appear in the message. Otherwise indexOf returns -1 and setSpan
        // rejects the negative start.
        int start = message.indexOf(timeText);
        int end = start + timeText.length();
        // Only the time part is recolored.
        builder.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.color_FFDC67)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView)this.findViewById(R.id.tv_time)).setText(builder);
    }

    /**
     * Starts the countdown timer that triggers every second.
     */
    public final void startCountdown() {
        // A cancelled Timer or TimerTask cannot be scheduled again, and dismiss cancels both
        // without clearing them. So this must not run again after dismiss.
        if (this.countdownTimer == null) {
            this.countdownTimer = new Timer();
        }

        if (this.countdownTask == null) {
            this.countdownTask = new TimerTask() {
                public void run() {
                    // The countdown target comes from WithdrawManager.getStartOfDaysAgo(-1) and is
                    // recomputed on every tick.
                    final long remaining = WithdrawManager.getInstance().getStartOfDaysAgo(-1) - System.currentTimeMillis();
                    // Once the target passes, both are cancelled and the text keeps its last
                    // value. The text is set on the main thread: this runs on the timer's thread.
                    if (remaining > 0L) {
                        MainThreadHandler.post(new Runnable() {
                            public void run() {
                                CountdownDialog.this.updateTimeText(remaining);
                            }
                        });
                    } else {
                        if (CountdownDialog.this.countdownTask != null) {
                            CountdownDialog.this.countdownTask.cancel();
                        }

                        if (CountdownDialog.this.countdownTimer != null) {
                            CountdownDialog.this.countdownTimer.cancel();
                        }
                    }

                }
            };
        }

        // The first tick runs at once, then one runs every 1000 ms.
        this.countdownTimer.schedule(this.countdownTask, 0L, 1000L);
    }

    /**
     * Initializes views and displays appropriate limit message depending on the mode.
     */
    public void initViews() {
        // Reported each time the dialog is created, in both modes.
        EventReporter.reportNoChancePopupShow(this.getContext());
        this.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                CountdownDialog.this.dismiss();
            }
        });
        String amountStr;
        String msg;
        if (this.mode.equals("day")) {
            String template = this.getContext().getResources().getString(R.string.reward_after_birthday_limit_message);
            int k = WithdrawConfig.getInstance().getWithdrawType();
            // A cap of 3 gives "3 times". A cap of 1, or anything below 2, gives "<k> time".
            amountStr = k + (k > 1 ? " times" : " time");
            msg = String.format(template, amountStr);
        } else {
            msg = this.getContext().getResources().getString(R.string.reward_after_once_limit_message);
            // The once-limit string must contain "1 time", or the span lookup below finds nothing.
            amountStr = "1 time";
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(msg);
        int start = msg.indexOf(amountStr);
        int end = start + amountStr.length();
        builder.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.color_FFDC67)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView)this.findViewById(R.id.tv_cnt)).setText(builder);
        this.startCountdown();
    }

    /**
     * Sets the layout and initiates the view setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_countdown);
        this.initViews();
    }

    /**
     * Cancels the countdown timer when the dialog is dismissed.
     */
    @Override
    public void dismiss() {
        // Stops the ticks so no more updates run after the dialog closes.
        super.dismiss();
        if (this.countdownTask != null) {
            this.countdownTask.cancel();
        }

        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }

    }

}
