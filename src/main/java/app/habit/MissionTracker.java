/*
 * Holds process-wide state for the daily offer-wall task and derives the card state from it. The
 * last reward time is read from and saved to remote privacy data under "daily_offer_wall" and is
 * published through rewardTimeLive. Whether an install was seen today lives only in memory, set by
 * updateShowState. A separate local count of finished habits is stored as JSON under rewardKey and
 * is reset on a new day. init must run first, because loadHabitInfo, recordFinish and the toasts
 * use the context it stores.
 */
package app.habit;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.cash.OfferWallRewardDialog;
import com.lannera.step.water.reminder.money.sweat.daily.HabitLocalInfo;
import com.google.gson.Gson;
import com.prirato.strategy.normal.bean.NormalMissionResult;
import com.prirato.toolbox.bean.PrivacyInfo;

import app.event.EventReporter;
import bs.d5.ActivityUtils;
import bs.d5.LuckyHealthPrefs;
import app.ui.ToastThrottle;
import app.util.DateUtils;
import bs.adcore.MainThreadHandler;
import app.offerwall.ResultCallback;
import app.withdraw.PriraToManager;
import bs.app.ActivityHolder;
import bs.offerwall2.EligibilityChecker;

public class MissionTracker{

    /**
     * Preference key of the stored HabitLocalInfo JSON.
     */
    private String rewardKey = "gift20";

    private Context context;

    private PrivacyInfo privacyInfo;
    /**
     * Epoch millis of the last claimed reward. It is -1 until loaded, and any value of 0 or less
     * counts as never rewarded.
     */
    private long lastRewardTime = -1;
    private MutableLiveData<Long> rewardTimeLive = new MutableLiveData<>();

    private MutableLiveData<Integer> finishTimesLive = new MutableLiveData<>();
    // 上次显示时间
    private long lastShowTime;
    // 是否可以显示
    private boolean canShow;

    private static MissionTracker instance;

    /**
     * Created lazily under a class lock, so all callers share one tracker and its cached state.
     */
    public static MissionTracker getInstance() {
        if (instance == null) {
            synchronized (MissionTracker.class) {
                if (instance == null) {
                    instance = new MissionTracker();
                }
            }
        }
        return instance;
    }
    
    private MissionTracker(){

    }

    /**
     * Loads the record first, which also resets it on a new day. As a result, the first finish of
     * a day stores 1 rather than yesterday's count plus one. postValue lets this be called from
     * any thread.
     */
    public void recordFinish() {
        HabitLocalInfo habitInfo = loadHabitInfo();
        habitInfo.mUpdateTime = System.currentTimeMillis();
        habitInfo.mFinishTimes++;
        ActivityUtils.ActivityTimer.putString(context, rewardKey, new Gson().toJson(habitInfo));

        finishTimesLive.postValue(habitInfo.mFinishTimes);
    }

    /**
     * Returns true when the newbie withdraw time is still -1 or the user is restricted, and false
     * only when neither holds.
     */
    public boolean isBlocked(Context context) {
        if (LuckyHealthPrefs.instance.getNewbieWithdrawTime(context) == -1) {
            return true;
        }
        if (LuckyHealthPrefs.instance.isRestricted(context)) {
            return true;
        }
        return false;
    }

    /**
     * The loading flag keeps one query in flight at a time. privacyInfo is set only on a non-null
     * result, so after a failure getState starts another query on its next call. A stored value is
     * parsed as millis and published through rewardTimeLive, which redraws HabitOfferCard.
     */
    private void loadDailyOffer(){
        if (loading) {
            return;
        }
        loading = true;
        PriraToManager.getInstance().queryPrivacyData("daily_offer_wall", new ResultCallback<PrivacyInfo>() {
            @Override
            public void onSuccess(PrivacyInfo result) {
                if(result != null) {
                    privacyInfo = result;
                    if(!TextUtils.isEmpty(result.getPrivacyValue())) {
                        lastRewardTime = Long.valueOf(result.getPrivacyValue());
                        rewardTimeLive.postValue(lastRewardTime);
                    }
                }
                loading = false;
            }

            @Override
            public void onFailed(int code, String error) {
                loading = false;
            }
        });
    }

    /**
     * An asset time earlier than the newbie withdraw end time disables display. Otherwise display
     * is enabled, and the time is kept for getState's same-day check.
     */
    public void updateShowState(Context context, long assetTime) {
        if (assetTime < LuckyHealthPrefs.instance.getNewbieWithdrawEndTime(context)) {
            canShow = false;
        } else {
            canShow = true;
            lastShowTime = assetTime;
        }
    }

