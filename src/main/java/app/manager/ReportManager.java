/*
 * All queue work runs on one single-thread executor, so this class touches running, pending, cache
 * and the retry flag only on that thread. report and reportUrl queue an add, and flush queues a
 * pass. open builds the cache and reporter lazily once a context is known. The reporter may finish
 * on another thread and hands control back through onReporterFinished.
 */
package app.manager;

import android.content.Context;

import app.event2.EventFactory;
import app.reporter.BaseReporter;
import app.storage.EventCache;
import bs.offerwall5.Logger;

import com.app.meta.sdk.api.MetaSDK;
import com.app.meta.sdk.core.data.store.StorageKind;

import org.json.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's report queue of one kind: events are stored first (EventCache) and then sent by the
 * kind's reporter (EventFactory). A pass runs on report and on flush; while events remain after a
 * pass that sent nothing, the queue is looked at again after the reporter's interval.
 */
public class ReportManager {
    public final StorageKind storageKind;
    public Context appContext;
    public EventCache cache;
    public BaseReporter reporter;
    public boolean running;
    public boolean pending;
    public int sizeBeforeRun;
    public boolean retryScheduled;
    /**
     * One daemon thread runs every task below in order and does not by itself hold the VM open.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "MetaReport");
            thread.setDaemon(true);
            return thread;
        }
    });

    public ReportManager(StorageKind storageKind) {
        this.storageKind = storageKind;
    }

    public void report(final JSONObject data) {
        if (data != null) {
            add(data.toString());
        }
    }

    public void reportUrl(String url) {
        if (url != null && url.length() > 0) {
            add(url);
        }
    }

    public void flush(Context context) {
        // Only the first non-null context is kept, stored as its application context.
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runReporter();
            }
        });
    }

    public final void add(final String data) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // With no context at all, the event is logged and dropped rather than kept for
                // later.
                if (!open()) {
                    Logger.error("ReportManager", "no context, dropped: " + data);
                    return;
                }
                cache.add(data);
                runReporter();
            }
        });
    }

    public final boolean open() {
        if (cache != null) {
            return true;
        }
        // Falls back to the SDK's context when flush never supplied one.
        if (appContext == null) {
            appContext = MetaSDK.getInstance().getContext();
        }
        if (appContext == null) {
            return false;
        }
        cache = new EventCache(appContext, storageKind);
        reporter = EventFactory.createEvent(this, cache, storageKind);
        return reporter != null;
    }

    /**
     * Runs on the executor. A pass asked for while one is sending runs when it ends.
     */
    public final void runReporter() {
        if (!open()) {
            return;
        }
        if (running) {
            pending = true;
            return;
        }
        running = true;
        pending = false;
        // The size is taken at the start so that onReporterFinished can tell whether this pass
        // shrank the queue.
        sizeBeforeRun = cache.size();
        reporter.appContext = appContext;
        try {
            // running stays true until the reporter's finish posts onReporterFinished. Every pass
            // must therefore end in finish, or no later pass starts.
            reporter.execute(appContext);
        } catch (Exception | Error e) {
            e.printStackTrace();
            // A reporter that throws frees the queue for the next request.
            running = false;
        }
    }

    /**
     * Called by the reporter's finish(), on any thread.
     */
    public void onReporterFinished(final BaseReporter finished) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                running = false;
                int size = cache.size();
                // Example: 10 events before a pass and 4 after counts as progress, so the next
                // pass starts at once. 10 before and 10 after, with no request in between, waits
                // reportInterval instead (30000 ms by default). 0 after stops.
                if (pending || (size > 0 && size < sizeBeforeRun)) {
                    runReporter();
                } else if (size > 0 && !retryScheduled) {
                    // The flag keeps at most one delayed retry queued, however many passes end
                    // without progress.
                    retryScheduled = true;
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            retryScheduled = false;
                            runReporter();
                        }
                    }, finished.reportInterval, TimeUnit.MILLISECONDS);
                }
            }
        });
    }
}
