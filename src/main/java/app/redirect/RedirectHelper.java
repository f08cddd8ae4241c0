/*
 * Resolves an advertiser's click URL by following HTTP redirects by hand until a store link is
 * reached, then opens that link. start() sends a tracking event and shows a progress dialog or
 * toast on the caller's thread. It then hands a RedirectTask to a thread pool, and the task calls
 * processUrl() there. processUrl() recurses through Location headers and reports outcomes to a
 * RedirectCallback. The shared main-thread handler and progressDialog field let the callback side
 * post results back and close the dialog.
 */
package app.redirect;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import bs.useragent.UserAgentUtil;
import bs.offerwall5.ThreadPoolHelper;
import bs.offerwall5.Logger;
import app.util.StreamUtils;
import app.util.ToastUtils;

import com.app.meta.sdk.R;
import com.app.meta.sdk.api.event.MetaEventManager;
import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import bs.redirect.StoreNavigator;

public class RedirectHelper {

    /**
     * Created lazily by getInstance(), so every caller shares the same handler and dialog slot.
     */
    public static RedirectHelper instance;

    /**
     * Main-looper handler that TaskCallback uses to move results off the worker thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog progressDialog;

    /**
     * Static accessors that ResultRunnable and TaskCallback use to reach the dialog and the
     * handler.
     */
    public static void dismissProgressFrom(RedirectHelper helper) {
        helper.dismissProgress();
    }

    public static Handler getHandler(RedirectHelper helper) {
        return helper.handler;
    }

