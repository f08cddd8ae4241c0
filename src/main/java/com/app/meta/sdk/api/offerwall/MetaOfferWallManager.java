/*
 * Runs the offer wall: it fetches walls, advertiser details, offer records and wall status from
 * OfferWallManager, decides whether tapping an advertiser launches the app, opens a store page or
 * follows a redirect, reports impressions and clicks, and passes offer progress events on to
 * registered listeners. Finish reports from OfferFinishReporter go to checkOfferFinish after a
 * 2000 ms delay; it re-fetches the advertiser and fans the result out to statusChangeListeners,
 * which are guarded by this object's monitor. Wall and advertiser-detail results are posted to the
 * main thread. Status and record results are delivered on whatever thread OfferWallManager calls
 * back on. shownAdvertiserKeys is shared without locking.
 */
package com.app.meta.sdk.api.offerwall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bs.advertiser.AdvertiserDetailCallback;
import bs.advertiser.AdvertiserDetailResponse;
import app.duration.DurationOfferHelper;
import bs.offerwall5.ThreadPoolHelper;
import bs.impression.ImpressionListenerAdapter;
import app.install.offer.InstallOfferHelper;
import bs.offerwall3.OfferStatusCallback;
import bs.offerwall3.OfferStatusResponse;
import bs.offerwall3.OfferWallCallback;
import bs.offerwall3.OfferWallManager;
import bs.offerwall3.OfferWallResponse;
import bs.offerwall4.OfferListener;
import bs.offerwall4.OfferStore;
import app.redirect.RedirectHelper;
import bs.redirect.StoreNavigator;
import bs.status.AdvertiserStatusHelper;
import bs.store.StoreLaunchTracker;
import app.offerwall.tracking.OfferFinishReporter;
import app.offerwall.tracking.OfferTrackingHelper;
import app.offerwall.tracking.OfferWallEventTracker;
import bs.util.InstallChecker;
import bs.offerwall5.Logger;

