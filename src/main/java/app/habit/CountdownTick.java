/*
 * Runs once per timer tick on the main thread, refreshing the countdown text or handing control
 * back to DrinkTask when the wait is over.
 */
package app.habit;

import android.widget.TextView;

import app.util.DateUtils;

import com.lannera.step.water.reminder.money.sweat.R;

public class CountdownTick implements Runnable {

    public final CountdownTask countdownTask;

    public CountdownTick(CountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    @Override
    public void run() {
        // Remaining wait is the last reward time plus the configured interval minus now; a reward
        // at 12:00 with interval 3600000 checked at 12:45 leaves 900000 ms.
        long interval = this.countdownTask.rewardTime + countdownTask.drinkTask.config.mInternal - System.currentTimeMillis();
        if (interval > 0) {
            ((TextView) countdownTask.drinkTask.view.findViewById(R.id.tv_countdown)).setText(DateUtils.formatDuration(interval));
        } else {
            // Once the wait has elapsed, checkStatus re-reads stored progress and picks a
            // non-countdown state, and showState then cancels this timer.
            countdownTask.drinkTask.checkStatus();
        }
    }
}
