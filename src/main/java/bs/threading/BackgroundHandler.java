/*
 * Starts one named HandlerThread when the class loads and exposes a Handler on its looper, so
 * every posted task runs in turn on that single background thread.
 */
package bs.threading;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandler {
    public static final BackgroundHandler instance = new BackgroundHandler();

    public final Handler handler;
    public final HandlerThread thread;

    public BackgroundHandler() {
        this.thread = new HandlerThread("meta_sdk_handler_thread");

        this.thread.start();

        this.handler = new Handler(thread.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }
}
