/*
 * Each pollProgress call takes one snapshot. An installed package gives 100 and onComplete. A live
 * install session gives its percent. A session seen before but now gone gives failure. The
 * sessionSeen flag carries state between polls and is shared by all packages, so polls should
 * follow one package at a time. Nothing here schedules polling, so the caller must poll
 * repeatedly, and stop drops every listener.
 */
package base.progress;

import android.content.Context;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the store's install session of a package (PackageInstaller) and tells the listeners its
 * progress; once the package is installed they get onComplete. A session that disappears before
 * the install is reported as failure type 1.
 */
public class InstallProgressTracker {
    public static final int FAILED_ABANDONED = 1;

    public static final InstallProgressTracker instance = new InstallProgressTracker();

    public static InstallProgressTracker getInstance() {
        return instance;
    }

    /**
     * Copy-on-write, so the dispatch loops iterate a snapshot even if a listener is added or stop
     * runs meanwhile.
     */
    public final List<InstallProgressListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * True once a session for the polled package was found; it is reset on completion, on failure
     * and in stop, so the failure fires once.
     */
    public boolean sessionSeen;

    public void addListener(InstallProgressListener listener) {
        // Null listeners and duplicates are ignored, so a listener never gets an event twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void pollProgress(Context context, String packageName) {
        if (isInstalled(context, packageName)) {
            sessionSeen = false;
            for (InstallProgressListener listener : listeners) {
                listener.onProgress(100);
                listener.onComplete();
            }
            return;
        }
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        for (PackageInstaller.SessionInfo session : installer.getAllSessions()) {
            if (packageName.equals(session.getAppPackageName())) {
                sessionSeen = true;
                // getProgress is a 0 to 1 fraction; 0.456 times 100 is 45.6, truncated to 45.
                int percent = (int) (session.getProgress() * 100);
                for (InstallProgressListener listener : listeners) {
                    listener.onProgress(percent);
                }
                return;
            }
        }
        // With no earlier session, a missing session only means the install has not begun, so
        // nothing is reported.
        if (sessionSeen) {
            sessionSeen = false;
            for (InstallProgressListener listener : listeners) {
                listener.onFailed(FAILED_ABANDONED, "install session of " + packageName + " ended");
            }
        }
    }

    public void stop() {
        listeners.clear();
        sessionSeen = false;
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
