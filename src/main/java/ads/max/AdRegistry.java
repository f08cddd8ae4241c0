/*
 * Hands out one ad manager per ad unit ID and kind, so every caller asking for a unit shares the
 * same loading state, retry timer and listeners. A lookup in the matching map returns the stored
 * manager, and a miss builds a new one and stores it under that ID. The two maps are separate, so
 * one ID can have both an interstitial and a rewarded manager.
 */
package ads.max;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告注册管理器（AppLovin MAX 广告单元注册）
 *
 * <p>单例：用 {@link Map} 按广告单元ID缓存各类管理器，避免重复创建。
 *
 * <p>使用方式：
 * <pre>{@code
 * MaxInterstitialManager manager = AdRegistry.getInstance().getInterstitialAd(adUnitId);
 * manager.loadAd(activity);
 *
 * MaxRewardedManager rewardedManager = AdRegistry.getInstance().getRewardedAd(adUnitId);
 * }</pre>
 */
public class AdRegistry {

    /**
     * Created eagerly when the class loads; getInstance only returns this field.
     */
    public static final AdRegistry INSTANCE = new AdRegistry();

    /**
     * 获取全局单例
     */
    public static AdRegistry getInstance() {
        return INSTANCE;
    }

    /** 已注册的激励广告管理器缓存：key=广告单元ID，value=管理器实例 */
    public final Map<String, MaxRewardedManager> rewardedAds = new HashMap<String, MaxRewardedManager>();

    /** 已注册的插屏广告管理器缓存：key=广告单元ID，value=管理器实例 */
    public final Map<String, MaxInterstitialManager> interstitialAds = new HashMap<String, MaxInterstitialManager>();

    /**
     * 获取（或创建）插屏广告管理器
     *
     * @param adUnitId 广告单元ID
     * @return 插屏广告管理器实例
     */
    public MaxInterstitialManager getInterstitialAd(String adUnitId) {
        MaxInterstitialManager manager = interstitialAds.get(adUnitId);
        if (manager != null) {
            return manager;
        }
        // The constructor only records the ID and makes a main-thread Handler; no SDK ad object
        // exists until the first load.
        manager = new MaxInterstitialManager(adUnitId);
        interstitialAds.put(adUnitId, manager);
        return manager;
    }

    /**
     * 获取（或创建）激励广告管理器
     *
     * @param adUnitId 广告单元ID
     * @return 激励广告管理器实例
     */
    public MaxRewardedManager getRewardedAd(String adUnitId) {
        MaxRewardedManager manager = rewardedAds.get(adUnitId);
        if (manager != null) {
            return manager;
        }
        manager = new MaxRewardedManager(adUnitId);
        rewardedAds.put(adUnitId, manager);
        return manager;
    }
}
