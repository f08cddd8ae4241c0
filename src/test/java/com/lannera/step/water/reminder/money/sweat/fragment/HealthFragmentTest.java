/*
 * Robolectric tests of the health page inside HomeActivity. They cover its bound views opening the
 * report and habit screens or switching tabs, and the first-run guide masks appearing in order.
 * They also cover a remote config popup that shows only on a day the invite popup was shown, and
 * the drink and walk cards counting and paying rewards. setUp resets singletons, starts the
 * servers and stores a visitor. Most tests call allGuidesShown first so no guide mask covers the
 * views they click.
 */
package com.lannera.step.water.reminder.money.sweat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannera.step.water.reminder.money.sweat.HomeTestSupport;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.DailyHabitActivity;
import com.lannera.step.water.reminder.money.sweat.activity.HomeActivity;
import com.lannera.step.water.reminder.money.sweat.activity.HomeActivityTest;
import com.lannera.step.water.reminder.money.sweat.activity.ReportDrinkActivity;
import com.lannera.step.water.reminder.money.sweat.activity.ReportStepActivity;
import com.lannera.step.water.reminder.money.sweat.cash.CoinFragment;
import com.lannera.step.water.reminder.money.sweat.step.RunService;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.drink.DrinkManager;
import app.invite.InvitePrefs;
import app.mission.task.RewardResultDialog;
import app.withdraw.RewardsTestSupport;
import bs.d5.LuckyHealthPrefs;
import bs.popup.StrategyPopupManager;
import bs.e6.GuideController;

@RunWith(RobolectricTestRunner.class)
public class HealthFragmentTest {

