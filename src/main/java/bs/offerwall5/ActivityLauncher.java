/*
 * Bridges offer wall events to classes of the host app without a compile-time dependency on them.
 * Each method loads a fixed class by its full name through reflection, looks up a public member by
 * its exact parameter types, and calls it. Most calls go to static methods, so the receiver passed
 * to invoke is ignored. Every failure along the way, such as a missing class, a renamed method or
 * an exception thrown inside the target, is printed and swallowed. The caller therefore gets no
 * return value and no sign of success. There is no shared state, and the methods can be called in
 * any order.
 */
package bs.offerwall5;

import android.app.Activity;
import android.content.Context;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

public class ActivityLauncher {


    /**
     * Opens the host's home screen by calling its static start(Context, String), passing source
     * through unchanged.
     */
    public static void openHomeActivity(Context ctx, String source) {
        try {
            Class<?> clazz = Class.forName("com.lannera.step.water.reminder.money.sweat.activity.HomeActivity");
            if (clazz == null) {
                return;
            }
            // getMethod matches only public methods with exactly these parameter types, so a host
            // method taking, say, an Activity instead of a Context is not found.
            Method method = clazz.getMethod("start", Context.class, String.class);
            method.invoke(clazz, ctx, source);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the offer detail screen through the host's static open(Context, MetaAdvertiser),
     * handing the advertiser object over as it is.
     */
    public static void openOfferDetails(Context ctx, MetaAdvertiser info) {
        try {
            Class<?> clazz = Class.forName("com.lannera.step.water.reminder.money.sweat.offerwall.OfferWallDetailsActivity");
            if (clazz == null) {
                return;
            }
            Method method = clazz.getMethod("open", Context.class, MetaAdvertiser.class);
            method.invoke(clazz, ctx, info);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a named event through the host's static two-argument reportEvent.
     */
    public static void reportEvent(Context context, String event) {
        try {
            Class<?> clazz = Class.forName("com.lannera.step.water.reminder.money.sweat.event.rangersapplog.RangersAppLogHelper");
            if (clazz == null) {
                return;
            }
            Method method = clazz.getMethod("reportEvent", Context.class, String.class);
            method.invoke(clazz, context, event);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static void reportEventWithParams(Context context, String event, Map<String, Object> params) {
        try {
            Class<?> clazz = Class.forName("com.lannera.step.water.reminder.money.sweat.event.rangersapplog.RangersAppLogHelper");
            if (clazz == null) {
                return;
            }
            // The three-parameter list selects the Map overload of reportEvent; params may be null
            // or empty, and whatever the host does with that decides the outcome.
            Method method = clazz.getMethod("reportEvent", Context.class, String.class, Map.class);
            method.invoke(clazz, context, event, params);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the ad info string, package name and step count through the host's static setAdInfo.
     */
    public static void saveAdInfo(Context context, String adInfoString, String packageName, int stepForUnlockCount) {
        try {
            Class<?> clazz = Class.forName("com.lannera.step.water.reminder.money.sweat.uitl.LocalUserDataUtil");
            if (clazz == null) {
                return;
            }
            // int.class is needed to match a primitive parameter. The int argument is boxed for
            // invoke and unboxed again by reflection.
            Method method = clazz.getMethod("setAdInfo", Context.class, String.class, String.class, int.class);
            method.invoke(clazz, context, adInfoString, packageName, stepForUnlockCount);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the host's reward dialog for a coin amount. Unlike the other methods, this one builds
     * an instance first and then calls an instance method on it.
     */
    public static void showRewardDialog(Activity context, int coin) {
        try {
            Class<?> clazz = Class.forName("com.lannera.step.water.reminder.money.sweat.cash.OfferWallRewardDialog");
            if (clazz == null) {
                return;
            }
            // The constructor is looked up as (Context, int), so the host class must declare
            // exactly that signature. The Activity argument fits because an Activity is a Context.
            Constructor constructor = clazz.getConstructor(Context.class, int.class);
            Object o = constructor.newInstance(context, coin);

            // show is invoked on the new instance o, not on the class, because it is an instance
            // method.
            Method method = clazz.getMethod("show");
            method.invoke(o);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * The four setProfile methods below all push one numeric profile value to the same host helper
     * class. Each one only differs in the method name it calls.
     */
    public static void setAdvertiserInstalls(int eventValue) {
        try {
            Class<?> clazz = Class.forName("com.lannera.step.water.reminder.money.sweat.event.rangersapplog.RangersAppLogHelper");
            if (clazz == null) {
                return;
            }
            Method method = clazz.getMethod("setProfile_AdvertiserInstalls", int.class);
            method.invoke(clazz, eventValue);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static void setOfferFinishedCount(int eventValue) {
        try {
            Class<?> clazz = Class.forName("com.lannera.step.water.reminder.money.sweat.event.rangersapplog.RangersAppLogHelper");
            if (clazz == null) {
                return;
            }
            Method method = clazz.getMethod("setProfile_OfferFinished", int.class);
            method.invoke(clazz, eventValue);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static void setOfferPay(int eventValue) {
        try {
            Class<?> clazz = Class.forName("com.lannera.step.water.reminder.money.sweat.event.rangersapplog.RangersAppLogHelper");
            if (clazz == null) {
                return;
            }
            Method method = clazz.getMethod("setProfile_OfferPay", int.class);
            method.invoke(clazz, eventValue);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static void setOfferPlayTime(long eventValue) {
        try {
            Class<?> clazz = Class.forName("com.lannera.step.water.reminder.money.sweat.event.rangersapplog.RangersAppLogHelper");
            if (clazz == null) {
                return;
            }
            // long.class is used here, so the host method must take a primitive long rather than
            // an int.
            Method method = clazz.getMethod("setProfile_OfferPlayTime", long.class);
            method.invoke(clazz, eventValue);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

}
