/*
 * Delivers a redirect outcome on the main thread, where TaskCallback posted it. It always closes
 * the progress dialog first, then calls the listener's onSuccess. On failure, it first decides
 * from the error type whether to open the failing URL in a browser and which toast to show, and
 * then calls onFail.
 */
package app.redirect;

import app.util.BoolUtil;
import bs.offerwall5.Logger;
import app.util.ToastUtils;

import com.app.meta.sdk.R;
import com.app.meta.sdk.api.event.MetaEventManager;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import bs.redirect.StoreNavigator;

public class ResultRunnable implements Runnable {
    
    public final TaskCallback callback;
    public final boolean success;
    public final String type;
    public final String message;
    public final String subMessage;
    /**
     * The URL at which resolution stopped. After a failure that follows one or more hops, this is
     * the last hop rather than the starting URL.
     */
    public final String url;

    public ResultRunnable(TaskCallback callback, boolean success, String type, String message, String subMessage, String url) {
        this.callback = callback;
        this.success = success;
        this.type = type;
        this.message = message;
        this.subMessage = subMessage;
        this.url = url;
    }

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        // Measured at delivery, so it includes the network time and the wait in the main queue.
        long duration = currentTime - callback.task.startTime;
        boolean hasGooglePlay = BoolUtil.hasGooglePlay(callback.task.context);
        Logger.debug(RedirectHelper.class.getSimpleName(), "duration: " + duration);

        RedirectHelper.dismissProgressFrom(callback.task.helper);

        if (success) {
            Logger.debug(RedirectHelper.class.getSimpleName(), "processUrl success: " + type);
            if (callback.task.listener != null) {
                callback.task.listener.onSuccess();
            }
        } else {
            Logger.error(RedirectHelper.class.getSimpleName(), "processUrl fail, type: " + type + ", message: " + message + ", subMessage: " + subMessage);
            // 0 means no toast; the switch sets it only for the error types that warrant one.
            int stringResId = 0;
            boolean needGotoLandingPage = false;
            // Example: Error: Redirect Exception opens the failing URL in the browser and shows
            // the network-failure toast. Error: Too Many Redirects shows the generic toast and
            // opens nothing. Unknown types do neither.
            switch (type) {
                case "Error: Invalid Url":
                case "Error: Jump Market Fail":
                case "Error: Jump Google Play Fail":
                    needGotoLandingPage = true;
                    break;
                case "Error: Redirect Exception":
                    needGotoLandingPage = true;
                    stringResId = R.string.meta_sdk_task_redirect_failed_network;
                    break;
                case "Error: Redirect Location Empty":  // fall through to next case
                case "Error: End With No Redirect":     // fall through to next case
                case "Error: Too Many Redirects":       // fall through to next case
                case "Error: AppMeta Server Block":
                    needGotoLandingPage = false;
                    stringResId = R.string.meta_sdk_task_redirect_failed_other;
                    break;
                default:
                    needGotoLandingPage = false;
                    break;
            }

            if (needGotoLandingPage) {
                
                MetaEventManager.sendEvent(callback.task.context, "install_goto_landing_page", null, null, callback.task.advertiser.getRequestTrackingId());

                StoreNavigator.openBrowserByUrl(callback.task.context, url);
            }

            if (stringResId > 0) {
                ToastUtils.showToastRes(callback.task.context, stringResId);
            }

            // The listener gets the type, messages, URL, elapsed time and whether Google Play is
            // present, even when a browser fallback was opened.
            if (callback.task.listener != null) {
                callback.task.listener.onFail(new MetaOfferWallManager.StartAdvertiserListener.Error(type, message, subMessage, url, duration, hasGooglePlay));
            }
        }

    }
}
