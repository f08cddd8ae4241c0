/*
 * Runs the daily "walk" habit task: it decides whether enough steps have been walked since the
 * last reward, opens a reward dialog, and records the outcome. Per-day progress lives in a JSON
 * record read and written through ActivityTimer. readStepInfo resets that record whenever its
 * stored date is not today, so every caller sees a fresh day without extra handling. The live step
 * count comes from RunService.currentSteps, while the threshold, daily limit and reward come from
 * the "walk" config loaded by init. A successful reward moves the rewarded-step mark and raises
 * the finish count, and a retryable failure sets the finish count to the daily limit.
 */
package app.habit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import ads.max.AdRegistry;
import ads.max.MaxRewardedManager;
import bs.app.ActivityHolder;
import bs.d5.ActivityUtils.ActivityTimer;
import app.event.EventReporter;
import app.mission.task.RewardDialog;
import app.ui.ToastThrottle;
import app.util.DateUtils;
import bs.offerwall5.Logger;
import bs.adcore.MainThreadHandler;
import app.offerwall.ResultCallback;
import app.withdraw.PriraToManager;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.daily.HabitConfig;
import com.lannera.step.water.reminder.money.sweat.daily.HabitStepInfo;
import com.lannera.step.water.reminder.money.sweat.step.RunService;
import com.google.gson.Gson;
import com.prirato.strategy.normal.bean.NormalMissionResult;

public class StepHabitTask {

    public Context context;
    /**
     * Null when the cache has no "walk" config; startTask reads its reward and limit directly, so
     * it must only be called once this is non-null.
     */
    public HabitConfig config;

    public StepHabitTask(Context context) {
        this.context = context;
        init();
    }

