/*
 * Checks EventReporter through two outputs: the RangersAppLog event list, which keeps every event
 * reported to it, and the ShadowLog lines written under the FirebaseHelper tag. The helper last
 * reads the newest recorded event, so each assertion looks at what the report call just before it
 * produced. The list is never cleared between tests, so the tier test counts relative to the
 * list's size before its own calls.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import bs.sdk.RangersAppLog;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    /**
     * With an empty list the index becomes -1 and get throws, so this helper is only valid after
     * at least one report.
     */
    private static RangersAppLog.Event last() {
        List<RangersAppLog.Event> events = RangersAppLog.getEvents();
        return events.get(events.size() - 1);
    }

    /** A reported event reaches the app-log SDK and the Firebase logger with its properties. */
    @Test
    public void reportedEventReachesAppLog() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The tag is made loggable before the report call, so the setting is already in force when
        // the Firebase line read below is written.
        ShadowLog.setLoggable("OfferWall", Log.VERBOSE);
        EventReporter.reportBlockUser(context, true, "vpn", "com.android.vending");

        RangersAppLog.Event event = last();
        assertEquals("o_block_user", event.name);
        assertEquals(true, event.params.get("res_bool"));
        assertEquals("vpn", event.params.get("msg"));
        assertEquals("com.android.vending", event.params.get("package_name"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("[OfferWall]FirebaseHelper");
        String firebase = logs.get(logs.size() - 1).msg;
        // The whole log line is the failure message, so a failure shows what was actually logged.
        // The line must start with the event name and include msg=vpn among its parameters.
        assertTrue(firebase, firebase.startsWith("logEvent, eventName: o_block_user") && firebase.contains("msg=vpn"));
    }

    /** A coin tier is reported once; a higher tier is reported again. */
    @Test
    public void coinTierIsReportedOnce() {
        Context context = RuntimeEnvironment.getApplication();
        int before = RangersAppLog.getEvents().size();
        // 7000 and 7900 are expected to fall in the same tier, so only the first of these two
        // calls adds an event.
        EventReporter.reportReachCoinValue(context, 7000);
        EventReporter.reportReachCoinValue(context, 7900);
        assertEquals(before + 1, RangersAppLog.getEvents().size());
        // 9000 crosses into a higher tier and adds one more event. Its reach_value is 14000, which
        // is the tier's value rather than the coin amount passed in.
        EventReporter.reportReachCoinValue(context, 9000);
        assertEquals(before + 2, RangersAppLog.getEvents().size());
        assertEquals(14000, last().params.optInt("reach_value"));
    }
}
