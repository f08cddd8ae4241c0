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
import android.webkit.WebViewClient;

import app.callback.StepCallback;
import app.stats.StepEvent;
import app.steps.StepDatabase;

import com.lannera.step.water.reminder.money.sweat.activity.ReportStepActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepCountingTest {
    private Application app;
    private Sensor counter;
    private ShadowSensorManager sensors;
    private RunService service;
    private final List<StepEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StepDatabase.instance = null;
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(counter);
        service = Robolectric.buildService(RunService.class).create().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onStepEvent(StepEvent event) {
        events.add(event);
    }

    private void feed(int sensorTotal) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{sensorTotal}).build());
    }

    @Test
    public void sensorStepsAreCountedStoredAndAnnounced() {
        final int[] seen = new int[1];
        service.setCallback("test", new StepCallback() {
            @Override
            public void onStepChanged(int steps, int seconds) {
                seen[0] = steps;
            }
        });
        feed(5000);          // the first reading only sets the base
        feed(5120);
        assertEquals(120, RunService.currentSteps);
        assertEquals(120, seen[0]);
        assertEquals(5, events.get(events.size() - 1).type);
        List<StepData> rows = StepDatabase.getInstance(app).queryStepData(RunService.getTodayDate(), RunService.getTodayDate());
        assertEquals(120, ((Number) rows.get(0).getStep()).intValue());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // After a restart the phone's counter starts again from zero: the new reading is all new steps.
        feed(30);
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
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RunService.class), service.onBind(null));
        ReportStepActivity activity = Robolectric.buildActivity(ReportStepActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("120", activity.mStepValue.getText().toString());

        // The day chart draws once its page has loaded, with this hour's 120 steps in its series.
        EchartsView chart = activity.dataItemFragment.lineChart;
        assertEquals(EchartsView.CHART_PAGE, shadowOf(chart).getLastLoadedUrl());
        WebViewClient client = shadowOf(chart).getWebViewClient();
        client.onPageFinished(chart, EchartsView.CHART_PAGE);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(chart).getLastEvaluatedJavascript().contains("120"));

        // Live updates reach the open report.
        feed(1000);
        ShadowLooper.idleMainLooper();
        assertEquals("200", activity.mStepValue.getText().toString());
    }
}
