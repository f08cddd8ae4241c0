/*
 * Drives the app under Robolectric the way a user would: from the launcher intent through splash,
 * body data, login and Home, then Home's tabs, pages, drawer and the offer-wall SDK screens,
 * saving a record of each screen. run() is the one walk. step() and openFrom() wrap single actions
 * so that a failure is noted and the walk goes on. settle() and waitForStart() pump the paused
 * main looper while worker threads answer. capture() draws each screen to a numbered PNG, writes a
 * text dump through dump() and appends to route. The shared state is shot, route and failures;
 * run() writes route to run.txt and then asserts that failures is empty.
 */
package com.lannera.step.water.reminder.money.sweat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.meta.sdk.api.MetaSDK;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.app.meta.sdk.core.meta.installprogress.InstallingProgressActivity;
import com.app.meta.sdk.ui.detail.AdvertiserDetailActivity;
import com.app.meta.server.OfferWallServer;
import com.lannera.step.water.reminder.money.sweat.activity.HomeActivity;
import com.lannera.step.water.reminder.money.sweat.activity.HomeActivityTest;
import com.lannera.step.water.reminder.money.sweat.activity.SplashActivity;
import com.lannera.step.water.reminder.money.sweat.activity.UserInfoDetailActivity;
import com.lannera.step.water.reminder.money.sweat.activity.UserLoginActivity;
import com.lannera.step.water.reminder.money.sweat.application.LuckyHealthApp;
import com.lannera.step.water.reminder.money.sweat.common.navigator.NavHostFragment;
import com.lannera.step.water.reminder.money.sweat.fragment.HealthFragmentTest;
import com.lannera.step.water.reminder.money.sweat.step.RunService;
import com.lorsalin.offerwall.OfferWallDetailsActivityBackup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.withdraw.RewardsTestSupport;
import bs.e6.GuideController;