    // 4: no config, 3: daily limit reached, 2: enough new steps to claim, 1: not enough steps yet
    public int getTaskState() {
        // Reloads from the cache on each call while the config is missing, so a config that
        // becomes available later is picked up.
        if (config == null) {
            init();
        }
        if (config == null) {
            return 4;
        }
        HabitStepInfo info = readStepInfo();
        if (info.mFinishTimes >= config.mMaxTimes) {
            return 3;
        }
        // The gate is strict: with 2,000 steps already rewarded and an interval of 1,000, a
        // current count of 3,001 gives 2 and 3,000 gives 1.
        if (RunService.currentSteps > info.mStepsRewarded + config.mInternal) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Returns the same config value that getTaskState adds as a step threshold, cast to int, or
     * 600 when no config is loaded.
     */
    public int getIntervalSeconds() {
        if (config != null) {
            return (int)config.mInternal;
        }
        return 10 * 60;
    }

    /**
     * Counts steps since the last reward: 4,500 current with 3,000 rewarded gives 1,500; a current
     * count below the stored mark gives 0 instead of a negative number.
     */
    public int getRemainingSteps() {
        HabitStepInfo info = readStepInfo();
        int result = RunService.currentSteps - info.mStepsRewarded;
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    /**
     * The clickListener passed here is called with a null view after a success or a retryable
     * failure, so the caller can refresh its display.
     */
    public void startTask(final View.OnClickListener clickListener) {
        final RewardDialog dialog = new RewardDialog(ActivityHolder.getCurrentActivity(), 5, config.mReward);
        final MaxRewardedManager rewardedManager = AdRegistry.getInstance().getRewardedAd("YOUR_STEP_REWARDED_AD_UNIT_ID");
        // The dialog is told whether the rewarded ad is ready now; when the ad is neither ready
        // nor loading, a load starts, which may finish after the dialog has opened.
        if(rewardedManager.isReady()) {
            dialog.setMissionOptions(true, "YOUR_STEP_REWARDED_AD_UNIT_ID");
        } else {
            dialog.setMissionOptions(false, "YOUR_STEP_REWARDED_AD_UNIT_ID");
        }
        if(!rewardedManager.isReady() && !rewardedManager.isLoading()) {
            rewardedManager.loadAd(ActivityHolder.getCurrentActivity());
        }
        // Both placements come from the "walk" config: the task id and the double-reward task id.
        dialog.setPlacements(HabitConfigCache.getInstance().getTaskId("walk"), HabitConfigCache.getInstance().getDoubleTaskId("walk"));
        dialog.setCallback(new ResultCallback<NormalMissionResult>() {
            @Override
            public void onSuccess(NormalMissionResult normalMissionResult) {
                long currentTime = System.currentTimeMillis();
                HabitStepInfo info = readStepInfo();
                // Moving the rewarded mark to the current count restarts the threshold from here,
                // so the next claim needs another full interval of steps.
                info.mStepsRewarded = RunService.currentSteps;
                info.mUpdateTime = currentTime;
                info.mFinishTimes += 1;
                ActivityTimer.saveStepInfo(context, new Gson().toJson(info));
                // Posted so the listener runs on the main thread.
                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(clickListener != null) {
                            clickListener.onClick(null);
                        }
                    }
                });
                // The reward time is stored apart from the JSON record, after the listener has
                // been queued.
                ActivityTimer.saveStepRewardTime(context, currentTime);
            }

            @Override
            public void onFailed(int error, String msg) {
                Logger.debug("StepTask", "do habit task failed : " + error + " ," + msg);
                if(PriraToManager.getInstance().isRetryableErrorCode(error)) {
                    long currentTime = System.currentTimeMillis();
                    HabitStepInfo info = readStepInfo();
                    info.mStepsRewarded = RunService.currentSteps;
                    info.mUpdateTime = currentTime;
                    // Setting the finish count to the limit makes getTaskState return 3 for the
                    // rest of the day, so a retryable error ends the task until the next-day
                    // reset.
                    info.mFinishTimes = config.mMaxTimes;
                    ActivityTimer.saveStepInfo(context, new Gson().toJson(info));
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastThrottle.getInstance().showToast(Toast.makeText(context, R.string.mission_error_dialog_desc_retry, Toast.LENGTH_SHORT));
                            // The listener is posted again from inside this runnable, so it runs
                            // in a later main-thread turn, after the toast has been shown.
                            MainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(clickListener != null) {
                                        clickListener.onClick(null);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // A non-retryable error leaves the stored record untouched, so the task state
                    // does not change and the task can be tried again.
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastThrottle.getInstance().showToast(Toast.makeText(context, R.string.mission_error_dialog_desc, Toast.LENGTH_SHORT));
                        }
                    });
                }
            }
        });
        dialog.show();
        // Both events are reported as soon as the dialog is shown, before any result arrives.
        EventReporter.reportStepProgressRewardClick(context);
        EventReporter.reportPunchInClick(context, "walk");
    }

    // Loads the stored step info, resetting it when it is missing or from another day
    public final HabitStepInfo readStepInfo() {
        // Each call reads storage afresh; a reset is written back at once, so later reads on the
        // same day see today's date and do not reset again.
        long currentTime = System.currentTimeMillis();
        HabitStepInfo info;
        String json = ActivityTimer.getStepInfo(context);
        if(TextUtils.isEmpty(json)) {
            info = new HabitStepInfo();
            info.mFinishTimes = 0;
            info.mUpdateTime = currentTime;
            info.mStepsRewarded = 0;
            ActivityTimer.saveStepInfo(context, new Gson().toJson(info));
        } else {
            info = new Gson().fromJson(json, HabitStepInfo.class);
            if(!DateUtils.isSameDay(info.mUpdateTime, currentTime)) {
                info.mFinishTimes = 0;
                info.mUpdateTime = currentTime;
                info.mStepsRewarded = 0;
                ActivityTimer.saveStepInfo(context, new Gson().toJson(info));
            }
        }
        return info;
    }

    public final void init() {
        // When the cache has nothing for "walk", config stays null, which getTaskState reports as
        // state 4.
        config = HabitConfigCache.getInstance().getConfig("walk");
        String adUnitId = HabitConfigCache.getInstance().getTaskId("walk");
        String placementId = HabitConfigCache.getInstance().getDoubleTaskId("walk");
    }
}
