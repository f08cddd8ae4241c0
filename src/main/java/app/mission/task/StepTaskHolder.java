/*
 * Drives the daily step task card. It shows a progress bar with three milestone marks at 5%, 50%
 * and 100% of 6000 steps (300, 3000 and 6000), plus one action button. refresh picks the button
 * mode from two sources: today's claim flags, kept as StepStatus JSON in LuckyHealthPrefs, and
 * RunService.currentSteps. A tap runs onAction. DO opens ReportStepActivity, and REWARD opens a
 * RewardDialog whose success callback marks the next unclaimed milestone and saves it. A saved
 * status whose mUpdateTime is not today is replaced with a fresh one before use.
 */
package app.mission.task;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import ads.max.AdRegistry;
import app.config.TaskRewardConfig;
import bs.app.ActivityHolder;
import bs.d5.LuckyHealthPrefs;
import bs.tracking.ClickTracker;
import app.ui.ToastThrottle;
import app.util.DateUtils;
import bs.offerwall5.Logger;
import bs.offerwall5.NumberUtil;
import bs.adcore.MainThreadHandler;
import app.offerwall.ResultCallback;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.ReportStepActivity;
import com.lannera.step.water.reminder.money.sweat.cash.bean.StepStatus;
import com.lannera.step.water.reminder.money.sweat.step.RunService;
import com.google.gson.Gson;
import com.prirato.strategy.normal.bean.NormalMissionResult;

/**
 * 步数任务卡，达到300、3000、6000步时可领取奖励
 */
public class StepTaskHolder extends TaskViewHolder {

    private ImageView iconView;
    private ProgressBar progressBar;
    private ImageView fiveMark;
    private ImageView fiftyMark;
    private ImageView hundredMark;

    private TextView label300;
    private TextView label3000;
    private TextView label6000;

    private TextView rewardText;
    private TextView actionButton;

    /**
     * Used only as the log tag in the reward failure callback.
     */
    private final String tag = StepTaskHolder.class.getSimpleName();

    /**
     * Set from outside through setListener. Both reward callbacks null-check it before notifying.
     */
    private TaskListener listener;


    public StepTaskHolder(@NonNull View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        fiveMark = (ImageView) itemView.findViewById(R.id.five_mark);
        fiftyMark = (ImageView) itemView.findViewById(R.id.fifty_mark);
        hundredMark = (ImageView) itemView.findViewById(R.id.hundred_mark);
        label300 = (TextView) itemView.findViewById(R.id.text_300);
        label3000 = (TextView) itemView.findViewById(R.id.text_3000);
        label6000 = (TextView) itemView.findViewById(R.id.text_6000);
        rewardText = (TextView) itemView.findViewById(R.id.reward_text);
        actionButton = (TextView) itemView.findViewById(R.id.action_button);

        // The constructor fills labels and progress but leaves the button alone. Its mode and
        // click handler only appear once refresh or updateButton is called.
        bindLabels();
        updateProgress();
    }

