/*
 * Drives the health task row, which pays out twice a day: once when the water progress from
 * HealthRewardManager reaches 80 and once at 100. A daily HealthStatus stored as JSON keeps the
 * two claim flags and is replaced by a blank one when its update time falls on another day.
 * refresh turns the flags and the current progress into one of three button states. A claim goes
 * through a RewardDialog whose callback sets the next flag and tells the listener; the listener
 * makes the adapter rebind and call refresh again. Each button change also redraws the progress
 * bar and its two badges.
 */
package app.mission.task;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ads.max.AdRegistry;
import bs.app.ActivityHolder;
import app.config.TaskRewardConfig;
import bs.d5.LuckyHealthPrefs;
import bs.healthreward.HealthRewardManager;
import bs.tracking.ClickTracker;
import app.ui.ToastThrottle;
import app.util.DateUtils;
import bs.offerwall5.Logger;
import bs.offerwall5.NumberUtil;
import bs.adcore.MainThreadHandler;
import app.offerwall.ResultCallback;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.cash.bean.HealthStatus;
import com.lannera.step.water.reminder.money.sweat.common.navigator.NavHostFragment;
import com.lannera.step.water.reminder.money.sweat.fragment.HealthFragment;
import com.google.gson.Gson;
import com.prirato.strategy.normal.bean.NormalMissionResult;

import java.util.List;

public class HealthTaskViewHolder extends TaskViewHolder {
    private final String tag = StepTaskHolder.class.getSimpleName();
    protected ImageView icon;
    /**
     * These labels show the two thresholds, 80 and 100, formatted by NumberUtil.
     */
    protected TextView label80;
    protected TextView label100;
    protected TextView rewardText;
    protected TextView actionButton;
    protected ProgressBar progressBar;
    protected ImageView halfBadge;
    protected ImageView fullBadge;
    private TaskListener listener;

    public HealthTaskViewHolder(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_icon);
        progressBar = itemView.findViewById(R.id.progress_bar);
        halfBadge = itemView.findViewById(R.id.iv_badge_half);
        fullBadge = itemView.findViewById(R.id.iv_badge_full);
        label80 = itemView.findViewById(R.id.tv_progress_label_80);
        label100 = itemView.findViewById(R.id.tv_progress_label_100);
        rewardText = itemView.findViewById(R.id.task_reward_text);
        actionButton = itemView.findViewById(R.id.task_action_button);
        // Labels and progress are filled once here; button state is set later, when the adapter's
        // bind calls refresh.
        bindLabels();
        updateProgress();
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getTaskId() {
        return "task0004";
    }
    public int getReward() {
        return TaskRewardConfig.getInstance().getReward("task0004");
    }

    public int getIconRes() {
        return R.drawable.ic_health;
    }

