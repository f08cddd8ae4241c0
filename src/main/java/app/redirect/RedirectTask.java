/*
 * Carries one start() request onto the thread pool. run() begins resolution at the starting URL
 * with the hop count at 0 and sends results to a TaskCallback bound to this task.
 */
package app.redirect;

import android.content.Context;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;

public class RedirectTask implements Runnable {

    public final RedirectHelper helper;
    public final Context context;
    public final String url;
    public final MetaAdvertiser advertiser;
    /**
     * Time at which start() was called. ResultRunnable subtracts it to get the duration passed to
     * onFail.
     */
    public final long startTime;
    public final MetaOfferWallManager.StartAdvertiserListener listener;

    public RedirectTask(RedirectHelper helper, Context context, String url, MetaAdvertiser advertiser, long startTime, MetaOfferWallManager.StartAdvertiserListener listener) {
        this.helper = helper;
        this.context = context;
        this.url = url;
        this.advertiser = advertiser;
        this.startTime = startTime;
        this.listener = listener;
    }

    @Override
    public void run() {
        TaskCallback taskCallback = new TaskCallback(this);
        helper.processUrl(context, true, 0, url, advertiser, taskCallback);
    }
}
