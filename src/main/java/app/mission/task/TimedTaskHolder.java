/*
 * Runs a daily browsing-time task using two JSON records in LuckyHealthPrefs. A TimerRecord holds
 * the running flag, start and stop times, and accumulated time. A TimerState holds the claim
 * count, the finished flag and lastUpdate. Each record is replaced with a fresh, saved one when
 * its timestamp is not today. DO starts the timer and switches the home tab. refresh later stops
 * the timer, adds the elapsed time, and offers REWARD once the total exceeds the configured
 * cumulative time. A successful claim either finishes the task at the configured maximum count or
 * zeroes the accumulated time for another round.
 */
package app.mission.task;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import ads.max.AdRegistry;
import app.config.TaskRewardConfig;
import app.config.TimeLimitConfig;
import bs.app.ActivityHolder;
import bs.d5.LuckyHealthPrefs;
import app.model.TimerRecord;
import app.model.TimerState;
import app.util.DateUtils;
import bs.adcore.MainThreadHandler;
import app.offerwall.ResultCallback;
import com.lannera.step.water.reminder.money.sweat.R;
import com.google.gson.Gson;
import com.prirato.strategy.normal.bean.NormalMissionResult;

/**
 * 累计浏览时长任务
 */
public class TimedTaskHolder extends BaseTaskViewHolder {

