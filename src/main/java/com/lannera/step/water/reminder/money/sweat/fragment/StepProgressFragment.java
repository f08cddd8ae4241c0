/*
 * Shows progress toward a daily step goal of 6000 with four milestones at 10, 50, 75 and 100
 * percent, and pays a reward for each milestone reached. updateProgress is the entry point: it
 * loads the day's claimed-milestone state from LuckyHealthPrefs as JSON and starts a fresh state
 * on a new day. It then refreshes the reward markers, status icons and progress bar, and hands off
 * to rewardMilestones. The rewarding flag keeps one claim in flight: it is set on entry and
 * cleared when nothing is owed or when the reward dialog reports back. A successful claim marks
 * the milestones, saves the state and re-runs updateProgress with the stored step count.
 */
package com.lannera.step.water.reminder.money.sweat.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config.TaskRewardConfig;
import app.mission.task.RewardDialog;
import app.util.DateUtils;
import bs.offerwall5.Logger;
import bs.offerwall5.NumberUtil;
import bs.adcore.MainThreadHandler;
import app.offerwall.ResultCallback;
import bs.d5.LuckyHealthPrefs;
import ads.max.AdRegistry;
import ads.max.MaxRewardedManager;
import bs.app.ActivityHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.step.StepProgressStatus;
import com.google.gson.Gson;
import com.prirato.strategy.normal.bean.NormalMissionResult;

public class StepProgressFragment extends BFragment {
    @BindView(R.id.reward10)
    public View mReward10;
    @BindView(R.id.reward50)
    public View mReward50;
    @BindView(R.id.reward75)
    public View mReward75;
    @BindView(R.id.reward100)
    public View mReward100;
    @BindView(R.id.goal1)
    public TextView mGoal10;
    @BindView(R.id.goal5)
    public TextView mGoal50;
    @BindView(R.id.goal7)
    public TextView mGoal75;
    @BindView(R.id.goal4)
    public TextView mGoal100;
    @BindView(R.id.status1)
    public ImageView mStatus10;
    @BindView(R.id.status5)
    public ImageView mStatus50;
    @BindView(R.id.status75)
    public ImageView mStatus75;
    @BindView(R.id.status4)
    public ImageView mStatus100;
    @BindView(R.id.pbTask)
    public ProgressBar mProgressBar;

    public String TAG = StepProgressFragment.class.getSimpleName();
    /**
     * Milestones fall at 600, 3000, 4500 and 6000 steps. The percent and the progress bar both
     * divide by this value, so it must stay nonzero.
     */
    public int stepGoal = 6000;
    /**
     * Read once from the config key shown when the fragment is constructed, then used for every
     * milestone label and every claimed amount.
     */
    public int rewardPerMilestone = TaskRewardConfig.getInstance().getReward("stepprgressdefault");

    public StepProgressFragment() {
    }

    public static StepProgressFragment newInstance() {
        return new StepProgressFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_step_progress;
    }

    @Override
    public void initView(View rootView) {
        // The labels below need the bound views, so binding must come first.
        ButterKnife.bind(this, rootView);
        String goal = getResources().getString(R.string.step_goal);
        // Goal thresholds come out as 600, 3000, 4500 and 6000 steps; the int casts truncate any
        // fractional product.
        mGoal10.setText(String.format(goal, NumberUtil.formatAmount((int) (stepGoal * 0.1))));
        mGoal50.setText(String.format(goal, NumberUtil.formatAmount((int) (stepGoal * 0.5))));
        mGoal75.setText(String.format(goal, NumberUtil.formatAmount((int) (stepGoal * 0.75))));
        mGoal100.setText(String.format(goal, NumberUtil.formatAmount(stepGoal)));
        // Every milestone shows the same amount, since each one pays rewardPerMilestone.
        String reward = getResources().getString(R.string.cr_2019_3_25_11_17_50_510);
        ((TextView) mReward10.findViewById(R.id.reward_amount)).setText(String.format(reward, NumberUtil.formatAmount(rewardPerMilestone)));
        ((TextView) mReward50.findViewById(R.id.reward_amount)).setText(String.format(reward, NumberUtil.formatAmount(rewardPerMilestone)));
        ((TextView) mReward75.findViewById(R.id.reward_amount)).setText(String.format(reward, NumberUtil.formatAmount(rewardPerMilestone)));
        ((TextView) mReward100.findViewById(R.id.reward_amount)).setText(String.format(reward, NumberUtil.formatAmount(rewardPerMilestone)));
    }

    @Override
    public void initData() {
    }

    /**
     * True while updateProgress is running or a claim dialog is pending. Calls made in the
     * meantime return at once, so step updates during a claim are dropped until the next call.
     */
    public boolean rewarding = false;
    /**
     * Last step count passed to updateProgress, reused when a successful claim re-runs it.
     */
    public int currentSteps = 0;

