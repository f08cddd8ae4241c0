/*
 * Writes onto the drink row's button the time left until two hours after the stored reward time;
 * for example, reward at 10:00 and now 11:30 formats a 30-minute duration.
 */
package app.mission.task;

import app.util.DateUtils;

public class CountdownUpdater implements Runnable {
    public final CountdownTask task;

    public CountdownUpdater(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Two hours in milliseconds is 7,200,000; once the current time passes that point the
        // duration turns negative and is still formatted as is.
        long duration = task.rewardTime + 2 * 60 * 60 * 1000 - System.currentTimeMillis();
        String s = DateUtils.formatDuration(duration);
        task.holder.actionButton.setText(s);
    }
}