    public TimedTaskHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void onAction(int action) {
        switch (action){
            case ACTION_TYPE_DO:
                TimerState state = loadTimerState();
                // The timer is started only while the task is unfinished, but the tab switch
                // happens either way. If the timer is already running, its start time simply moves
                // to now.
                if (!state.finished) {
                    long now = System.currentTimeMillis();
                    TimerRecord wd = loadTimerRecord();
                    wd.running = true;
                    wd.startTime = now;
                    LuckyHealthPrefs.instance.setOfferWallWatchDog(appContext, new Gson().toJson(wd));
                }
                ActivityHolder.getHomeActivity().selectTab(R.id.task_unaccepted_layout);
                break;
            case ACTION_TYPE_REWARD:
                // The second argument is the configured task0006 reward amount from getReward.
                RewardDialog rewardDialog = new RewardDialog(ActivityHolder.getCurrentActivity(), 10, getReward());
                if (AdRegistry.getInstance().getRewardedAd("YOUR_REWARDED_AD_UNIT_ID").isReady()) {
                    rewardDialog.setMissionOptions(true, "YOUR_REWARDED_AD_UNIT_ID");
                } else {
                    rewardDialog.setMissionOptions(false, "YOUR_REWARDED_AD_UNIT_ID");
                }

                rewardDialog.setPlacements("task0006", "taskid0006");
                rewardDialog.setCallback(new ResultCallback<NormalMissionResult>() {
                    @Override
                    public void onSuccess(NormalMissionResult result) {
                        long now = System.currentTimeMillis();
                        TimerState state = loadTimerState();
                        state.count++;
                        // For example, with a maximum of 3 and a stored count of 2, this claim
                        // makes 3 and finishes the task.
                        if(state.count >= TimeLimitConfig.getInstance().getMaxTime()){
                            state.finished = true;
                            MainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateButton(ACTION_TYPE_FINISHED);
                                }
                            }); 
                        }else{
                            TimerRecord wd = loadTimerRecord();
                            // Only the accumulated time is cleared for the next round. The running
                            // flag and start time are kept as stored.
                            wd.accumulatedTime = 0;
                            LuckyHealthPrefs.instance.setOfferWallWatchDog(appContext, new Gson().toJson(wd));
                            
                            MainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateButton(ACTION_TYPE_DO);
                                }
                            }); 
                        }
                        // Stamping lastUpdate with now keeps this state for today under
                        // loadTimerState's day check.
                        state.lastUpdate = now;
                        LuckyHealthPrefs.instance.setOfferWallBrowserStatus(appContext, new Gson().toJson(state));
                        if (getListener() != null) {
                            // The listener receives the reward amount, not an id.
                            getListener().onTaskUpdated(getReward());
                        }
                    }
    
                    @Override
                    public void onFailed(int errorCode, String message) {
                        if (isRetryableError(errorCode)){
                            TimerState state = loadTimerState();
                            state.finished = true;
                            // Setting the count to the maximum makes the state read as fully
                            // claimed, matching the finished flag.
                            state.count = TimeLimitConfig.getInstance().getMaxTime();
                            LuckyHealthPrefs.instance.setOfferWallBrowserStatus(appContext, new Gson().toJson(state));
                            
                            MainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateButton(ACTION_TYPE_FINISHED);
                                }
                            }); 
                        }
                        if (getListener() != null) {
                            // Notified with the error code for any failure, retryable or not.
                            getListener().onTaskAction(errorCode);
                        }
                    }
                });
                rewardDialog.show();
                break;
            case ACTION_TYPE_FINISHED:
                break;
        }
        // Runs after every action, including FINISHED.
        submit();
    }

    /**
     * Finished short-circuits everything. Without browsing time today the button is DO.
     */
    @Override
    public void refresh() {
        long now = System.currentTimeMillis();
        TimerState state = loadTimerState();
        
        if (state.finished){
            updateButton(ACTION_TYPE_FINISHED);
            return;
        }
        // Today's record only: an earlier day's browsing time does not count.
        TimerRecord wd = loadTimerRecord();
        // 计时中则停止计时并累加本次时长
        if(wd.running){
            wd.running = false;
            wd.stopTime = now;
            long startTime = wd.startTime;
            // A start time of 0 or less adds nothing. Otherwise, for example, a 10:00:00 start and
            // a 10:05:00 refresh add 300000 ms.
            if (startTime > 0) {
                wd.accumulatedTime += (now - startTime);
            }
            // Saved at once, so the stopped timer and new total survive even if the card is not
            // refreshed again.
            LuckyHealthPrefs.instance.setOfferWallWatchDog(appContext, new Gson().toJson(wd));
        }
        // accumulatedTime holds millisecond differences, and the comparison is strict: a total
        // exactly equal to the configured value still shows DO.
        if (wd.accumulatedTime > TimeLimitConfig.getInstance().getCumulativeTime()){
            updateButton(ACTION_TYPE_REWARD);
        }else{
            updateButton(ACTION_TYPE_DO);
        }
    }

    @Override
    public int getReward() {
        return TaskRewardConfig.getInstance().getReward("task0006");
    }

    /**
     * Returns today's timer record. The day check uses startTime, and a new or stale record is
     * saved immediately with startTime set to now.
     */
    private TimerRecord loadTimerRecord(){
        long now = System.currentTimeMillis();
        String watchDog = LuckyHealthPrefs.instance.getOfferWallWatchDog(appContext);
        TimerRecord wd;
        if (TextUtils.isEmpty(watchDog)) {
            wd = new TimerRecord();
            wd.startTime = now;
            LuckyHealthPrefs.instance.setOfferWallWatchDog(appContext, new Gson().toJson(wd));
        } else {
            Gson gson = new Gson();
            wd = gson.fromJson(watchDog, TimerRecord.class);
            if (!DateUtils.isSameDay(wd.startTime, now)) {
                wd = new TimerRecord();
                wd.startTime = now;
                LuckyHealthPrefs.instance.setOfferWallWatchDog(appContext, new Gson().toJson(wd));
            }
        }
        return wd;
    }

    /**
     * Returns today's claim state. The day check uses lastUpdate, and a new or stale state is
     * saved immediately, so the count and finished flag restart each day.
     */
    private TimerState loadTimerState(){
        String json = LuckyHealthPrefs.instance.getOfferWallBrowserStatus(appContext);
        long now = System.currentTimeMillis();
        TimerState state;
        if (TextUtils.isEmpty(json)) {
            state = new TimerState();
            state.lastUpdate = now;
            LuckyHealthPrefs.instance.setOfferWallBrowserStatus(appContext, new Gson().toJson(state));
        } else {
            Gson gson = new Gson();
            state = gson.fromJson(json, TimerState.class);
            if (!DateUtils.isSameDay(state.lastUpdate, now)) {
                state = new TimerState();
                state.lastUpdate = now;
                LuckyHealthPrefs.instance.setOfferWallBrowserStatus(appContext, new Gson().toJson(state));
            }
        }
        return state;
    }


    @Override
    public String getTaskId() {
        return "task0006";
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public int getTitleRes() {
        return R.string.task_title_014;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_timed_task;
    }
}
