package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import bs.offerwall5.Logger;
import app.withdraw.PriraToManager;

import bs.d5.ActivityUtils;

public class LifecycleHelper {

    public static boolean isBackground = false;

    public static int activityCount = 0;

    public static int getActivityCount() {
        return activityCount;
    }

    public static int incrementActivityCount() {
        return activityCount ++;
    }

    public static int decrementActivityCount() {
        return activityCount --;
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                //no-op
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (getActivityCount() == 0) {
                    LifecycleHelper.isBackground = false;
                }
                LifecycleHelper.incrementActivityCount();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Logger.debug("LifecycleHelper", "onActivityResumed" + activity.toString());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger.debug("LifecycleHelper", "onActivityPaused" + activity.toString());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LifecycleHelper.decrementActivityCount();
                if (getActivityCount() == 0) {
                    LifecycleHelper.isBackground = true;
                    ActivityUtils.activityTimer.start(activity, (int) PriraToManager.getInstance().getTicketAmountValue());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                //no-op
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                //no-op
            }
        });
    }
}
