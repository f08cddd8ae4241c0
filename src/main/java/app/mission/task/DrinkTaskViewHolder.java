/*
 * Drives the drink task row, which rewards a claim once two hours have passed between drink
 * records, counted from the last reward time. refresh reads the stored DrinkStatus JSON and the
 * drink records, then picks one of four button states through showState: report, claim, countdown
 * (104) or done for today. A claim opens a RewardDialog; on success the status is advanced and
 * saved, and the listener makes the adapter rebind, which calls refresh again. The countdown state
 * runs a one-second Timer that feeds CountdownTask and CountdownUpdater, and that timer lives only
 * while the row is attached and in state 104.
 */
package app.mission.task;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import ads.max.AdRegistry;
import bs.app.ActivityHolder;
import app.config.TaskRewardConfig;
import bs.d5.LuckyHealthPrefs;
import app.drink.DrinkManager;
import app.drink.DrinkRecord;
import bs.tracking.ClickTracker;
import app.util.DateUtils;
import bs.offerwall5.Logger;
import bs.adcore.MainThreadHandler;
import app.offerwall.ResultCallback;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.ReportDrinkActivity;
import com.lannera.step.water.reminder.money.sweat.cash.bean.DrinkStatus;
import com.google.gson.Gson;
import com.prirato.strategy.normal.bean.NormalMissionResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DrinkTaskViewHolder extends BaseTaskViewHolder {
    private final String tag = DrinkTaskViewHolder.class.getSimpleName();
    /**
     * Timer and countdownTask are non-null only while state 104 is showing; every other state and
     * detaching from the window cancel and clear both.
     */
    private Timer timer;
    private TimerTask countdownTask;
    
    public DrinkTaskViewHolder(@NonNull View itemView) {
        super(itemView);
        // Refreshing on attach recomputes the state whenever the row comes back on screen, and
        // cancelling on detach stops the one-second ticks for a row that is not shown.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                refresh();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (countdownTask != null) {
                    countdownTask.cancel();
                    countdownTask = null;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        });
    }
    
    @Override public int getType() {
        return 1;
    }
    
    @Override public String getTaskId() {
        // The task id also selects the configured reward amount and is the id reported by submit
        // and the adapter's show event.
        return "task0002";
    }
    
    @Override
    public int getReward() {
        return TaskRewardConfig.getInstance().getReward("task0002");
    }
    
    @Override
    public int getIconRes() {
        return R.drawable.ic_water;
    }
    
    @Override
    public int getTitleRes() {
        return R.string.drink_task_title;
    }

    @Override
    public void onAction(int action) {
        switch (action) {
            case 1:
                // The dialog receives the current activity, whether the rewarded ad is ready, and
                // the placement ids; its callback below handles the claim result.
                RewardDialog dialog = new RewardDialog(ActivityHolder.getCurrentActivity(), 6, getReward());
                dialog.setMissionOptions(AdRegistry.getInstance().getRewardedAd("YOUR_REWARDED_AD_UNIT_ID").isReady(), "YOUR_REWARDED_AD_UNIT_ID");
                dialog.setPlacements("task0002", "taskid0002");
                dialog.setCallback(new ResultCallback<NormalMissionResult>() {
                    @Override
                    public void onSuccess(NormalMissionResult result) {
                        List<DrinkRecord> drinkRecords = DrinkManager.getInstance().getRecords();
                        // With no drink record there is nothing to anchor the reward time to, so a
                        // successful claim changes no stored state and the listener is not told.
                        if (drinkRecords == null || drinkRecords.size() == 0) {
                            return;
                        }
                        long time = System.currentTimeMillis();
                        String jsonStr = LuckyHealthPrefs.instance.getRewardDrinkStatus(appContext2);
                        if (!TextUtils.isEmpty(jsonStr)) {
                            DrinkStatus reward = new Gson().fromJson(jsonStr, DrinkStatus.class);
                            reward.mUpdateTime = time;
                            // Sorting by time in ascending order makes the loop below pick the
                            // earliest record that qualifies.
                            Collections.sort(drinkRecords, new Comparator<DrinkRecord>() {
                                @Override
                                public int compare(DrinkRecord o1, DrinkRecord o2) {
                                    return (int) (o1.time - o2.time);
                                }
                            });
                            // Moves the reward time to the first record at least two hours after
                            // it; for example, reward time 10:00 with records at 11:00 and 12:30
                            // becomes 12:30. If no record qualifies, the time stays the same but
                            // the count still goes up.
                            for (DrinkRecord record : drinkRecords) {
                                if (record.time > reward.mRewardTime
                                        && record.time - reward.mRewardTime >= 2 * 60 * 60 * 1000) {
                                    reward.mRewardTime = record.time;
                                    break;
                                }
                            }
                            reward.mTimes = reward.mTimes + 1;
                            LuckyHealthPrefs.instance.setRewardDrinkStatus(appContext2, new Gson().toJson(reward));
                            
                            if (getListener() != null) {
                                getListener().onTaskUpdated(getReward());
                            }
                        } else {
                            // First claim of the day: count starts at 1 and the reward time is
                            // taken from the last element of the record list as it was returned.
                            DrinkStatus reward = new DrinkStatus();
                            reward.mUpdateTime = time;
                            reward.mTimes = 1;
                            reward.mRewardTime = drinkRecords.get(drinkRecords.size() - 1).time;
                            LuckyHealthPrefs.instance.setRewardDrinkStatus(appContext2, new Gson().toJson(reward));
                            if (getListener() != null) {
                                getListener().onTaskUpdated(getReward());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        Logger.debug(tag, "drink task error: " + code + ", " + error);
                        // For the four codes isRetryableError accepts, a stored status gets a
                        // count of 4, which refresh reads as done for today, and the redraw is
                        // posted to the main thread; without a stored status nothing is written.
                        if (isRetryableError(code)) {
                            String jsonStr = LuckyHealthPrefs.instance.getRewardDrinkStatus(appContext2);
                            if (!TextUtils.isEmpty(jsonStr)) {
                                DrinkStatus reward = new Gson().fromJson(jsonStr, DrinkStatus.class);
                                long time = System.currentTimeMillis();
                                reward.mTimes = 4;
                                reward.mRewardTime = time;
                                reward.mUpdateTime = time;
                                LuckyHealthPrefs.instance.setRewardDrinkStatus(appContext2, new Gson().toJson(reward));
                                MainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        refresh();
                                    }
                                });
                            }
                        }
                        // The listener hears about every failure, retryable or not, so the adapter
                        // redraws in both cases.
                        if (getListener() != null) {
                            getListener().onTaskAction(code);
                        }
                    }
                });
                dialog.show();
                break;
            case 0:
                ReportDrinkActivity.launchReportDrink(appContext2);
                break;
        }
        // submit runs after either action, and after any other action value, reporting the click
        // for this task.
        submit();
    }
    
    @Override
    public void refresh() {
        String jsonStr = LuckyHealthPrefs.instance.getRewardDrinkStatus(appContext2);
        List<DrinkRecord> drinkRecords = DrinkManager.getInstance().getRecords();
        if (drinkRecords == null || drinkRecords.size() == 0) {
            showState(0, -1);
            return;
        }
        
        if (!TextUtils.isEmpty(jsonStr)) {
            long currentTime = System.currentTimeMillis();
            DrinkStatus reward = new Gson().fromJson(jsonStr, DrinkStatus.class);
            // Clearing the stored JSON makes the next refresh take the empty-status branch, so
            // each day starts with no claims.
            if (!DateUtils.isSameDay(reward.mUpdateTime, currentTime)) {
                LuckyHealthPrefs.instance.setRewardDrinkStatus(appContext2, "");
                showState(1, -1);
                return;
            }
            
            // A count of 4 also comes from the retryable-failure path, which marks the task done
            // for the day.
            if (reward.mTimes >= 4) {
                showState(2, -1);
                return;
            }
    
            Collections.sort(drinkRecords, new Comparator<DrinkRecord>() {
                @Override
                public int compare(DrinkRecord o1, DrinkRecord o2) {
                    return (int) (o1.time - o2.time);
                }
            });
            
            for (DrinkRecord record : drinkRecords) {
                if (record.time > reward.mRewardTime
                        && record.time - reward.mRewardTime >= 2 * 60 * 60 * 1000) {
                   showState(1, -1);
                   return;
                }
            }
            // For example, reward at 10:00 and now 11:30 leaves 30 minutes, so the countdown is
            // shown; at 12:10 the value is negative and the row falls back to report.
            long timeDuration = reward.mRewardTime + 2 * 60 * 60 * 1000 - currentTime;
            if (timeDuration > 0) {
                showState(104, reward.mRewardTime);
                return;
            }
            showState(0, -1);
        } else {
            showState(1, -1);
        }
    }
    
    public void showState(int action, long rewardTime) {
        // Every state except the countdown stops any running timer, so leaving state 104 always
        // ends the ticks.
        if (action != 104) {
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
            
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        
        switch (action) {
            case 0:
                actionButton.setBackgroundResource(R.drawable.task_btn_blue);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        onAction(0);
                    }
                });
                actionButton.setText(R.string.report);
                break;
            case 1:
                actionButton.setBackgroundResource(R.drawable.bg_btn_yellow);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        onAction(1);
                    }
                });
                actionButton.setText(R.string.cash);
                break;
            // The countdown state sets no text itself; the label comes from CountdownUpdater,
            // whose first run follows at once because the schedule delay is 0.
            case 104:
                    actionButton.setBackgroundResource(R.drawable.task_btn_gray);
                    actionButton.setOnClickListener(null);
                    // Scheduling happens only when one of the pair is missing, so repeated
                    // refreshes while counting down do not add a second one-second schedule.
                    if (timer == null || countdownTask == null) {
                        if (timer == null) {
                            timer = new Timer();
                        }
                        
                        if (countdownTask == null) {
                            countdownTask = new CountdownTask(this, rewardTime);
                        }
                        
                        timer.schedule(countdownTask, 0, 1000);
                    }
                break;
            case 2:
                actionButton.setBackgroundResource(R.drawable.task_btn_gray);
                actionButton.setOnClickListener(null);
                actionButton.setText(R.string.cash_dispensed_today);
                break;
        }
        // Rewrites icon, title and reward amount after every state change, which also picks up a
        // changed configured reward.
        updateViews();
    }

}
