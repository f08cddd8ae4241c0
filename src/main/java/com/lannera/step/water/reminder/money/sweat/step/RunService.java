/*
 * Counts steps in a sticky foreground service. onCreate restores today's row, posts the
 * notification and then registers for step-counter readings; each reading goes through
 * onSensorSteps, which handles a new day, turns the sensor's since-boot total into a delta, saves
 * the row and, when steps were added, notifies. todaySteps, activeMillis, lastSensorSteps and
 * hasReboot are the state written by saveToday and read back by loadToday. Bound clients reach the
 * service through LocalBinder and register StepCallbacks by key; other code reads the static
 * currentSteps.
 */
package com.lannera.step.water.reminder.money.sweat.step;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.callback.StepCallback;
import app.stats.StepEvent;
import app.steps.StepDatabase;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.SplashActivity;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Foreground step counter. It listens to the step-counter sensor (steps since boot), adds each
 * reading's increase to today's count, keeps today's row in StepDatabase, updates its ongoing
 * notification, calls the registered StepCallbacks and posts a StepEvent (type 5).
 */
public class RunService extends Service implements SensorEventListener {

    /**
     * The same id is used for creating the channel and for building the notification; they must
     * match or the notification is not shown on API 26 and later.
     */
    public static final String CHANNEL_ID = "step_counter";
    /**
     * startForeground and later notify calls share this id, so each update replaces the foreground
     * notification instead of adding one.
     */
    public static final int NOTIFICATION_ID = 10086;

    /**
     * Two readings further apart than this do not count as walking time.
     */
    public static final long MAX_ACTIVE_GAP_MS = 10 * 1000L;

    /**
     * Today's steps, for readers that do not bind the service.
     */
    public static int currentSteps;

    /**
     * Keyed, so a client that registers again under the same key replaces its old callback.
     */
    public final Map<String, StepCallback> callbacks = new HashMap<>();
    public final LocalBinder binder = new LocalBinder();

    public SensorManager sensorManager;
    public StepDatabase stepDatabase;
    /**
     * yyyyMMdd as an int; a reading whose key differs starts a new day.
     */
    public int currentDate;
    public int todaySteps;
    /**
     * Kept in milliseconds, stored in whole seconds, and rebuilt from seconds when loaded.
     */
    public long activeMillis;
    /**
     * Not restored by loadToday or reset on a new day; 0 means no step seen yet in this service
     * instance.
     */
    public long lastStepTime;
    /** The sensor's value at the last reading, or -1 before the first one. */
    public int lastSensorSteps = -1;
    /**
     * 1 once a reading below the previous one has been seen that day, 0 otherwise; cleared on a
     * new day.
     */
    public int hasReboot;

    /**
     * Hands back this service instance, so it only works for clients in the same process.
     */
    public class LocalBinder extends Binder {
        public RunService getService() {
            return RunService.this;
        }
    }

    /** Today as yyyyMMdd. */
    public static int getTodayDate() {
        return toDateKey(System.currentTimeMillis());
    }

    /** A time in milliseconds as yyyyMMdd. */
    public static int toDateKey(long millis) {
        // Formats on the device's default time zone; Locale.US keeps the digits ASCII so parseInt
        // always succeeds.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis)));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        stepDatabase = StepDatabase.getInstance(this);
        // Loading before registering the listener lets the first reading compare against the
        // restored lastSensorSteps.
        loadToday(getTodayDate());
        startForegroundNotification();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Without a step-counter sensor the service still runs and keeps its notification but
        // never counts.
        Sensor counter = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system restart the service after it is killed, and onCreate then
        // reloads today's row.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    /**
     * Restores the day's count, walking time and last sensor value from the stored row.
     */
    public final void loadToday(int date) {
        currentDate = date;
        todaySteps = 0;
        activeMillis = 0;
        List<StepData> rows = stepDatabase.queryStepData(date, date);
        if (rows != null && !rows.isEmpty()) {
            StepData row = rows.get(0);
            // A step value that is not a Number counts as 0.
            todaySteps = row.getStep() instanceof Number ? ((Number) row.getStep()).intValue() : 0;
            // The stored time is in seconds, e.g. 90 becomes 90000 ms.
            activeMillis = row.getTime() * 1000L;
            // A stored total of 0 or less keeps the current lastSensorSteps, which is -1 on a
            // fresh start, so the next reading only sets the base.
            if (row.getTotalOfBoot() > 0) {
                lastSensorSteps = row.getTotalOfBoot();
            }
            hasReboot = row.getHasReboot();
        }
        currentSteps = todaySteps;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings with a null sensor are not filtered out.
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_STEP_COUNTER) {
            return;
        }
        // The sensor reports a float since-boot total, truncated here to int.
        onSensorSteps((int) event.values[0], System.currentTimeMillis());
    }

