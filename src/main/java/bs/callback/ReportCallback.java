/*
 * Told, on a worker thread, when a report errors or fails, with its parameters.
 */
package bs.callback;

import androidx.annotation.WorkerThread;

import java.util.Map;

public interface ReportCallback {
    @WorkerThread
    void onError(Map<String, String> params, Exception e);

    @WorkerThread
    void onFailure(Map<String, String> params, Exception e);
}
