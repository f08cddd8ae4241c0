/*
 * Starts the AppLovin SDK once and lets ad managers wait for it before loading. initialize sets
 * the mediation provider and verbose logging, then starts SDK initialization; its callback sets
 * initialized and runs every queued listener through notifyInitListeners. addInitListener either
 * runs a listener at once, when initialized is already true, or queues it in the static set until
 * that callback arrives. The queue is cleared after each notification. The two log helpers turn ad
 * and error details into one-line strings for the managers' SDK callbacks.
 */
package ads.max;

import android.content.Context;

import bs.offerwall5.Logger;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * MAX 广告SDK初始化管理器
 *
 * <p>设计模式：静态字段初始化的单例
 *
 * <p>使用方式：
 * <pre>{@code
 * MaxHelper.getInstance().initialize(context, true);
 * MaxHelper.getInstance().addInitListener(() -> {
 *     // 初始化完成后回调
 * });
 * }</pre>
 */
public class MaxHelper {

    public static final MaxHelper INSTANCE = new MaxHelper();

    /**
     * 获取全局单例
     */
    public static MaxHelper getInstance() {
        return INSTANCE;
    }

    // ---- 初始化状态标志 ----
    public boolean initStarted;
    /**
     * initStarted keeps the SDK from being started twice; initialized becomes true only in the SDK
     * callback, so between the two a caller sees started but not ready.
     */
    public boolean initialized;

    /** 等待初始化完成的观察者列表（线程安全 CopyOnWriteArraySet） */
    public static Set<SdkInitListener> initListeners = new CopyOnWriteArraySet<SdkInitListener>();

    /**
     * SDK 初始化监听器（用于等待初始化完成的回调）
     */
    public interface SdkInitListener {
        void onSdkInitialized();
    }

    /**
     * 初始化 AppLovin MAX SDK
     *
     * @param context   上下文
     * @param debugMode 是否开启详细日志
     */
    public void initialize(final Context context, boolean debugMode) {
        if (!initStarted) {
            AppLovinSdk.getInstance(context).setMediationProvider("max");
            AppLovinSdk.getInstance(context).getSettings().setVerboseLogging(debugMode);

            AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    Logger.debug("MaxHelper", "onSdkInitialized, countryCode: " + configuration.getCountryCode());
                    // Set before notifying, so a listener that calls addInitListener from inside
                    // its own callback is run at once instead of being queued.
                    initialized = true;
                    notifyInitListeners();
                }
            });

            // Set once initializeSdk returns, whether or not the SDK callback has fired yet.
            initStarted = true;
        }
    }

    /**
     * 添加初始化完成监听器
     * <ul>
     *   <li>如果已初始化，立即同步回调</li>
     *   <li>如果未初始化，加入等待队列</li>
     * </ul>
     *
     * @param listener 初始化完成回调
     */
    public synchronized void addInitListener(SdkInitListener listener) {
        if (listener == null) {
            return;
        }

        if (initialized) {
            listener.onSdkInitialized();
            return;
        }

        initListeners.add(listener);
    }

    /**
     * 通知所有等待初始化的监听器，并清除监听列表
     */
    public static synchronized void notifyInitListeners() {
        if (initListeners == null || initListeners.isEmpty()) {
            return;
        }

        for (SdkInitListener listener : initListeners) {
            if (listener != null) {
                listener.onSdkInitialized();
            }
        }

        // Clearing after the loop means each queued listener runs once; later additions take the
        // immediate path in addInitListener.
        initListeners.clear();
    }

    // ========================================================================
    // 广告事件日志（工具方法）
    // ========================================================================

    /**
     * 记录广告事件日志（debug 级别）
     */
    public static void logAdEvent(String tag, String event, MaxAd ad) {
        Logger.debug(tag, event
                + ", Format: " + ad.getFormat().getLabel()
                + ", AdUnitId: " + ad.getAdUnitId()
                + ", NetworkName: " + ad.getNetworkName()
                + ", NetworkPlacement: " + ad.getNetworkPlacement()
                + ", Placement: " + ad.getPlacement()
                + ", CreativeId: " + ad.getCreativeId()
                + ", Revenue: " + ad.getRevenue()
                + ", Class: " + ad.getClass().getName());
    }

    /**
     * 格式化广告错误信息为可读字符串
     */
    public static String formatError(MaxError error) {
        return "[Code: " + error.getCode()
                + ", Message: " + error.getMessage()
                + ", AdLoadFailureInfo" + error.getAdLoadFailureInfo() + "]";
    }
}
