/*
 * Tests RunService's step counting against a shadow step-counter sensor. Readings fed to the
 * sensor's listeners become today's steps, which the service stores in StepDatabase, hands to its
 * callbacks, posts on EventBus and shows in ReportStepActivity with distance, kcal, charts and
 * milestone rewards. Each test gets a fresh database instance and a service created after the
 * sensor exists.
 */
package com.lannera.step.water.reminder.money.sweat.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.widget.EditText;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebViewClient;

import app.callback.StepCallback;
import app.stats.StepEvent;
import app.steps.StepDatabase;
import app.mission.task.RewardDialog;
import app.mission.task.RewardResultDialog;
import app.withdraw.RewardsTestSupport;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.ReportStepActivity;
import com.lannera.step.water.reminder.money.sweat.activity.UserInfoDetailActivity;
import com.lannera.step.water.reminder.money.sweat.third.echarts.EchartsView;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StepCountingTest {
    private Application app;
    private Sensor counter;
    private ShadowSensorManager sensors;
    private RunService service;
    /**
     * Every StepEvent posted on the default EventBus while this test is registered, in posting
     * order.
     */
    private final List<StepEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the static database singleton so this test does not reuse the previous test's
        // instance, built for an application that no longer serves.
        StepDatabase.instance = null;
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The sensor is added before the service is created, as feed only reaches listeners
        // already registered with the manager.
        sensors.addSensor(counter);
        service = Robolectric.buildService(RunService.class).create().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is process-wide; without this unregister, this test instance would keep
        // collecting events posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onStepEvent(StepEvent event) {
        events.add(event);
    }

    /**
     * Sends one step-counter event whose single value is a cumulative total, as TYPE_STEP_COUNTER
     * reports steps since boot rather than since the last event.
     */
    private void feed(int sensorTotal) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{sensorTotal}).build());
    }

    @Test
    public void sensorStepsAreCountedStoredAndAnnounced() throws Exception {
        // A one-element array so the anonymous callback can store into it; a plain local would
        // have to be effectively final.
        final int[] seen = new int[1];
        service.setCallback("test", new StepCallback() {
            @Override
            public void onStepChanged(int steps, int seconds) {
                seen[0] = steps;
            }
        });
        feed(5000);          // the first reading only sets the base
        feed(5120);
        // 5120 minus the base of 5000 gives the 120 steps.
        assertEquals(120, RunService.currentSteps);
        assertEquals(120, seen[0]);
        assertEquals(5, events.get(events.size() - 1).type);
        // Today's row is found by using the same date key as both start and end of the range.
        // getStep is read through Number so the check holds whatever boxed type it returns.
        List<StepData> rows = StepDatabase.getInstance(app).queryStepData(RunService.getTodayDate(), RunService.getTodayDate());
        assertEquals(120, ((Number) rows.get(0).getStep()).intValue());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // With targetSdk 34, Android starts a foreground service only of a type the manifest declares.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH, app.getPackageManager()
                .getServiceInfo(new ComponentName(app, RunService.class), 0).getForegroundServiceType());
        // After a restart the phone's counter starts again from zero: the new reading is all new steps.
        feed(30);
        // The 120 counted before plus the 30 of the restarted counter.
        assertEquals(150, RunService.currentSteps);
        // A new service instance picks up today's count from the database.
        RunService restarted = Robolectric.buildService(RunService.class).create().get();
        assertEquals(150, restarted.getTodaySteps());
    }

    @Test
    public void stepReportShowsTheCountedSteps() {
        feed(800);
        feed(920);
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        // Maps a bindService for RunService to this service's binder, so the report binds the
        // instance that saw the 800 and 920 readings: 920 - 800 = 120.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RunService.class), service.onBind(null));
        ReportStepActivity activity = Robolectric.buildActivity(ReportStepActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("120", activity.mStepValue.getText().toString());

        // The day chart draws once its page has loaded, with this hour's 120 steps in its series.
        EchartsView chart = activity.dataItemFragment.lineChart;
        assertEquals(EchartsView.CHART_PAGE, shadowOf(chart).getLastLoadedUrl());
        WebViewClient client = shadowOf(chart).getWebViewClient();
        // The shadow WebView loads no page, so onPageFinished is called by hand to let the chart
        // draw; the idle then runs the work that call queued.
        client.onPageFinished(chart, EchartsView.CHART_PAGE);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(chart).getLastEvaluatedJavascript().contains("120"));
        // The day chart's hours and the week's rings are labelled, today's ring with today's name.
        assertEquals("23", activity.dataItemFragment.hourLabels[23]);
        // todayIndex goes through weekSlot to find the ring holding today, whose label is today's
        // short day name in US English.
        assertEquals(new SimpleDateFormat("EEE", Locale.US).format(new Date()), activity.mWeeksText[activity.weekSlot(activity.todayIndex)].getText().toString());

        // Live updates reach the open report.
        feed(1000);
        ShadowLooper.idleMainLooper();
        assertEquals("200", activity.mStepValue.getText().toString());
    }

    @Test
    public void aNewDaysRowHasTheBodyDataAndTarget() {
        feed(1000);
        // The next reading comes after midnight: the new day's row starts with 2500 steps.
        long tomorrow = System.currentTimeMillis() + 24 * 3600 * 1000L;
        // Called directly with a timestamp a day ahead: 3500 minus the 1000 read before gives the
        // 2500 steps of tomorrow's row, whose target is 6000.
        service.onSensorSteps(3500, tomorrow);
        int date = RunService.toDateKey(tomorrow);
        StepData row = StepDatabase.getInstance(app).queryStepData(date, date).get(0);
        assertEquals(2500, ((Number) row.getStep()).intValue());
        assertEquals(6000, row.getTarget());
    }

    /**
     * Grants activity recognition, binds the report to this test's service and idles the main
     * looper so the bound values are shown. Each call builds a new ReportStepActivity.
     */
    private ReportStepActivity openReport() {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RunService.class), service.onBind(null));
        ReportStepActivity activity = Robolectric.buildActivity(ReportStepActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void editedBodyDataChangesTheReportsDistanceAndKcal() {
        feed(0);
        // feed(0) sets a base of 0, so this reading counts all 2000 steps.
        feed(2000);
        // No body data yet: a man of 170 cm and 60 kg.
        ReportStepActivity before = openReport();
        assertEquals("1.41 km", before.mStepDistance.getText().toString());
        assertEquals("87 kcal", before.mStepKal.getText().toString());

        Intent edit = new Intent(app, UserInfoDetailActivity.class).putExtra("from", "mine_fragment");
        UserInfoDetailActivity info = Robolectric.buildActivity(UserInfoDetailActivity.class, edit).setup().get();
        ((EditText) info.findViewById(R.id.height_cm_input)).setText("190");
        ((EditText) info.findViewById(R.id.weight_kg_input)).setText("90");
        // Saves the new height and weight; the report built next reads them.
        info.findViewById(R.id.continue_tv).performClick();

        ReportStepActivity after = openReport();
        // The distance matches the height ratio for the same 2000 steps: 1.41 km × 190 / 170 ≈
        // 1.58 km.
        assertEquals("1.58 km", after.mStepDistance.getText().toString());
        assertEquals("147 kcal", after.mStepKal.getText().toString());
    }

    @Test
    public void unclaimedMilestonesArePaidInOneClaim() throws Exception {
        RewardsTestSupport.startService(app);
        RewardsTestSupport.registerVisitor(app);
        // The coin stock is read before any steps, so the check after the claim measures only this
        // claim.
        double before = RewardsTestSupport.stock("coin");
        feed(0);
        feed(4800);
        // 80 % of the 6000-step goal: the 10, 50 and 75 % milestones, 200 coins each, in one dialog.
        ReportStepActivity report = openReport();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RewardDialog);
        // Closing the reward dialog still ends in the result dialog, and the stock grows by 3 ×
        // 200 = 600 coins.
        dialog.findViewById(R.id.dialog_reward_close).performClick();
        RewardsTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardResultDialog);
        assertEquals(before + 600, RewardsTestSupport.stock("coin"), 0);
        // The 10, 50 and 75 % thresholds are 600, 3000 and 4500 steps, all within 4800, so the 75
        // % marker hides once paid. 100 % needs 6000 steps, so its marker stays visible.
        RewardsTestSupport.waitFor(() -> report.stepProgressFragment.mReward75.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, report.stepProgressFragment.mReward100.getVisibility());
    }
}
