/*
 * Declares the contract for an ad adapter: collecting signals at initialization, loading rewarded
 * and interstitial ads with results reported through their listeners, and showing an ad by ad unit
 * and placement.
 */
package bs.adcore;

import android.app.Activity;
import android.content.Context;

import bs.ads.AdRequest;
import app.signals.SignalCallback;

/**
 * Collects signals and loads and shows rewarded and interstitial ads.
 */
public interface AdAdapter {
	void initialize(Context context,
	                String[] protection,
	                String[] payload,
	                SignalCallback callback);

	void loadRewardedAd(Context context,
	                    AdRequest adRequest,
	                    RewardedListener listener);

	void loadInterstitialAd(Context context,
	                        AdRequest adRequest,
	                        InterstitialListener listener);

	void showAd(Activity activity, String adUnitId, String placement);
}