/**
 * Runs the app as a user does: the launcher intent starts LuckyHealthApp and SplashActivity, a
 * first start asks the body data and goes on to the login screen, a visitor login opens Home, and then each tab, the
 * drawer and the screens their buttons open are shown. Each screen is drawn (native graphics) to
 * target/run/NN_name.png with a text dump beside it (target/run/NN_name.txt), and the route is
 * listed in target/run/run.txt.
 *
 * Run: mvn -B test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppRun {

    /**
     * Relative to the working directory; existing files with the same name are overwritten.
     */
    public final File dir = new File("target/run");
    /**
     * One line per capture or failure, in the order they happened, plus two SDK result lines;
     * written to run.txt at the end.
     */
    public final List<String> route = new ArrayList<>();
    /**
     * Names of failed steps; any entry makes the final assertion fail, but only after every step
     * has run.
     */
    public final List<String> failures = new ArrayList<>();
    /**
     * Incremented before each capture, so the first file is 01_splash. After 99 captures the
     * prefix grows to three digits.
     */
    public int shot;

    @Test
    public void run() throws Exception {
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // Confirms that the manifest's application class was instantiated, not a plain
        // Application.
        assertTrue(app instanceof LuckyHealthApp);
        // The replacement servers of the rewards service and the offer wall, on loopback.
        RewardsTestSupport.startService(app);
        // Both servers must be up before the splash starts, because later screens send requests to
        // them.
        OfferWallServer.start();

        // The phone has a step counter, and the user allows activity recognition; RunService is
        // the app's own step service, bound as the system binds it.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A shadow sensor of the step-counter type, registered with the shadow SensorManager so
        // that code asking for it finds it.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        RunService service = Robolectric.buildService(RunService.class).create().get();
        // Any bindService to the RunService component is answered with the binder of this one
        // instance, created here rather than by the system.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RunService.class), service.onBind(null));

        // The launcher taps the app's icon.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolution goes through the merged manifest, so the assertion below checks that
        // SplashActivity really is the launcher entry.
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        assertNotNull("no launcher activity", info);
        assertEquals(SplashActivity.class.getName(), info.activityInfo.name);
        // Gives the intent an explicit component, as the system does before delivering it.
        launch.setClassName(app, info.activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // With the looper paused, this advances the clock 800 ms so that delayed posts within that
        // window run before the first capture.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        capture(splash, "splash");

        // First run: the splash asks for the body data, whose continue opens the login screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        UserInfoDetailActivity bodyData = Robolectric.buildActivity(UserInfoDetailActivity.class, next).setup().get();
        capture(bodyData, "body_data");
        bodyData.findViewById(R.id.continue_tv).performClick();
        // Without a duration, only tasks already due run; the clock does not move.
        ShadowLooper.idleMainLooper();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
        capture(login, "login");

        // Visitor login through the rewards service, then Home.
        login.findViewById(R.id.login).performClick();
        // The login answer comes from a worker thread, so this polls in real time for up to 20
        // seconds rather than advancing the looper clock.
        Intent home = waitForStart(app, HomeActivity.class, 20000);
        assertNotNull("login did not open Home", home);
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class, home).setup();
        HomeActivity homeActivity = homeController.get();
        settle(1500);
        // A walk: the step counter reports twice, and the health tab follows RunService.
        walk(sensors, counter, 1000);
        walk(sensors, counter, 4321);
        settle(1500);
        capture(homeActivity, "home_health");

        // A first start walks the user through the guides: water, steps, health value, then the
        // home screen's newbie withdraw guide.
        for (int i = 0; i < 4; i++) {
            // At most four guide masks are dismissed; the loop stops early once no mask is found
            // in the decor view.
            GuideController.MaskView mask = HealthFragmentTest.findMask(homeActivity.getWindow().getDecorView());
            if (mask == null) {
                break;
            }
            capture(homeActivity, "guide_" + (i + 1));
            long now = SystemClock.uptimeMillis();
            // An ACTION_UP at (1,1), handed straight to the mask's onTouchEvent rather than
            // dispatched through the window.
            mask.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
            settle(1200);
        }
        settle(1500);
        View newbie = homeActivity.findViewById(R.id.guide_view);
        // The withdraw guide is optional; when it is hidden, neither of the two captures is taken.
        if (newbie.getVisibility() == View.VISIBLE) {
            capture(homeActivity, "newbie_withdraw_guide");
            newbie.performClick();
            settle(1500);
            capture(homeActivity, "newbie_withdraw_tab");
        }

        final HomeActivity h = homeActivity;
        // Each tab of the bottom bar.
        step("home_withdraw", () -> {
            // The step names show which tab each id selects; each step catches its own errors, so
            // one broken tab does not stop the others.
            h.findViewById(R.id.task_accepted_layout).performClick();
            settle(2000);
            capture(h, "home_withdraw");
        });
        step("home_offerwall", () -> {
            h.findViewById(R.id.task_unaccepted_layout).performClick();
            settle(2000);
            capture(h, "home_offerwall");
        });
        step("back_to_health", () -> {
            h.findViewById(R.id.withdrawal_layout).performClick();
            settle(500);
        });

        // The pages the avatar and the coin balance open inside Home.
        step("home_profile", () -> {
            // Each page is left by selecting the tab behind withdrawal_layout again, which
            // back_to_health uses to return to health, so the next step starts from the same tab.
            h.openProfile();
            settle(1000);
            capture(h, "home_profile");
            h.findViewById(R.id.withdrawal_layout).performClick();
            settle(300);
        });
        step("home_coin_page", () -> {
            h.findViewById(R.id.assets_view).performClick();
            settle(1000);
            capture(h, "home_coin_page");
            h.findViewById(R.id.withdrawal_layout).performClick();
            settle(300);
        });

        // The screens the health tab's buttons start.
        openFrom(app, h, R.id.step_view, "step_report");
        openFrom(app, h, R.id.drink_view, "drink_report");
        openFrom(app, h, R.id.daily_more_view, "daily_habits");

        // The withdraw tab's records.
        step("withdraw_records", () -> {
            h.findViewById(R.id.task_accepted_layout).performClick();
            settle(500);
            // Called inside a step, so an exception thrown by the tab click is caught by step(),
            // while openFrom still records its own failures.
            openFrom(app, h, R.id.withdraw_record_entrance, "withdraw_records");
            h.findViewById(R.id.withdrawal_layout).performClick();
            settle(300);
        });

        // The settings drawer and its entries.
        step("drawer", () -> {
            h.onAvatarClick();
            settle(300);
            HomeActivityTest.drawFrames(h);
            capture(h, "drawer");
        });
        // Captured under the same name as the first-run screen; the numbered prefix keeps the two
        // files apart.
        openFrom(app, h, R.id.edit_user_info, "body_data");
        openFrom(app, h, R.id.privacy_policy, "privacy_policy");
        openFrom(app, h, R.id.terms, "terms_of_use");

        // The offer-wall SDK's entries for a host app, each opened or called once as a host does:
        // its wall (Discover, an advertiser's detail, Accepted), the lorsalin wall and detail, the
        // installing page, the wall's status and an advertiser's viewability.
        step("sdk_offerwall", () -> {
            // Clearing the queue ensures that the next started activity popped below is the wall
            // that startOfferWall launches.
            shadowOf(app).clearNextStartedActivities();
            MetaSDK.getInstance().startOfferWall(app);
            com.app.meta.sdk.ui.OfferWallActivity wall = Robolectric.buildActivity(
                    com.app.meta.sdk.ui.OfferWallActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            RecyclerView list = wall.findViewById(com.app.meta.sdk.R.id.recyclerView);
            // The list fills from the offer-wall server's answer, so the walk waits until the
            // adapter has items before capturing or clicking.
            RewardsTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
            settle(500);
            capture(wall, "sdk_offerwall_discover");
            // Clicking the first item is expected to start the detail activity, whose intent
            // show() builds and captures.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            AdvertiserDetailActivity detail = (AdvertiserDetailActivity) show(shadowOf(app).getNextStartedActivity(), "sdk_offerwall_detail").get();
            wall.tabLayout.getAcceptedTaskView().performClick();
            settle(1500);
            capture(wall, "sdk_offerwall_accepted");
            show(new Intent(app, com.lorsalin.offerwall.OfferWallActivity.class), "lorsalin_offerwall");
            // The advertiser loaded by the detail screen is passed on as the extra that the other
            // screens read.
            show(new Intent(app, OfferWallDetailsActivityBackup.class).putExtra("ad_info", detail.advertiser), "lorsalin_offer_detail");
            // The installing page's lifecycle is ended at once, so it does not stay alive during
            // the remaining calls.
            show(new Intent(app, InstallingProgressActivity.class).putExtra("advertiser", detail.advertiser), "installing_progress")
                    .pause().stop().destroy();
            // The callback appends to route only if it runs before run.txt is written below.
            MetaSDK.getInstance().getOfferWallStatus(app, status -> route.add("offer_wall_status: " + status));
            MetaOfferWallManager.getInstance().trackAdvertiserShow(app, detail.advertiser, (ViewGroup) detail.findViewById(android.R.id.content));
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS); // a second in view makes an impression
            settle(500);
            route.add("track_advertiser_show: shown " + MetaOfferWallManager.getInstance().isAdvertiserShown(detail.advertiser));
        });

        // Written after all steps, so run.txt holds both captures and FAILED lines in order.
        try (PrintWriter out = new PrintWriter(new File(dir, "run.txt"), "UTF-8")) {
            for (String line : route) {
                out.println(line);
            }
        }
        System.out.println("AppRun: " + route.size() + " steps in " + dir.getAbsolutePath());
        // The message lists the names of the failed steps.
        assertTrue("steps failed: " + failures, failures.isEmpty());
    }

    /**
     * Unlike Runnable, run() may throw checked exceptions, which the capture and show calls need.
     */
    public interface Step {
        void run() throws Exception;
    }

    /**
     * One step of the walk; a failure is written to the route and the walk goes on.
     */
    public void step(String name, Step step) {
        // Throwable is caught, so assertion errors and runtime exceptions from a step are recorded
        // the same way.
        try {
            step.run();
        } catch (Throwable t) {
            t.printStackTrace();
            failures.add(name);
            route.add(name + " FAILED: " + t);
        }
    }

    public void walk(SensorManager sensors, Sensor counter, int total) {
        // The event carries the shadow clock's elapsed time and one float, the cumulative count,
        // which is sent to every registered listener.
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(counter)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[]{total}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
        settle(300);
    }

    /**
     * Clicks a view of the activity and shows the activity it starts, then closes it again.
     */
    public void openFrom(Application app, Activity from, int viewId, String name) {
        // Clearing first ensures that a start left over from an earlier click is not taken for the
        // one this click causes.
        shadowOf(app).clearNextStartedActivities();
        View view = from.findViewById(viewId);
        if (view == null) {
            failures.add(name);
            route.add(name + " FAILED: no view to click");
            return;
        }
        view.performClick();
        settle(500);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // An intent with no component cannot be mapped to an activity class by show(), so it
        // counts as nothing started.
        if (intent == null || intent.getComponent() == null) {
            failures.add(name);
            route.add(name + " FAILED: nothing started");
            return;
        }
        try {
            // The opened activity is paused, stopped and destroyed after its capture, so the next
            // openFrom starts from the same screen.
            show(intent, name).pause().stop().destroy();
        } catch (Throwable t) {
            t.printStackTrace();
            failures.add(name);
            route.add(name + " FAILED: " + intent.getComponent().getShortClassName() + ": " + t);
        }
        settle(200);
    }

    /**
     * Shows the activity of intent, as the system starts it for the app or a host, and returns it.
     */
    public ActivityController<? extends Activity> show(Intent intent, String name) throws Exception {
        // Loads the activity class named by the intent; an unknown name throws, which openFrom and
        // step() record as a failure.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Gives the new screen time to load from the servers before it is drawn.
        settle(1500);
        capture(controller.get(), name);
        return controller;
    }

    public Intent waitForStart(Application app, Class<?> cls, long millis) throws InterruptedException {
        // Uses the wall clock rather than the looper clock, since the awaited start depends on
        // worker threads.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(app).getNextStartedActivity();
            // Drains every recorded start: non-matching intents are discarded and are no longer
            // available to later getNextStartedActivity calls.
            while (intent != null) {
                if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                    return intent;
                }
                intent = shadowOf(app).getNextStartedActivity();
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Lets answers of the replacement servers (worker threads) arrive and the main looper run.
     */
    public void settle(long millis) {
        // Each pass runs the due main-looper tasks and then sleeps 50 ms; settle(1500) makes about
        // 30 passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and skips the final 800 ms advance.
                return;
            }
        }
        // Finally advances the paused clock 800 ms, so short delayed posts such as animations and
        // timers also run.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
    }

    public void capture(Activity activity, String name) throws Exception {
        // With shot at 6, this yields "07_" plus the name, shared by the .png and the .txt file.
        String base = String.format("%02d_%s", ++shot, name);
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a decor view that was never measured
        // has zero width, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, base + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder();
        text.append(activity.getClass().getSimpleName()).append('\n');
        // For fragment activities, the children of each NavHostFragment are listed first, marked
        // as hidden or shown, which tells which Home page was visible.
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof NavHostFragment) {
                    for (Fragment child : f.getChildFragmentManager().getFragments()) {
                        text.append("page ").append(child.getClass().getSimpleName()).append(child.isHidden() ? " (hidden)" : " (shown)").append('\n');
                    }
                }
            }
        }
        dump(decor, text, "");
        try (PrintWriter out = new PrintWriter(new File(dir, base + ".txt"), "UTF-8")) {
            out.print(text);
        }
        // The route line uses the same numbered base as the files, so run.txt maps each file to
        // its activity.
        route.add(base + ": " + activity.getClass().getSimpleName());
    }

    public static void dump(View view, StringBuilder out, String indent) {
        // A view that is not VISIBLE is skipped together with all of its children, so the dump
        // only shows what can be seen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                // Only ids above 0x7f000000 are looked up by entry name; NO_ID and lower ids print
                // the text without a name.
                String id = view.getId() != View.NO_ID && view.getId() > 0x7f000000
                        ? view.getResources().getResourceEntryName(view.getId()) : "";
                out.append(indent).append(id.isEmpty() ? "" : id + ": ").append(t.toString().replace('\n', ' ')).append('\n');
            }
        } else if (view.getClass().getName().startsWith("com.robinhood.ticker")) {
            out.append(indent).append(view.getResources().getResourceEntryName(view.getId())).append(": ")
                    .append(((com.robinhood.ticker.TickerView) view).getText()).append('\n');
        }
        // Children get the same indent string as their parent, so the dump is a flat list in
        // drawing order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), out, indent);
            }
        }
    }
}
