/*
 * Runs one rewarded-video ad unit through the same cycle as the interstitial manager. loadAd waits
 * for SDK initialization, then loadAdImpl fetches the SDK's rewarded ad object for this unit on
 * first use and loads it. Failures post a backoff retry on the main-thread handler, and a success
 * resets the count. Showing attaches a RewardedListener that also hears, besides display, click
 * and hide, when the user earns the reward and when revenue is paid. The loading, retryCount and
 * stopped fields are shared by loadAd, the SDK callbacks and the delayed retry task.
 */
package ads.max;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.analytics.AdRevenueTracker;
import bs.revenue.AdRevenueReporter;
import bs.offerwall5.Logger;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

/**
 * 激励视频广告管理器（AppLovin MAX）
 *
 * <p>封装 MAX SDK 激励广告（Rewarded Video）的加载、失败重试、展示回调处理：
 * <ul>
 *   <li>onUserRewarded 回调通知展示监听器（onRewarded）</li>
 *   <li>与插屏广告相同的递增间隔重试逻辑</li>
 *   <li>收到广告收益回调后上报收益并通知展示监听器</li>
 * </ul>
 *
 * <p>使用方式：
 * <pre>{@code
 * MaxRewardedManager ad = AdRegistry.getInstance().getRewardedAd(adUnitId);
 * ad.loadAd(activity);
 * ad.showWithScene("placement_name", listener);
 * }</pre>
 */
public class MaxRewardedManager {

    public final String adUnitId;
    /**
     * Main-looper handler; its pending retries are removed whenever loadAd starts a new load.
     */
    public final Handler handler;

    /** 加载监听器 */
    public RewardedLoadListener loadListener;
    /** 展示+收益监听器 */
    public RewardedListener showListener;
    /** 标记当前是否正在加载广告（防止重复加载） */
    public boolean loading;
    /** 重试次数（间隔=5s * retryCount，上限20s） */
    public int retryCount;
    /** 是否已终止重试 */
    public boolean stopped;
    /** MAX SDK 激励广告实例 */
    public MaxRewardedAd rewardedAd;