    public static RedirectHelper getInstance() {
        if (instance == null) {
            synchronized (RedirectHelper.class) {
                if (instance == null) {
                    instance = new RedirectHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The field is cleared at once, even though LoadingDialog may defer the real close by up to a
     * second. A new showProgress() therefore does not wait for the old dialog to close.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Any previous dialog is closed first, so only the latest one is tracked. The activity becomes
     * the dialog's context so that show() can check its lifecycle.
     */
    public final void showProgress(final Activity activity) {
        dismissProgress();
        progressDialog = new LoadingDialog(activity);
        progressDialog.setMessage(R.string.meta_sdk_comm_waiting);
        progressDialog.show();
    }

    /**
     * Returns true here, which sends start() on to redirect resolution. False would open the URL
     * in a browser directly and report success.
     */
    public boolean canInstall(long advertiserId) {
        return true;
    }

    public void start(final Context context, final String url, final MetaAdvertiser advertiser, final MetaOfferWallManager.StartAdvertiserListener listener) {

        if (!canInstall(advertiser.getId())) {

            MetaEventManager.sendEvent(context, "install_goto_landing_page", null, null, advertiser.getRequestTrackingId());

            StoreNavigator.openBrowserByUrl(context, url);
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        
        MetaEventManager.sendEvent(context, "install_redirect_start", null, null, advertiser.getRequestTrackingId());

        // Passed to the task so that ResultRunnable can report the elapsed time of the attempt.
        final long startTime = System.currentTimeMillis();
        if (context instanceof Activity) {
            showProgress((Activity) context);
        } else {
            // A dialog needs an Activity, so other contexts get a toast instead, and nothing needs
            // dismissing later.
            ToastUtils.showToastRes(context, R.string.meta_sdk_comm_waiting);
        }

        // The network work runs off the main thread, and results come back through TaskCallback
        // and ResultRunnable.
        ThreadPoolHelper.getThreadPool().execute(new RedirectTask(this, context, url, advertiser, startTime, listener));
    }


    /**
     * Recursive. firstUrl is true only for the starting URL and false for every Location hop;
     * redirects counts the hops followed so far, 0 for the starting URL.
     */
    public void processUrl(Context context, boolean firstUrl, int redirects, String url, MetaAdvertiser advertiser, RedirectCallback callback) {
        Logger.debug(RedirectHelper.class.getSimpleName(), "processUrl: " + url);
        if (url.toLowerCase().startsWith("market://")) {   // 是否是market链接，走第三方应用进行处理。
            try {
                callback.onResult(true, "Success: Market Url", "", "", url);

                MetaEventManager.sendEvent(context, "install_goto_landing_page", null, null, advertiser.getRequestTrackingId());

                StoreNavigator.openGooglePlay(context, url);
            } catch (Exception | Error t) {
                t.printStackTrace();
                Logger.error(RedirectHelper.class.getSimpleName(), "JumpToGooglePlay Exception");
                callback.onResult(false, "Error: Jump Market Fail", t.getClass().getSimpleName(), t.getMessage(), url);
            }

        } else if (url.startsWith("https://play.google.com/store/apps/")) {    // GooglePlay链接不需要重定向判断。
            try {
                callback.onResult(true, "Success: Google Play Url", "", "", url);

                MetaEventManager.sendEvent(context, "install_goto_landing_page", null, null, advertiser.getRequestTrackingId());

                StoreNavigator.openGooglePlay(context, url);
            } catch (Exception | Error t) {
                Logger.error(RedirectHelper.class.getSimpleName(), "JumpToGooglePlay Exception");
                callback.onResult(false, "Error: Jump Google Play Fail", t.getClass().getSimpleName(), t.getMessage(), url);
            }

        } else if (url.startsWith("http://") || url.startsWith("https://")) {    // http或https链接，进行重定向判断。
            try {
                URL obj = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
                conn.setRequestMethod("GET");
                String userAgent = UserAgentUtil.getUserAgent(context);
                if (!TextUtils.isEmpty(userAgent)) {
                    conn.setRequestProperty("User-Agent", userAgent);
                }
                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(15 * 1000);
                // Redirects are followed manually so that each hop can be checked for a market or
                // Play link before any further request is made.
                conn.setInstanceFollowRedirects(false);

                conn.connect();
                int responseCode = conn.getResponseCode();

                String response = responseCode + ", " + conn.getResponseMessage();
                Logger.debug(RedirectHelper.class.getSimpleName(), "response: " + response);

                if (isRedirectCode(responseCode)) {
                    // The Location value is passed on as-is. A relative value matches no scheme in
                    // the recursive call and ends as Error: Invalid Url.
                    String redirectUrl = conn.getHeaderField("Location");
                    Logger.debug(RedirectHelper.class.getSimpleName(), "Redirect url: " + redirectUrl);
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        // At most 20 hops are followed, as HttpURLConnection does by default, so a
                        // redirect loop ends here.
                        if (redirects < 20) {
                            // Example: the starting URL runs with redirects 0 and the twentieth
                            // hop with 20, so a Location returned by that hop yields Error: Too
                            // Many Redirects.
                            processUrl(context, false, redirects + 1, redirectUrl, advertiser, callback);
                        } else {
                            callback.onResult(false, "Error: Too Many Redirects", response, "", url);
                        }
                    } else {
                        callback.onResult(false, "Error: Redirect Location Empty", response, "", url);
                    }
                } else if (responseCode == HttpURLConnection.HTTP_OK) {
                    // A 200 on the very first URL means no redirect was issued at all. Its body
                    // becomes the failure type, or the exception name and message become the type
                    // and message if reading fails.
                    if (firstUrl) {
                        String type = "";
                        String message = "";
                        try {
                            String content = StreamUtils.readString(conn.getInputStream(), StandardCharsets.UTF_8);
                            Logger.debug(RedirectHelper.class.getSimpleName(), "responseString: " + content);
                            type = content;
                        } catch (Exception | Error t) {
                            t.printStackTrace();
                            type = t.getClass().getSimpleName();
                            message = t.getMessage();
                        }
                        callback.onResult(false, "Error: AppMeta Server Block", type, message, url);
                    } else {
                        callback.onResult(false, "Error: End With No Redirect", response, "", url);
                    }
                } else {
                    callback.onResult(false, "Error: End With No Redirect", response, "", url);
                }
            } catch (Exception | Error t) {
                t.printStackTrace();
                callback.onResult(false, "Error: Redirect Exception", t.getClass().getSimpleName(), t.getMessage(), url);
            }

        } else {
            callback.onResult(false, "Error: Invalid Url", "", "", url);
        }
    }

    /**
     * Covers 301, 302, 303, 307 and 308. Other 3xx codes, such as 304, fall through to the
     * non-redirect failure.
     */
    public final boolean isRedirectCode(int responseCode) {
        return responseCode == HttpURLConnection.HTTP_MOVED_PERM
                || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                || responseCode == 307
                || responseCode == 308;
    }
}
