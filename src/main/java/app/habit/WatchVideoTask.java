/*
 * Runs the daily "watch video" habit task: it decides when a rewarded video may be offered, shows
 * it, and turns a completed view into a reward request. canShowWatchVideo gates on the config, a
 * daily finish limit, a time interval since the last reward, and ad readiness. Once the ad closes
 * with a reward, requestReward asks PriraToManager for the mission result while a loading dialog
 * is shown. On success it stores the amount and opens the result dialog. On failure it closes the
 * loading dialog and either locks the task for the day or shows an error dialog, and readLocalInfo
 * resets the per-day JSON record on a new day.
 */
package app.habit;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import ads.max.AdRegistry;
import ads.max.MaxRewardedManager;
import bs.app.ActivityHolder;
import bs.d5.ActivityUtils.ActivityTimer;
import app.event.EventReporter;
import app.mission.task.MissionErrorDialog;
import app.mission.task.RewardResultDialog;
import app.ui.CancelableDialog;
import app.ui.ToastThrottle;
import app.util.DateUtils;
import bs.adcore.MainThreadHandler;
import app.offerwall.ResultCallback;
import app.withdraw.PriraToManager;

import com.applovin.mediation.MaxAd;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.daily.HabitConfig;
import com.lannera.step.water.reminder.money.sweat.daily.HabitLocalInfo;
import com.google.gson.Gson;
import com.prirato.strategy.normal.bean.NormalMissionResult;

public class WatchVideoTask {

    public Context context;
    /**
     * Task id from the "watch_video" config, sent as the mission id when claiming; it is separate
     * from the fixed key under which the rewarded ad is registered.
     */
    public String adUnitId;
    /**
     * Created only after a rewarded ad closes with its reward; closed by showRewardResult or by
     * the failure path.
     */
    public CancelableDialog loadingDialog;
    /**
     * Set from the mission result just before showRewardResult reads it, so it holds the most
     * recent granted amount.
     */
    public int rewardAmount;
    public HabitConfig config;


    public WatchVideoTask(Context context) {
        this.context = context;
        initConfig();
    }

    public boolean canShowWatchVideo() {
        if (config == null) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        HabitLocalInfo info = readLocalInfo();
        // Once the daily finish count reaches the limit, the video stays hidden until
        // readLocalInfo resets the record on the next day.
        if (info.mFinishTimes >= config.mMaxTimes) {
            return false;
        }
        // The interval is added to the last reward time in milliseconds: with a reward at time T
        // and an interval of 600,000, the video is offered again only after T + 600,000.
        // checkAdReady comes last, so a load starts only when the other gates already pass.
        return (currentTime > info.mRewardTime + config.mInternal) && checkAdReady();
    }

    public void showAd() {
        // A new listener object is made for each show, so its rewarded flag starts false for every
        // ad.
        AdRegistry.getInstance().getRewardedAd("YOUR_VIDEO_REWARDED_AD_UNIT_ID").show(new MaxRewardedManager.RewardedListener() {
            boolean rewarded;

            @Override
            public void onRevenuePaid(MaxAd maxAd) {
                super.onRevenuePaid(maxAd);
            }

            @Override
            public void onRewarded(MaxAd maxAd) {
                super.onRewarded(maxAd);
                rewarded = true;
            }

            @Override
            public void onHidden(MaxAd maxAd) {
                super.onHidden(maxAd);
                // An ad closed before it granted its reward requests nothing; the next ad loads.
                if (!rewarded) {
                    AdRegistry.getInstance().getRewardedAd("YOUR_VIDEO_REWARDED_AD_UNIT_ID").loadAd(ActivityHolder.getCurrentActivity());
                    return;
                }
                // Claims the reward with the config's task id, not with the ad key.
                requestReward(adUnitId);
                // Reloading straight after a close starts the next ad loading before the following
                // gate check.
                AdRegistry.getInstance().getRewardedAd("YOUR_VIDEO_REWARDED_AD_UNIT_ID").loadAd(ActivityHolder.getCurrentActivity());
                // The loading dialog is posted, so it appears only after the reward request has
                // been started.
                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog = new CancelableDialog(ActivityHolder.getCurrentActivity());
                        loadingDialog.show();
                    }
                });
            }

