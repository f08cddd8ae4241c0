/*
 * Keeps the app's daily water-intake state in one shared instance. Drink records live in
 * DrinkDatabase, while cup size, goal, progress, the record list and the milestone-claim status
 * are mirrored into LiveData fields for the UI. refreshState or reloadState must run first,
 * because getCupSize, getTargetValue and computeProgress unbox those LiveData values. addDrink and
 * removeRecord change the database, then recompute and post progress and records. claimReward
 * reads the day's milestone status from LuckyHealthPrefs as JSON, offers a reward dialog through
 * startMission, and writes the status back when the mission callback reports.
 */
package app.drink;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.drink.DrinkProgressStatus;
import com.google.gson.Gson;
import com.prirato.strategy.normal.bean.NormalMissionResult;

import java.util.List;

import ads.max.AdRegistry;
import ads.max.MaxRewardedManager;
import bs.app.ActivityHolder;
import app.config.TaskRewardConfig;
import app.event.EventReporter;
import bs.healthreward.HealthRewardManager;
import app.mission.task.RewardDialog;
import bs.d5.LuckyHealthPrefs;
import app.util.DateUtils;
import bs.offerwall5.Logger;
import app.offerwall.ResultCallback;

public class DrinkManager {

    /**
     * Log tag passed to Logger by the mission failure callback; it is a public, non-final static,
     * so assigning it changes the tag used from then on.
     */
    public static String TAG = "k";

    public static String getTag() {
        return TAG;
    }

