/*
 * Checks that TeleActivity, opened through its start helper with a link, sends its join button to
 * that link.
 */
package com.lannera.step.water.reminder.money.sweat.tele;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lannera.step.water.reminder.money.sweat.HomeTestSupport;
import com.lannera.step.water.reminder.money.sweat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeleActivityTest {

    @Test
    public void joinOpensTheGroupLink() {
        HomeTestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        TeleActivity.start(app, "https://t.me/lucky_health_vip");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The activity is built from the very intent start queued on the application, so it gets
        // whatever start put in it.
        TeleActivity page = Robolectric.buildActivity(TeleActivity.class, intent).setup().get();
        page.findViewById(R.id.tele_join).performClick();
        // The join click is read from the activity's own started-intent queue: an ACTION_VIEW
        // whose data is the link passed to start.
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://t.me/lucky_health_vip", view.getDataString());
    }
}
