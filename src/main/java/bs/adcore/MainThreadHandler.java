package bs.adcore;

import android.os.Handler;
import android.os.Looper;

/**
 * Utility class to post {@link Runnable}s to the main thread.
 */
public class MainThreadHandler {

  /** Posts a Runnable immediately to the main thread. */
  public static void post(Runnable runnable) {
    postDelayed(runnable, /*delayMillis=*/ 0);
  }

  /** Posts a Runnable to the main thread after delay milliseconds. */
  public static void postDelayed(Runnable runnable, long delayMillis) {
    // A new Handler is created on each call. A delay of 0 still runs only after the main thread's
    // current work.
    Handler mainHandler = new Handler(Looper.getMainLooper());
    mainHandler.postDelayed(runnable, delayMillis);
  }
}