    public static DrinkManager instance;
    /**
     * Lazily creates the single shared instance; the second null check inside the class lock stops
     * two threads that both saw null from each creating a manager.
     */
    public static DrinkManager getInstance() {
        if (instance == null) {
            synchronized (DrinkManager.class) {
                if (instance == null) {
                    instance = new DrinkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Cup capacity from LuckyHealthPrefs; it holds null until refreshState, reloadState or a
     * delivered setCupSize sets it, and getCupSize unboxes it.
     */
    public MutableLiveData<Integer> cupSize = new MutableLiveData<>();
    /**
     * Fraction of the goal reached, from 0 up to 1.0 as returned by computeProgress; recomputed
     * after each insert and each successful delete.
     */
    public MutableLiveData<Float> progressLiveData = new MutableLiveData<>();
    public MutableLiveData<List<DrinkRecord>> recordsLiveData = new MutableLiveData<>();
    /**
     * Milestone-claim flags for the current day; set by refreshState and reloadState and posted by
     * claimReward's callbacks.
     */
    public MutableLiveData<DrinkProgressStatus> statusLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> targetValue = new MutableLiveData<>();
    /**
     * -1 marks the milestone reward as not yet read from TaskRewardConfig; getDefaultAmount fills
     * it on first use.
     */
    public int defaultAmount = -1;

    /**
     * Shows a reward dialog for the given amount and forwards its result to callback, which may be
     * null; an amount of 0 or less shows nothing and never calls back, so claimReward leaves the
     * status unchanged when no milestone is left to pay.
     */
    public final void startMission(int amount, final ResultCallback<NormalMissionResult> callback) {
        if (amount > 0) {
            RewardDialog dialog = new RewardDialog(ActivityHolder.getCurrentActivity(), 4, amount);
            MaxRewardedManager rewardedAd = AdRegistry.getInstance().getRewardedAd("YOUR_REWARDED_AD_UNIT_ID");
            // The dialog is told whether the rewarded ad can be shown, as isReady reports at the
            // moment the dialog is built.
            if (rewardedAd.isReady()) {
                dialog.setMissionOptions(true, "YOUR_REWARDED_AD_UNIT_ID");
            } else {
                dialog.setMissionOptions(false, "YOUR_REWARDED_AD_UNIT_ID");
            }
            // A load starts only when the ad is neither ready nor already loading, so repeated
            // taps do not start duplicate loads and a later dialog can find it ready.
            if (!rewardedAd.isReady() && !rewardedAd.isLoading()) {
                rewardedAd.loadAd(ActivityHolder.getCurrentActivity());
            }
            dialog.setStandardClaim(false);
            dialog.setPlacements("task0015", "adtask0015");
            // Wraps the caller's callback so that failures are logged under getTag before being
            // passed on.
            dialog.setCallback(new ResultCallback<NormalMissionResult>() {
                @Override
                public void onSuccess(NormalMissionResult result) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    Logger.debug(getTag(), "do mission failed : " + code + ", " + msg);
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns whether the database delete succeeded; progress is recomputed only on success, but
     * the record list is reposted either way, so observers see the database's current rows.
     */
    public boolean removeRecord(DrinkRecord record) {
        boolean success = DrinkDatabase.getInstance().delete(record);
        if (success) {
            progressLiveData.postValue(computeProgress());
        }
        recordsLiveData.postValue(getRecords());
        return success;
    }

    /**
     * Logs a drink of progress times the cup size, cut to an int: progress 0.5 with a 300 cup
     * stores 150, and 1.0 stores the full cup. A percentage of -1 is reported as a full cup, and
     * any other value as a partial cup with that percentage; from goes to both reports.
     */
    public void addDrink(float progress, int percentage, int from) {
        int amount = (int) (progress * getCupSize());
        long nowTime = System.currentTimeMillis();
        // Rate limit: five or more records inside the last 60000 ms (one minute) show a warning
        // dialog and return before anything is stored or reported, so a sixth quick tap is
        // dropped.
        List<DrinkRecord> recordsLastMinute = getRecordsBetween(nowTime - 60000, nowTime);
        if (recordsLastMinute != null && recordsLastMinute.size() >= 5) {
            TipDialog dialog = new TipDialog(ActivityHolder.getCurrentActivity(), R.string.drink_alert_title_2);
            dialog.setImageRes(R.drawable.drink_alert_1);
            dialog.setMessageRes(R.string.drink_alert_message_2);
            dialog.show();
            return;
        }
        // After the insert, progress and the record list are reposted so observers pick up the new
        // drink; postValue applies them later on the main thread.
        DrinkDatabase.getInstance().insert(System.currentTimeMillis(), amount);
        HealthRewardManager.getInstance().recordDrink(ActivityHolder.getCurrentActivity());
        progressLiveData.postValue(computeProgress());
        if (percentage == -1) {
            EventReporter.reportDrinkFullCup(ActivityHolder.getCurrentActivity(), from);
        } else {
            EventReporter.reportDrinkNonFullCup(ActivityHolder.getCurrentActivity(), from, percentage);
        }
        recordsLiveData.postValue(getRecords());

        // 第二次饮水
        if (!LuckyHealthPrefs.instance.getLocalDrinkTimesReport(ActivityHolder.getCurrentActivity())) {
            // The twice-drunk event is sent at most once: while the stored flag is false and the
            // database holds at least two records, the event is sent and the flag set, so later
            // drinks skip this count.
            int drinkTimes = DrinkDatabase.getInstance().getCount();
            if (drinkTimes >= 2) {
                EventReporter.reportDrinkTwice(ActivityHolder.getCurrentActivity());
                LuckyHealthPrefs.instance.setLocalDrinkTimesReport(ActivityHolder.getCurrentActivity(), true);
            }
        }
    }

    public LiveData<DrinkProgressStatus> getStatusLiveData() {
        return statusLiveData;
    }

    public LiveData<List<DrinkRecord>> getRecordsLiveData() {
        return recordsLiveData;
    }

    /**
     * Returns the summed amount over the goal, capped at 1.0: 750 against a goal of 2000 gives
     * 0.375, and 2500 gives 1.0. A goal of 0 with a total of 0 returns 1.0 through the cap, before
     * any division.
     */
    public final float computeProgress() {
        int totalAmount = getTotalAmount();
        if (totalAmount >= targetValue.getValue()) {
            return 1.0f;
        }
        return totalAmount * 1.0f / targetValue.getValue();
    }

    public LiveData<Float> getProgressLiveData() {
        return progressLiveData;
    }

    /**
     * Reads the per-milestone reward once and caches it; if the config itself returns -1, the
     * value stays unset and is read again on the next call.
     */
    public int getDefaultAmount() {
        if (defaultAmount == -1) {
            defaultAmount = TaskRewardConfig.getInstance().getReward("drinkprgressdefault");
        }
        return defaultAmount;
    }

    public int getTargetValue() {
        return targetValue.getValue();
    }

    public LiveData<Integer> getTargetLiveData() {
        return targetValue;
    }

    /**
     * Returns today's milestone status from LuckyHealthPrefs. With no stored JSON, a fresh status
     * stamped now is saved; stored JSON whose mUpdateTime falls on another day is replaced the
     * same way, so claims reset each day. A same-day status is returned without being rewritten.
     */
    public DrinkProgressStatus loadStatus(Context context) {
        String json = LuckyHealthPrefs.instance.getKeyProgressDrinkStatus(context);
        DrinkProgressStatus status;
        long now = System.currentTimeMillis();
        if (TextUtils.isEmpty(json)) {
            status = new DrinkProgressStatus();
            status.mUpdateTime = now;
            LuckyHealthPrefs.instance.setKeyProgressDrinkStatus(context, new Gson().toJson(status));
        } else {
            status = new Gson().fromJson(json, DrinkProgressStatus.class);
            if (!DateUtils.isSameDay(now, status.mUpdateTime)) {
                status = new DrinkProgressStatus();
                status.mUpdateTime = now;
                LuckyHealthPrefs.instance.setKeyProgressDrinkStatus(context, new Gson().toJson(status));
            }
        }
        return status;
    }

    /**
     * Unboxes cupSize, so it needs refreshState, reloadState or a delivered setCupSize first;
     * addDrink multiplies by this value.
     */
    public int getCupSize() {
        return cupSize.getValue();
    }

    public LiveData<Integer> getCupSizeLiveData() {
        return cupSize;
    }

    /**
     * Sums amount over every record from getAllRecords; a null or empty list gives 0.
     */
    public int getTotalAmount() {
        List<DrinkRecord> records = getAllRecords();
        int totalAmount = 0;
        if (records != null && records.size() > 0) {
            for (DrinkRecord record : records) {
                totalAmount += record.amount;
            }
        }
        return totalAmount;
    }

    /**
     * Returns the same list as getAllRecords; recordsLiveData is filled from this after each
     * change.
     */
    public List<DrinkRecord> getRecords() {
        return getAllRecords();
    }

    /**
     * Cups drunk today: one per record of today.
     */
    public int getCupCount() {
        // Counts every row from getRecords, which is the database's queryAll result; null counts
        // as 0.
        List<DrinkRecord> records = getRecords();
        return records == null ? 0 : records.size();
    }

    /**
     * Initialises DrinkDatabase with context, then loads state in dependency order: cup size and
     * goal first, because computeProgress reads the goal, then progress, records and the day's
     * status. It uses setValue, so it must run on the main thread.
     */
    public void refreshState(Context context) {
        DrinkDatabase.getInstance().init(context);
        cupSize.setValue(LuckyHealthPrefs.instance.getDrinkCupMaxCap(context));
        this.targetValue.setValue(LuckyHealthPrefs.instance.getDrinkGoal(context));
        progressLiveData.setValue(computeProgress());
        recordsLiveData.setValue(getRecords());
        statusLiveData.setValue(loadStatus(context));
    }

    /**
     * Returns the records whose time falls between the two millisecond timestamps, with bounds as
     * DrinkDatabase.query decides them.
     */
    public List<DrinkRecord> getRecordsBetween(long startTime, long endTime) {
        return DrinkDatabase.getInstance().query(startTime, endTime);
    }

    public List<DrinkRecord> getAllRecords() {
        return DrinkDatabase.getInstance().queryAll();
    }

    /**
     * Saves the new capacity to LuckyHealthPrefs and posts it; because postValue applies later on
     * the main thread, getCupSize may still return the old size right after this call.
     */
    public void setCupSize(Context context, int target) {
        LuckyHealthPrefs.instance.setDrinkCupMaxCap(context, target);
        cupSize.postValue(target);
    }

    /**
     * Uses the same loading order as refreshState but does not initialise DrinkDatabase, so it
     * relies on the database having been initialised earlier.
     */
    public void reloadState(Context context) {
        cupSize.setValue(LuckyHealthPrefs.instance.getDrinkCupMaxCap(context));
        this.targetValue.setValue(LuckyHealthPrefs.instance.getDrinkGoal(context));
        progressLiveData.setValue(computeProgress());
        recordsLiveData.setValue(getRecords());
        statusLiveData.setValue(loadStatus(context));
    }

    /**
     * Claims milestone rewards up to index, from 1 for mPercent00 to 6 for mPercent100. The status
     * is loaded with the same same-day reset as loadStatus, and each unclaimed flag up to index
     * adds getDefaultAmount: with a default of 50, index 3 and only mPercent00 already set, the
     * dialog offers 100. Any other index does nothing.
     */
    public void claimReward(final Context context, int index) {
        String json = LuckyHealthPrefs.instance.getKeyProgressDrinkStatus(context);
        DrinkProgressStatus status;
        long now = System.currentTimeMillis();
        if (TextUtils.isEmpty(json)) {
            status = new DrinkProgressStatus();
            status.mUpdateTime = now;
            LuckyHealthPrefs.instance.setKeyProgressDrinkStatus(context, new Gson().toJson(status));
        } else {
            status = new Gson().fromJson(json, DrinkProgressStatus.class);
            if (!DateUtils.isSameDay(now, status.mUpdateTime)) {
                status = new DrinkProgressStatus();
                status.mUpdateTime = now;
                LuckyHealthPrefs.instance.setKeyProgressDrinkStatus(context, new Gson().toJson(status));
            }
        }
        // 回调中使用的状态引用
        final DrinkProgressStatus current = status;
        // amount starts at 0, so when every flag up to index is already set, startMission shows
        // nothing and neither callback runs.
        int amount = 0;
        switch (index) {
            case 1:
                if (!status.mPercent00) {
                    amount += getDefaultAmount();
                }
                startMission(amount, new ResultCallback<NormalMissionResult>() {
                    @Override
                    public void onSuccess(NormalMissionResult result) {
                        // On success, only the flags up to this index are set; the whole status is
                        // saved back as JSON, and the same object is posted to statusLiveData.
                        current.mPercent00 = true;
                        LuckyHealthPrefs.instance.setKeyProgressDrinkStatus(context, new Gson().toJson(current));
                        statusLiveData.postValue(current);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failure codes 5405, 5406 and 5407 mark all six milestones claimed and
                        // save that, so none can be claimed again that day; any other failure code
                        // leaves the status as it was.
                        if (code == 5405 || code == 5407
                        || code == 5406) {
                            current.mPercent00 = true;
                            current.mPercent20 = true;
                            current.mPercent40 = true;
                            current.mPercent60 = true;
                            current.mPercent80 = true;
                            current.mPercent100 = true;
                            LuckyHealthPrefs.instance.setKeyProgressDrinkStatus(context, new Gson().toJson(current));
                            statusLiveData.postValue(current);
                        }
                    }
                });
                break;
            // Cases 2 to 6 follow case 1, each adding one more milestone flag to both the amount
            // sum and the success update; their failure handling matches case 1.
            case 2:
                if (!status.mPercent00) {
                    amount += getDefaultAmount();
                }
                if (!status.mPercent20) {
                    amount += getDefaultAmount();
                }
                startMission(amount, new ResultCallback<NormalMissionResult>() {
                    @Override
                    public void onSuccess(NormalMissionResult result) {
                        current.mPercent00 = true;
                        current.mPercent20 = true;
                        LuckyHealthPrefs.instance.setKeyProgressDrinkStatus(context, new Gson().toJson(current));
                        statusLiveData.postValue(current);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (code == 5405 || code == 5407
                                || code == 5406) {
                            current.mPercent00 = true;
                            current.mPercent20 = true;
                            current.mPercent40 = true;
                            current.mPercent60 = true;
                            current.mPercent80 = true;
                            current.mPercent100 = true;
                            LuckyHealthPrefs.instance.setKeyProgressDrinkStatus(context, new Gson().toJson(current));
                            statusLiveData.postValue(current);
                        }
                    }
                });
                break;
            case 3:
                if (!status.mPercent00) {
                    amount += getDefaultAmount();
                }
                if (!status.mPercent20) {
                    amount += getDefaultAmount();
                }
                if (!status.mPercent40) {
                    amount += getDefaultAmount();
                }
                startMission(amount, new ResultCallback<NormalMissionResult>() {
                    @Override
                    public void onSuccess(NormalMissionResult result) {
                        current.mPercent00 = true;
                        current.mPercent20 = true;
                        current.mPercent40 = true;
                        LuckyHealthPrefs.instance.setKeyProgressDrinkStatus(context, new Gson().toJson(current));
                        statusLiveData.postValue(current);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (code == 5405 || code == 5407
                                || code == 5406) {
                            current.mPercent00 = true;
                            current.mPercent20 = true;
                            current.mPercent40 = true;
                            current.mPercent60 = true;
                            current.mPercent80 = true;
                            current.mPercent100 = true;
                            LuckyHealthPrefs.instance.setKeyProgressDrinkStatus(context, new Gson().toJson(current));
                            statusLiveData.postValue(current);
                        }
                    }
                });
                break;
            case 4:
                if (!status.mPercent00) {
                    amount += getDefaultAmount();
                }
                if (!status.mPercent20) {
                    amount += getDefaultAmount();
                }
                if (!status.mPercent40) {
                    amount += getDefaultAmount();
                }
                if (!status.mPercent60) {
                    amount += getDefaultAmount();
                }
                startMission(amount, new ResultCallback<NormalMissionResult>() {
                    @Override
                    public void onSuccess(NormalMissionResult result) {
                        current.mPercent00 = true;
                        current.mPercent20 = true;
                        current.mPercent40 = true;
                        current.mPercent60 = true;
                        LuckyHealthPrefs.instance.setKeyProgressDrinkStatus(context, new Gson().toJson(current));
                        statusLiveData.postValue(current);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (code == 5405 || code == 5407
                                || code == 5406) {
                            current.mPercent00 = true;
                            current.mPercent20 = true;
                            current.mPercent40 = true;
                            current.mPercent60 = true;
                            current.mPercent80 = true;
                            current.mPercent100 = true;
                            LuckyHealthPrefs.instance.setKeyProgressDrinkStatus(context, new Gson().toJson(current));
                            statusLiveData.postValue(current);
                        }
                    }
                });
                break;
            case 5:
                if (!status.mPercent00) {
                    amount += getDefaultAmount();
                }
                if (!status.mPercent20) {
                    amount += getDefaultAmount();
                }
                if (!status.mPercent40) {
                    amount += getDefaultAmount();
                }
                if (!status.mPercent60) {
                    amount += getDefaultAmount();
                }
                if (!status.mPercent80) {
                    amount += getDefaultAmount();
                }
                startMission(amount, new ResultCallback<NormalMissionResult>() {
                    @Override
                    public void onSuccess(NormalMissionResult result) {
                        current.mPercent00 = true;
                        current.mPercent20 = true;
                        current.mPercent40 = true;
                        current.mPercent60 = true;
                        current.mPercent80 = true;
                        LuckyHealthPrefs.instance.setKeyProgressDrinkStatus(context, new Gson().toJson(current));
                        statusLiveData.postValue(current);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (code == 5405 || code == 5407
                                || code == 5406) {
                            current.mPercent00 = true;
                            current.mPercent20 = true;
                            current.mPercent40 = true;
                            current.mPercent60 = true;
                            current.mPercent80 = true;
                            current.mPercent100 = true;
                            LuckyHealthPrefs.instance.setKeyProgressDrinkStatus(context, new Gson().toJson(current));
                            statusLiveData.postValue(current);
                        }
                    }
                });
                break;
            case 6:
                if (!status.mPercent00) {
                    amount += getDefaultAmount();
                }
                if (!status.mPercent20) {
                    amount += getDefaultAmount();
                }
                if (!status.mPercent40) {
                    amount += getDefaultAmount();
                }
                if (!status.mPercent60) {
                    amount += getDefaultAmount();
                }
                if (!status.mPercent80) {
                    amount += getDefaultAmount();
                }
                // Case 6 covers every milestone, so its success branch and the listed failure
                // codes set the same six flags.
                if (!status.mPercent100) {
                    amount += getDefaultAmount();
                }
                startMission(amount, new ResultCallback<NormalMissionResult>() {
                    @Override
                    public void onSuccess(NormalMissionResult result) {
                        current.mPercent00 = true;
                        current.mPercent20 = true;
                        current.mPercent40 = true;
                        current.mPercent60 = true;
                        current.mPercent80 = true;
                        current.mPercent100 = true;
                        LuckyHealthPrefs.instance.setKeyProgressDrinkStatus(context, new Gson().toJson(current));
                        statusLiveData.postValue(current);
                    }
                    @Override
                    public void onFailed(int code, String msg) {
                        if (code == 5405 || code == 5407
                                || code == 5406) {
                            current.mPercent00 = true;
                            current.mPercent20 = true;
                            current.mPercent40 = true;
                            current.mPercent60 = true;
                            current.mPercent80 = true;
                            current.mPercent100 = true;
                            LuckyHealthPrefs.instance.setKeyProgressDrinkStatus(context, new Gson().toJson(current));
                            statusLiveData.postValue(current);
                        }
                    }
                });
                break;
        }
    }
}
