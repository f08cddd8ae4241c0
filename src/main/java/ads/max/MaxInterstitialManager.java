/*
 * Drives one interstitial ad unit through waiting for the SDK, loading, retrying after failures
 * and showing. loadAd marks the unit as loading, drops any pending retry and queues loadAdImpl
 * behind SDK initialization; loadAdImpl builds the SDK ad object on first use and asks it to load.
 * The SDK listener feeds results back: a failure clears loading, increments retryCount and posts
 * another loadAdImpl on the main-thread handler, while a success resets retryCount. loading,
 * retryCount and stopped are shared by loadAd, these callbacks and the delayed task, and showing
 * does nothing until the SDK object exists.
 */
package ads.max;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.analytics.AdRevenueTracker;
import bs.offerwall5.Logger;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * 插屏广告管理器（AppLovin MAX）
 *
 * <p>封装 MAX SDK 插屏广告的加载、失败重试、展示协议。
 *
 * <ul>
 *   <li>自动重试：加载失败后按次数递增间隔重试（最长20秒间隔）</li>
 *   <li>revenue 上报：收到广告收益回调后上报广告收益</li>
 * </ul>
 *
 * <p>使用方式：
 * <pre>{@code
 * MaxInterstitialManager ad = AdRegistry.getInstance().getInterstitialAd(adUnitId);
 * ad.loadAd(activity);
 * ad.showWithScene("placement_name", listener);
 * }</pre>
 */
public class MaxInterstitialManager {

    public final String adUnitId;
    /**
     * Bound to the main looper, so retry tasks run on the UI thread whichever thread scheduled
     * them.
     */
    public final Handler handler;

    /** 加载监听器（外部业务层设置，用于等待广告加载完成） */
    public InterstitialLoadListener loadListener;
    /** 展示监听器（外部业务层设置，监听展示/点击/关闭事件） */
    public InterstitialListener showListener;

    /** 标记当前是否正在加载广告（防止重复加载） */
    public boolean loading;
    /** 重试次数（重试间隔=5s * retryCount，上限20s） */
    public int retryCount;
    /** 是否已终止重试 */
    public boolean stopped;

    /** MAX SDK 插屏广告实例 */
    public MaxInterstitialAd interstitialAd;

    /**
     * 构造函数
     *
     * @param adUnitId MAX 广告单元ID
     */
    public MaxInterstitialManager(String adUnitId) {
        this.adUnitId = adUnitId;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 初始化 AppLovin SDK 插屏广告对象并注册回调监听器
     */
    public final void initInterstitialAd(final Activity activity) {
        // The activity passed here is captured by the listeners below and reused for every retry
        // and revenue report of this manager.
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        interstitialAd.setListener(new MaxAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {
                MaxHelper.logAdEvent("MaxInterstitial", "onAdLoaded", ad);
                // A success restarts the backoff, so the next failure waits 5000 ms again.
                retryCount = 0;
                if (loadListener != null) {
                    loadListener.onLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Logger.error("MaxInterstitial", "onAdLoadFailed: " + MaxHelper.formatError(error));
                // Cleared before the retry is scheduled so that the delayed task's loading check
                // lets it through.
                loading = false;
                if (loadListener != null) {
                    loadListener.onLoadFailed(error);
                }
                // 递增重试：retryCount 递增，间隔 = 5s * retryCount，上限 20s
                retryCount++;
                scheduleRetry(activity);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                MaxHelper.logAdEvent("MaxInterstitial", "onAdDisplayed", ad);
                if (showListener != null) {
                    showListener.onDisplayed(ad);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                MaxHelper.logAdEvent("MaxInterstitial", "onAdDisplayFailed", ad);
                Logger.error("MaxInterstitial", "onAdDisplayFailed: " + MaxHelper.formatError(error));
                // A failed show makes the unit loadable again; no show listener is called in this
                // case and no retry is scheduled.
                loading = false;
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                MaxHelper.logAdEvent("MaxInterstitial", "onAdClicked", ad);
                if (showListener != null) {
                    showListener.onClicked(ad);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                MaxHelper.logAdEvent("MaxInterstitial", "onAdHidden", ad);
                // Clearing loading on hide lets the next loadAd call request a fresh ad.
                loading = false;
                if (showListener != null) {
                    showListener.onHidden(ad);
                }
            }
        });

        // 广告收益回调：上报广告收益
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                MaxHelper.logAdEvent("MaxInterstitial", "onAdRevenuePaid", ad);
                // Each paid impression goes to the revenue tracker together with the activity
                // captured at setup.
                AdRevenueTracker.trackAdRevenue(activity, ad);
            }
        });
    }

