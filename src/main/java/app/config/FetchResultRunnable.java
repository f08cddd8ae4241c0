package app.config;

import com.google.android.gms.tasks.Task;

public class FetchResultRunnable implements Runnable {

    public final Task task;
    public final FetchListener fetchListener;

    public FetchResultRunnable(FetchListener fetchListener, Task task) {
        this.fetchListener = fetchListener;
        this.task = task;
    }

    @Override
    public void run() {
        fetchListener.remoteConfig.handleFetchResult(fetchListener.context, task);
    }
}
