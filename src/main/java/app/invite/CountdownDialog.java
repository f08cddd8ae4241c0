/*
 * Shows the invite popup with a countdown that ticks once a second towards the time
 * DateUtils.getDaysAgoMillis(-1) returns. A java.util.Timer computes the remaining time off the
 * main thread and posts the text update to it. cancelTimers drops both the Timer and its task so
 * startCountdown can build new ones, since a cancelled Timer cannot schedule again. Closing the
 * dialog or tapping invite stops the timer, dismisses the dialog and calls recordShown.
 */
package app.invite;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bs.app.ActivityHolder;
import app.event.EventReporter;
import bs.tracking.ClickTracker;
import app.ui.BaseDialog;
import app.util.AnimationFactory;
import app.util.DateUtils;
import bs.adcore.MainThreadHandler;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.acts.invite.InviteActivity;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownDialog extends BaseDialog {
    // views
    public TextView countdownText;
    public TextView inviteButton;
    // countdown timer
    public Timer timer;
    public TimerTask timerTask;

    public CountdownDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * stop countdown timer
     */
    public final void cancelTimers() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timer = null;
        timerTask = null;
    }

    /**
     * Stores the current time and the shown flag in InvitePrefs and posts true to
     * StudentTaskViewModel's status LiveData; both close paths call it after dismiss.
     */
    public final void recordShown() {
        InvitePrefs.instance.setInviteDialogShowTime(getContext(), System.currentTimeMillis());
        InvitePrefs.instance.setInviteShown(getContext(), true);
        StudentTaskViewModel.getInstance().postStatus(true);
    }

    public final void bindViews() {
        // close button
        findViewById(R.id.invite_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewClick(v);
                cancelTimers();
                dismiss();
                recordShown();
            }
        });
        // invite
        inviteButton = findViewById(R.id.invite_button);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewClick(v);
                // jump activity
                InviteActivity.start(ActivityHolder.getCurrentActivity());
                // cancel countdown timer
                cancelTimers();
                // dismiss dialog
                dismiss();
                // report event
                EventReporter.reportInviteEntranceClick(getContext(), "popup");
                // save to prefs
                recordShown();
            }
        });
        // show pulse animation
        inviteButton.startAnimation(AnimationFactory.createPulseAnimation());
        // countdown text
        countdownText = findViewById(R.id.countdown_text);
        // timer
        startCountdown();
    }

    /**
     * Reuses an existing Timer or task and only creates the missing ones. The task reads the clock
     * on the timer thread and hands the formatted remaining time to MainThreadHandler, because
     * views may only change on the main thread.
     */
    public final void startCountdown() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    final long now = System.currentTimeMillis();
                    // Recomputed on every tick rather than captured once when the dialog opened.
                    final long target = DateUtils.getDaysAgoMillis(-1);
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            countdownText.setText(DateUtils.formatDuration(target - now));
                        }
                    });
                }
            };
        }
        // First tick at once, then every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_countdown_dialog);
        bindViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first show onCreate has already started the timer, so this is skipped; after
        // onStop has cancelled and nulled it, the next onStart restarts it. The countdownText
        // check keeps it from running before bindViews has found the view.
        if (timer == null && countdownText != null) {
            startCountdown();
        }
    }

    @Override
    protected void onStop() {
        cancelTimers();
        super.onStop();
    }
}
