/*
 * Holds the advertiser shown on a detail screen and reloads it through refresh. A counter tracks
 * requests that have not yet had a callback. openAdvertiser starts the advertiser when usage
 * permission is granted. Without permission it shows a dialog and sets a requesting flag, so the
 * usage-request events are sent in pairs. That flag is cleared by the dialog's cancel button or by
 * endUsageRequest, and only the first of these sends the end event.
 */
package app.offerwall.detail;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.dialog.ImageDialog;
import bs.offerwall5.Logger;
import bs.usage.UsageManager;

import com.app.meta.sdk.R;
import com.app.meta.sdk.api.event.MetaEventManager;
import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.app.meta.sdk.api.permission.MetaPermissionManager;

import java.util.concurrent.atomic.AtomicInteger;

public class TaskDetailViewModel extends ViewModel {

    /**
     * Updated with postValue, so the request callbacks can deliver results from any thread.
     */
    public final MutableLiveData<MetaAdvertiser> advertiserLiveData = new MutableLiveData<>();

    /**
     * Incremented once per refresh and decremented in either callback, so it counts requests still
     * awaiting an answer.
     */
    public final AtomicInteger requestCount = new AtomicInteger();

    /**
     * Kept so the dialog callbacks can dismiss it; replaced each time the dialog is shown.
     */
    public ImageDialog dialog;

    /**
     * True from the moment the dialog is shown until cancel or endUsageRequest clears it. It
     * ensures only one end event is sent per request.
     */
    public boolean requesting;

    public MutableLiveData<MetaAdvertiser> getAdvertiserData() {
        return advertiserLiveData;
    }

    public void openAdvertiser(Activity activity, MetaAdvertiser advertiser) {
        boolean granted = MetaPermissionManager.getInstance().hasUsagePermission(activity);
        // Records the permission check result as the string "true" or "false".
        MetaEventManager.sendEvent(activity, "usage_check", String.valueOf(granted));
        if (granted) {
            MetaOfferWallManager.getInstance().startAdvertiser(activity, advertiser);
        } else {
            showUsagePermissionDialog(activity, advertiser);
        }
    }

    /**
     * Increments the counter before sending the request, so hasPendingRequests is already true
     * while the request is in flight.
     */
    public void refresh(Context context, String requestTrackingId, long advertiserId) {
        Logger.log("TaskDetailViewModel", "refresh, requestTrackingId: " + requestTrackingId + ", advertiserId: " + advertiserId);
        Logger.log("TaskDetailViewModel", "start requestCount: " + requestCount.incrementAndGet());
        MetaOfferWallManager.getInstance().requestAdvertiser(context, advertiserId, requestTrackingId, new MetaOfferWallManager.RequestAdvertiserListener() {
            @Override
            public void onFail(int errorCode, String message) {
                // Both callbacks lock the view model instance, so each decrement and its matching
                // post happen as one step.
                synchronized (TaskDetailViewModel.this) {
                    Logger.log("TaskDetailViewModel", "requestAdvertiser, onFail, code: " + errorCode + ", message: " + message);
                    Logger.log("TaskDetailViewModel", "end requestCount: " + requestCount.decrementAndGet());
                    // Reposts the current value, which may be null before any success, so
                    // observers are notified even when a request fails.
                    advertiserLiveData.postValue(advertiserLiveData.getValue());
                }
            }

            @Override
            public void onSuccess(MetaAdvertiser advertiser) {
                synchronized (TaskDetailViewModel.this) {
                    Logger.log("TaskDetailViewModel", "requestAdvertiser, onSuccess");
                    Logger.log("TaskDetailViewModel", "end requestCount: " + requestCount.decrementAndGet());
                    advertiserLiveData.postValue(advertiser);
                }
            }
        });
    }

    public void endUsageRequest(Context context, boolean granted) {
        // Only the first call after the dialog was shown sends the end event; later calls do
        // nothing.
        if (requesting) {
            requesting = false;
            MetaEventManager.sendEvent(context, "usage_request_end", String.valueOf(granted));
        }
    }

    public final void showUsagePermissionDialog(Activity activity, MetaAdvertiser advertiser) {
        // Set before the dialog appears, so a later endUsageRequest reports the outcome.
        requesting = true;
        MetaEventManager.sendEvent(activity, "usage_request_start");
        ImageDialog imageDialog = new ImageDialog(activity);
        imageDialog.setIconRes(R.drawable.meta_sdk_ic_check_useage_stats);
        imageDialog.setTitleText(R.string.meta_sdk_common_tip);
        imageDialog.setDesc(R.string.meta_sdk_permission_usage_stats_desc);
        imageDialog.setLeftText(R.string.meta_sdk_comm_cancel);
        imageDialog.setRightText(R.string.meta_sdk_permission_open);
        imageDialog.setCallback(new ImageDialog.Callback() {
            @Override
            public void onRightClick() {
                // Leaves requesting true, so a later endUsageRequest sends the end event with the
                // granted result.
                dialog.dismiss();
                MetaEventManager.sendEvent(activity, "usae_open_system_setting");
                UsageManager.INSTANCE.openUsageSetting(activity, 0, advertiser);
            }

            @Override
            public void onLeftClick() {
                // The cancel path sends the end event itself with false and clears the flag, so a
                // later endUsageRequest sends nothing.
                requesting = false;
                MetaEventManager.sendEvent(activity, "usage_request_end", String.valueOf(false));
                dialog.dismiss();
            }
        });
        // Assigned before show, so the callbacks' dialog.dismiss calls act on this dialog.
        dialog = imageDialog;
        imageDialog.show();
    }

    /**
     * True while at least one refresh is still waiting for onSuccess or onFail.
     */
    public boolean hasPendingRequests() {
        return requestCount.get() > 0;
    }
}