import com.app.meta.sdk.api.MetaSDK;
import com.app.meta.sdk.api.event.MetaEventManager;
import com.app.meta.sdk.internal.view.impression.ImpressionTracker;
import com.meta.fraud.sdk.MetaFraud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MetaOfferWallManager {

    /**
     * Created eagerly when the class loads. Every instance made through the public constructor
     * registers its own finish listener with OfferFinishReporter.
     */
    public static final MetaOfferWallManager INSTANCE = new MetaOfferWallManager();

    public static MetaOfferWallManager getInstance() {
        return INSTANCE;
    }

    /**
     * Impression de-duplication keys: the request tracking id concatenated with the advertiser id,
     * e.g. "abc" and 12 give "abc12". Nothing here clears the list, so it lasts as long as the
     * singleton. Access is not synchronized.
     */
    public final List<String> shownAdvertiserKeys;
    /**
     * Read and written only inside synchronized methods of this instance, so registration and
     * notification do not interleave across threads.
     */
    public final List<OfferWallStatusChangeListener> statusChangeListeners;
    /**
     * Used to deliver request results and the delayed finish checks on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public MetaOfferWallManager() {
        shownAdvertiserKeys = new ArrayList<>();
        statusChangeListeners = new ArrayList<>();
        // Registered once per instance, at construction time. isLastOffer only appears in the log,
        // under the label isInstall.
        OfferFinishReporter.INSTANCE.addListener(new OfferFinishReporter.FinishListener() {
            @Override
            public void onFinishReport(final long advertiserId, final long offerId, boolean isLastOffer) {
                Logger.log("MetaOfferWallManager", "onFinishReport, advertiserId: " + advertiserId + ", offerId: " + offerId + ", isInstall: " + isLastOffer);
                // The re-check runs on the main looper 2000 ms after the report. Re-checking means
                // fetching the advertiser again rather than trusting the reported ids alone.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkOfferFinish(advertiserId, offerId);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Fetches the advertiser by id with no tracking id, using the SDK-wide context. Its success
     * callback runs on the main thread because requestAdvertiser posts there. A failure is only
     * logged. If the advertiser no longer contains offerId, no listener is told.
     */
    public final void checkOfferFinish(final long advertiserId, final long offerId) {
        Logger.log("MetaOfferWallManager", "checkOfferFinish, advertiserId: " + advertiserId + ", offerId: " + offerId);
        requestAdvertiser(MetaSDK.getInstance().getContext(), advertiserId, new RequestAdvertiserListener() {
            @Override
            public void onFail(int code, String errorMsg) {
                Logger.log("MetaOfferWallManager", "checkOfferFinish onFail, code: " + code + ", message: " + errorMsg + ", advertiserId: " + advertiserId + ", offerId: " + offerId);
            }

            @Override
            public void onSuccess(MetaAdvertiser advertiser) {
                Logger.log("MetaOfferWallManager", "checkOfferFinish onSuccess, advertiserId: " + advertiserId + ", offerId: " + offerId);
                // Install-category offers produce only onAdvertiserInstalled. Any other category
                // always produces onOfferComplete, and onOfferReward follows only when the offer
                // is already in finished status.
                MetaOffer offer = advertiser.getOffer(offerId);
                if (offer != null) {
                    if (offer.isInstallCategory()) {
                        notifyAdvertiserInstalledListeners(advertiser);
                    } else {
                        notifyOfferCompleteListeners(advertiser, offer);
                        if (offer.isFinishedStatus()) {
                            notifyOfferRewardListeners(advertiser, offer);
                        }
                    }
                }
            }
        });
    }

    /**
     * The lock is held while listeners run. Because Java monitors are reentrant, a listener that
     * registers or unregisters from inside its callback changes the ArrayList during iteration,
     * and the iterator then throws ConcurrentModificationException.
     */
    public final synchronized void notifyAdvertiserInstalledListeners(MetaAdvertiser advertiser) {
        if (!statusChangeListeners.isEmpty()) {
            for (OfferWallStatusChangeListener listener : statusChangeListeners) {
                listener.onAdvertiserInstalled(advertiser);
            }
        }
    }

    /**
     * Same locking rule as the install notification. Called from checkOfferFinish for every
     * non-install offer that is found.
     */
    public final synchronized void notifyOfferCompleteListeners(MetaAdvertiser advertiser, MetaOffer offer) {
        if (!statusChangeListeners.isEmpty()) {
            for (OfferWallStatusChangeListener listener : statusChangeListeners) {
                listener.onOfferComplete(advertiser, offer);
            }
        }
    }

    /**
     * Called after notifyOfferCompleteListeners, and only for offers in finished status, so a
     * listener sees completion before reward.
     */
    public final synchronized void notifyOfferRewardListeners(MetaAdvertiser advertiser, MetaOffer offer) {
        if (!statusChangeListeners.isEmpty()) {
            for (OfferWallStatusChangeListener listener : statusChangeListeners) {
                listener.onOfferReward(advertiser, offer);
            }
        }
    }

    /**
     * Builds the key the same way reportAdvertiserShow stores it. A null tracking id becomes the
     * text "null" through string concatenation, so such advertisers are still de-duplicated among
     * themselves.
     */
    public final boolean isAdvertiserShown(MetaAdvertiser advertiser) {
        String requestId = advertiser.getRequestTrackingId();
        return shownAdvertiserKeys.contains(requestId + advertiser.getId());
    }

    /**
     * A null context or advertiser makes this a no-op. The key is recorded before the two tracking
     * calls, so each advertiser is reported once per request tracking id however many times its
     * view is shown.
     */
    public void reportAdvertiserShow(Context context, MetaAdvertiser advertiser) {
        if (context != null && advertiser != null) {
            Logger.log("MetaOfferWallManager", "reportAdvertiserShow, advertiserName: " + advertiser.getName() + ", advertiserId: " + advertiser.getId());
            if (isAdvertiserShown(advertiser)) {
                return;
            }

            // 避免重复上报
            shownAdvertiserKeys.add(advertiser.getRequestTrackingId() + advertiser.getId());

            OfferWallEventTracker.getInstance().reportAdvertiserImp(context, advertiser.getId(), advertiser.getRequestTrackingId());
            OfferTrackingHelper.trackAdvertiserImp(context, advertiser);
        }
    }

    /**
     * The advertiser must be non-null because the log line dereferences it. A fresh
     * ImpressionTracker is created for every call, so binding the same view again adds another
     * tracker. Repeat impressions are absorbed by the key check in reportAdvertiserShow.
     */
    public void trackAdvertiserShow(final Context context, final MetaAdvertiser advertiser, ViewGroup viewGroup) {
        Logger.log("MetaOfferWallManager", "trackAdvertiserShow, advertiserName: " + advertiser.getName() + ", advertiserId: " + advertiser.getId());

        ImpressionTracker tracker = new ImpressionTracker();
        tracker.track(viewGroup, new ImpressionListenerAdapter() {
            @Override
            public void onImpression() {
                MetaOfferWallManager.this.reportAdvertiserShow(context, advertiser);
            }
        });
    }

    /**
     * Same as the three-argument form, with no listener to notify.
     */
    public void startAdvertiser(final Context context, final MetaAdvertiser advertiser) {
        startAdvertiser(context, advertiser, null);
    }

    /**
     * Passes no offer, so the duration-offer preparation in openOrInstall never runs from here.
     */
    public final void openAdvertiser(Context context, MetaAdvertiser advertiser) {
        openOrInstall(context, advertiser, null);
    }

    /**
     * If the package is installed, the app is launched and a first-open is tracked. Otherwise the
     * store is opened directly when a package name exists. In both cases a pooled background task
     * prepares duration tracking, but only for a non-null offer in the use_time category.
     */
    public final void openOrInstall(final Context context, final MetaAdvertiser advertiser, @Nullable final MetaOffer offer) {
        if (InstallChecker.isInstalled(context, advertiser.getPackageName())) {
            InstallChecker.launch(context, advertiser.getPackageName());
            OfferTrackingHelper.trackAdvertiserFirstOpen(context, advertiser);
        } else {
            Logger.log("MetaOfferWallManager", "This offer is not installed, install it");
            installAdvertiser(context, advertiser, true);
        }
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (offer != null && offer.isUseTimeCategory()) {
                    DurationOfferHelper.getInstance().prepareDurationOffer(advertiser);
                }
            }
        });
    }

    /**
     * No listener is passed, so callers learn nothing about the redirect outcome.
     */
    public final void installAdvertiser(Context context, MetaAdvertiser advertiser, boolean isDirectRedirectGP) {
        redirectToStore(context, advertiser, isDirectRedirectGP, null);
    }

    /**
     * install_start is sent before every branch. Offline-store advertisers open the click URL in a
     * browser, report success at once and skip StoreLaunchTracker. Otherwise a true flag with a
     * non-empty package name opens the store by package and succeeds at once. Everything else goes
     * through RedirectHelper with the click URL, and that helper receives the listener. For
     * example, openOrInstall passes true, while the install branch of startAdvertiser passes false
     * and so always redirects.
     */
    public final void redirectToStore(Context context, MetaAdvertiser advertiser, boolean isDirectRedirectGP, MetaOfferWallManager.StartAdvertiserListener listener) {
        MetaEventManager.sendEvent(context, "install_start", null, null, advertiser.getRequestTrackingId());
        String url = advertiser.getClickUrl();
        if (advertiser.isOfflineStore()) {
            Logger.log("MetaOfferWallManager", "isOfflineStore, openBrowserByUrl");
            StoreNavigator.openBrowserByUrl(context, url);
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            if (isDirectRedirectGP && !TextUtils.isEmpty(advertiser.getPackageName())) {
                Logger.log("MetaOfferWallManager", "isGooglePlayStore, directOpenGooglePlay");
                StoreNavigator.directOpenGooglePlay(context, advertiser.getPackageName());
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                Logger.log("MetaOfferWallManager", "isGooglePlayStore, startRedirect");
                RedirectHelper.getInstance().start(context, url, advertiser, listener);
            }
            StoreLaunchTracker.getInstance().onStoreLaunched(context, advertiser);
        }
    }

    /**
     * The listener is called directly on the callback's thread, not posted to the main thread. A
     * null listener means the response is only logged.
     */
    public void requestOfferWallStatus(final Context context, final RequestOfferWallStatusListener listener) {
        Logger.log("MetaOfferWallManager", "requestOfferWallStatus");
        OfferWallManager.getInstance().requestOfferWallStatus(context, new OfferStatusCallback() {
            @Override
            public void onFinish(@NonNull OfferStatusResponse adRequest) {
                Logger.log("MetaOfferWallManager", "requestOfferWallStatus, onFinish: " + adRequest);
                if (listener != null) {
                    if (adRequest.isSuccess()) {
                        listener.onSuccess(adRequest.getData());
                    } else {
                        listener.onFail(adRequest.getCode(), adRequest.getMessage());
                    }
                }
            }
        });
    }

    /**
     * An empty status string is passed, so no status filter is given.
     */
    public void requestOfferRecord(Context context, int offset, int count, final RequestOfferRecordListener listener) {
        requestOfferRecord(context, "", offset, count, listener);
    }

    /**
     * Like the status request, the result is not posted to the main thread.
     */
    public void requestOfferRecord(Context context, String status, int offset, int count, final RequestOfferRecordListener listener) {
        Logger.log("MetaOfferWallManager", "requestOfferRecord category: " + status + ", offset: " + offset + ", count: " + count);
        OfferWallManager.getInstance().requestOfferRecord(context, status, offset, count, new OfferListener() {
            @Override
            public void onFinish(@NonNull OfferStore adRequest) {
                Logger.log("MetaOfferWallManager", "requestOfferRecord, onFinish: " + adRequest);
                if (listener != null) {
                    if (adRequest.isSuccess()) {
                        listener.onSuccess(adRequest.getData());
                    } else {
                        listener.onFail(adRequest.getCode(), adRequest.getMessage());
                    }
                }
            }
        });
    }

    /**
     * On success the wall is filtered, refreshed, possibly sorted and reported to the fraud SDK,
     * then handed to the listener on the main thread. A null listener skips all of that, including
     * the request-end event. When the list is non-empty, status must be non-null because
     * status.contains is called.
     */
    public void requestOfferWall(final Context context, final String status, int offset, int count, final RequestOfferWallListener listener) {
        Logger.log("MetaOfferWallManager", "requestOfferWall, advertiserStatus: " + status + ", offset: " + offset + ", count: " + count);

        MetaEventManager.sendEvent(context, "offerwall_request_start");
        OfferWallManager.getInstance().requestOfferWall(context, status, offset, count, new OfferWallCallback() {
            @Override
            public void onFinish(@NonNull final OfferWallResponse adRequest) {
                Logger.log("MetaOfferWallManager", "requestOfferWall, onFinish: " + adRequest);
                if (listener != null) {
                    if (adRequest.isSuccess()) {
                        final MetaOfferWall wall = adRequest.getData();
                        // Installed advertisers are removed first, so they are neither
                        // status-refreshed nor sorted.
                        wall.removeInstalledAdvertiser(context);
                        ArrayList<MetaAdvertiser> list = wall.getAdvertiserList();
                        if (list != null && !list.isEmpty()) {
                            for (MetaAdvertiser adv : list) {
                                // Statuses are refreshed before sorting because the comparator
                                // reads getStatus, isFinishedStatus and getActiveOffer.
                                AdvertiserStatusHelper.updateStatus(context, adv);
                            }

                            // 针对 init 状态的广告商不排序，按接口返回的顺序显示
                            if (!status.contains("init")) {
                                // 排序规则为
                                // 1. 其他状态（如 init）> ongoing > finished
                                // 2. 同为非 finished 状态时，有 activeOffer 的排前面
                                // 3. 其余按 installOffer 的 completeTime 逆序排列（即最近的在前面）
                                Collections.sort(list, new Comparator<MetaAdvertiser>() {
                                    // getStatus must be non-null for both the equals call and the
                                    // switch in rankStatus. Example: two ongoing advertisers,
                                    // where only A has an active offer, give -1, so A comes first.
                                    // Two finished advertisers with install completion times 200
                                    // and 100 give -1, so the one completed at 200 comes first.
                                    @Override
                                    public int compare(MetaAdvertiser o1, MetaAdvertiser o2) {
                                        if (o1.getStatus().equals(o2.getStatus())) {
                                            if (o1.isFinishedStatus()) {
                                                // 如果都是 finished 状态的广告商，则按 installOffer 的完成时间逆序排列（就近的在前面）
                                                return compareInstallTime(o1, o2);
                                            }
                                            MetaOffer o1ActiveOffer = o1.getActiveOffer();
                                            MetaOffer o2ActiveOffer = o2.getActiveOffer();
                                            if (o1ActiveOffer != null && o2ActiveOffer != null) {
                                                // 如果都有 activeOffer，则按 installOffer 的完成时间逆序排列（就近的在前面）
                                                return compareInstallTime(o1, o2);
                                            } else if (o1ActiveOffer != null || o2ActiveOffer != null) {
                                                // 有 activeOffer 的在前面，另一个在后面
                                                return o1ActiveOffer != null ? -1 : 1;
                                            } else {
                                                // 如果两个都没有 activeOffer，按 installOffer 的完成时间逆序排列（就近的在前面）
                                                return compareInstallTime(o1, o2);
                                            }
                                        } else {
                                            // Lower rank sorts first, giving unknown statuses,
                                            // then ongoing, then finished. Two different unknown
                                            // statuses both rank 0 and compare as equal.
                                            return Integer.compare(rankStatus(o1), rankStatus(o2));
                                        }
                                    }

                                    // Any status other than ongoing or finished, including init,
                                    // gets rank 0 and sorts ahead of ongoing.
                                    private int rankStatus(MetaAdvertiser a) {
                                        // 定义状态的优先级
                                        switch (a.getStatus()) {
                                            case "ongoing":
                                                return 1;
                                            case "finished":
                                                return 2;
                                            default:
                                                return 0;
                                        }
                                    }

                                    // Both present: descending by completion time. Both missing:
                                    // equal. Only one present: the advertiser with an install
                                    // offer sorts first.
                                    private int compareInstallTime(MetaAdvertiser a1, MetaAdvertiser a2) {
                                        // 安装完成时间逆序排列（就近的在前面）
                                        MetaOffer a1InstallOffer = a1.getInstallOffer();
                                        MetaOffer a2InstallOffer = a2.getInstallOffer();
                                        if (a1InstallOffer != null && a2InstallOffer != null) {
                                            return -Long.compare(a1InstallOffer.getCompleteTime(), a2InstallOffer.getCompleteTime());
                                        } else if (a1InstallOffer == null && a2InstallOffer == null) {
                                            return 0;
                                        } else {
                                            return a1InstallOffer != null ? -1 : 1; // 任一缺少 installOffer
                                        }
                                    }
                                });
                            }
                        }

                        // Runs on the callback thread before the success is posted, once for each
                        // successful wall request that has a listener.
                        MetaFraud.getInstance().reportFPInfo(context, wall.getRequestTrackingId());

                        // The end event carries the response code and the wall's tracking id.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                MetaEventManager.sendEvent(context, "offerwall_request_end", String.valueOf(adRequest.getCode()), null, wall.getRequestTrackingId());
                                listener.onSuccess(wall);
                            }
                        });
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The failure end event carries only the response code, with no
                                // tracking id.
                                MetaEventManager.sendEvent(context, "offerwall_request_end", adRequest.getCode());
                                int errorCode = adRequest.getErrorCode();
                                String errorMsg = adRequest.getMessage();
                                // A non-zero errorCode is prefixed to the message, e.g. 5 and
                                // "timeout" give "5, timeout". The code passed to onFail is
                                // getCode, not errorCode.
                                if (errorCode != 0) {
                                    errorMsg = errorCode + ", " + errorMsg;
                                }
                                listener.onFail(adRequest.getCode(), errorMsg);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Passes a null tracking id through to the detail request.
     */
    public void requestAdvertiser(Context context, long advertiserId, final RequestAdvertiserListener listener) {
        requestAdvertiser(context, advertiserId, null, listener);
    }

    /**
     * Every outcome is posted to the main thread. On success the advertiser's status is refreshed
     * before the listener sees it. Failure messages use the same errorCode prefix rule as the wall
     * request.
     */
    public void requestAdvertiser(final Context context, long advertiserId, String requestTrackingId, final RequestAdvertiserListener listener) {
        Logger.log("MetaOfferWallManager", "requestAdvertiser, advertiserId: " + advertiserId + ", requestTrackingId: " + requestTrackingId);
        OfferWallManager.getInstance().requestAdvertiserDetail(context, advertiserId, requestTrackingId, new AdvertiserDetailCallback() {
            @Override
            public void onFinish(@NonNull final AdvertiserDetailResponse advertiserDetailRequest) {
                Logger.log("MetaOfferWallManager", "requestAdvertiser, onFinish: " + advertiserDetailRequest);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            if (advertiserDetailRequest.isSuccess()) {
                                MetaAdvertiser advertiser = advertiserDetailRequest.getData();
                                updateAdvertiserStatus(context, advertiser);
                                listener.onSuccess(advertiser);
                            } else {
                                int errorCode = advertiserDetailRequest.getErrorCode();
                                String errorMsg = advertiserDetailRequest.getMessage();
                                if (errorCode != 0) {
                                    errorMsg = errorCode + ", " + errorMsg;
                                }
                                listener.onFail(advertiserDetailRequest.getCode(), errorMsg);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Without an active offer, the advertiser is opened or installed and success is reported at
     * once. Otherwise an install offer in init or ongoing status takes precedence, and the chosen
     * offer's category picks the branch. A null category throws NullPointerException in the
     * switch.
     */
    public void startAdvertiser(final Context context, final MetaAdvertiser advertiser, final StartAdvertiserListener listener) {
        Logger.log("MetaOfferWallManager", "startAdvertiser, advertiserName: " + advertiser.getName() + ", advertiserId: " + advertiser.getId());
        MetaOffer activeOffer = advertiser.getActiveOffer();
        if (activeOffer == null) {
            // 如果 advertiser 已经 finished（也即没有 activeOffer），使用 advertiser 的 packageName 判断，如果 uninstalled 的话则打开 advertiser 的 click url
            openAdvertiser(context, advertiser);
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            // installOffer 尚未完成时，优先处理 installOffer
            MetaOffer installOffer = advertiser.getInstallOffer();
            // Example: the active offer is a use_time offer, but the install offer is still
            // ongoing, so the install branch runs first.
            if (installOffer != null && (installOffer.isInitStatus() || installOffer.isOnGoingStatus())) {
                activeOffer = installOffer;
            }
            Logger.log("MetaOfferWallManager", "startAdvertiser, activeOffer: " + activeOffer);

            switch (activeOffer.getCategory()) {
                case "install":
                    // 已安装则直接打开，否则跳转商店安装
                    if (InstallChecker.isInstalled(context, advertiser.getPackageName())) {
                        InstallChecker.launch(context, advertiser.getPackageName());
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        // The listener travels into redirectToStore, which either succeeds at once
                        // or leaves reporting to RedirectHelper. Only init-status install offers
                        // are saved, not ongoing ones.
                        redirectToStore(context, advertiser, false, listener);
                        if (installOffer != null && installOffer.isInitStatus()) {
                            InstallOfferHelper.getInstance().saveOfferIfNeeded(advertiser, installOffer);
                        }
                        OfferWallEventTracker.getInstance().reportAdvertiserClick(context, advertiser.getId(), advertiser.getRequestTrackingId());
                        OfferTrackingHelper.trackAdvertiserClick(context, advertiser);
                    }
                    break;
                // use_time, activate and any unknown category share this path. It reports an offer
                // click rather than an advertiser click and signals success without waiting for
                // the app or store to open.
                case "use_time":
                case "activate":
                default:
                    openOrInstall(context, advertiser, activeOffer);
                    OfferWallEventTracker.getInstance().reportOfferClick(context, advertiser.getId(), activeOffer.getId(), advertiser.getRequestTrackingId());
                    OfferTrackingHelper.trackOfferClick(context, activeOffer);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    break;
            }
        }
    }

    /**
     * Null is ignored, and a listener already present by equals is not added twice.
     */
    public synchronized void registerOfferWallStatusChangeListener(OfferWallStatusChangeListener listener) {
        if (listener != null && !statusChangeListeners.contains(listener)) {
            statusChangeListeners.add(listener);
        }
    }

    /**
     * Removes the first equal entry; null is ignored.
     */
    public synchronized void unRegisterOfferWallStatusChangeListener(OfferWallStatusChangeListener listener) {
        if (listener != null) {
            statusChangeListeners.remove(listener);
        }
    }

    /**
     * A null or empty list is a no-op. Each advertiser is refreshed in list order.
     */
    public void updateAdvertiserStatus(Context context, List<MetaAdvertiser> advertiserList) {
        if (advertiserList != null && !advertiserList.isEmpty()) {
            for (MetaAdvertiser advertiser :
                    advertiserList) {
                updateAdvertiserStatus(context, advertiser);
            }
        }
    }

    public void updateAdvertiserStatus(Context context, MetaAdvertiser advertiser) {
        AdvertiserStatusHelper.updateStatus(context, advertiser);
    }

    /**
     * In this class only onSuccess is called directly; the listener is also handed to
     * RedirectHelper for the redirect path.
     */
    public interface StartAdvertiserListener {
        void onSuccess();

        void onFail(Error error);

        /**
         * Holds the details of a failed start. The constructor takes url fourth, between
         * subMessage and duration, although the field is stored last.
         */
        class Error {
            public String mType;
            public String mMessage;
            public String mSubMessage;
            public long mDuration;
            public boolean mIsNetworkConnected;
            public String mUrl;

            public Error(String type, String message, String subMessage, String url, long duration, boolean isNetworkConnected) {
                this.mType = type;
                this.mMessage = message;
                this.mSubMessage = subMessage;
                this.mDuration = duration;
                this.mIsNetworkConnected = isNetworkConnected;
                this.mUrl = url;
            }

            public String getType() {
                return mType;
            }

            public String getMessage() {
                return mMessage;
            }

            public String getSubMessage() {
                return mSubMessage;
            }

            public long getDuration() {
                return mDuration;
            }

            public boolean isIsNetworkConnected() {
                return mIsNetworkConnected;
            }

            public String getUrl() {
                return mUrl;
            }

            @NonNull
            @Override
            public String toString() {
                // Quotes the string fields and prints duration and connectivity raw, for log
                // output.
                return "Error{" +
                        "mType='" + mType + '\'' +
                        ", mMessage='" + mMessage + '\'' +
                        ", mSubMessage='" + mSubMessage + '\'' +
                        ", mDuration=" + mDuration +
                        ", mIsNetworkConnected=" + mIsNetworkConnected +
                        ", mUrl='" + mUrl + '\'' +
                        '}';
            }
        }
    }

    /**
     * Called on the thread OfferWallManager's status callback uses, not posted to the main thread.
     */
    public interface RequestOfferWallStatusListener {
        void onSuccess(MetaOfferWall.Status status);

        void onFail(int code, String errorMsg);
    }

    /**
     * Both methods run on the main thread. onSuccess receives a wall with installed advertisers
     * removed and statuses refreshed.
     */
    public interface RequestOfferWallListener {
        void onSuccess(MetaOfferWall wall);

        void onFail(int code, String errorMsg);
    }

    /**
     * Both methods run on the main thread. onSuccess receives an advertiser whose status has
     * already been refreshed.
     */
    public interface RequestAdvertiserListener {
        void onSuccess(MetaAdvertiser advertiser);

        void onFail(int code, String errorMsg);
    }

    /**
     * Called on the thread OfferWallManager's record callback uses, not posted to the main thread.
     */
    public interface RequestOfferRecordListener {
        void onSuccess(MetaOfferRecord record);

        void onFail(int code, String errorMsg);
    }

    /**
     * Called from checkOfferFinish on the main thread. An install offer produces only
     * onAdvertiserInstalled. Other offers produce onOfferComplete, then onOfferReward when
     * finished.
     */
    public interface OfferWallStatusChangeListener {
        void onAdvertiserInstalled(MetaAdvertiser advertiser);

        void onOfferComplete(MetaAdvertiser advertiser, MetaOffer offer);

        void onOfferReward(MetaAdvertiser advertiser, MetaOffer offer);
    }

}
