/*
 * Posts cached events to the event API in batches wrapped as {"events": [...]}. execute queries up
 * to cacheLimit records and parses each record's data into the array. sendEvent then sends the
 * wrapper as a JSON request body through Retrofit's asynchronous enqueue. The batch is removed
 * from the cache only after the server reports success, or without sending when no record parses.
 * Every path through execute ends in finish().
 */
package app.report;

import android.content.Context;

import bs.network.ApiClient;
import app.config2.JsonConfig;
import app.manager.ReportManager;
import app.model.NoDataResponse;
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

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiEventReporter extends BaseReporter {

    public int cacheLimit;

    public MultiEventReporter(ReportManager report, EventCache cacheStorage, StorageKind store) {
        super(report, cacheStorage, store);
        cacheLimit = 10;
    }

    @Override
    public void execute(Context context) {
        int cacheSize = cache.size();
        long sinceLastReport = System.currentTimeMillis() - lastReportTime;

        // Triggers whenever any record is cached or at least 1 s has passed since the last
        // attempt, so a non-empty cache never waits.
        if (sinceLastReport >= 1000 || cacheSize >= 1) {
            List<EventRecord> cacheList = cache.query(cacheLimit);
            if (cacheList.isEmpty()) {
                finish();
                return;
            }

            logDebug("Need Report, getCache Event Size: " + cacheList.size());
            JSONObject jsonData = new JSONObject();
            JSONArray jsonEvents = new JSONArray();
            try {
                for (final EventRecord record : cacheList) {
                    try {
                        jsonEvents.put(new JSONObject(record.data));
                    } catch (Exception | Error e) {
                        // Unparsable records are left out of the array but remain in cacheList, so
                        // a successful send removes them too.
                        e.printStackTrace();
                    }
                }
                jsonData.put("events", jsonEvents);
            } catch (Exception | Error e) {
                // Catches a failure of the outer put; the length check below still decides whether
                // anything is sent.
                e.printStackTrace();
            }
            // check json data
            if (jsonEvents.length() == 0) {
                cache.removeAll(cacheList);
                finish();
                return;
            }
            logDebug("MultiReportEvent: " + jsonData);
            sendEvent(jsonData, new ReportCallback() {
                @Override
                public void onResult(boolean isOk) {
                    if (isOk) {
                        logDebug("Send Cached Event Success, Remove From Cache");
                        cache.removeAll(cacheList);
                    } else {
                        logDebug("Send Cached Event Fail");
                    }
                    // Updated after failed sends as well as successful ones.
                    lastReportTime = System.currentTimeMillis();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    public final void sendEvent(JSONObject data, final ReportCallback callback) {
        Logger.debug(tag, "doSendEvent: " + data.toString());
        // The JSON text is sent with the media type from JsonConfig.
        RequestBody requestBody = RequestBody.create(JsonConfig.JSON_MEDIA_TYPE, data.toString());
        ApiClient.getInstance().getEventApi().reportEvents(requestBody).enqueue(new Callback<NoDataResponse>() {
            @Override
            public void onFailure(Call<NoDataResponse> call, Throwable t) {
                logWarn("doSendEvent: onFailure");
                t.printStackTrace();

                ReportCallback cb = callback;
                if (cb != null) {
                    cb.onResult(false);
                }
            }

            @Override
            public void onResponse(Call<NoDataResponse> call, Response<NoDataResponse> response) {
                // Retrofit gives a null body for non-2xx HTTP responses, so those count as
                // failure, the same as an unsuccessful NoDataResponse.
                NoDataResponse jsonResponse = response.body();
                logDebug("doSendEvent: onResponse: " + jsonResponse);
                if (jsonResponse != null && jsonResponse.isSuccess()) {
                    logDebug("doSendEvent: onResponse: noDataResponse isSuccess");
                    ReportCallback cb = callback;
                    // Unlike onFailure, this branch has no null check, so callers must pass a
                    // non-null callback; execute always does.
                    cb.onResult(true);
                } else {
                    logWarn("doSendEvent: onResponse: noDataResponse is null or fail");
                    ReportCallback cb = callback;
                    cb.onResult(false);
                }
            }
        });
    }

}
