/*
 * Sets up the application process. Before onCreate it asks DaemonHelper to start a daemon bound to
 * the RunService class. In onCreate it stores the instance in static fields, resolves the current
 * process name and branches on it. In the process whose name equals the package name, it starts
 * analytics, attribution, SDK, lifecycle, notification and mission helpers and starts RunService
 * in the foreground. Any other process only gets a WebView data-directory suffix. appContext is
 * assigned at the top of onCreate, and startRunService relies on that order.
 */
package com.lannera.step.water.reminder.money.sweat.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import app.appsflyer.AppsFlyerHelper;
import app.config.AnalyticsHelper;
import bs.country.CountryCode;
import app.daemon.DaemonHelper;
import app.event.EventReporter;
import app.lifecycle.LifecycleHelper;
import bs.d5.LuckyHealthPrefs;
import app.scene.SceneNotificationManager;
import bs.sdk.SdkManager;
import bs.stats.StatsReporter;
import app.tracking.AnalyticsTracker;
import bs.offerwall5.Logger;

import com.lannera.step.water.reminder.money.sweat.event.rangersapplog.RangersAppLogHelper;
import com.lannera.step.water.reminder.money.sweat.step.RunService;

import java.util.List;

public class LuckyHealthApp extends Application {

    /**
     * Static handle to the Application, assigned in onCreate. It is null until then and lets code
     * without its own Context reach one.
     */
    public static Context appContext;
    public static Context getAppContext() {
        return appContext;
    }


    public static Application application;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // RunService is looked up by name through reflection. Any Exception or Error, such as
            // a missing class, is caught and printed, so attaching the base context still
            // completes. attachBaseContext runs before onCreate in every process, main or
            // secondary, so this call is made in each one.
            DaemonHelper.startDaemon(base, Class.forName("com.lannera.step.water.reminder.money.sweat.step.RunService"));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds this process's name by matching myPid against the running-process list. It returns
     * null for a null context, a null or empty list, no matching pid, or any thrown Exception or
     * Error.
     */
    public final String getProcessName(Context context) {
        if (context == null) return null;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager
                    .getRunningAppProcesses();
            if (runningAppProcesses == null || runningAppProcesses.isEmpty()) return null;
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == android.os.Process.myPid()) return processInfo.processName;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * ContextCompat uses startForegroundService on API 26+ and startService below that. Because
     * the intent is built from getAppContext, this must run after onCreate sets appContext.
     * Exceptions are logged, not rethrown.
     */
    public void startRunService() {
        try {
            Intent intent = new Intent(getAppContext(), RunService.class);
            ContextCompat.startForegroundService(getAppContext(), intent);
        } catch (Exception e) {
            Logger.error("LuckyHealthApp", "StepApplication init error : " + e.toString());
        }
    }

    /**
     * True only when the name equals the package name, which is the default main process. A null
     * processName gives false, so a failed lookup is handled as a secondary process.
     */
    public final boolean isCurrentPackage(String processName) {
        return getPackageName().equals(processName);
    }

    // Secondary processes need their own WebView data directory on API 28+
    public final void setWebViewConfig(String processName) {
        try {
            Logger.debug("LuckyHealthApp", "setWebViewConfig");
            if (Build.VERSION.SDK_INT >= 28) {
                WebView.setDataDirectorySuffix(processName);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything below runs, so startRunService and the helpers see a non-null
        // getAppContext.
        appContext = this;
        application = this;
        String processName = getProcessName(this);
        // Only the main process initializes services and SDKs
        if (isCurrentPackage(processName)) {
            AnalyticsHelper.initialize(this);
            startRunService();

            CountryCode.setup(application);
              AnalyticsTracker.init(this);
              AppsFlyerHelper.initAppsFlyer(this, "YOUR_APPSFLYER_DEV_KEY", false);
              SdkManager.getInstance().init(this);
              // The stored media source gates the RangersAppLog init: a null or empty value skips
              // that call on this launch.
              String channel = LuckyHealthPrefs.instance.getAfMediaSource(this);
              if(!TextUtils.isEmpty(channel)){
                  RangersAppLogHelper.init(this, "YOUR_APP_ID", "fitgift", channel, false);
              }
              LifecycleHelper.register(this);
              StatsReporter.start(this);
              SceneNotificationManager.getInstance().init(this);
              app.habit.MissionTracker.getInstance().init(this);
              EventReporter.reportStartApp(this);
        } else {
            Logger.debug("LuckyHealthApp", "Non MainProcess");
            // processName can be null here if the lookup failed; it is passed on unchanged.
            setWebViewConfig(processName);
        }
    }
}
