// Stand-in for the full-screen ad behaviour of AppLovin MAX (com.applovin:applovin-sdk), shared by the
// interstitial and rewarded stand-ins. No network: loadAd fills one ad on the main looper, showAd plays it
// through the listener callbacks (displayed, revenue, hidden) and uses it up, as the real SDK reports them.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class MaxFullscreenAd {

    static final int ERROR_DISPLAY_NOT_READY = -5201;

    final String adUnitId;
    final Activity activity;
    final Handler handler = new Handler(Looper.getMainLooper());
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    private LoadedAd loadedAd;
    private boolean loadingNow;

    MaxFullscreenAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    abstract MaxAdFormat format();

    /** Rewarded ads add their video and reward callbacks between display and hide. */
    void onShowing(MaxAd ad) {
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    /**
     * Every load succeeds with no network, so onAdLoadFailed is never called, and a loadAd while
     * one is still pending does nothing; the SDK's load goes out to ad networks and can fail.
     */
    public void loadAd() {
        if (loadingNow) {
            return;
        }
        loadingNow = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingNow = false;
                loadedAd = new LoadedAd(adUnitId, format());
                if (listener != null) {
                    listener.onAdLoaded(loadedAd);
                }
            }
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        final LoadedAd ad = loadedAd;
        if (ad == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdDisplayFailed(new LoadedAd(adUnitId, format()),
                                new Error(ERROR_DISPLAY_NOT_READY, "Ad is not ready"));
                    }
                }
            });
            return;
        }
        loadedAd = null;
        ad.placement = placement;
        // The whole show runs as one main-looper task with nothing on screen and no onAdClicked,
        // whereas the SDK shows the ad and calls onAdHidden only when the user closes it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                onShowing(ad);
                if (listener != null) {
                    listener.onAdHidden(ad);
                }
            }
        });
    }

    static final class LoadedAd implements MaxAd {
        final String adUnitId;
        final MaxAdFormat format;
        String placement;

        LoadedAd(String adUnitId, MaxAdFormat format) {
            this.adUnitId = adUnitId;
            this.format = format;
        }

        @Override
        public MaxAdFormat getFormat() {
            return format;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public String getNetworkName() {
            // Network name, network placement and creative id are fixed values here, not the ones
            // the serving network reports as in the SDK.
            return "AppLovin";
        }

        @Override
        public String getNetworkPlacement() {
            return adUnitId;
        }

        @Override
        public String getPlacement() {
            return placement;
        }

        @Override
        public String getCreativeId() {
            return "";
        }

        @Override
        public double getRevenue() {
            // Each shown ad earns the revenue (USD) set by the system property applovin.revenue.
            return Double.parseDouble(System.getProperty("applovin.revenue", "0.005"));
        }
    }

    static final class Error implements MaxError {
        final int code;
        final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public String getAdLoadFailureInfo() {
            return "";
        }
    }
}
