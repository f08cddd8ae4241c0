/*
 * Keeps the advertising ID in a static cache and fetches it on a thread pool through
 * AdvertisingIdClient. When the result is empty, it retries on a background handler with growing
 * delays, up to 10 times. Each attempt saves the result through GaidStorage and posts it to the
 * registered listeners on the main thread. A listener that registers after a non-empty ID exists
 * gets its answer at once and is not stored.
 */
package app.adid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import bs.offerwall5.Logger;
import bs.storage.GaidStorage;
import bs.offerwall5.ThreadPoolHelper;
import bs.threading.BackgroundHandler;

import java.util.concurrent.CopyOnWriteArrayList;

public class GaidUtil {
    /**
     * Counts delayed retries that have run; it is never reset, so the limit of 10 applies to the
     * whole process lifetime.
     */
    public static int retryCount = 0;
    public static int retryIntervalMs = 3000;
    public static String cachedGaid;
    public static final CopyOnWriteArrayList<GaidListener> listeners = new CopyOnWriteArrayList<>();

    public static void init(final Context context) {
        Logger.info("GaidUtil", "init");
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                getGaid(context);
            }
        });
    }

    public static String getGaid(Context context) {
        return requestAdvertisingId(context);
    }

    public static String requestAdvertisingId(final Context context) {
        Logger.info("GaidUtil", "requestAdvertisingId");
        if (context == null) {
            Logger.error("GaidUtil", "context is null");
            return cachedGaid;
        }

        Logger.info("GaidUtil", "old AdvertiseringId: " + cachedGaid);
        // A fetch happens only while the cache is empty; once an ID is set, later calls return it
        // without binding.
        if (TextUtils.isEmpty(cachedGaid)) {
            try {
                AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                cachedGaid = adInfo.getAdvertisingId();
                Logger.info("GaidUtil", "get AdvertisingId: " + cachedGaid);
            } catch (Exception | Error e) {
                // Any failure, Errors included, leaves an empty string, which triggers the retry
                // check below.
                cachedGaid = "";
                e.printStackTrace();
            }
            // The value is saved and dispatched even when empty, and listeners are never removed
            // after dispatch, so they receive "" on each failed attempt.
            GaidStorage.saveGaid(context, cachedGaid);
            dispatchGaid(cachedGaid);
            if (TextUtils.isEmpty(cachedGaid)) {
                scheduleRetry(context);
            }
        }
        return cachedGaid;
    }

    public static void scheduleRetry(final Context context) {
        if (retryCount >= 10) {
            Logger.error("GaidUtil", "Reach Max Retry Count");
            return;
        }
        // Exponential backoff: the interval grows by a factor of 1.5 per attempt
        final int interval = (int) (retryIntervalMs * Math.pow(1.5, retryCount));
        Logger.info("GaidUtil", "retry count: " + retryCount + ", retry interval: " + interval);
        BackgroundHandler.instance.getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The counter rises before the new attempt, so after the tenth retry the check at
                // the top of scheduleRetry stops further scheduling.
                incrementRetryCount();
                getGaid(context);
            }
        }, interval);
    }

    public static void registerListener(GaidListener listener){
        if(listener != null){
            Logger.info("GaidUtil", "registerListener");
            // Registering late avoids missing the result: a non-empty cached ID is delivered
            // immediately and synchronously on the caller's thread.
            if(!TextUtils.isEmpty(cachedGaid)) {
                listener.onFinish(cachedGaid);
            }else{
                listeners.add(listener);
            }
        }
    }

    public static void unregisterListener(GaidListener listener){
        if(listener != null){
            Logger.info("GaidUtil", "unRegisterListener");
            listeners.remove(listener);
        }
    }

    /**
     * 广播给调用者
     */
    public static void dispatchGaid(final String gaid) {
        Logger.info("GaidUtil", "callbackGaid: "+gaid);
        // Nothing is posted when no listener is registered; the loop iterates over a copy-on-write
        // snapshot, so listeners may unregister during the callbacks.
        if (!listeners.isEmpty()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable(){

                @Override
                public void run() {
                    for(GaidListener listener: (CopyOnWriteArrayList<GaidListener>) getListeners()){
                        listener.onFinish(gaid);
                    }
                }
            });
        }
    }

    public interface GaidListener{
        public void onFinish(String gaid);
    }

    public static CopyOnWriteArrayList getListeners(){
        return listeners;
    }

    public static int incrementRetryCount() {
        // Post-increment returns the count before it was raised.
        return retryCount++;
    }

    public static String readStoredGaid(Context context){
        // Reads the persisted value only; it does not start a fetch.
        return GaidStorage.loadGaid(context);
    }
}
