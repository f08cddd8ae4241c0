/*
 * Robolectric tests of the body data page. It stores gender, height, weight and unit type as JSON
 * in LuckyHealthPrefs. When opened with the from extra set to mine_fragment it then only finishes;
 * on first run it goes on to login.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.lannera.step.water.reminder.money.sweat.HomeTestSupport;
import com.lannera.step.water.reminder.money.sweat.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import bs.d5.LuckyHealthPrefs;

@RunWith(RobolectricTestRunner.class)
public class UserInfoDetailActivityTest {

    public Application app;

    @Before
    public void setUp() {
        HomeTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void editFromProfileStoresGenderHeightAndWeight() throws Exception {
        Intent intent = new Intent(app, UserInfoDetailActivity.class).putExtra("from", "mine_fragment");
        UserInfoDetailActivity activity = Robolectric.buildActivity(UserInfoDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.male_panel).performClick();
        ((EditText) activity.findViewById(2131362309)).setText("181");
        ((EditText) activity.findViewById(2131362315)).setText("77");
        // Typed values are stored as the same strings, not as numbers.
        activity.findViewById(R.id.continue_tv).performClick();
        ShadowLooper.idleMainLooper();

        JSONObject detail = new JSONObject(LuckyHealthPrefs.instance.getUserPhysicalDetail(app));
        assertEquals(2, detail.getInt("gender"));
        assertEquals("181", detail.getString("height"));
        assertEquals("77", detail.getString("weight"));
        // Metric units stay on when the unit toggle is not touched.
        assertTrue(LuckyHealthPrefs.instance.getUseUnitCmKg(app));
        assertTrue(activity.isFinishing());
        // From the profile the page only finishes; nothing new is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void firstRunGoesOnToLogin() {
        UserInfoDetailActivity activity = Robolectric.buildActivity(UserInfoDetailActivity.class).setup().get();
        // Continue with nothing chosen still goes on to login.
        activity.findViewById(R.id.continue_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imperialUnitsConvertTheMetricValues() throws Exception {
        Intent intent = new Intent(app, UserInfoDetailActivity.class).putExtra("from", "mine_fragment");
        UserInfoDetailActivity activity = Robolectric.buildActivity(UserInfoDetailActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(2131362309)).setText("180");
        // Toggling to imperial converts the typed 180 cm: 180 / 30.48 is about 5.9 ft, so the feet
        // field shows 5.
        activity.findViewById(R.id.unit_type_iv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("5", ((EditText) activity.findViewById(2131362310)).getText().toString());
        activity.findViewById(R.id.continue_tv).performClick();
        // Type 2 marks imperial units. Height is then stored as a nested object with a height_ft
        // field instead of a plain string.
        JSONObject detail = new JSONObject(LuckyHealthPrefs.instance.getUserPhysicalDetail(app));
        assertEquals(2, detail.getInt("type"));
        assertEquals("5", detail.getJSONObject("height").getString("height_ft"));
    }
}
