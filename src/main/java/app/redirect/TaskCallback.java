/*
 * Bridges worker-thread results to the main thread. Each result is logged as an
 * install_redirect_end event, then posted to RedirectHelper's main handler as a ResultRunnable.
 */
package app.redirect;

import com.app.meta.sdk.api.event.MetaEventManager;

import org.json.JSONObject;

public class TaskCallback implements RedirectCallback {

    public final RedirectTask task;

    public TaskCallback(RedirectTask task) {
        this.task = task;
    }

    @Override
    public void onResult(boolean success, String type, String message, String subMessage, String redirectedUrl) {

        JSONObject pro = new JSONObject();
        // A failed put only drops that field; the event is still sent.
        try {
            pro.put("msg", message);
            pro.put("sub_msg", subMessage);
        } catch (Exception | Error t) {
            t.printStackTrace();
        }

        MetaEventManager.sendEvent(task.context, "install_redirect_end", type, pro, task.advertiser.getRequestTrackingId());

        RedirectHelper.getHandler(task.helper).post(new ResultRunnable(this, success, type, message, subMessage, redirectedUrl));
    }
}