    @Override public void onAction(int action) {
        switch (action) {
            case 1:
                // Same dialog setup as the drink row, with this task's own type value, reward and
                // placement ids.
                RewardDialog dialog = new RewardDialog(ActivityHolder.getCurrentActivity(), 7, getReward());
                dialog.setMissionOptions(AdRegistry.getInstance().getRewardedAd("YOUR_REWARDED_AD_UNIT_ID").isReady(), "YOUR_REWARDED_AD_UNIT_ID");
                dialog.setPlacements("task0004", "taskid0004");
                dialog.setCallback(new ResultCallback<NormalMissionResult>() {
                    @Override
                    public void onSuccess(NormalMissionResult result) {
                        // Reads the daily status, replacing and saving a blank one when none is
                        // stored or it belongs to another day, the same way refresh does.
                        String jsonStr = LuckyHealthPrefs.instance.getRewardHealthStatus(appContext);
                        long current = System.currentTimeMillis();
                        HealthStatus reward;
                        if (!TextUtils.isEmpty(jsonStr)) {
                            reward = new Gson().fromJson(jsonStr, HealthStatus.class);
                            if (!DateUtils.isSameDay(reward.mUpdateTime, current)) {
                                reward = new HealthStatus();
                                reward.mUpdateTime = current;
                                LuckyHealthPrefs.instance.setRewardHealthStatus(appContext, new Gson().toJson(reward));
                            }
                        } else {
                            reward = new HealthStatus();
                            reward.mUpdateTime = current;
                            LuckyHealthPrefs.instance.setRewardHealthStatus(appContext, new Gson().toJson(reward));
                        }
                        // Each successful claim sets the next unclaimed flag in order; for
                        // example, at progress 100 with neither flag set, a first claim sets
                        // mEightyPer, refresh then still offers a claim, and a second claim sets
                        // mAll.
                        if (!reward.mEightyPer) {
                            reward.mEightyPer = true;
                        } else {
                            if (!reward.mAll) {
                                reward.mAll = true;
                            }
                        }
                        reward.mUpdateTime = current;
                        LuckyHealthPrefs.instance.setRewardHealthStatus(appContext, new Gson().toJson(reward));
                        if (getListener() != null) {
                            getListener().onTaskUpdated(getReward());
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        Logger.debug(tag, "drink task error: " + code + ", " + error);
                        // For the four codes isRetryableError accepts, both flags are set on a
                        // stored status, so the posted refresh shows done for today; without a
                        // stored status nothing changes.
                        if (isRetryableError(code)) {
                            String jsonStr = LuckyHealthPrefs.instance.getRewardHealthStatus(appContext);
                            if (!TextUtils.isEmpty(jsonStr)) {
                                HealthStatus reward = new Gson().fromJson(jsonStr, HealthStatus.class);
                                long time = System.currentTimeMillis();
                                reward.mEightyPer = true;
                                reward.mAll = true;
                                reward.mUpdateTime = time;
                                LuckyHealthPrefs.instance.setRewardHealthStatus(appContext, new Gson().toJson(reward));
                                MainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        refresh();
                                    }
                                });
                            }
                        }
                        if (getListener() != null) {
                            getListener().onTaskAction(code);
                        }
                    }
                });
                dialog.show();
                break;
            case 0:
                // Action 0 leads to the health guide: it takes the first NavHostFragment among the
                // home activity's fragments and scrolls only if that host's first child is a
                // HealthFragment.
                List<Fragment> fragmentList = ActivityHolder.getHomeActivity().getSupportFragmentManager().getFragments();
                for (Fragment fragment: fragmentList) {
                    if (fragment instanceof NavHostFragment) {
                        NavHostFragment navHostFragment = (NavHostFragment) fragment;
                        List<Fragment> fragments = navHostFragment.getChildFragmentManager().getFragments();
                        Fragment firstFragment = fragments.get(0);
                        if (firstFragment instanceof HealthFragment) {
                            ((HealthFragment) firstFragment).scrollToHealthGuide();
                        }
                        // The loop stops at the first NavHostFragment found, whether or not its
                        // child was a HealthFragment.
                        break;
                    }
                }
                break;
        }
        submit();
    }
    @Override
    public void setListener(TaskListener listener) {
        this.listener = listener;
    }
    @Override
    public void refresh() {
        // A missing status, or one from another day, is replaced here with a blank one, so the
        // first refresh of a day resets both claims.
        String jsonStr = LuckyHealthPrefs.instance.getRewardHealthStatus(appContext);
        long current = System.currentTimeMillis();
        HealthStatus reward;
        if (!TextUtils.isEmpty(jsonStr)) {
            reward = new Gson().fromJson(jsonStr, HealthStatus.class);
            if (!DateUtils.isSameDay(reward.mUpdateTime, current)) {
                reward = new HealthStatus();
                reward.mUpdateTime = current;
                LuckyHealthPrefs.instance.setRewardHealthStatus(appContext, new Gson().toJson(reward));
            }
        } else {
            reward = new HealthStatus();
            reward.mUpdateTime = current;
            LuckyHealthPrefs.instance.setRewardHealthStatus(appContext, new Gson().toJson(reward));
        }

        // With both flags set nothing is left to claim, whatever the progress.
        if (reward.mEightyPer && reward.mAll) {
            updateButton(2);
            return;
        }

        int progress = HealthRewardManager.getInstance().getWaterLiveData().getValue();
        // For example, progress 90 with mEightyPer unset offers a claim; progress 90 with it set,
        // or any progress below 80, shows the report button.
        if (progress < 80) {
            updateButton(0);
        }else if (progress < 100) {
            if (!reward.mEightyPer) {
                updateButton(1);
            } else {
                updateButton(0);
            }
        }else {
            if (!reward.mAll) {
                updateButton(1);
            } else {
                updateButton(0);
            }
        }

    }

    public TaskListener getListener() {
        return listener;
    }

    public final void bindLabels() {
        icon.setImageResource(getIconRes());
        label80.setText(NumberUtil.formatNumber(80));
        label100.setText(NumberUtil.formatNumber(100));
        rewardText.setText("+" + NumberUtil.formatNumber(getReward()));
    }
    
    public void updateProgress() {
        // The bar takes the raw progress value; the half badge turns on only above 80, so exactly
        // 80 leaves it off, and the full badge turns on at 100 or more.
        int progress = HealthRewardManager.getInstance().getWaterLiveData().getValue();
        progressBar.setProgress(progress);
        if (progress > 80) {
            halfBadge.setSelected(true);
        }
        if (progress >= 100) {
            fullBadge.setSelected(true);
        }
    }

    /**
     * Matches the base class's three states, but ends by redrawing the progress and badges instead
     * of the icon and title.
     */
    public void updateButton(int action) {
        switch (action) {
            case 0:
                actionButton.setBackgroundResource(R.drawable.task_btn_blue);
                actionButton.setText(R.string.report);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        onAction(0);
                    }
                });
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
            case 2:
                actionButton.setBackgroundResource(R.drawable.task_btn_gray);
                actionButton.setText(R.string.cash_dispensed_today);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        Toast toast = Toast.makeText(appContext, R.string.daily_task_completed, Toast.LENGTH_SHORT);
                        ToastThrottle.getInstance().showToast(toast);
                    }
                });
                break;
        }
        
        updateProgress();
    }

}
