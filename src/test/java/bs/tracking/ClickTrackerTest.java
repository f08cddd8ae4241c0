/*
 * Checks that a click through a DebouncedClickListener runs the handler once and appends exactly
 * one click event to RangersAppLog's recorded events. The event must carry the view's id name,
 * text and type.
 */
package bs.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.Button;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.ui.DebouncedClickListener;
import bs.sdk.RangersAppLog;

@RunWith(RobolectricTestRunner.class)
public class ClickTrackerTest {

    /** A click handled by one of the app's listeners reaches the app-log analytics as one event. */
    @Test
    public void clickThroughAppListenerIsReportedToAppLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Button button = new Button(app);
        // The id's resource entry name, "button1", is what appears as element_id.
        button.setId(android.R.id.button1);
        button.setText("Claim");
        final int[] handled = {0};
        button.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                handled[0]++;
            }
        });
        // The event list is shared across the run, so the check counts growth from this baseline
        // rather than an absolute size.
        int before = RangersAppLog.getEvents().size();

        button.performClick();

        assertEquals(1, handled[0]);
        List<RangersAppLog.Event> events = RangersAppLog.getEvents();
        assertEquals(before + 1, events.size());
        // The newest event is the last in the list.
        RangersAppLog.Event event = events.get(events.size() - 1);
        assertEquals(ClickTracker.EVENT_CLICK, event.name);
        JSONObject params = event.params;
        assertEquals("button1", params.getString("element_id"));
        assertEquals("Claim", params.getString("element_content"));
        // Matched by suffix, so any type string ending in Button passes, such as a fully qualified
        // class name.
        assertTrue(params.getString("element_type").endsWith("Button"));
    }
}
