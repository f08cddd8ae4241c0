/*
 * Drives a daily task card tied to two stored values in LuckyHealthPrefs: a withdraw-task count
 * and a WithdrawStatus JSON holding a finished flag and an update time. refresh clears the
 * finished flag on a new day, then shows FINISHED if done, REWARD while the count is positive, and
 * DO otherwise. DO only switches the home tab. A claimed reward decrements the count and marks the
 * status finished, and error codes 5405, 5406 and 5407 mark it finished without touching the
 * count. Both callbacks post refresh to the main thread to redraw the button.
 */
package app.mission.task;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import ads.max.AdRegistry;
import app.config.TaskRewardConfig;
import bs.app.ActivityHolder;
import bs.d5.LuckyHealthPrefs;
import app.util.DateUtils;
import bs.offerwall5.Logger;
import bs.adcore.MainThreadHandler;
import app.offerwall.ResultCallback;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.cash.bean.WithdrawStatus;
import com.google.gson.Gson;
import com.prirato.strategy.normal.bean.NormalMissionResult;

/**
 * 打开提现页面任务
 */
public class WithdrawTaskHolder extends BaseTaskViewHolder {
    /**
     * Used only as the log tag in the failure callback.
     */
    private final String tag = WithdrawTaskHolder.class.getSimpleName();

    public WithdrawTaskHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void onAction(int action) {
        switch (action){
            case ACTION_TYPE_DO:
                // Does not change the stored count or status. Only a later refresh reflects any
                // change made elsewhere.
                ActivityHolder.getHomeActivity().selectTab(R.id.task_accepted_layout);
                break;
            case ACTION_TYPE_REWARD:
                // The second argument is the configured task0005 reward amount from getReward.
                RewardDialog rewardDialog = new RewardDialog(ActivityHolder.getCurrentActivity(), 8, getReward());
                if (AdRegistry.getInstance().getRewardedAd("YOUR_REWARDED_AD_UNIT_ID").isReady()) {
                    rewardDialog.setMissionOptions(true, "YOUR_REWARDED_AD_UNIT_ID");
                } else {
                    rewardDialog.setMissionOptions(false, "YOUR_REWARDED_AD_UNIT_ID");
                }

                rewardDialog.setPlacements("task0005", "taskid0005");
                rewardDialog.setCallback(new ResultCallback<NormalMissionResult>() {
                    @Override
                    public void onSuccess(NormalMissionResult result) {
                        int taskCount = LuckyHealthPrefs.instance.getKeyNormalWithdrawTask(appContext);
                        // The count is decremented without a lower bound. For example, 2 becomes
                        // 1, and 0 becomes -1, which refresh treats the same as 0 (DO).
                        LuckyHealthPrefs.instance.setKeyNormalWithdrawTask(appContext, taskCount - 1);
                        String json = LuckyHealthPrefs.instance.getNormalWithdrawStatus(appContext);
                        WithdrawStatus mStatus;
                        // Unlike refresh, this path has no day check. A stored record is reused
                        // and just re-stamped with the current time.
                        if (TextUtils.isEmpty(json)) {
                            mStatus = new WithdrawStatus();
                        } else {
                            Gson gson = new Gson();
                            mStatus = gson.fromJson(json, WithdrawStatus.class);
                        }
                        mStatus.mUpdateTime = System.currentTimeMillis();
                        mStatus.mFinished = true;
                        LuckyHealthPrefs.instance.setNormalWithdrawStatus(appContext, new Gson().toJson(mStatus));
                        //刷新按钮状态
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        });
                        if (getListener() != null) {
                            // The listener receives the reward amount.
                            getListener().onTaskUpdated(getReward());
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        Logger.debug(tag, "drink task error: " + errorCode + ", " + message);
                        // These are the codes that MissionErrorDialog shows as the time-limit
                        // case. Here they end the task for today without decrementing the count.
                        if (errorCode == 5405 || errorCode == 5407 || errorCode == 5406){
                            String json = LuckyHealthPrefs.instance.getNormalWithdrawStatus(appContext);
                            WithdrawStatus mStatus;
                            if (TextUtils.isEmpty(json)) {
                                mStatus = new WithdrawStatus();
                            } else {
                                Gson gson = new Gson();
                                mStatus = gson.fromJson(json, WithdrawStatus.class);
                            }
                            mStatus.mUpdateTime = System.currentTimeMillis();
                            mStatus.mFinished = true;
                            LuckyHealthPrefs.instance.setNormalWithdrawStatus(appContext, new Gson().toJson(mStatus));
                            //刷新
                            MainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    refresh();
                                }
                            });
                        }
                        if (getListener() != null) {
                            // Notified with the error code for every failure, whether or not the
                            // status was changed.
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


    @Override
    public void refresh() {
        // The count is read first and is not day-checked, so it carries across days.
        int taskCount = LuckyHealthPrefs.instance.getKeyNormalWithdrawTask(appContext);
        long today = System.currentTimeMillis();
        String json = LuckyHealthPrefs.instance.getNormalWithdrawStatus(appContext);
        WithdrawStatus mStatus;
        if (TextUtils.isEmpty(json)) {
            mStatus = new WithdrawStatus();
            mStatus.mUpdateTime = today;
            mStatus.mFinished = false;
            LuckyHealthPrefs.instance.setNormalWithdrawStatus(appContext, new Gson().toJson(mStatus));
        } else {
            Gson gson = new Gson();
            mStatus = gson.fromJson(json, WithdrawStatus.class);
            // A record from an earlier day is kept but has its finished flag cleared and is saved,
            // which reopens the task.
            if (!DateUtils.isSameDay(mStatus.mUpdateTime, today)) {
                mStatus.mUpdateTime = today;
                mStatus.mFinished = false;
                LuckyHealthPrefs.instance.setNormalWithdrawStatus(appContext, new Gson().toJson(mStatus));
            }
        }
        // Finished wins regardless of count. Otherwise a count of 0 or below gives DO, and for
        // example a count of 1 gives REWARD.
        if (mStatus.mFinished){
            updateButton(ACTION_TYPE_FINISHED);
        }else if (taskCount <= 0){
            updateButton(ACTION_TYPE_DO);
        }else if (taskCount > 0) {
            updateButton(ACTION_TYPE_REWARD);
        }
    }

    @Override
    public int getReward() {
        // Also passed to the RewardDialog and to the listener on success.
        return TaskRewardConfig.getInstance().getReward("task0005");
    }

    @Override
    public String getTaskId() {
        return "task0005";
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public int getTitleRes() {
        return R.string.task_title_011;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_diamond;
    }
}
