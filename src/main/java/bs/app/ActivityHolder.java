/*
 * Keeps process-wide static handles to activities: the current one is held weakly so it can be
 * collected after it goes away, while the home activity is held strongly until it is replaced.
 */
package bs.app;

import android.app.Activity;

import com.lannera.step.water.reminder.money.sweat.activity.HomeActivity;

import java.lang.ref.WeakReference;

public class ActivityHolder {

    public static WeakReference<Activity> currentActivity;
    public static HomeActivity homeActivity;  // 直接存储强引用

    /**
     * 获取当前Activity
     * @return 当前Activity
     */
    public static Activity getCurrentActivity() {
        // Gives null both when nothing was ever set and when the weakly held activity has already
        // been collected.
        return currentActivity != null ? currentActivity.get() : null;
    }

    /**
     * 设置当前Activity
     * @param activity 当前Activity
     */
    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * 获取HomeActivity实例
     * @return HomeActivity实例
     */
    public static HomeActivity getHomeActivity() {
        return homeActivity;
    }

    /**
     * 设置HomeActivity实例
     * @param activity HomeActivity实例
     */
    public static void setHomeActivity(HomeActivity activity) {
        homeActivity = activity;
    }
}
