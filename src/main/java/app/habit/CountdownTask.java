/*
 * Fires on a java.util.Timer thread and hands each tick to the main thread as a CountdownTick,
 * because only that thread may update the card's views.
 */
package app.habit;

import bs.adcore.MainThreadHandler;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {

    public final long rewardTime;
    public final DrinkTask drinkTask;

    public CountdownTask(DrinkTask drinkTask, long rewardTime) {
        this.drinkTask = drinkTask;
        this.rewardTime = rewardTime;
    }

    @Override
    public void run() {
        MainThreadHandler.post(new CountdownTick(this));
    }
}
