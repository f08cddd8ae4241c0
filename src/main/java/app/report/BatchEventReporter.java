/*
 * Uploads cached events in batches. Each execute pass checks the elapsed time and the cache size,
 * then queries up to cacheLimit records. It parses each record's data into a JSON array and passes
 * the array to BatchUploader through sendBatch. Records leave the cache only after a successful
 * upload, or all at once when none of them parse. Every path through execute ends in finish(),
 * including the asynchronous upload callback.
 */
package app.report;

import android.content.Context;

import app.manager.ReportManager;
import app.reporter.BaseReporter;
import app.reporter.ReportCallback;
import app.storage.EventCache;
import app.storage.EventCache.EventRecord;
import app.upload.BatchUploader;
import bs.offerwall5.Logger;

import com.app.meta.sdk.core.data.store.StorageKind;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchEventReporter extends BaseReporter {

    /**
     * Maximum number of records queried per pass; set to 10 here.
     */
    public int cacheLimit;

    public BatchEventReporter(ReportManager report, EventCache cacheStorage, StorageKind store) {
        super(report, cacheStorage, store);
        cacheLimit = 10;
        // 10s interval
        reportInterval = 10000L;
    }

    @Override
    public void execute(Context context) {
        int cacheSize = cache.size();
        long sinceLastReport = System.currentTimeMillis() - lastReportTime;

        // Reports when 20 s have passed since the last attempt or at least 10 records wait. For
        // example, 5 s elapsed with 3 records skips the pass, while 25 s elapsed with 3 records
        // sends those 3.
        if (sinceLastReport >= 20000 || cacheSize >= 10) {
            List<EventRecord> cacheList = cache.query(cacheLimit);
            if (cacheList.isEmpty()) {
                finish();
                return;
            }

            logDebug("Need Report, getCache Event Size: " + cacheList.size());
            JSONArray jsonEvents = new JSONArray();
            for (final EventRecord record : cacheList) {
                try {
                    JSONObject eb = new JSONObject(record.data);
                    jsonEvents.put(eb);
                } catch (Exception | Error e) {
                    // A record that fails to parse is skipped, but it stays in cacheList and is
                    // removed with the rest on success.
                    e.printStackTrace();
                }
            }
            if (jsonEvents.length() == 0) {
                cache.removeAll(cacheList);
                finish();
                return;
            }
            logDebug("MultiReportEvent: " + jsonEvents);
            sendBatch(jsonEvents, new ReportCallback() {
                @Override
                public void onResult(boolean isOk) {
                    if (isOk) {
                        logDebug("Send Cached Event Success, Remove From Cache");
                        cache.removeAll(cacheList);
                    } else {
                        logDebug("Send Cached Event Fail");
                    }
                    // Set after failures too, so the 20 s wait restarts either way.
                    lastReportTime = System.currentTimeMillis();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    public final void sendBatch(JSONArray data, final ReportCallback callback) {
        Logger.debug(tag, "doSendEvent: " + data.toString());
        BatchUploader.getInstance().upload(appContext, data, new BatchUploader.FinishListener() {
            @Override
            public void onFinish(boolean isSuccess) {
                Logger.debug(tag, "doSendEvent: onFinish, success: " + isSuccess);
                ReportCallback cb = callback;
                if (cb != null) {
                    cb.onResult(isSuccess);
                }
            }
        });
    }

}
