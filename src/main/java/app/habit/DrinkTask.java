/*
 * Drives the drink-habit reward card. It picks one of three displays: a claim button, a live
 * countdown, or the daily limit reached. The choice comes from the "drink" HabitConfig and the
 * JSON progress stored through ActivityTimer. checkStatus makes that choice, and bindView, each
 * countdown tick and both reward-dialog outcomes all route back to it. A claim logs a cup through
 * DrinkManager and opens a RewardDialog whose callback rewrites stored progress. The Timer and
 * CountdownTask fields are shared state: startCountdown creates them, and showState cancels them
 * for any state other than 1.
 */
package app.habit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ads.max.AdRegistry;
import ads.max.MaxRewardedManager;
import app.event.EventReporter;
import bs.d5.ActivityUtils.ActivityTimer;
import bs.d5.LuckyHealthPrefs;
import app.mission.task.RewardDialog;
import app.drink.DrinkManager;
import app.drink.DrinkRecord;
import bs.app.ActivityHolder;
import app.offerwall.ResultCallback;
import app.withdraw.PriraToManager;
import app.ui.ToastThrottle;
import bs.tracking.ClickTracker;
import app.util.DateUtils;
import bs.offerwall5.Logger;
import bs.adcore.MainThreadHandler;

import com.lannera.step.water.reminder.money.sweat.daily.HabitConfig;
import com.lannera.step.water.reminder.money.sweat.daily.HabitLocalInfo;
import com.lannera.step.water.reminder.money.sweat.R;
import com.google.gson.Gson;
import com.prirato.strategy.normal.bean.NormalMissionResult;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DrinkTask {

    public View view;
    public Context context;
    /**
     * Formatted into the tv_text_2 template on both the claim and countdown displays;
     * setRewardAmount changes it before the next redraw.
     */
    public int rewardAmount = 400;

    /**
     * Null when the cache has no "drink" entry; bindView retries the load, and checkStatus and
     * claimReward read it without a check.
     */
    public HabitConfig config;
    /**
     * Today's cups, shown in the card's drink_cup_count text; -1 until the home screen sets it.
     */
    public int cupCount = -1;
    /**
     * The timer and task are non-null only while a countdown runs; showState nulls both so the
     * next startCountdown builds new ones.
     */
    public Timer timer;
    public TimerTask task;

    public DrinkTask(Context context) {
        this.context = context;
        loadConfig();
    }

    public final void loadConfig() {
        config = HabitConfigCache.getInstance().getConfig("drink");
        HabitConfigCache.getInstance().getTaskId("drink");
        HabitConfigCache.getInstance().getDoubleTaskId("drink");
    }

    public void bindView(View view) {
        this.view = view;
        showCupCount();
        // The cache reparses only while it holds no entries, so this retry can pick up habits that
        // failed to load when the constructor ran.
        if (config == null) {
            loadConfig();
        }
        // Without a config the start button only shows a toast, and the method returns before
        // checkStatus, which needs config.mMaxTimes.
        if (config == null) {
            this.view.findViewById(R.id.bt_start).setVisibility(View.VISIBLE);
            this.view.findViewById(R.id.bt_start).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    ToastThrottle.getInstance().showToast(Toast.makeText(context, R.string.fitness_post_before_trial_sub_1_2_text, Toast.LENGTH_SHORT));
                }
            });
            this.view.findViewById(R.id.animation_view).setVisibility(View.GONE);
            this.view.findViewById(R.id.bt_wait).setVisibility(View.GONE);
            return;
        }
        checkStatus();
    }

    public final void checkStatus() {
        String habitInfo = ActivityTimer.getDrinkInfo(context);
        List<DrinkRecord> records = DrinkManager.getInstance().getRecords();
        // With no drink records or no stored progress, the card is claimable (state 2).
        if (records == null || records.size() == 0) {
            showState(2);
            return;
        }
        if (TextUtils.isEmpty(habitInfo)) {
            showState(2);
            return;
        } else {
            HabitLocalInfo dailyLocalInfo = new Gson().fromJson(habitInfo, HabitLocalInfo.class);
            // Stored progress counts only for the current day: a record last updated yesterday is
            // cleared and the card becomes claimable.
            if (DateUtils.isSameDay(dailyLocalInfo.mUpdateTime, System.currentTimeMillis())) {
                // With the default drink config (max_times 8), the eighth claim of the day locks
                // the card in state 3.
                if (dailyLocalInfo.mFinishTimes >= config.mMaxTimes) {
                    showState(3);
                } else {
                    // A reward at 12:00 with interval 3600000 means a countdown until 13:00, then
                    // claimable again.
                    long interval = dailyLocalInfo.mRewardTime + config.mInternal - System.currentTimeMillis();
                    if (interval > 0) {
                        // Passes the stored reward time so each tick can recompute the remaining
                        // wait itself instead of counting down locally.
                        startCountdown(1, dailyLocalInfo.mRewardTime);
                    } else {
                        showState(2);
                    }
                }
            } else {
                // Clearing the stored JSON resets the day, so the next successful claim starts
                // mFinishTimes at 1 again.
                ActivityTimer.setDrinkInfo(context, "");
                showState(2);
            }
        }
    }

    public void setCupCount(int cupCount) {
        this.cupCount = cupCount;
        showCupCount();
    }

    public final void showCupCount() {
        // Runs safely before bindView (view null) and while cupCount is still -1; in both cases
        // the text is left as it is.
        TextView countView = view == null ? null : (TextView) view.findViewById(R.id.drink_cup_count);
        if (countView != null && cupCount >= 0) {
            // The plural resource picks its form from cupCount and also formats that number into
            // the text.
            countView.setText(context.getResources().getQuantityString(R.plurals.drink_cup_count, cupCount, cupCount));
        }
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    // state 2: 可领取；state 3: 今日次数已用完
    public final void showState(int state) {
        if (view == null) {
            return;
        }
        // A cancelled Timer cannot schedule again, so both are cancelled and nulled here to let
        // startCountdown create fresh ones.
        if (state != 1) {
            if (task != null) {
                task.cancel();
                task = null;
            }

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        // Only states 2 and 3 change the layout; any other value changes no views.
        switch (state) {
            case 2:
                view.findViewById(R.id.bt_start).setVisibility(View.VISIBLE);
                view.findViewById(R.id.animation_view).setVisibility(View.GONE);
                // The unit preference only selects which of two templates is used; both are filled
                // with rewardAmount.
                if (LuckyHealthPrefs.instance.getUseUnitCmKg(context)) {
                    String template = context.getString(R.string.fitness_start_training_drink_text_cup_2);
                    ((TextView) view.findViewById(R.id.tv_text_2)).setText(String.format(template, rewardAmount));
                } else {
                    String template = context.getString(R.string.fitness_start_training_drink_text_cup_3);
                    ((TextView) view.findViewById(R.id.tv_text_2)).setText(String.format(template, rewardAmount));
                }
                view.findViewById(R.id.bt_wait).setVisibility(View.GONE);
                view.findViewById(R.id.bt_start).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        // One cup is recorded before the reward dialog opens, so it is logged
                        // whether or not the reward later succeeds.
                        DrinkManager.getInstance().addDrink(1.0F, -1, 0);
                        claimReward();
                        EventReporter.reportPunchInClick(context, "drink");
                    }
                });
                break;
            case 3:
                view.findViewById(R.id.bt_start).setVisibility(View.GONE);
                view.findViewById(R.id.animation_view).setVisibility(View.GONE);
                view.findViewById(R.id.bt_wait).setVisibility(View.VISIBLE);
                view.findViewById(R.id.bt_wait).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        ToastThrottle.getInstance().showToast(Toast.makeText(context, R.string.fitness_exercise_no_more_rewards_text, Toast.LENGTH_SHORT));
                    }
                });
                break;
        }

    }

    /**
     * Replaces both buttons with the animation view, then starts a once-per-second tick unless a
     * countdown is already running.
     */
    public final void startCountdown(int state, long rewardTime) {
        if (view == null) {
            return;
        }
        view.findViewById(R.id.bt_start).setVisibility(View.GONE);
        view.findViewById(R.id.bt_wait).setVisibility(View.GONE);
        view.findViewById(R.id.animation_view).setVisibility(View.VISIBLE);
        view.findViewById(R.id.animation_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                ToastThrottle.getInstance().showToast(Toast.makeText(context, R.string.fitness_dand_exercise_next_tod_text, Toast.LENGTH_SHORT));
            }
        });
        if (LuckyHealthPrefs.instance.getUseUnitCmKg(context)) {
            String template = context.getString(R.string.fitness_start_training_drink_text_cup_2);
            ((TextView) view.findViewById(R.id.tv_text_2)).setText(String.format(template, rewardAmount));
        } else {
            String template = context.getString(R.string.fitness_start_training_drink_text_cup_3);
            ((TextView) view.findViewById(R.id.tv_text_2)).setText(String.format(template, rewardAmount));
        }
        // If both the timer and task already exist, the running countdown keeps ticking with the
        // reward time it was built with.
        if (timer == null || task == null) {
            if (timer == null) {
                timer = new Timer();
            }
            if (task == null) {
                task = new CountdownTask(this, rewardTime);
            }
            // Delay 0 draws the first tick at once, then every 1000 ms on the timer's own thread.
            timer.schedule(task, 0, 1000);
        }
    }

    public final void claimReward() {
        // The dialog is attached to whichever activity ActivityHolder reports as current.
        RewardDialog rewardDialog = new RewardDialog(ActivityHolder.getCurrentActivity(), 6, config.mReward);
        MaxRewardedManager rewardedManager = AdRegistry.getInstance().getRewardedAd("YOUR_AD_UNIT_ID");
        // Whether the rewarded ad is ready decides the dialog's first option flag; if it is not
        // ready and not loading, a load starts for later use.
        if (rewardedManager.isReady()) {
            rewardDialog.setMissionOptions(true, "YOUR_AD_UNIT_ID");
        } else {
            rewardDialog.setMissionOptions(false, "YOUR_AD_UNIT_ID");
        }
        if (!rewardedManager.isReady()) {
            if (!rewardedManager.isLoading()) {
                rewardedManager.loadAd(ActivityHolder.getCurrentActivity());
            }
        }
        // The config's task ids go to the dialog, so claims are tied to the "drink" entry of
        // HabitConfigCache.
        rewardDialog.setPlacements(config.task_id,config.double_task_id);
        rewardDialog.setCallback(new ResultCallback<NormalMissionResult>() {
            @Override
            public void onSuccess(NormalMissionResult data) {
                // On the first claim of a day the count starts at 1; otherwise the stored count
                // rises by one, e.g. 3 becomes 4. Both timestamps are set to now, which starts a
                // new interval.
                long reward_time = System.currentTimeMillis();
                String habitInfo = ActivityTimer.getDrinkInfo(context);
                if (TextUtils.isEmpty(habitInfo)) {
                    HabitLocalInfo result = new HabitLocalInfo();
                    result.mUpdateTime = reward_time;
                    result.mFinishTimes = 1;
                    result.mRewardTime = reward_time;
                    ActivityTimer.setDrinkInfo(context, new Gson().toJson(result));
                } else {
                    HabitLocalInfo result = new Gson().fromJson(habitInfo, HabitLocalInfo.class);
                    result.mUpdateTime = reward_time;
                    result.mRewardTime = reward_time;
                    result.mFinishTimes++;
                    ActivityTimer.setDrinkInfo(context, new Gson().toJson(result));
                }

                // checkStatus touches views, so it is posted to the main thread rather than run
                // from the callback.
                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkStatus();
                    }
                });

                // The same timestamp is also stored as the app-wide last reward time.
                ActivityTimer.setLastRewardTime(context, reward_time);
            }

            @Override
            public void onFailed(int code, String message) {
                Logger.debug("DrinkTask","drink task error: " + code + ", " + message);

                // Only codes that PriraToManager treats as retryable lock the card. Any other
                // failure leaves stored progress unchanged, so the user can try again.
                if (!PriraToManager.getInstance().isRetryableErrorCode(code)) return;

                // 记为今日次数已用完
                String habitInfo = ActivityTimer.getDrinkInfo(context);
                // Without stored progress there is no record to lock, so the card stays as it is.
                if (TextUtils.isEmpty(habitInfo)) return;

                HabitLocalInfo result = new Gson().fromJson(habitInfo, HabitLocalInfo.class);
                long reward_time = System.currentTimeMillis();
                // Setting the count to mMaxTimes makes checkStatus show state 3 for the rest of
                // the day; the next day's date check clears it.
                result.mFinishTimes = config.mMaxTimes;
                result.mRewardTime = reward_time;
                result.mUpdateTime = reward_time;
                ActivityTimer.setDrinkInfo(context, new Gson().toJson(result));


                // 在主线程刷新
                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkStatus();
                    }
                });
            }
        });
        // Analytics are reported after the dialog is shown, whatever the later outcome.
        rewardDialog.show();
        EventReporter.reportDrinkProgressRewardClick(context);
    }
}