    /**
     * The first reading only sets the base. A reading below the last one means the phone was
     * restarted, so the whole reading is new steps.
     */
    public final void onSensorSteps(int sensorSteps, long now) {
        int today = toDateKey(now);
        boolean newDay = today != currentDate;
        // The counts reset but lastSensorSteps is kept, so steps since the last reading go to the
        // new day: last 1000 before midnight, 1040 after, the new day starts at 40.
        if (newDay) {
            currentDate = today;
            todaySteps = 0;
            activeMillis = 0;
            hasReboot = 0;
        }
        int delta;
        if (lastSensorSteps < 0) {
            delta = 0;
        } else if (sensorSteps < lastSensorSteps) {
            delta = sensorSteps;
            hasReboot = 1;
        } else {
            // Usual case: last 1000, reading 1012, so 12 new steps.
            delta = sensorSteps - lastSensorSteps;
        }
        lastSensorSteps = sensorSteps;
        if (delta > 0) {
            // Only gaps under 10 s count as walking: readings 4 s apart add 4000 ms, 15 s apart
            // add nothing, though lastStepTime still moves on.
            if (lastStepTime > 0 && now - lastStepTime < MAX_ACTIVE_GAP_MS) {
                activeMillis += now - lastStepTime;
            }
            lastStepTime = now;
            todaySteps += delta;
        }
        currentSteps = todaySteps;
        // Saved on every reading, even with no new steps, so the new base and any day change are
        // stored.
        saveToday(newDay);
        if (delta > 0) {
            notifySteps();
        }
    }

    public final void saveToday(boolean newDay) {
        int seconds = (int) (activeMillis / 1000);
        // Update first; a result of 0 or less means no row was changed, so today's row is inserted
        // and the day's weight, height and target are recorded next to it.
        long changed = stepDatabase.updateStepRecord(currentDate, todaySteps, seconds, lastSensorSteps, hasReboot, newDay);
        if (changed <= 0) {
            stepDatabase.insertStep(currentDate, todaySteps, seconds, lastSensorSteps, hasReboot);
            stepDatabase.saveStepRecord(currentDate, stepDatabase.readWeight(), stepDatabase.readHeight(), stepDatabase.readTarget());
        }
    }

    public final void notifySteps() {
        int seconds = (int) (activeMillis / 1000);
        // Iterates over a copy so a callback may call setCallback during the loop without a
        // ConcurrentModificationException.
        for (StepCallback callback : new ArrayList<>(callbacks.values())) {
            callback.onStepChanged(todaySteps, seconds);
        }
        EventBus.getDefault().post(new StepEvent(5));
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Rebuilding with the same id refreshes the step count in the title.
            manager.notify(NOTIFICATION_ID, buildNotification());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Registers a callback under key, or removes the key's callback when callback is null.
     */
    public void setCallback(String key, StepCallback callback) {
        if (callback == null) {
            callbacks.remove(key);
        } else {
            callbacks.put(key, callback);
        }
    }

    public int getTodaySteps() {
        return todaySteps;
    }

    /** Today's walking time in milliseconds. */
    public long getActiveMillis() {
        return activeMillis;
    }

    public final void startForegroundNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel must exist before a notification can use it on API 26 and later;
        // IMPORTANCE_LOW keeps it silent.
        if (Build.VERSION.SDK_INT >= 26 && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.step_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        try {
            startForeground(NOTIFICATION_ID, buildNotification());
        } catch (Exception e) {
            // Without the foreground permission the service keeps counting in the background.
            e.printStackTrace();
        }
    }

    /**
     * The ongoing notification; a tap opens SplashActivity with from=notify.
     */
    public final Notification buildNotification() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("from", "notify");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent; FLAG_IMMUTABLE, added
        // from API 23, is required when targeting API 31 and later.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);
        // setOnlyAlertOnce keeps the frequent step updates from alerting again.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_step_notify)
                .setContentTitle(getString(R.string.step_notification_title, todaySteps))
                .setContentText(getString(R.string.step_notification_text))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }
}
