/*
 * Replays cached tracking URLs, one per pass, whenever the cache holds a record; the record's data
 * is the URL itself and is requested through the track API. trackUrl reports success for a 2xx
 * response or a 302, following the Location header by calling itself with the same callback. It
 * reports failure for any other outcome. The record is removed only when the final request
 * succeeds; otherwise it stays for a later pass. Every path ends in finish().
 */
package app.report;

import android.content.Context;
import android.text.TextUtils;

import bs.network.ApiClient;
import app.manager.ReportManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.reporter.BaseReporter;
import app.reporter.ReportCallback;
import app.storage.EventCache;
import app.storage.EventCache.EventRecord;
import bs.offerwall5.Logger;

import com.app.meta.sdk.core.data.store.StorageKind;

import java.util.List;

import okhttp3.ResponseBody;

public class TrackUrlReporter extends BaseReporter {

    public int cacheLimit;

    public TrackUrlReporter(ReportManager report, EventCache cacheStorage,
                            StorageKind store) {
        super(report, cacheStorage, store);
        cacheLimit = 1;
    }

    @Override
    public void execute(Context context) {
        int cacheSize = cache.size();
        if (cacheSize >= 1) {
            List<EventRecord> cacheList = cache.query(cacheLimit);
            if (cacheList.isEmpty()) {
                finish();
                return;
            }

            final EventRecord record = cacheList.get(0);
            if (record == null) {
                finish();
                return;
            }
            // The stored data is used as the URL without parsing.
            final String eventCache = record.data;

            logDebug("Need Report, trackUrl: " + eventCache);
            trackUrl(eventCache, new ReportCallback() {
                @Override
                public void onResult(boolean isOk) {
                    if (isOk) {
                        logDebug("Track Cached Url Success, Remove From Cache");
                        cache.remove(record);
                    } else {
                        logDebug("Track Cached Url Fail");
                    }
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    public final void trackUrl(String url, final ReportCallback callback) {
        Logger.debug(tag, "doTrackUrl: " + url);
        ApiClient.getInstance().getTrackApi().track(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                logWarn("doTrackUrl: onFailure");
                t.printStackTrace();

                ReportCallback cb = callback;
                if (cb != null) {
                    cb.onResult(false);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                logDebug("doTrackUrl: onResponse: " + response);
                // Any 2xx status counts as success without reading the body.
                if (response.isSuccessful()){
                    logDebug("doTrackUrl: onResponse: stringResponse isSuccess");
                    ReportCallback cb = callback;
                    cb.onResult(true);
                } else if (response.code() == 302) {
                    // redirect
                    String directUrl = response.headers().get("Location");
                    // Only 302 is handled as a redirect, with the target taken from the Location
                    // header; other 3xx codes fall to the failure branch.
                    logDebug("doTrackUrl: onResponse: directUrl is: "
                            + directUrl);
                    if (!TextUtils.isEmpty(directUrl)) {
                        logWarn("doTrackUrl: onResponse: status code is 302, "
                                + "need redirect");
                        // Because the recursion reuses the same callback, onResult fires once, for
                        // the last hop. For example, a 302 to a URL that answers 200 gives true,
                        // and a 302 to one that answers 404 gives false.
                        trackUrl(directUrl, callback);
                    } else {
                        logWarn("doTrackUrl: onResponse: status code is 302, "
                                + "but not need redirect");
                        // A 302 without a Location header still counts as delivered, so the record
                        // is removed.
                        ReportCallback cb = callback;
                        cb.onResult(true);
                    }
                } else {
                    logWarn("doTrackUrl: onResponse: stringResponse is null "
                            + "or fail");
                    // callback is used without a null check in onResponse, so it must be non-null.
                    ReportCallback cb = callback;
                    cb.onResult(false);
                }
            }
        });
    }

}
