/*
 * Robolectric tests of start-up routing. SplashActivity waits delayMillis, then opens body data
 * entry, login or home depending on what the prefs hold; when a home screen is already held, it
 * only closes itself. setUp clears singletons and starts the servers but stores no visitor, so
 * each test adds the state its branch needs. The last test checks the day-long session countdown
 * kept by GlobalViewModel.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;

import com.lannera.step.water.reminder.money.sweat.HomeTestSupport;
import com.lannera.step.water.reminder.money.sweat.R;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import bs.app.ActivityHolder;
import bs.app.GlobalViewModel;
import bs.d5.LuckyHealthPrefs;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    public Application app;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        HomeTestSupport.startServices(app);
    }

    @Test
    public void firstStartAsksBodyDataThenOpensLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Creating the splash initializes the shared GlobalViewModel.
        assertTrue(GlobalViewModel.getInstance().isInitialized());
        // With no stored user the wait is 3000 ms; with one it is 2000 ms. Each test idles 100 ms
        // past the wait so the delayed start has run.
        assertEquals(3000, splash.delayMillis);
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The first-run branch: continue stores the body data and goes on to login.
        UserInfoDetailActivity detail = Robolectric.buildActivity(UserInfoDetailActivity.class, next).setup().get();
        // Choosing male is stored as gender 2.
        detail.findViewById(R.id.male_panel).performClick();
        detail.findViewById(R.id.continue_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, new JSONObject(LuckyHealthPrefs.instance.getUserPhysicalDetail(app)).getInt("gender"));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedBodyDataWithoutUserOpensLogin() {
        // With body data present but no user, the splash skips the body data page and goes
        // straight to login.
        LuckyHealthPrefs.instance.setUserPhysicalDetail(app, "{\"gender\":1,\"type\":1,\"height\":\"165\",\"weight\":\"50\"}");
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedUserOpensHome() {
        HomeTestSupport.storeUser(app);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(2000, splash.delayMillis);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        // The progress animation doesn't hold the clock, as on a device.
        ValueAnimator.setDurationScale(0);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back and destroy come before the delay elapses, and idling past 3000 ms then shows that
        // the pending start was dropped.
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void runningHomeOnlyClosesTheSplash() {
        HomeTestSupport.storeUser(app);
        // A HomeActivity held by ActivityHolder, even one never set up, makes the splash finish
        // without starting another home.
        ActivityHolder.setHomeActivity(Robolectric.buildActivity(HomeActivity.class).get());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Four seconds is past both delays.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sessionCountdownRunsForADayFromItsStart() {
        GlobalViewModel model = GlobalViewModel.getInstance();
        model.init(app);
        assertEquals("", model.getSessionLiveData().getValue());
        // A start one hour ago leaves 23 hours of the day-long window. Time passing between the
        // save and the read lets the text fall at 22:59 or 23:00.
        model.saveSessionStart(app, System.currentTimeMillis() - 3600_000L);
        String first = model.getSessionLiveData().getValue();
        assertTrue(first, first.startsWith("22:59:") || first.startsWith("23:00:"));
        // An ended window shows nothing.
        model.saveSessionStart(app, System.currentTimeMillis() - GlobalViewModel.WINDOW_MILLIS - 1000);
        assertEquals("", model.getSessionLiveData().getValue());
        assertFalse(model.isDayActive(app));
    }
}