    /**
     * 检查广告是否已加载就绪（可立即展示）
     */
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * 加载广告（线程安全，自动 SDK 等待）
     *
     * <p>如果广告正在加载中（{@link #loading}=true），直接返回不重复请求。
     * SDK 初始化完成后才会调用 loadAdImpl()。
     */
    public synchronized void loadAd(final Activity activity) {
        Logger.debug("MaxInterstitial", "loadAd");
        if (loading) {
            return;
        }
        loading = true;
        stopped = false;
        // Drops a pending retry so an explicit load does not run alongside a delayed one.
        handler.removeCallbacksAndMessages(null);

        // 等待 SDK 初始化完成后再调用真正的加载逻辑
        MaxHelper.getInstance().addInitListener(new MaxHelper.SdkInitListener() {
            @Override
            public void onSdkInitialized() {
                Logger.debug("MaxInterstitial", "onSdkInitialized");
                loadAdImpl(activity);
            }
        });
    }

    /**
     * 实际执行广告加载（在 SDK 初始化完成后或重试时调用）
     */
    public final synchronized void loadAdImpl(final Activity activity) {
        // With a null activity nothing is loaded and no retry is scheduled; loading is left as the
        // caller set it.
        if (activity == null) {
            Logger.error("MaxInterstitial", "loadAdImp error, activity is null");
            return;
        }
        Logger.debug("MaxInterstitial", "loadAdImp");
        if (interstitialAd == null) {
            Logger.debug("MaxInterstitial", "initInterstitialAd");
            initInterstitialAd(activity);
        }
        interstitialAd.loadAd();
    }

    /**
     * 安排延迟重试
     *
     * <p>重试间隔 = min(retryCount * 5s, 20s)，
     * retryCount=1 → 5s, retryCount=2 → 10s, retryCount=3 → 15s, retryCount≥4 → 20s
     */
    public final void scheduleRetry(final Activity activity) {
        if (stopped) {
            Logger.debug("MaxInterstitial", "retry, but is stop");
            return;
        }
        // retryCount is at least 1 here; for example after six failures 6 * 5000 = 30000 ms is
        // capped to 20000 ms.
        final long delay = Math.min(retryCount * 5000L, 20000L);
        Logger.debug("MaxInterstitial", "retry after: " + delay + "ms");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 再次检查 stopped 和 loading 标志，
                // 防止在延迟期间已被停止或已重新加载
                if (stopped || loading) {
                    return;
                }
                Logger.debug("MaxInterstitial", "retry loadAd");
                // Calls loadAdImpl directly rather than loadAd, so loading stays false while the
                // retry request is in flight.
                loadAdImpl(activity);
            }
        }, delay);
    }

    /**
     * 展示广告
     */
    public void show(InterstitialListener listener) {
        showWithScene("", listener);
    }

    /**
     * 展示广告（带 scene 场景标识）
     *
     * @param sceneId  广告场景ID（为空时不带场景展示）
     * @param listener 展示监听器
     */
    public void showWithScene(String sceneId, InterstitialListener listener) {
        Logger.debug("MaxInterstitial", "show sceneId: " + sceneId);
        if (interstitialAd == null) {
            Logger.error("MaxInterstitial", "show error, interstitialAd is not loaded");
            return;
        }
        // Stored before showing so that the display, click and hide events reach it; it replaces
        // any earlier listener.
        this.showListener = listener;
        // TextUtils.isEmpty treats null and an empty string alike, so both show without a
        // placement.
        if (!TextUtils.isEmpty(sceneId)) {
            interstitialAd.showAd(sceneId);
        } else {
            interstitialAd.showAd();
        }
    }

    // ========================================================================
    // 内部类：加载/展示监听器
    // ========================================================================

    /**
     * 广告加载回调
     */
    public static abstract class InterstitialLoadListener {
        /**
         * Both outcomes must be implemented; onLoadFailed runs before the next retry is scheduled.
         */
        public abstract void onLoaded(MaxAd ad);
        public abstract void onLoadFailed(MaxError error);
    }

    /**
     * 广告展示/点击/关闭事件回调
     */
    public static class InterstitialListener {
        /**
         * Empty default bodies let callers override only the events they need.
         */
        public void onDisplayed(MaxAd ad) {}
        public void onClicked(MaxAd ad) {}
        public void onHidden(MaxAd ad) {}
    }
}
