/*
 * Keeps one lazily created instance that turns the window times stored in LuckyHealthPrefs into
 * countdown strings. init, or either save method, supplies a context and calls tick. tick rereads
 * the prefs, sets each live datum only when its text changes, and schedules itself one second
 * later while either window has time left. The ticking flag keeps a single ticker pending. Calls
 * from other threads are re-posted to the main thread because setValue needs it.
 */
package bs.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import java.util.Locale;

import bs.d5.LuckyHealthPrefs;

/**
 * App-wide state of the newbie withdraw windows. Each window lasts 24 hours from a stored start:
 * the session window from the start saved by saveSessionStart (the user's create time), the day
 * window from saveDayStart (the cash-guide click). The live data carry the time left as
 * "HH:mm:ss", or "" when the window is not started or is over; a 1 s ticker on the main thread
 * updates them while a window runs.
 */
public class GlobalViewModel {

    /**
     * 24 h × 60 × 60 × 1000 = 86,400,000 ms; the long suffix keeps the product out of int
     * arithmetic.
     */
    public static final long WINDOW_MILLIS = 24L * 60 * 60 * 1000;

    public static GlobalViewModel instance;

    public final MutableLiveData<String> sessionLiveData = new MutableLiveData<>("");
    public final MutableLiveData<String> dayLiveData = new MutableLiveData<>("");
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Context appContext;
    public boolean initialized;
    /**
     * True while a ticker post is pending; it stops tick from stacking a second delayed post.
     */
    public boolean ticking;

    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Cleared before tick runs, so this tick may schedule the next one.
            ticking = false;
            tick();
        }
    };

    public static synchronized GlobalViewModel getInstance() {
        if (instance == null) {
            instance = new GlobalViewModel();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        initialized = true;
        // Publishes the countdowns at once instead of waiting a second for the first ticker.
        tick();
    }

    public MutableLiveData<String> getSessionLiveData() {
        return sessionLiveData;
    }

    public MutableLiveData<String> getDayLiveData() {
        return dayLiveData;
    }

    /**
     * The newbie day: within 24 hours of the user's create time.
     */
    public boolean isDayActive(Context context) {
        long created = LuckyHealthPrefs.instance.getUserCreateTime(context);
        long now = System.currentTimeMillis();
        // Example: created at 10:00 yesterday and now 09:59 today is 23 h 59 min, so active. A
        // time of 0 is never active, and neither is a create time later than now.
        return created > 0 && now >= created && now - created < WINDOW_MILLIS;
    }

    public void saveSessionStart(Context context, long start) {
        LuckyHealthPrefs.instance.setNewbieWithdrawTime(context, start);
        // The end time is stored here, and tick reads only this end for the session countdown.
        LuckyHealthPrefs.instance.setNewbieWithdrawEndTime(context, start + WINDOW_MILLIS);
        // A context from init is kept; a save fills it only when init never ran, so tick has prefs
        // to read.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        tick();
    }

    public void saveDayStart(Context context, long start) {
        // Only the start is stored for the day window; tick adds WINDOW_MILLIS itself.
        LuckyHealthPrefs.instance.setNewerWithdrawStartTime(context, start);
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        tick();
    }

    /**
     * A non-organic user who took the cash guide is steered to the first task on the withdraw
     * offer screen.
     */
    public void updateOrganicState(Context context, boolean guideToTask) {
        LuckyHealthPrefs.instance.setShowGoToTaskGuideStatus(context, guideToTask);
    }

    public final void tick() {
        // With no context known there is nothing to read, so no value changes and no ticker
        // starts.
        if (appContext == null) {
            return;
        }
        // setValue must run on the main thread, so a call from another thread is re-posted there
        // and returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::tick);
            return;
        }
        long now = System.currentTimeMillis();
        long sessionEnd = LuckyHealthPrefs.instance.getNewbieWithdrawEndTime(appContext);
        long dayStart = LuckyHealthPrefs.instance.getNewerWithdrawStartTime(appContext);
        String session = sessionEnd > 0 ? format(sessionEnd - now) : "";
        String day = dayStart > 0 ? format(dayStart + WINDOW_MILLIS - now) : "";
        // Comparing first keeps observers from waking each second when the text repeats, for
        // example "" after a window ends.
        if (!session.equals(sessionLiveData.getValue())) {
            sessionLiveData.setValue(session);
        }
        if (!day.equals(dayLiveData.getValue())) {
            dayLiveData.setValue(day);
        }
        // When neither window has time left the ticker is not rescheduled; a later save restarts
        // it through tick.
        if ((!session.isEmpty() || !day.isEmpty()) && !ticking) {
            ticking = true;
            handler.postDelayed(ticker, 1000);
        }
    }

    public static String format(long left) {
        // An expired window shows "", the same as a window never started.
        if (left <= 0) {
            return "";
        }
        long seconds = left / 1000;
        // Example: 3,725,999 ms left is 3725 s, printed as 01:02:05. Hours are not wrapped at 24.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}
