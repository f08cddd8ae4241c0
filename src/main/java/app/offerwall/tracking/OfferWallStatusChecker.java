/*
 * Holds the latest offer wall status and hands it to waiting listeners. requestStatus queues a
 * listener and fails fast with a -1 status when the SDK, user or GAID is missing. Otherwise it
 * starts a request through MetaOfferWallManager, one at a time. The callback stores the result,
 * and notifyListeners gives the status to each queued listener once. init schedules a refresh for
 * when GaidUtil reports a GAID.
 */
package app.offerwall.tracking;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import bs.offerwall5.Logger;

import com.app.meta.sdk.api.MetaSDK;
import com.app.meta.sdk.api.offerwall.MetaOfferWall;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.app.meta.sdk.api.user.MetaUserManager;

import app.adid.GaidUtil;

import java.util.concurrent.CopyOnWriteArraySet;

public class OfferWallStatusChecker {

    public static final OfferWallStatusChecker instance = new OfferWallStatusChecker();

    /**
     * Stays null until a request succeeds or an early check fails, so getStatus can return null.
     */
    public MetaOfferWall.Status status;
    /**
     * Set before a request starts and cleared in both callbacks. Listeners that arrive while it is
     * true stay queued and are served when the running request finishes.
     */
    public boolean requesting;

    public GaidUtil.GaidListener initCallback;

    public CopyOnWriteArraySet<MetaSDK.OfferWallStatusListener> statusListeners = new CopyOnWriteArraySet<>();

    public static OfferWallStatusChecker getInstance() {
        return instance;
    }

    /**
     * Each listener is removed before it is called, so it gets one status and must call
     * requestStatus again for the next. If remove returns false, another call already served that
     * listener and it is skipped.
     */
    public final synchronized void notifyListeners() {
        if (statusListeners.isEmpty()) {
            return;
        }
        for (MetaSDK.OfferWallStatusListener statusListener : statusListeners) {
            if (statusListeners.remove(statusListener)) {
                statusListener.onFinish(status);
            }
        }
    }

    public void init(final Context context) {
        Logger.info("MetaOfferWallStatus", "init");
        // The listener unregisters itself after its first callback, so each init triggers one
        // refresh.
        initCallback = new GaidUtil.GaidListener() {
            @Override
            public void onFinish(String gaid) {
                OfferWallStatusChecker.getInstance().refreshStatus(context);
                GaidUtil.unregisterListener(this);
            }
        };
        GaidUtil.registerListener(initCallback);
    }

    public synchronized void requestStatus(final Context context, MetaSDK.OfferWallStatusListener listener) {
        if (listener != null) {
            statusListeners.add(listener);
        }

        if (!MetaSDK.getInstance().hasInit()) {
            Logger.warn("MetaOfferWallStatus", "requestOfferWallStatus, hasn't Init");
            // Early failures overwrite the stored status, so getStatus also reflects the most
            // recent failed check.
            status = new MetaOfferWall.Status(-1, "SDK hasn't init");
            notifyListeners();
            return;
        }
        if (MetaUserManager.getInstance().getUser(context) == null) {
            Logger.warn("MetaOfferWallStatus", "requestOfferWallStatus, user is null");
            status = new MetaOfferWall.Status(-1, "User is null");
            notifyListeners();
            return;
        }
        if (TextUtils.isEmpty(GaidUtil.getGaid(context))) {
            Logger.warn("MetaOfferWallStatus", "requestOfferWallStatus, gaid is empty");
            status = new MetaOfferWall.Status(-1, "GAID is null");
            notifyListeners();
            return;
        }

        if (requesting) {
            Logger.warn("MetaOfferWallStatus", "requestOfferWallStatus, is requesting...");
            return;
        }

        requesting = true;
        MetaOfferWallManager.getInstance().requestOfferWallStatus(context, new MetaOfferWallManager.RequestOfferWallStatusListener() {

            private void finishRequest() {
                requesting = false;
            }

            @Override
            public void onSuccess(MetaOfferWall.Status newStatus) {
                Logger.info("MetaOfferWallStatus", "requestOfferWallStatus onSuccess: " + newStatus);
                status = newStatus;
                finishRequest();
                notifyListeners();
            }

            @Override
            public void onFail(int code, String message) {
                Logger.warn("MetaOfferWallStatus", "requestOfferWallStatus onFail, code: " + code + ", message: " + message);
                finishRequest();
                notifyListeners();
            }
        });
    }

    /**
     * Adds no listener, so it only updates the status and serves listeners already queued.
     */
    public synchronized void refreshStatus(Context context) {
        requestStatus(context, null);
    }

    @Nullable
    public MetaOfferWall.Status getStatus() {
        return status;
    }


}