    /**
     * 构造函数
     *
     * @param adUnitId MAX 广告单元ID
     */
    public MaxRewardedManager(String adUnitId) {
        this.adUnitId = adUnitId;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 初始化 AppLovin SDK 激励广告对象并注册回调监听器
     */
    public final void initRewardedAd(final Activity activity) {
        // Obtained through the SDK's getInstance factory and kept in rewardedAd, so later loads
        // reuse it instead of building another.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {
                MaxHelper.logAdEvent("MaxRewardedVideo", "onAdLoaded", ad);
                // Resetting here means the next failure waits only 5000 ms.
                retryCount = 0;
                if (loadListener != null) {
                    loadListener.onLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Logger.error("MaxRewardedVideo", "onAdLoadFailed: " + MaxHelper.formatError(error));
                // loading must be false before scheduleRetry, or the delayed task would skip its
                // load.
                loading = false;
                if (loadListener != null) {
                    loadListener.onLoadFailed(error);
                }
                retryCount++;
                scheduleRetry(activity);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                MaxHelper.logAdEvent("MaxRewardedVideo", "onAdDisplayed", ad);
                if (showListener != null) {
                    showListener.onDisplayed(ad);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                MaxHelper.logAdEvent("MaxRewardedVideo", "onAdDisplayFailed", ad);
                Logger.error("MaxRewardedVideo", "onAdDisplayFailed: " + MaxHelper.formatError(error));
                // No listener hears about a failed show; clearing loading only lets loadAd run
                // again.
                loading = false;
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                MaxHelper.logAdEvent("MaxRewardedVideo", "onAdClicked", ad);
                if (showListener != null) {
                    showListener.onClicked(ad);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                MaxHelper.logAdEvent("MaxRewardedVideo", "onAdHidden", ad);
                // The hide event is what lets the next loadAd go ahead, since a loaded ad keeps
                // loading true.
                loading = false;
                if (showListener != null) {
                    showListener.onHidden(ad);
                }
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                // Start and completion are only logged; the reward signal reaches callers through
                // onUserRewarded.
                MaxHelper.logAdEvent("MaxRewardedVideo", "onRewardedVideoStarted", ad);
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                MaxHelper.logAdEvent("MaxRewardedVideo", "onRewardedVideoCompleted", ad);
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                MaxHelper.logAdEvent("MaxRewardedVideo", "onUserRewarded, reward: " + reward, ad);
                // Comes before onAdHidden when the ad was watched long enough to earn its reward.
                if (showListener != null) {
                    // The reward reaches the show listener only through onRewarded; onHidden
                    // carries nothing about it.
                    showListener.onRewarded(ad);
                }
            }
        });

        // 广告收益上报
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                MaxHelper.logAdEvent("MaxRewardedVideo", "onAdRevenuePaid", ad);
                // Revenue goes to two reporters, the tracker with the whole ad and the reporter
                // with just its revenue value, before the show listener is told.
                AdRevenueTracker.trackAdRevenue(activity, ad);
                AdRevenueReporter.INSTANCE.trackRevenue(activity, ad.getRevenue());
                if (showListener != null) {
                    showListener.onRevenuePaid(ad);
                }
            }
        });
    }

    /**
     * 检查广告是否已加载就绪（可立即展示）
     */
    public boolean isReady() {
        // False before the first loadAdImpl, since rewardedAd is created there.
        return rewardedAd != null && rewardedAd.isReady();
    }

    /**
     * 检查广告是否正在加载中
     */
    public boolean isLoading() {
        // Lets callers see whether loadAd would return early.
        return loading;
    }

    /**
     * 加载激励广告（线程安全，自动 SDK 等待）
     *
     * <p>如果广告正在加载中，直接返回不重复请求。
     * SDK 初始化完成后才会调用 loadAdImpl()。
     */
    public synchronized void loadAd(final Activity activity) {
        Logger.debug("MaxRewardedVideo", "loadAd");
        if (loading) {
            return;
        }
        loading = true;
        stopped = false;
        // Cancels any backoff task so it cannot fire alongside this load.
        handler.removeCallbacksAndMessages(null);

        // Runs loadAdImpl now if the SDK is ready, otherwise when its initialization callback
        // fires.
        MaxHelper.getInstance().addInitListener(new MaxHelper.SdkInitListener() {
            @Override
            public void onSdkInitialized() {
                Logger.debug("MaxRewardedVideo", "onSdkInitialized");
                loadAdImpl(activity);
            }
        });
    }

    /**
     * 实际执行广告加载（在 SDK 初始化完成后或重试时调用）
     */
    public final synchronized void loadAdImpl(final Activity activity) {
        // A null activity skips the load and schedules no retry.
        if (activity == null) {
            Logger.error("MaxRewardedVideo", "loadAdImp error, activity is null");
            return;
        }
        Logger.debug("MaxRewardedVideo", "loadAdImp");
        if (rewardedAd == null) {
            Logger.debug("MaxRewardedVideo", "initRewardedAd");
            initRewardedAd(activity);
        }
        // Each call starts a new request; its outcome comes back through the listener registered
        // in initRewardedAd.
        rewardedAd.loadAd();
    }

    /**
     * 安排延迟重试（间隔 = min(retryCount * 5s, 20s)）
     */
    public final void scheduleRetry(final Activity activity) {
        if (stopped) {
            Logger.debug("MaxRewardedVideo", "retry, but is stop");
            return;
        }
        // For example a retryCount of 2 gives 10000 ms, and any count of 4 or more gives the 20000
        // ms cap.
        final long delay = Math.min(retryCount * 5000L, 20000L);
        Logger.debug("MaxRewardedVideo", "retry after: " + delay + "ms");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped if loadAd has marked a load in progress since this task was posted.
                if (stopped || loading) {
                    return;
                }
                Logger.debug("MaxRewardedVideo", "retry loadAd");
                // loadAdImpl does not touch loading, so it stays false while this retry runs.
                loadAdImpl(activity);
            }
        }, delay);
    }

    /**
     * 展示激励广告
     */
    public void show(RewardedListener listener) {
        // Same as showWithScene with no placement.
        showWithScene("", listener);
    }

    /**
     * 展示激励广告（带 scene 场景标识）
     */
    public void showWithScene(String sceneId, RewardedListener listener) {
        Logger.debug("MaxRewardedVideo", "show sceneId: " + sceneId);
        if (rewardedAd == null) {
            Logger.error("MaxRewardedVideo", "show error, rewardedAd is null");
            return;
        }
        // Stored before showAd so that the display and reward callbacks find it.
        this.showListener = listener;
        if (!TextUtils.isEmpty(sceneId)) {
            rewardedAd.showAd(sceneId);
        } else {
            rewardedAd.showAd();
        }
    }

    /**
     * 广告加载回调
     */
    public static abstract class RewardedLoadListener {
        /**
         * Abstract, so callers must handle both load outcomes.
         */
        public abstract void onLoaded(MaxAd ad);
        public abstract void onLoadFailed(MaxError error);
    }

    /**
     * 广告展示/点击/关闭/收益事件回调
     */
    public static class RewardedListener {
        /**
         * All five have empty bodies, so callers override only the events they care about.
         */
        public void onDisplayed(MaxAd ad) {}
        public void onClicked(MaxAd ad) {}
        public void onHidden(MaxAd ad) {}
        public void onRewarded(MaxAd ad) {}
        public void onRevenuePaid(MaxAd ad) {}
    }

}