            @Override
            public void onClicked(MaxAd maxAd) {
                super.onClicked(maxAd);
            }

            @Override
            public void onDisplayed(MaxAd maxAd) {
                super.onDisplayed(maxAd);
            }
        });
        EventReporter.reportVideoPopClick(context);
    }

    public final void requestReward(String adUnitId) {
        PriraToManager.getInstance().doMission(context, adUnitId, new ResultCallback<NormalMissionResult>() {
            @Override
            public void onSuccess(NormalMissionResult normalMissionResult) {
                // A null result records nothing and opens no dialog.
                if (normalMissionResult != null) {
                    rewardAmount = (int) normalMissionResult.getDeltaAmount();
                    long currentTime = System.currentTimeMillis();
                    HabitLocalInfo info = readLocalInfo();
                    info.mRewardTime = currentTime;
                    info.mUpdateTime = currentTime;
                    // Both timestamps move to now, which restarts the interval gate, and the
                    // finish count rises by one toward the daily limit.
                    info.mFinishTimes += 1;
                    ActivityTimer.saveHabitInfo(context, new Gson().toJson(info));
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showRewardResult();
                        }
                    });
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both failure branches close the loading dialog first.
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if(PriraToManager.getInstance().isRetryableErrorCode(error)) {
                            long currentTime = System.currentTimeMillis();
                            HabitLocalInfo info = readLocalInfo();
                            info.mRewardTime = currentTime;
                            info.mUpdateTime = currentTime;
                            // Setting the count to the limit makes canShowWatchVideo false for the
                            // rest of the day.
                            info.mFinishTimes = config.mMaxTimes;
                            ActivityTimer.saveHabitInfo(context, new Gson().toJson(info));
                            MainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastThrottle.getInstance().showToast(Toast.makeText(context, R.string.mission_error_dialog_desc_retry, Toast.LENGTH_SHORT));
                                }
                            });
                        } else {
                            // A non-retryable error leaves the stored record unchanged, so the
                            // video can be offered again once an ad is ready.
                            new MissionErrorDialog(ActivityHolder.getCurrentActivity(), error).show();
                        }
                    }
                });
            }
        });
    }

    // Loads the stored video info, resetting it when it is missing or from another day
    public final HabitLocalInfo readLocalInfo() {
        // Each call reads storage and writes back any reset at once; zeroing mRewardTime on a new
        // day lets the interval gate pass straight away.
        long currentTime = System.currentTimeMillis();
        HabitLocalInfo info;
        String json = ActivityTimer.getHabitInfo(context);
        if(TextUtils.isEmpty(json)) {
            info = new HabitLocalInfo();
            info.mFinishTimes = 0;
            info.mUpdateTime = currentTime;
            info.mRewardTime = 0;
            ActivityTimer.saveHabitInfo(context, new Gson().toJson(info));
        } else {
            info = new Gson().fromJson(json, HabitLocalInfo.class);
            if(!DateUtils.isSameDay(info.mUpdateTime, currentTime)) {
                info.mFinishTimes = 0;
                info.mRewardTime = 0;
                info.mUpdateTime = currentTime;
                ActivityTimer.saveHabitInfo(context, new Gson().toJson(info));
            }
        }
        return info;
    }

    public final void initConfig() {
        // A missing config leaves config null, and canShowWatchVideo then returns false.
        config = HabitConfigCache.getInstance().getConfig("watch_video");
        adUnitId = HabitConfigCache.getInstance().getTaskId("watch_video");
    }

    /**
     * Returns true only when an ad is ready now. Otherwise it starts a load unless one is already
     * running and still returns false, so a later check is needed to see the loaded ad.
     */
    public final boolean checkAdReady() {
        MaxRewardedManager adManager = AdRegistry.getInstance().getRewardedAd("YOUR_VIDEO_REWARDED_AD_UNIT_ID");
        if(adManager.isReady()) {
            return true;
        }
        if(!adManager.isLoading()) {
            adManager.loadAd(ActivityHolder.getCurrentActivity());
        }
        return false;
    }

    public final void showRewardResult() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Shows the amount from the last successful request.
        new RewardResultDialog(ActivityHolder.getCurrentActivity(), rewardAmount, -1).show();
    }
}
