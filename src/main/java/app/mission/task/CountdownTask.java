/*
 * Timer tick for the drink row's countdown: each run, on the Timer's background thread, posts a
 * CountdownUpdater to the main thread so the button is only changed there.
 */
package app.mission.task;

import bs.adcore.MainThreadHandler;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {
    public final DrinkTaskViewHolder holder;
    public final long rewardTime;

    public CountdownTask(DrinkTaskViewHolder holder, long rewardTime) {
        this.holder = holder;
        this.rewardTime = rewardTime;
    }

    @Override
    public void run() {
        MainThreadHandler.post(new CountdownUpdater(this));
    }
}