    /**
     * Creates and saves a zeroed record when nothing is stored yet.
     */
    public HabitLocalInfo loadHabitInfo() {
        long now = System.currentTimeMillis();
        HabitLocalInfo habitInfo;
        String json = ActivityUtils.ActivityTimer.getString(context, rewardKey);
        if(TextUtils.isEmpty(json)) {
            habitInfo = new HabitLocalInfo();
            habitInfo.mFinishTimes = 0;
            habitInfo.mRewardTime = 0;
            habitInfo.mUpdateTime = now;
            ActivityUtils.ActivityTimer.putString(context, rewardKey, new Gson().toJson(habitInfo));
        } else {
            habitInfo = new Gson().fromJson(json, HabitLocalInfo.class);
            // 同一天，不做处理
            if(!DateUtils.isSameDay(habitInfo.mUpdateTime, now)) {
                // 第二天清0，同时把其他字段也清0
                habitInfo.mFinishTimes = 0;
                habitInfo.mRewardTime = 0;
                habitInfo.mUpdateTime = now;
                ActivityUtils.ActivityTimer.putString(context, rewardKey, new Gson().toJson(habitInfo));
            }
        }
        return habitInfo;
    }

    public MutableLiveData<Long> getRewardTimeLive() {
        return rewardTimeLive;
    }

    /**
     * Refuses with onFailed(-1, "already done") when lastRewardTime falls inside today's window,
     * the same test getState uses for state 3. After a successful claim the caller gets
     * onSuccess(true) whether or not the remote save works, but lastRewardTime and rewardTimeLive
     * change only when the save succeeds. The reward dialog is posted on its own and shows the
     * claimed delta cast to int.
     */
    public void completeTask(Context context, String missionId, ResultCallback<Boolean> callback) {
        if(lastRewardTime > 0 && DateUtils.getTodayStartMillis() < lastRewardTime && lastRewardTime < DateUtils.getDaysAgoMillis(-1)) {
            showAlreadyDoneToast();
            callback.onFailed(-1, "already done");
            return;
        }

        if (EligibilityChecker.isDoubleLimited(context)) {
            EventReporter.reportOfferWallDailyInstallRewarded(context, 1);
        } else {
            EventReporter.reportOfferWallDailyInstallRewarded(context, 0);
        }

        PriraToManager.getInstance().claimMission(context, missionId, new ResultCallback<NormalMissionResult>() {
            @Override
            public void onSuccess(NormalMissionResult result) {
                long time = System.currentTimeMillis();
                PriraToManager.getInstance().savePrivacyData("daily_offer_wall", String.valueOf(time), new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        lastRewardTime = time;
                        rewardTimeLive.postValue(lastRewardTime);
                        callback.onSuccess(true);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        callback.onSuccess(true);
                    }
                });
                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OfferWallRewardDialog dialog = new OfferWallRewardDialog(ActivityHolder.getCurrentActivity(), (int) result.getDeltaAmount());
                        dialog.show();
                    }
                });
            }

            @Override
            public void onFailed(int code, String error) {
                // Retryable codes show the already-done toast, and other codes show the failure
                // toast. The callback learns of the failure in both cases.
                if(PriraToManager.getInstance().isRetryableErrorCode(code)) {
                    showAlreadyDoneToast();
                } else {
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastThrottle.getInstance().showToast(Toast.makeText(MissionTracker.this.context, R.string.token_fail, Toast.LENGTH_SHORT));
                        }
                    });
                }
                if(callback != null) {
                    callback.onFailed(code, error);
                }
            }
        });
    }

    /**
     * Order matters: a reward inside today's window returns 3 before the display flags are
     * checked. With no show recorded by updateShowState the result is 1. A show from an earlier
     * day also returns 1 and clears canShow; otherwise the result is 2. The first call may return
     * before the remote reward time arrives.
     */
    public int getState(Context context) {
        if(privacyInfo == null) {
            loadDailyOffer();
        }
        if(lastRewardTime > 0 && DateUtils.getTodayStartMillis()< lastRewardTime && lastRewardTime < DateUtils.getDaysAgoMillis(-1)) {
            return 3;
        }
        if(!canShow) {
            return 1;
        }
        if(!DateUtils.isSameDay(lastShowTime, System.currentTimeMillis())) {
            canShow = false;
            return 1;
        }
        return 2;
    }

    public LiveData<Integer> getFinishTimesLive(){
        return finishTimesLive;
    }

    /**
     * Because refreshFinishTimes uses setValue, this must be called on the main thread.
     */
    public void init(Context context){
        this.context = context;
        refreshFinishTimes();
        loadDailyOffer();
    }

    private boolean loading;
    
    /**
     * Posted to the main thread so it can be called from network callbacks.
     */
    private void showAlreadyDoneToast() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastThrottle.getInstance().showToast(Toast.makeText(context, R.string.token_already_done, Toast.LENGTH_SHORT));
            }
        });
    }

    private void refreshFinishTimes() {
        HabitLocalInfo habitInfo = loadHabitInfo();
        finishTimesLive.setValue(habitInfo.mFinishTimes);
    }

}