    @Override
    public void onAction(int action) {
        switch (action) {
            case ACTION_TYPE_DO:
                ReportStepActivity.start(appContext);
                break;
            case ACTION_TYPE_REWARD:
                // The second constructor argument is getMissionId, which actually returns the
                // configured reward amount for task0003, not an id.
                RewardDialog rewardDialog = new RewardDialog(ActivityHolder.getCurrentActivity(), 5, getMissionId());
                // Ad readiness only decides the flag passed to setMissionOptions. Both branches
                // pass the same unit string.
                if (AdRegistry.getInstance().getRewardedAd("YOUR_REWARDED_AD_UNIT_ID").isReady()) {
                    rewardDialog.setMissionOptions(true, "YOUR_REWARDED_AD_UNIT_ID");
                } else {
                    rewardDialog.setMissionOptions(false, "YOUR_REWARDED_AD_UNIT_ID");
                }

                rewardDialog.setPlacements("task0003", "taskid0003");
                rewardDialog.setCallback(new ResultCallback<NormalMissionResult>() {
                    @Override
                    public void onSuccess(NormalMissionResult result) {
                        // Same day-reset rule as refresh: an empty store or a record from another
                        // day starts from a fresh StepStatus.
                        String json = LuckyHealthPrefs.instance.getRewardStepStatusNew(appContext);
                        long today = System.currentTimeMillis();
                        StepStatus mStatus;
                        if (TextUtils.isEmpty(json)) {
                            mStatus = new StepStatus();
                        } else {
                            Gson gson = new Gson();
                            mStatus = gson.fromJson(json, StepStatus.class);
                            if (!DateUtils.isSameDay(mStatus.mUpdateTime, today)) {
                                mStatus = new StepStatus();
                            }
                        }

                        // Each successful claim sets exactly one flag, in the order 300, 3000,
                        // 6000. For example, {mFive=true, mFifty=false} becomes {mFive=true,
                        // mFifty=true}. If all three are already set, only the timestamp changes.
                        if (!mStatus.mFive) {
                            mStatus.mFive = true;
                        } else if (!mStatus.mFifty) {
                            mStatus.mFifty = true;
                        } else if (!mStatus.mHundred) {
                            mStatus.mHundred = true;
                        }
                        mStatus.mUpdateTime = today;
                        // A refresh is posted only once all three milestones are claimed. After a
                        // partial claim, this callback does not post a redraw of the button.
                        if (mStatus.mFive && mStatus.mFifty && mStatus.mHundred) {
                            MainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    refresh();

                                }
                            });

                        }
                        // Stamping mUpdateTime with today keeps this record alive for the rest of
                        // the day under the day check.
                        LuckyHealthPrefs.instance.setRewardStepStatusNew(appContext, new Gson().toJson(mStatus));
                        if (getListener() != null) {
                            // The listener receives the reward amount from getMissionId.
                            getListener().onTaskUpdated(getMissionId());
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        Logger.debug(tag, "drink task error: " + errorCode + ", " + message);

                        // For errors that isRetryableError accepts, all three milestones are
                        // marked claimed, so refresh turns the button to FINISHED. Nothing is
                        // written when no status has been saved yet.
                        if (isRetryableError(errorCode)) {
                            String json = LuckyHealthPrefs.instance.getRewardStepStatusNew(appContext);
                            if (!TextUtils.isEmpty(json)) {
                                StepStatus mStatus = new Gson().fromJson(json, StepStatus.class);
                                mStatus.mFive = true;
                                mStatus.mFifty = true;
                                mStatus.mHundred = true;
                                mStatus.mUpdateTime = System.currentTimeMillis();

                                LuckyHealthPrefs.instance.setRewardStepStatusNew(appContext, new Gson().toJson(mStatus));
                                //刷新按钮状态
                                MainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        refresh();
                                    }
                                });
                            }
                        }
                        if (getListener() != null) {
                            // The listener gets the error code whether or not the error was
                            // retryable.
                            getListener().onTaskAction(errorCode);
                        }
                    }
                });
                rewardDialog.show();

                break;
            case ACTION_TYPE_FINISHED:
                break;
        }
        // Runs after every action, including FINISHED and any unmatched value.
        submit();
    }

    @Override
    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void refresh() {
        // This fresh status is used only for the decision below and is not saved, unlike in the
        // reward callback.
        String json = LuckyHealthPrefs.instance.getRewardStepStatusNew(appContext);
        long today = System.currentTimeMillis();
        StepStatus mStatus;
        if (TextUtils.isEmpty(json)) {
            mStatus = new StepStatus();
            mStatus.mUpdateTime = today;
        } else {
            Gson gson = new Gson();
            mStatus = gson.fromJson(json, StepStatus.class);
            if (!DateUtils.isSameDay(mStatus.mUpdateTime, today)) {
                mStatus = new StepStatus();
                mStatus.mUpdateTime = today;
            }
        }
        // All three flags set wins regardless of steps. Otherwise the step band decides which
        // flags matter. For example, 3500 steps with only mFive set falls in the 3000–5999 band,
        // where mFifty is unset, so the button is REWARD.
        if (mStatus.mFive && mStatus.mFifty && mStatus.mHundred) {
            updateButton(ACTION_TYPE_FINISHED);
        } else if (RunService.currentSteps < 6000 * 0.05) {
            updateButton(ACTION_TYPE_DO);
        } else if (RunService.currentSteps < 6000 * 0.5) {
            if (!mStatus.mFive) {
                updateButton(ACTION_TYPE_REWARD);
            } else {
                updateButton(ACTION_TYPE_DO);
            }
        } else if (RunService.currentSteps < 6000) {
            if (!mStatus.mFive || !mStatus.mFifty) {
                updateButton(ACTION_TYPE_REWARD);
            } else {
                updateButton(ACTION_TYPE_DO);
            }
        } else {
            if (!mStatus.mFive || !mStatus.mFifty || !mStatus.mHundred) {
                updateButton(ACTION_TYPE_REWARD);
            } else {
                updateButton(ACTION_TYPE_DO);
            }
        }
    }

    public TaskListener getListener() {
        return listener;
    }


    public int getMissionId() {
        // Also shown as the "+N" reward text by bindLabels.
        return TaskRewardConfig.getInstance().getReward("task0003");
    }


    private void bindLabels() {
        iconView.setImageResource(getIconRes());
        label300.setText(NumberUtil.formatNumber(300));
        label3000.setText(NumberUtil.formatNumber(3000));
        label6000.setText(NumberUtil.formatNumber(6000));
        rewardText.setText("+" + NumberUtil.formatNumber(getMissionId()));
    }

    public void updateProgress() {
        // Integer percent of 6000 steps, capped at 100. For example, 3500 × 100 / 6000 = 58, which
        // selects the 5% and 50% marks but not the 100% mark.
        int progress = (RunService.currentSteps * 100) / 6000;
        if (progress >= 100) {
            progress = 100;
        }
        progressBar.setProgress(progress);
        // Marks are only ever set to selected here, never cleared, so a lower step count later
        // does not unselect them on this view.
        if (progress >= 5) {
            fiveMark.setSelected(true);
        }
        if (progress >= 50) {
            fiftyMark.setSelected(true);
        }
        if (progress >= 100) {
            hundredMark.setSelected(true);
        }
    }

    /**
     * Each call replaces the click listener. The button's behaviour always matches the mode last
     * passed in.
     */
    public void updateButton(int type) {
        switch (type) {
            case ACTION_TYPE_DO:
                actionButton.setBackgroundResource(R.drawable.shape_rect_blue);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.track(view);
                        onAction(ACTION_TYPE_DO);
                    }
                });
                actionButton.setText(R.string.take_action);
                break;
            case ACTION_TYPE_REWARD:
                actionButton.setBackgroundResource(R.drawable.shape_rect_orange);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.track(view);
                        onAction(ACTION_TYPE_REWARD);
                    }
                });
                actionButton.setText(R.string.claim);
                break;
            case ACTION_TYPE_FINISHED:
                actionButton.setBackgroundResource(R.drawable.shape_oval_dark_grey);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.track(view);
                        // In the FINISHED mode a tap only shows a throttled "completed" toast;
                        // onAction is not called.
                        ToastThrottle.getInstance().showToast(Toast.makeText(appContext, R.string.completed, Toast.LENGTH_SHORT));
                    }
                });
                actionButton.setText(R.string.completed_1);
                break;
        }
        // Every mode change also redraws the progress bar and marks from the current step count.
        updateProgress();
    }

    @Override
    public String getTaskId() {
        return "task0003";
    }

    @Override
    public int getType() {
        return 0;
    }

    public int getIconRes() {
        return R.drawable.ic_medal_step;
    }
}
