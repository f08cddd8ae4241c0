/*
 * Base for one kind's sender. The constructor ties it to a ReportManager, its cache and its kind,
 * and copies the manager's context, which the manager refreshes before each pass. Subclasses send
 * in execute and must call finish once per pass, because the manager keeps its running flag set
 * until then.
 */
package app.reporter;

import android.content.Context;

import app.manager.ReportManager;
import app.storage.EventCache;
import bs.offerwall5.Logger;

import com.app.meta.sdk.core.data.store.StorageKind;

/**
 * One sending pass over a report queue. execute reads the cache, sends and removes what the
 * server took, and must end with finish(), which hands control back to the ReportManager.
 */
public abstract class BaseReporter {
    public final ReportManager report;
    public final EventCache cache;
    public final StorageKind storageKind;
    public final String tag;
    public Context appContext;
    public long lastReportTime;
    /**
     * Delay before the queue is looked at again while it still holds events.
     */
    public long reportInterval = 30000L;

    public BaseReporter(ReportManager report, EventCache cache, StorageKind storageKind) {
        this.report = report;
        this.cache = cache;
        this.storageKind = storageKind;
        // Example: a kind whose name() is X logs under the tag MetaReport_X.
        this.tag = "MetaReport_" + storageKind.name();
        this.appContext = report.appContext;
    }

    public abstract void execute(Context context);

    public void finish() {
        report.onReporterFinished(this);
    }

    public void logDebug(String msg) {
        Logger.debug(tag, msg);
    }

    public void logWarn(String msg) {
        // Warnings are logged at error level.
        Logger.error(tag, msg);
    }
}
