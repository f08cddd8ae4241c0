package bs.adcore;

import android.app.Activity;
import android.content.Context;

import bs.ads.LoadedAd;
import app.signals.SignalCallback;
import app.signals.SignalCollector;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base {@link AdAdapter} that delegates signal collection and shows loaded ads by placement.
 */
public abstract class AdAdapterBase implements AdAdapter {

  /**
   * Receives an AdError when showAd finds no ad for the placement.
   */
  public ErrorHandler errorHandler;

  /** Signals collector used for QueryInfo collection. */
  public SignalCollector adapter;

  /** Loaded ads keyed by placement. */
  public Map<String, LoadedAd> ads = new ConcurrentHashMap<>();

  /** The ad currently being shown. */
  public LoadedAd currentAd;

  public AdAdapterBase(ErrorHandler errorHandler) {
    this.errorHandler = errorHandler;
  }

  @Override
  public void initialize(
      Context context,
      String[] signals,
      String[] types,
      SignalCallback callback) {
    // adapter must be assigned before this is called, because the constructor leaves it null.
    adapter.collectSignals(context, signals, types, callback);
  }

  @Override
  public void showAd(Activity activity, String adUnitId, String placement) {
    LoadedAd ad = ads.get(placement);

    if (ad == null) {
      AdError noAdError = AdError.noAdError(placement, adUnitId, "Could not find ad for placement '" + placement + "'.");
      errorHandler.handleError(noAdError);
      return;
    }

    // The posted task reads currentAd when it runs, not the ad found here.
    currentAd = ad;

    // show always runs on the main thread, whatever thread calls showAd.
    MainThreadHandler.post(
        new Runnable() {
          @Override
          public void run() {
            currentAd.show(activity);
          }
        });
  }
}