    public Application app;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        HomeTestSupport.startServices(app);
        HomeTestSupport.storeUser(app);
    }

    public void allGuidesShown() {
        // Marking every guide as shown keeps HomeActivity from laying a guide mask over the views
        // under test.
        LuckyHealthPrefs.instance.setKeyShowDrinkGuide(app, true);
        LuckyHealthPrefs.instance.setKeyShowStepGuide(app, true);
        LuckyHealthPrefs.instance.setKeyShowHealthGuide(app, true);
        LuckyHealthPrefs.instance.setHasShownWithdrawGuide(app, true);
    }

    /**
     * Clicks the view, idles, and returns the class of the started activity. A click that starts
     * nothing makes getNextStartedActivity return null, and this then throws.
     */
    public String clickAndStarted(View view) {
        view.performClick();
        // The binding's listener debounces until the main looper runs again.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void clicksOfTheBoundViewsReachTheirHandlers() {
        allGuidesShown();
        // Gender 2 in the body data makes the gender icon the male drawable.
        LuckyHealthPrefs.instance.setUserPhysicalDetail(app, "{\"gender\":2,\"type\":1,\"height\":\"180\",\"weight\":\"75\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HealthFragment health = (HealthFragment) HomeActivityTest.shownPage(home);
        ImageView gender = health.getView().findViewById(R.id.show_gender);
        assertEquals(R.drawable.ic_male, shadowOf(gender.getDrawable()).getCreatedFromResId());

        // Drops activity starts recorded while home opened, so each check sees only its own click.
        shadowOf(app).clearNextStartedActivities();
        assertEquals(ReportStepActivity.class.getName(), clickAndStarted(health.getView().findViewById(R.id.step_view)));
        assertEquals(ReportDrinkActivity.class.getName(), clickAndStarted(health.getView().findViewById(R.id.drink_view)));
        assertEquals(DailyHabitActivity.class.getName(), clickAndStarted(health.getView().findViewById(R.id.daily_more_view)));

        // The assets view switches to the coin tab, and go_withdraw switches to the withdrawal
        // tab, both within the same home.
        health.getView().findViewById(R.id.assets_view).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(HomeActivityTest.shownPage(home) instanceof CoinFragment);
        // Health is shown again before its go_withdraw view is clicked.
        home.selectTab(R.id.withdrawal_layout);
        health.getView().findViewById(R.id.go_withdraw).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(HomeActivityTest.shownPage(home) instanceof WithdrawalFragment);
    }

    @Test
    public void firstRunGuideChainStartsWithWaterThenSteps() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With no guide marked shown, the water guide mask appears within 800 ms of opening.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        GuideController.MaskView mask = findMask(home.findViewById(android.R.id.content));
        assertTrue(mask != null);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at (1, 1) on the mask dismisses it, records the drink guide as shown and
        // takes the mask out of the view tree.
        mask.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(LuckyHealthPrefs.instance.getKeyShowDrinkGuide(app));
        assertNull(findMask(home.findViewById(android.R.id.content)));
        // The walk guide follows.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertTrue(findMask(home.findViewById(android.R.id.content)) != null);
    }

    @Test
    public void strategyPopupFromTheRemoteWindowListShowsOnTheInviteDayOnly() throws Exception {
        allGuidesShown();
        // The remote config is read from a temp JSON file named by a system property. Its
        // offer_wall_window_config holds one popup with id s1.
        File file = File.createTempFile("remote", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), "{\"offer_wall_window_config\": [{\"id\": \"s1\", \"title\": \"Tip\", \"content\": \"Invite a friend today\"}]}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.remoteconfig.file", file.getAbsolutePath());
        try {
            // The fetch is awaited by sleeping in 10 ms steps for up to 10 s; the main looper is
            // not idled meanwhile.
            Task<Boolean> fetch = FirebaseRemoteConfig.getInstance().fetchAndActivate();
            long end = System.currentTimeMillis() + 10000;
            while (!fetch.isComplete() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            // No invite shown today: the popup is read but does not show.
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            ShadowLooper.idleMainLooper();
            // The popup is read into StrategyPopupManager's live data even though no dialog shows.
            assertEquals("s1", StrategyPopupManager.getInstance().getStrategyLiveData().getValue().mId);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            // The invite popup was shown today: the next resume shows it.
            InvitePrefs.instance.setInviteDialogShowTime(app, System.currentTimeMillis());
            // Pause then resume checks the popup again now that the invite time is today.
            controller.pause().resume();
            ShadowLooper.idleMainLooper();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog != null && dialog.isShowing());
            assertEquals("Invite a friend today", shadowOf(dialog).getMessage().toString());
        } finally {
            // Resetting the file to an empty object and fetching again clears the popup config for
            // later tests; the property is then removed.
            Files.write(file.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
            FirebaseRemoteConfig.getInstance().fetchAndActivate();
            System.clearProperty("firebase.remoteconfig.file");
        }
    }

    @Test
    public void drinkCardCountsTodaysCups() throws Exception {
        allGuidesShown();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HealthFragment health = (HealthFragment) HomeActivityTest.shownPage(home);
        TextView count = health.getView().findViewById(R.id.drink_cup_count);
        // The card counts cups, not volume: two addDrink calls with different amounts make two
        // cups.
        assertEquals("0 cups today", count.getText().toString());
        // Two cups as the water report adds them.
        DrinkManager.getInstance().addDrink(1.0f, -1, 0);
        DrinkManager.getInstance().addDrink(0.5f, 50, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("2 cups today", count.getText().toString());
        // Claiming the drink reward starts the card's countdown to the next one.
        RewardsTestSupport.registerVisitor(app);
        health.getView().findViewById(R.id.bt_start).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reward_close).performClick();
        TextView countdown = health.getView().findViewById(R.id.tv_countdown);
        RewardsTestSupport.waitFor(() -> countdown.getText().length() > 0);
    }

    @Test
    public void walkRewardIsClaimedForEachThousandSteps() throws Exception {
        allGuidesShown();
        RewardsTestSupport.registerVisitor(app);
        // The coin stock is read from the rewards service before the claims, so the final check is
        // on the difference.
        double before = RewardsTestSupport.stock("coin");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HealthFragment health = (HealthFragment) HomeActivityTest.shownPage(home);
        TextView claim = health.getView().findViewById(R.id.loading_indicator);
        // The walk habit pays for each 1000 steps; the second claim follows the first at once.
        for (int steps : new int[]{1200, 2400}) {
            // Setting RunService.currentSteps and calling refreshStepPanel offers a claim for the
            // new count: 1200 steps hold one thousand, and 2400 hold a second.
            RunService.currentSteps = steps;
            health.refreshStepPanel();
            assertEquals("Claim", claim.getText().toString());
            claim.performClick();
            ShadowLooper.idleMainLooper();
            // Closing the reward dialog completes the claim, and waitFor then waits for the
            // RewardResultDialog before the next round.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reward_close).performClick();
            RewardsTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardResultDialog);
        }
        // The two claims together add 200 coins, 100 for each thousand steps.
        assertEquals(before + 200, RewardsTestSupport.stock("coin"), 0);
    }

    @Test
    public void aForeignBinderIsIgnored() {
        allGuidesShown();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HealthFragment health = (HealthFragment) HomeActivityTest.shownPage(home);
        // A plain Binder is not the run service's binder, so the fragment leaves runService null.
        health.serviceConnection.onServiceConnected(new ComponentName(app, "x"), new Binder());
        assertNull(health.runService);
    }

    /**
     * Depth-first search of the view tree that returns the first MaskView in child order, or null
     * when none is attached.
     */
    public static GuideController.MaskView findMask(View view) {
        if (view instanceof GuideController.MaskView) {
            return (GuideController.MaskView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GuideController.MaskView found = findMask(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
