/*
 * Tests the drink report screen end to end, and the drink store by date. The first test taps cup
 * ratios, then checks the stored records, the progress text, the countdown panel, the chart script
 * and the record list. The second inserts an old record and a current one, and checks that the
 * today query and the total count differ. setUp clears both singletons so each test starts with a
 * fresh store and manager.
 */
package app.drink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.ReportDrinkActivity;
import com.lannera.step.water.reminder.money.sweat.third.echarts.EchartsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrinkTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Nulling the static instances makes the next getInstance calls build new objects, so
        // state from one test does not carry over.
        DrinkDatabase.instance = null;
        DrinkManager.instance = null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoDrinksByCupRatioAreStoredAndShown() {
        ReportDrinkActivity activity = Robolectric.buildActivity(ReportDrinkActivity.class).setup().get();
        // Each tap opens the ratio panel and picks a part of the cup (the taps are debounced, so
        // the looper runs between them).
        for (int ratio : new int[]{R.id.capacity_half, R.id.capacity_all}) {
            activity.findViewById(R.id.capacity_layout).performClick();
            ShadowLooper.idleMainLooper();
            activity.findViewById(ratio).performClick();
            ShadowLooper.idleMainLooper();
        }

        // The default cup holds 400 ml: half a cup and a full cup, of a 2000 ml goal.
        List<DrinkRecord> today = DrinkDatabase.getInstance().queryAll();
        assertEquals(2, today.size());
        assertEquals(200, today.get(0).amount);
        assertEquals(400, today.get(1).amount);
        // 200 ml plus 400 ml gives 600 ml, and 600 / 2000 = 0.3, shown as 30%. The records come
        // back in the order they were inserted.
        assertEquals("30%", activity.mDrinkProgressValue.getText().toString());
        assertEquals("600 / 2000 ml", activity.mCurrentFinished.getText().toString());
        // Both drinks fall in one two-hour session: the countdown to the next cup runs.
        assertTrue(activity.progressFragment.mCountDownPanel.isShown());
        // The week chart draws today's 600 ml from the drink records once its page has loaded.
        EchartsView chart = activity.reportFragment.lineChart;
        // Firing onPageFinished directly triggers the chart's data script, which the looper then
        // runs.
        shadowOf(chart).getWebViewClient().onPageFinished(chart, EchartsView.CHART_PAGE);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(chart).getLastEvaluatedJavascript().contains("600"));
        // The records dialog lists both drinks.
        activity.findViewById(R.id.record_info).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView records = ShadowDialog.getLatestDialog().findViewById(R.id.drink_record_list);
        // getChildCount counts the rows laid out, so two means both records were bound.
        assertEquals(2, records.getChildCount());
    }

    @Test
    public void recordsOfEarlierDaysAreNotToday() {
        DrinkDatabase db = DrinkDatabase.getInstance();
        db.init(app);
        // Two days back lies before today whatever the current hour, so queryAll returns only the
        // 300 ml record while getCount sees both.
        db.insert(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L, 250);
        db.insert(System.currentTimeMillis(), 300);
        assertEquals(1, db.queryAll().size());
        assertEquals(2, db.getCount());
        // With 0 and 24 hours ago as bounds, only the two-day-old record is in range. delete
        // removes it and returns true, leaving one record.
        DrinkRecord old = db.query(0, System.currentTimeMillis() - 24 * 3600 * 1000L).get(0);
        assertTrue(db.delete(old));
        assertEquals(1, db.getCount());
    }
}
