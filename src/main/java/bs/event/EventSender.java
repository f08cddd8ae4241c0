/*
 * Builds one JSON analytics event from the SDK's init config, the current user and the cached
 * GAID. It then hands the event to a ReportManager that queues it in the Meta_Sdk_Event store. The
 * singleton creates that reporter on the first event, flushes it once with that first context and
 * reuses it for every later event.
 */
package bs.event;

import android.content.Context;

import app.adid.GaidUtil;
import app.manager.ReportManager;

import com.app.meta.sdk.api.MetaSDK;
import com.app.meta.sdk.api.user.MetaUser;
import com.app.meta.sdk.api.user.MetaUserManager;
import com.app.meta.sdk.core.data.store.StorageKind;

import org.json.JSONObject;

/**
 * Builds the SDK's analytics event (MetaEventManager) and queues it for the event API.
 */
public class EventSender {

    public static final EventSender instance = new EventSender();

    public static EventSender getInstance() {
        return instance;
    }

    public ReportManager reporter;

    /**
     * Synchronized so that concurrent first events create only one ReportManager; the flush runs
     * only at creation.
     */
    public final synchronized ReportManager getReporter(Context context) {
        if (reporter == null) {
            reporter = new ReportManager(StorageKind.Meta_Sdk_Event);
            reporter.flush(context);
        }
        return reporter;
    }

    /**
     * A null context drops the event: there is nowhere to queue it yet.
     */
    public void sendEvent(Context context, String event, String first, JSONObject params, String rtId) {
        if (context == null) {
            return;
        }
        JSONObject object = new JSONObject();
        // If filling a field throws, the error is printed and the object is still queued, carrying
        // whatever fields were put before the failure.
        try {
            MetaSDK.InitConfig config = MetaSDK.getInstance().getInitConfig();
            object.put("event_name", event);
            // The optional parts (value, params, user_id and rt_id) are left out when null instead
            // of being sent as null.
            if (first != null) {
                object.put("value", first);
            }
            if (params != null) {
                object.put("params", params);
            }
            object.put("app_id", config.getAppId());
            object.put("offerwall_id", config.getOfferWallId());
            MetaUser user = MetaUserManager.getInstance().getUser(context);
            if (user != null) {
                object.put("user_id", user.getUserId());
            }
            // JSONObject.put with a null value removes the key, so a missing cached GAID leaves no
            // gaid field.
            object.put("gaid", GaidUtil.cachedGaid);
            if (rtId != null) {
                object.put("rt_id", rtId);
            }
            // The event time is the device clock in epoch milliseconds at the moment of sending.
            object.put("event_time", System.currentTimeMillis());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        getReporter(context).report(object);
    }
}
