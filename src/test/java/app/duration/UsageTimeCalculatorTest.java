/*
 * Checks that UsageTimeCalculator sums only one package's foreground intervals from the usage
 * events held by Robolectric's shadow UsageStatsManager. The helper event queues one event per
 * call, and the calls are made in timestamp order. The calculator is built over the same
 * application context whose usage service holds those events, so it reads exactly what was queued.
 */
package app.duration;

import static org.junit.Assert.assertEquals;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;

import static org.robolectric.Shadows.shadowOf;

/** An offer's foreground time is read from the platform's usage events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until LuckyHealthApp compiles
public class UsageTimeCalculatorTest {
    /**
     * Every event of a package gets the same class name, built by appending .Main to the package
     * name.
     */
    private static void event(ShadowUsageStatsManager usm, String pkg, int type, long at) {
        usm.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setClass(pkg + ".Main").setEventType(type).setTimeStamp(at).build());
    }

    @Test
    public void sumsForegroundTimeOfThePackageOnly() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowUsageStatsManager usm = shadowOf(
                (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));
        event(usm, "com.offer.game", UsageEvents.Event.MOVE_TO_FOREGROUND, 1_000);
        event(usm, "com.offer.game", UsageEvents.Event.MOVE_TO_BACKGROUND, 4_000);
        event(usm, "com.other", UsageEvents.Event.MOVE_TO_FOREGROUND, 5_000);
        event(usm, "com.other", UsageEvents.Event.MOVE_TO_BACKGROUND, 9_000);
        event(usm, "com.offer.game", UsageEvents.Event.MOVE_TO_FOREGROUND, 10_000);
        event(usm, "com.offer.game", UsageEvents.Event.MOVE_TO_BACKGROUND, 12_500);

        UsageTimeCalculator calculator = new UsageTimeCalculator(context);
        // Worked example: the game's intervals are 1,000 to 4,000 and 10,000 to 12,500, giving
        // 3,000 + 2,500 = 5,500. The 4,000 ms com.other spends in the foreground between them is
        // not counted.
        assertEquals(5_500L, calculator.getUseTime("com.offer.game", 0, 20_000));
        // A package name that matches none of the queued events must give zero rather than fail.
        assertEquals(0L, calculator.getUseTime("", 0, 20_000));
    }
}
