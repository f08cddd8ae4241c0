/*
 * Drives one habit row: it reads the habit's reward, daily limit and wait interval from
 * HabitConfigCache, keeps today's finish count and last reward time as JSON stored per task id,
 * and from those picks one of three states. The state is both drawn into the bound view and
 * written as the Counter count that the adapter sorts on. While the row waits, a Timer ticks every
 * second and posts to the main thread to update the countdown text, redrawing the state once the
 * wait ends. A tap in the ready state opens RewardDialog, and its result updates the stored record
 * and redraws the row.
 */
package app.habit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.event.EventReporter;
import app.mission.task.RewardDialog;
import app.util.DateUtils;
import bs.offerwall5.Logger;
import bs.offerwall5.NumberUtil;
import bs.adcore.MainThreadHandler;
import app.ui.DebouncedClickListener;
import app.ui.ToastThrottle;
import app.offerwall.ResultCallback;
import app.withdraw.PriraToManager;
import ads.max.AdRegistry;
import ads.max.MaxRewardedManager;
import bs.app.ActivityHolder;
import bs.d5.ActivityUtils;
import bs.tracking.ClickTracker;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.daily.HabitConfig;
import com.lannera.step.water.reminder.money.sweat.daily.HabitLocalInfo;
import com.lannera.step.water.reminder.money.sweat.widget.CustomProgressView;
import com.google.gson.Gson;
import com.prirato.strategy.normal.bean.NormalMissionResult;
import com.prirato.strategy.normal.bean.NormalMissionsProgress;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HabitTaskCard extends Counter {

    private String taskId;
    private HabitConfig config;

    private int reward;
    private int maxTimes;
    private String title;
    /**
     * Wait after the last reward before the next claim, in milliseconds, taken from
     * config.mInternal and added to stored times compared with System.currentTimeMillis.
     */
    private long intervalMillis;
    /**
     * Timer and timerTask are non-null only while a countdown runs; they are nulled whenever
     * cancelled, because a cancelled Timer or TimerTask cannot be scheduled again.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * The view this card currently draws into, or null when unbound; UI updates from ticks and
     * callbacks check it first.
     */
    private View cardView;
    /**
     * Used for storage and toasts; taken from the application so the card does not hold on to the
     * context passed in.
     */
    private Context appContext;
    private CustomProgressView progressView;

    public HabitTaskCard(Context context, String taskId, String title) {
        super(context);
        appContext = context.getApplicationContext();
        this.taskId = taskId;
        this.title = title;
        loadConfig();
    }

    public String getTitle() {
        return title;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * When the cache has no config for this id, reward, maxTimes and intervalMillis stay 0 and no
     * count is set here; bindView tries again on each bind.
     */
    private void loadConfig() {
        config = HabitConfigCache.getInstance().getConfig(taskId);
        if (config == null) {
            return;
        }

        reward = config.mReward;
        maxTimes = config.mMaxTimes;
        intervalMillis = config.mInternal;

        syncStatus();
    }

    /**
     * Tries to load a missing config again first; without one the row shows a "+ ???" reward whose
     * tap only shows a toast, and no timer is started.
     */
    public void bindView(View view) {
        cardView = view;
        if (config == null) {
            loadConfig();
        }

        if (config == null) {
            view.findViewById(R.id.task_card_finish_laout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.task_card_countdown_laout).setVisibility(View.GONE);
            view.findViewById(R.id.task_card_progress_laout).setVisibility(View.GONE);
            TextView rewardView = view.findViewById(R.id.task_card_finish);
            rewardView.setText("+ ???");
            view.findViewById(R.id.task_card_finish_laout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    ToastThrottle.getInstance().showToast(Toast.makeText(appContext, R.string.toast_no_task, Toast.LENGTH_SHORT));
                }
            });

            return;
        }

        // Looked up on every bind, because a recycled view can be a different one.
        progressView = cardView.findViewById(R.id.task_card_progress);

        refreshState();
    }

    /**
     * Stops the countdown and lets go of view, if this card is still bound to it, so nothing is
     * written into a view that left the screen or now shows another card. bindView starts it again.
     */
    public void unbindView(View view) {
        if (cardView != view) {
            return;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        cardView = null;
    }

    /**
     * Sets only the count, touching no view, so the adapter can sort before the card is ever
     * bound. Example: maxTimes 5, mFinishTimes 2, mRewardTime at 10:00 and a 30-minute interval
     * give count 1 at 10:20 and 2 after 10:30; with mFinishTimes 5 the count is 0.
     */
    private void syncStatus() {
        long now = System.currentTimeMillis();
        HabitLocalInfo localInfo = loadLocalInfo();
        if (localInfo.mFinishTimes >= maxTimes) {
            setCount(0);
        } else {
            if (now > localInfo.mRewardTime + intervalMillis) {
                setCount(2);
            } else {
                setCount(1);
            }
        }
    }

    /**
     * Same decision as syncStatus, but it also draws the state, so cardView must be non-null; it
     * is reached from bindView or after a getCardView check. The progress bar is updated in every
     * state.
     */
    private void refreshState() {
        long now = System.currentTimeMillis();
        HabitLocalInfo localInfo = loadLocalInfo();
        if (progressView != null) {
            progressView.updateProgress(localInfo.mFinishTimes, maxTimes);
        }

        if (localInfo.mFinishTimes >= maxTimes) {
            showState(3, cardView);
            setCount(0);
        } else {
            // The comparison is strict: at exactly mRewardTime + intervalMillis the card still
            // counts down, and the next tick, one second later, moves it to ready.
            if (now > localInfo.mRewardTime + intervalMillis) {
                showState(2, cardView);
                setCount(2);
            } else {
                showCountdown(cardView, localInfo.mRewardTime);
                setCount(1);
            }
        }
    }

    /**
     * Returns the stored record, creating and saving a zeroed one on first use. A record last
     * updated on an earlier day is reset to zero finishes and reward time 0, so with the wait
     * measured from 0 long past, the card starts the day ready.
     */
    private HabitLocalInfo loadLocalInfo() {
        long now = System.currentTimeMillis();
        String localJson = ActivityUtils.ActivityTimer.loadInfo(appContext, taskId);
        HabitLocalInfo localInfo;
        if (TextUtils.isEmpty(localJson)) {
            localInfo = new HabitLocalInfo();
            localInfo.mFinishTimes = 0;
            localInfo.mUpdateTime = now;
            localInfo.mRewardTime = 0;

            ActivityUtils.ActivityTimer.saveInfo(appContext, taskId, new Gson().toJson(localInfo));
        } else {
            localInfo = new Gson().fromJson(localJson, HabitLocalInfo.class);
            if (!DateUtils.isSameDay(localInfo.mUpdateTime, now)) {
                localInfo.mFinishTimes = 0;
                localInfo.mRewardTime = 0;
                localInfo.mUpdateTime = now;
                ActivityUtils.ActivityTimer.saveInfo(appContext, taskId, new Gson().toJson(localInfo));
            }
        }

        return localInfo;
    }

    // forWhat: 1 = counting down, 2 = ready to claim, 3 = daily limit reached
    private void showState(int forWhat, View view) {
        // Only the countdown state needs the timer; the ready and limit states stop it so no tick
        // rewrites the countdown text.
        if (forWhat != 1) {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }


        if (forWhat == 2) {
            View finishToken = view.findViewById(R.id.task_card_finish_laout);
            finishToken.setVisibility(View.VISIBLE);
            View progressToken = view.findViewById(R.id.task_card_progress_laout);
            progressToken.setVisibility(View.GONE);
            View countDownToken = view.findViewById(R.id.task_card_countdown_laout);
            countDownToken.setVisibility(View.GONE);
            // The claim runs through onSafeClick of DebouncedClickListener, unlike the plain
            // listeners of the toast-only states.
            finishToken.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafeClick(View v) {
                    submitTask();
                    EventReporter.reportPunchInClick(appContext, taskId);
                }
            });
            TextView rewardView = finishToken.findViewById(R.id.task_card_finish);
            rewardView.setText("+" + NumberUtil.formatNumber(reward));
        } else if (forWhat == 3) {
            View finishToken = view.findViewById(R.id.task_card_finish_laout);
            finishToken.setVisibility(View.GONE);
            View countDownToken = view.findViewById(R.id.task_card_countdown_laout);
            countDownToken.setVisibility(View.GONE);
            View progressToken = view.findViewById(R.id.task_card_progress_laout);
            progressToken.setVisibility(View.VISIBLE);
            progressToken.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    ToastThrottle.getInstance().showToast(Toast.makeText(appContext, R.string.toast_punch_up_limit, Toast.LENGTH_SHORT));
                }
            });
        }
    }
    
    /**
     * The now parameter carries the last reward time, not the current time; the task measures the
     * remaining wait from it. Visibility and the click listener are reset on every call, but a
     * running countdown is left alone.
     */
    private void showCountdown(View view, long now) {
        View finishToken = view.findViewById(R.id.task_card_finish_laout);
        finishToken.setVisibility(View.GONE);
        View progressToken = view.findViewById(R.id.task_card_progress_laout);
        progressToken.setVisibility(View.GONE);
        View countDownToken = view.findViewById(R.id.task_card_countdown_laout);
        countDownToken.setVisibility(View.VISIBLE);

        countDownToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                ToastThrottle.getInstance().showToast(Toast.makeText(appContext, R.string.toast_punch_in_tip, Toast.LENGTH_SHORT));
            }
        });

        // Returning here keeps the same TimerTask from being scheduled twice, which Timer rejects
        // with an IllegalStateException; the running task keeps the reward time it was built with.
        if (timer != null && timerTask != null) {
            return;
        }

        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new CountdownTask(this, now);
        }
        // First tick at once, then one every 1000 ms on the Timer's own thread.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Runs on the Timer thread and only posts a CountdownUpdater, because Android views may be
     * changed only from the main thread.
     */
    private static class CountdownTask extends TimerTask {
        private final HabitTaskCard taskCard;
        private final long rewardTime;

        CountdownTask(HabitTaskCard card, long rewardTime) {
            this.taskCard = card;
            this.rewardTime = rewardTime;
        }

        @Override
        public void run() {
            CountdownUpdater updater = new CountdownUpdater(this);

            MainThreadHandler.post(updater);
        }

        private static class CountdownUpdater implements Runnable {
            private final CountdownTask task;

            CountdownUpdater (CountdownTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                // A tick posted before unbindView may run after it; the card then has no view.
                if (task.taskCard.getCardView() == null) {
                    return;
                }
                // Remaining wait in ms: reward at 10:00:00, interval 1,800,000 and now 10:29:30
                // give 30,000, shown through formatDuration. At 0 or below, refreshCard redraws
                // the state, and once it is ready the timer is stopped.
                long offset = task.rewardTime + task.taskCard.getIntervalMillis() - System.currentTimeMillis();
                if (offset > 0) {
                    TextView countdownTextView = task.taskCard.getCardView().findViewById(R.id.task_card_countdown);
                    countdownTextView.setText(DateUtils.formatDuration(offset));
                } else {
                    task.taskCard.refreshCard();
                }
            }
        }
    }

    private long getIntervalMillis() {
        return intervalMillis;
    }

    private View getCardView() {
        return cardView;
    }
    
    private void refreshCard() {
        refreshState();
    }

    /**
     * The four codes in this set make onFailed mark the day as finished instead of only showing a
     * failure toast.
     */
    private boolean isRetryErrorCode(int errorCode) {
        return errorCode == 5404
                || errorCode == 5405
                || errorCode == 5406
                || errorCode == 5407;
    }

    /**
     * Opens RewardDialog on the current activity with this card's reward, telling it whether the
     * rewarded ad is ready, and starts a load when the ad is neither ready nor loading. The dialog
     * gets the mission ids from HabitConfigCache and reports back through the callback below.
     */
    private void submitTask() {
        RewardDialog rewardDialog = new RewardDialog(ActivityHolder.getCurrentActivity(), 11, reward);
        MaxRewardedManager rewardedManager = AdRegistry.getInstance().getRewardedAd("YOUR_AD_UNIT_ID");
        if (rewardedManager.isReady()) {
            rewardDialog.setMissionOptions(true, "YOUR_AD_UNIT_ID");
        } else {
            rewardDialog.setMissionOptions(false, "YOUR_AD_UNIT_ID");
        }
        if (!(rewardedManager.isReady() || rewardedManager.isLoading())) {
            rewardedManager.loadAd(ActivityHolder.getCurrentActivity());
        }

        rewardDialog.setPlacements(HabitConfigCache.getInstance().getTaskId(taskId), HabitConfigCache.getInstance().getDoubleTaskId(taskId));
        rewardDialog.setCallback(new ResultCallback<NormalMissionResult>() {
            // config is non-null here, as the ready state that sets this tap is only drawn after
            // bindView found a config.
            @Override
            public void onSuccess(NormalMissionResult data) {
                // Collects up to two mission ids, the task and its double; with none configured
                // the count is just raised by one locally.
                List<String> taskIds = new ArrayList<>();
                if (!TextUtils.isEmpty(config.task_id)) {
                    taskIds.add(config.task_id);
                }

                if (!TextUtils.isEmpty(config.double_task_id)) {
                    taskIds.add(config.double_task_id);
                }

                if (taskIds.size() > 0) {
                    PriraToManager.getInstance().queryMissionsProgress(taskIds, new ResultCallback<NormalMissionsProgress>() {
                        @Override
                        public void onSuccess(NormalMissionsProgress data) {
                            if (data != null) {
                                List<NormalMissionsProgress.MissionProgress> list = data.getMissionList();
                                // Sums timesDone over all returned missions and stores it as
                                // today's finish count, so 2 on the task and 1 on the double give
                                // 3; a null or empty result, or a failed query, falls back to
                                // recordFinish instead.
                                int timesDone = 0;
                                if (list != null && list.size() > 0) {
                                    for (NormalMissionsProgress.MissionProgress progress : list) {
                                        timesDone += progress.getTimesDone();
                                    }

                                    MissionTracker.getInstance().recordFinish();

                                    long now = System.currentTimeMillis();
                                    HabitLocalInfo localInfo = getLocalInfoOf(HabitTaskCard.this);
                                    localInfo.mRewardTime = now;
                                    localInfo.mUpdateTime = now;
                                    localInfo.mFinishTimes = timesDone;
                                    ActivityUtils.ActivityTimer.saveInfo(getAppContext(HabitTaskCard.this), getTaskIdOf(HabitTaskCard.this), new Gson().toJson(localInfo));

                                    // Storage is written first and the redraw posted to the main
                                    // thread, where it runs only if the card is still bound.
                                    MainThreadHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getCardView() != null) {
                                                refreshCard(HabitTaskCard.this);
                                            }
                                        }
                                    });

                                    // Also saves the reward time without a task id, beside the
                                    // per-task record.
                                    ActivityUtils.ActivityTimer.saveRewardTime(getAppContext(HabitTaskCard.this), now);
                                    return;
                                }
                            }

                            triggerRecordFinish(HabitTaskCard.this);
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMessage) {
                            triggerRecordFinish(HabitTaskCard.this);
                        }
                    });
                } else {
                    triggerRecordFinish(HabitTaskCard.this);
                }
            }

            // Codes accepted by isRetryErrorCode set the finish count to maxTimes, so the row
            // shows the limit state; any other code only shows a failure toast and leaves the
            // record as it was.
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                Logger.debug("HabitTask", "do habit task failed : " + errorCode + " ," + errorMessage);
                if (isRetryableError(HabitTaskCard.this, errorCode)) {
                    long now = System.currentTimeMillis();
                    HabitLocalInfo localInfo = getLocalInfoOf(HabitTaskCard.this);
                    localInfo.mRewardTime = now;
                    localInfo.mUpdateTime = now;
                    localInfo.mFinishTimes = getMaxTimes(HabitTaskCard.this);
                    ActivityUtils.ActivityTimer.saveInfo(getAppContext(HabitTaskCard.this), getTaskIdOf(HabitTaskCard.this), new Gson().toJson(localInfo));

                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastThrottle.getInstance().showToast(Toast.makeText(getAppContext(HabitTaskCard.this), R.string.toast_punch_in_limit, Toast.LENGTH_SHORT));

                            if (getCardView() != null) {
                                refreshCard(HabitTaskCard.this);
                            }
                        }
                    });
                } else {
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastThrottle.getInstance().showToast(Toast.makeText(getAppContext(HabitTaskCard.this), R.string.toast_punch_in_failure, Toast.LENGTH_SHORT));
                        }
                    });

                }
            }
        });

        rewardDialog.show();
    }

    /**
     * These static helpers forward to the given card's members and are what the anonymous
     * callbacks call.
     */
    private static int getMaxTimes(HabitTaskCard habitTaskCard) {
        return habitTaskCard.maxTimes;
    }

    private static String getTaskIdOf(HabitTaskCard habitTaskCard) {
        return habitTaskCard.taskId;
    }

    private static Context getAppContext(HabitTaskCard habitTaskCard) {
        return habitTaskCard.appContext;
    }

    private static void refreshCard(HabitTaskCard habitTaskCard) {
        habitTaskCard.refreshCard();
    }

    private static HabitLocalInfo getLocalInfoOf(HabitTaskCard habitTaskCard) {
        return habitTaskCard.loadLocalInfo();
    }

    private static boolean isRetryableError(HabitTaskCard habitTaskCard, int errorCode) {
        return habitTaskCard.isRetryErrorCode(errorCode);
    }

    private static void triggerRecordFinish(HabitTaskCard habitTaskCard) {
        habitTaskCard.recordFinish();
    }

    /**
     * Raises today's finish count by one and starts a new wait from now, so 2 becomes 3;
     * loadLocalInfo resets a stale record first, so the first finish of a new day stores 1.
     */
    private void recordFinish() {
        MissionTracker.getInstance().recordFinish();

        long now = System.currentTimeMillis();
        HabitLocalInfo localInfo = loadLocalInfo();
        localInfo.mRewardTime = now;
        localInfo.mUpdateTime = now;
        localInfo.mFinishTimes++;
        ActivityUtils.ActivityTimer.saveInfo(appContext, taskId, new Gson().toJson(localInfo));

        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCardView() != null) {
                    refreshCard(HabitTaskCard.this);
                }
            }
        });
    }
}