    /**
     * Picks the band the percent falls into and claims, in one dialog, rewardPerMilestone for
     * every milestone at or below that band that is not yet claimed. For example, at 0.8 with only
     * the 10 percent milestone claimed and a reward R, the amount is 2R for the 50 and 75 percent
     * milestones. Each path either clears rewarding itself or leaves that to claimReward.
     */
    public final void rewardMilestones(final StepProgressStatus progressStatus, float percent) {
        // Below the first milestone nothing is owed, so the flag is released.
        if (percent < 0.1) {
            rewarding = false;
        } else if (percent < 0.5) {
            // Only this band checks before calling claimReward. The higher bands pass a sum that
            // may be zero, which claimReward treats as nothing to claim.
            if (!progressStatus.mPercent10) {
                int amount = 0 + rewardPerMilestone;
                claimReward(amount, new ResultCallback<NormalMissionResult>() {
                    @Override
                    public void onSuccess(NormalMissionResult result) {
                        // Marks are set only after the dialog reports success, so a failed claim
                        // leaves the milestone unclaimed and offers it again on a later update.
                        progressStatus.mPercent10 = true;
                        LuckyHealthPrefs.instance.setKeyProgressStepStatus(getContext(), new Gson().toJson(progressStatus));
                        // The re-run is posted as a Runnable instead of being called inside this
                        // callback. Here rewarding is still true, so the guard in updateProgress
                        // would return at once.
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateProgress(currentSteps);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                    }
                });
            } else {
                rewarding = false;
            }
        } else if (percent < 0.75) {
            int amount = 0;
            if (!progressStatus.mPercent10) {
                amount += rewardPerMilestone;
            }
            if (!progressStatus.mPercent50) {
                amount += rewardPerMilestone;
            }
            claimReward(amount, new ResultCallback<NormalMissionResult>() {
                @Override
                public void onSuccess(NormalMissionResult result) {
                    // Success settles both milestones together, including one that was already
                    // claimed before.
                    progressStatus.mPercent10 = true;
                    progressStatus.mPercent50 = true;
                    LuckyHealthPrefs.instance.setKeyProgressStepStatus(getContext(), new Gson().toJson(progressStatus));
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress(currentSteps);
                        }
                    });

                }

                @Override
                public void onFailed(int errorCode, String msg) {
                }
            });
        } else if (percent < 1.0f) {
            int amount = 0;
            if (!progressStatus.mPercent10) {
                amount += rewardPerMilestone;
            }
            if (!progressStatus.mPercent50) {
                amount += rewardPerMilestone;
            }
            if (!progressStatus.mPercent75) {
                amount += rewardPerMilestone;
            }
            claimReward(amount, new ResultCallback<NormalMissionResult>() {
                @Override
                public void onSuccess(NormalMissionResult result) {
                    progressStatus.mPercent10 = true;
                    progressStatus.mPercent50 = true;
                    progressStatus.mPercent75 = true;
                    LuckyHealthPrefs.instance.setKeyProgressStepStatus(getContext(), new Gson().toJson(progressStatus));
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress(currentSteps);
                        }
                    });
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                }
            });
        } else {
            int amount = 0;
            if (!progressStatus.mPercent10) {
                amount += rewardPerMilestone;
            }
            if (!progressStatus.mPercent50) {
                amount += rewardPerMilestone;
            }
            if (!progressStatus.mPercent75) {
                amount += rewardPerMilestone;
            }
            if (!progressStatus.mPercent100) {
                amount += rewardPerMilestone;
            }
            claimReward(amount, new ResultCallback<NormalMissionResult>() {
                @Override
                public void onSuccess(NormalMissionResult result) {
                    progressStatus.mPercent10 = true;
                    progressStatus.mPercent50 = true;
                    progressStatus.mPercent75 = true;
                    progressStatus.mPercent100 = true;
                    LuckyHealthPrefs.instance.setKeyProgressStepStatus(getContext(), new Gson().toJson(progressStatus));
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress(currentSteps);
                        }
                    });
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                }
            });
        }
    }

    /**
     * Shows one reward dialog for the given amount and relays its result; a zero amount shows
     * nothing and only releases the rewarding flag.
     */
    public final void claimReward(int amount, final ResultCallback<NormalMissionResult> callback) {
        if (amount > 0) {
            RewardDialog rewardDialog = new RewardDialog(ActivityHolder.getCurrentActivity(), 3, amount);
            MaxRewardedManager maxRewardedAd = AdRegistry.getInstance().getRewardedAd("REWARDED_AD_UNIT_ID");
            // The dialog is told whether the rewarded ad is ready now. If the ad is neither ready
            // nor loading, a load starts so it may be ready for a later dialog.
            if (maxRewardedAd.isReady()) {
                rewardDialog.setMissionOptions(true, "REWARDED_AD_UNIT_ID");
            } else {
                rewardDialog.setMissionOptions(false, "REWARDED_AD_UNIT_ID");
            }
            if (!maxRewardedAd.isReady() && !maxRewardedAd.isLoading()) {
                maxRewardedAd.loadAd(ActivityHolder.getCurrentActivity());
            }
            rewardDialog.setStandardClaim(false);
            rewardDialog.setPlacements("stepwalkreward", "stepwalkrewarddouble");
            rewardDialog.setCallback(new ResultCallback<NormalMissionResult>() {
                @Override
                public void onSuccess(NormalMissionResult result) {
                    // On success, the flag is released after the caller's callback returns; every
                    // call in this class passes a non-null callback.
                    if (callback != null) {
                        callback.onSuccess(result);
                        rewarding = false;
                    }
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    Logger.debug(TAG, "do mission failed : " + errorCode + ", " + msg);
                    rewarding = false;
                }
            });
            rewardDialog.show();
        } else {
            rewarding = false;
        }
    }

    /**
     * Refreshes the milestone views and progress for the given step count, then claims any unclaimed rewards.
     */
    public synchronized void updateProgress(int steps) {
        // synchronized only stops two threads from entering together; the rewarding flag also
        // blocks later calls until a pending claim finishes.
        if (rewarding) {
            return;
        }
        rewarding = true;
        currentSteps = steps;
        // The stored status is StepProgressStatus as JSON. An empty value, or an update time on a
        // different day, starts a fresh all-unclaimed status stamped now and saved, so the
        // milestones reset daily.
        String keyProgressStepStatus = LuckyHealthPrefs.instance.getKeyProgressStepStatus(getContext());
        StepProgressStatus progressStatus;
        long currentTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(keyProgressStepStatus)) {
            progressStatus = new StepProgressStatus();
            progressStatus.mUpdateTime = currentTime;
            LuckyHealthPrefs.instance.setKeyProgressStepStatus(getContext(), new Gson().toJson(progressStatus));
        } else {
            progressStatus = new Gson().fromJson(keyProgressStepStatus, StepProgressStatus.class);
            if (!DateUtils.isSameDay(currentTime, progressStatus.mUpdateTime)) {
                progressStatus = new StepProgressStatus();
                progressStatus.mUpdateTime = currentTime;
                LuckyHealthPrefs.instance.setKeyProgressStepStatus(getContext(), new Gson().toJson(progressStatus));
            }
        }
        updateRewardVisibility(progressStatus);
        // For example, 3500 steps give a percent of 0.583 and a progress of 3500*100/6000 = 58
        // after integer division. At or past 6000 steps the percent is 1.0 or more and the last
        // band applies.
        float percent = steps * 1.0f / stepGoal;
        updateStatusIcons(percent);
        mProgressBar.setProgress(steps * 100 / stepGoal);
        rewardMilestones(progressStatus, percent);
    }

    /**
     * Markers stay visible for milestones not yet claimed today and become INVISIBLE once claimed,
     * which keeps their layout space.
     */
    public final void updateRewardVisibility(StepProgressStatus progressStatus) {
        if (!progressStatus.mPercent10) {
            mReward10.setVisibility(View.VISIBLE);
        } else {
            mReward10.setVisibility(View.INVISIBLE);
        }
        if (!progressStatus.mPercent50) {
            mReward50.setVisibility(View.VISIBLE);
        } else {
            mReward50.setVisibility(View.INVISIBLE);
        }
        if (!progressStatus.mPercent75) {
            mReward75.setVisibility(View.VISIBLE);
        } else {
            mReward75.setVisibility(View.INVISIBLE);
        }
        if (!progressStatus.mPercent100) {
            mReward100.setVisibility(View.VISIBLE);
        } else {
            mReward100.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Selects the icon of every milestone reached, band by band; for example, 0.6 selects the 10
     * and 50 percent icons.
     */
    public final void updateStatusIcons(float percent) {
        if (percent < 0.1f) {
            mStatus10.setSelected(false);
            mStatus50.setSelected(false);
            mStatus75.setSelected(false);
            mStatus100.setSelected(false);
        } else if (percent < 0.5f) {
            mStatus10.setSelected(true);
            mStatus50.setSelected(false);
            mStatus75.setSelected(false);
            mStatus100.setSelected(false);
        } else if (percent < 0.75f) {
            mStatus10.setSelected(true);
            mStatus50.setSelected(true);
            mStatus75.setSelected(false);
            mStatus100.setSelected(false);
        } else if (percent < 1.0f) {
            mStatus10.setSelected(true);
            mStatus50.setSelected(true);
            mStatus75.setSelected(true);
            mStatus100.setSelected(false);
        } else {
            mStatus10.setSelected(true);
            mStatus50.setSelected(true);
            mStatus75.setSelected(true);
            mStatus100.setSelected(true);
        }
    }
}
