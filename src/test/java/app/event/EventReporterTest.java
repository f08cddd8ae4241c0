package app.event;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import bs.sdk.RangersAppLog;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    private static RangersAppLog.Event last() {
        List<RangersAppLog.Event> events = RangersAppLog.getEvents();
        return events.get(events.size() - 1);
    }

    /** A reported event reaches the app-log SDK with its properties. */
    @Test
    public void reportedEventReachesAppLog() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EventReporter.reportBlockUser(context, true, "vpn", "com.android.vending");

        RangersAppLog.Event event = last();
        assertEquals("o_block_user", event.name);
        assertEquals(true, event.params.get("res_bool"));
        assertEquals("vpn", event.params.get("msg"));
        assertEquals("com.android.vending", event.params.get("package_name"));
    }

    /** A coin tier is reported once; a higher tier is reported again. */
    @Test
    public void coinTierIsReportedOnce() {
        Context context = RuntimeEnvironment.getApplication();
        int before = RangersAppLog.getEvents().size();
        EventReporter.reportReachCoinValue(context, 7000);
        EventReporter.reportReachCoinValue(context, 7900);
        assertEquals(before + 1, RangersAppLog.getEvents().size());
        EventReporter.reportReachCoinValue(context, 9000);
        assertEquals(before + 2, RangersAppLog.getEvents().size());
        assertEquals(14000, last().params.optInt("reach_value"));
    }
}
