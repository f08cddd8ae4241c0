package app.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import bs.offerwall5.Logger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * Fetches and activates Firebase Remote Config, retrying with a growing delay on failure
 * and fetching again five minutes after each success.
 */
public class RemoteConfig {

    public static final RemoteConfig INSTANCE = new RemoteConfig();
    public int retryCount;
    public OnCompleteListener<Boolean> listener;
    private static final String TAG = "RemoteConfigHelper";

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public void init(final Context context) {
        retryCount = 0;

        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(60)
                    .build();
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            listener = new FetchListener(this, context);
            fetchAndActivate2();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public final void scheduleRetry() {
        int timeToRetry = Math.min((retryCount + 1) * 3 * 1000, 30 * 1000);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "retryFetchConfig after " + timeToRetry / 1000 + "s");
                retryCount++;
                fetchAndActivate2();
            }
        }, timeToRetry);
    }

    public final void handleFetchResult(final Context context, Task<Boolean> task) {
        if (task.isSuccessful()) {
            Logger.debug(TAG, "fetchAndActivate onComplete: Success");

            String[] keys = {
                    "task_reward_info",
                    "offer_wall_task_info",
                    "filter_country",
                    "filter_user",
                    "anti_config",
                    "gp_review_config",
                    "offer_wall_window_config",
                    "withdraw_config",
                    "withdraw_new",
                    "cash_ratio",
                    "daily_habits",
                    "showInterstitial",
                    "taichi_config",
                    "vip_group_config",
                    "invite_config",
                    "task_use_time_config_new",
            };

            for (String key : keys) {
                getString2(key);
            }
            // The readers parse their key once; dropping them hands the activated values on.
            resetReaders();

            scheduleNextFetch();
        } else {
            Logger.error(TAG, "fetchAndActivate onComplete: Fail");

            scheduleRetry();
        }
    }

    public static void resetReaders() {
        AdvertiserConfig.instance = null;
        AllowedPackageList.instance = null;
        BlockListConfig.instance = null;
        CoinConfig.instance = null;
        FilterConfig.instance = null;
        SamplingConfig.instance = null;
        TaskRewardConfig.instance = null;
        TimeLimitConfig.instance = null;
        WithdrawConfig.instance = null;
    }

    public final void fetchAndActivate2() {
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(listener);
    }

    public final void scheduleNextFetch() {
        int timely = 5 * 60 * 1000;

        Logger.debug(TAG, "fetchConfigTimely after: " + timely / 60 / 1000 + "min");

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchAndActivate2();
            }
        }, timely);
    }

    public static String getString2(String key) {
        try {
            return FirebaseRemoteConfig.getInstance().getString(key);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getTaskRewardInfo() {
        return getString2("task_reward_info");
    }

    public String getOfferWallTaskInfo() {
        return getString2("offer_wall_task_info");
    }

    public String getFilterCountry() {
        return getString2("filter_country");
    }

    public String getFilterUser() {
        return getString2("filter_user");
    }

    public String getAntiConfig() {
        return getString2("anti_config");
    }

    public String getGpReviewConfig() {
        return getString2("gp_review_config");
    }

    public String getWithdrawCardId() {
        return getString2("withdraw_card_id");
    }

    public String getWithdrawConfig() {
        return getString2("withdraw_config");
    }

    public String getWithdrawLimits() {
        return getString2("withdraw_limits");
    }

    public String getCashRatio() {
        return getString2("cash_ratio");
    }

    public String getDailyHabits() {
        return getString2("daily_habits");
    }

    public String getOfferWallWindowConfig() {
        return getString2("offer_wall_window_config");
    }

    public String getShowInterstitial() {
        return getString2("showInterstitial");
    }

    public String getTaichiConfig() {
        return getString2("taichi_config");
    }

    public String getVipGroupConfig() {
        return getString2("vip_group_config");
    }

    public String getInviteConfig() {
        return getString2("invite_config");
    }

    public String getTaskUseTimeConfig() {
        return getString2("task_use_time_config_new");
    }

    public String getSceneNtfy() {
        return getString2("scene_ntfy");
    }

    public String getAdvertiserWeight() {
        return getString2("advertiser_weight");
    }

    public String getWithdrawNew() {
        return getString2("withdraw_new");
    }
}
