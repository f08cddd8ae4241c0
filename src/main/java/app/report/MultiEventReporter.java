package app.report;

import android.content.Context;

import app.api.ApiClient;
import app.config2.RemoteConfig;
import app.manager.ReportManager;
import app.model.NoDataResponse;
import app.net.HttpCall;
import app.net.HttpCallback;
import app.net.HttpResponse;
import app.reporter.BaseReporter;
import app.reporter.ReportCallback;
import app.storage.EventCache;
import app.storage.EventCache.EventRecord;
import app.util.Logger;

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
                    jsonEvents.put(new JSONObject(record.data));
                }
                jsonData.put("events", jsonEvents);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            // check json data
            if (jsonEvents.length() == 0) {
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
        RequestBody requestBody = RequestBody.create(RemoteConfig.JSON_MEDIA_TYPE, data.toString());
        ApiClient.getInstance().getEventApi().reportEvents(requestBody).enqueue(new HttpCallback<NoDataResponse>() {
            @Override
            public void onFailure(HttpCall<NoDataResponse> call, Throwable t) {
                logWarn("doSendEvent: onFailure");
                t.printStackTrace();

                ReportCallback cb = callback;
                if (cb != null) {
                    cb.onResult(false);
                }
            }

            @Override
            public void onResponse(HttpCall<NoDataResponse> call, HttpResponse<NoDataResponse> response) {
                NoDataResponse jsonResponse = response.body();
                logDebug("doSendEvent: onResponse: " + jsonResponse);
                if (jsonResponse != null && jsonResponse.isSuccess()) {
                    logDebug("doSendEvent: onResponse: noDataResponse isSuccess");
                    ReportCallback cb = callback;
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
