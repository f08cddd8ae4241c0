/*
 * Tells whether the running process is the app's main one by comparing the process name with the
 * package name. On API 28 and later the platform supplies the name directly; before that it is
 * looked up by pid among the running app processes.
 */
package bs.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Which of the app's processes this is.
 */
public final class ProcessUtil {

    private ProcessUtil() {
    }

    /** True in the process named after the package (the app's main process). */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    private static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        // Matches this process's pid against the running processes to get its name.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // When no name is found the process is taken to be the main one, so isMainProcess returns
        // true.
        return context.getPackageName();
    }
}
