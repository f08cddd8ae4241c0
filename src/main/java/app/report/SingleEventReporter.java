/*
 * Sends cached events to the event API one record per pass, with no time gating: any non-empty
 * cache triggers a send. The record's data is parsed as a JSON object, and empty or unparsable
 * records are dropped without sending. On success the record is removed and the same payload is
 * handed to OfferFinishReporter; on failure it stays for a later pass. Every path ends in
 * finish().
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
import app.offerwall.tracking.OfferFinishReporter;
import app.reporter.BaseReporter;
import app.reporter.ReportCallback;
import app.storage.EventCache;
import app.storage.EventCache.EventRecord;
import bs.offerwall5.Logger;

import com.app.meta.sdk.core.data.store.StorageKind;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class SingleEventReporter extends BaseReporter {

    public int cacheLimit;

    public SingleEventReporter(ReportManager report,
                               EventCache cacheStorage,
                               StorageKind store) {
        super(report, cacheStorage, store);
        // One record per pass; execute reads only the first element of the query result.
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

            // A null first element ends the pass without touching the cache.
            final EventRecord record = cacheList.get(0);
            if (record == null) {
                finish();
                return;
            }
            String eventCache = record.data;

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(eventCache);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            // Both a parse failure (null) and an empty object {} remove the record, so neither is
            // ever sent.
            if (jsonObject == null || jsonObject.length() == 0) {
                cache.remove(record);
                finish();
                return;
            }

            logDebug("Need Report, data: " + eventCache);
            // jsonObject is reassigned above, so the anonymous callback cannot capture it; payload
            // is a final copy of the reference.
            final JSONObject payload = jsonObject;
            sendEvent(jsonObject, new ReportCallback() {
                @Override
                public void onResult(boolean isOk) {
                    if (isOk) {
                        logDebug("Send Cached Event Success, Remove From Cache");
                        cache.remove(record);
                        // Runs only after the server accepted the event and the record was
                        // removed.
                        OfferFinishReporter.INSTANCE.reportFinish(payload);
                    } else {
                        logDebug("Send Cached Event Fail");
                    }
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    public final void sendEvent(JSONObject data, final ReportCallback callback) {
        Logger.debug(tag, "doSendEvent: " + data.toString());
        RequestBody requestBody = RequestBody.create(JsonConfig.JSON_MEDIA_TYPE, data.toString());
        ApiClient.getInstance().getEventApi().reportEvent(requestBody).enqueue(new Callback<NoDataResponse>() {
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
                boolean suc = false;
                NoDataResponse jsonResponse = response.body();
                logDebug("doSendEvent: onResponse: " + jsonResponse);
                if (jsonResponse != null) {
                    logDebug("doSendEvent: onResponse: noDataResponse isSuccess");
                    ReportCallback cb = callback;
                    // Any non-null body counts as success unless its code is 5000: code 0 gives
                    // true, while 5000 gives false. A null body, which Retrofit returns for
                    // non-2xx responses, counts as failure.
                    if (jsonResponse.getCode() != 5000) {
                        suc = true;
                    }
                    // callback is used without a null check in onResponse, so it must be non-null.
                    cb.onResult(suc);
                } else {
                    logWarn("doSendEvent: onResponse: noDataResponse is null or fail");
                    ReportCallback cb = callback;
                    cb.onResult(false);
                }
            }
        });
    }

}
