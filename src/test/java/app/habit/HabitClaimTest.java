/*
 * Drives the daily habit screen under Robolectric and checks three things. A hand-washing card
 * claimed through its reward dialog adds its 50 coins to the stock. Closing the screen stops the
 * countdown timer threads that the claim started. A new day for the walk habit resets only its own
 * saved record. Each test starts with the habit config cache cleared, the rewards service running
 * and a visitor registered, which RewardsTestSupport sets up.
 */
package app.habit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mission.task.RewardResultDialog;
import app.withdraw.RewardsTestSupport;
import bs.d5.ActivityUtils.ActivityTimer;

import com.google.gson.Gson;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.DailyHabitActivity;
import com.lannera.step.water.reminder.money.sweat.daily.HabitLocalInfo;
import com.lannera.step.water.reminder.money.sweat.daily.HabitStepInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;


/**
 * A habit card of the daily habit screen claimed through the reward dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HabitClaimTest {
    private Application app;
    /**
     * Kept so that a test can later step the screen through pause, stop and destroy.
     */
    private ActivityController<DailyHabitActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Drops the cached habit config, so no state carries over from an earlier test.
        HabitConfigCache.instance = null;
        RewardsTestSupport.startService(app);
        RewardsTestSupport.registerVisitor(app);
    }

    /** Opens the habit screen (kept in controller) and taps the hand-washing card's reward; returns the dialog shown. */
    private Dialog claimHandWashing() {
        // setup runs create, start and resume on the screen.
        controller = Robolectric.buildActivity(DailyHabitActivity.class).setup();
        DailyHabitActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.habit_list);
        // Robolectric doesn't lay out the list on its own; measuring and laying it out at 1080 by
        // 8000 makes the list bind its cards, and the large height lets all of them fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        View card = null;
        // Scans every bound card; the last one whose title matches wins, and if none matches the
        // card stays null and the assertion below fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tittle);
            if (title != null && app.getString(R.string.task_wash_hand).equals(title.getText().toString())) {
                card = list.getChildAt(i);
            }
        }
        assertNotNull(card);
        // The card shows +50, which is the amount the first test expects to see added.
        assertEquals("+50", ((TextView) card.findViewById(R.id.task_card_finish)).getText().toString());
        card.findViewById(R.id.task_card_finish_laout).performClick();
        // Runs the posted work so that the reward dialog is showing before it is fetched.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void habitClaimRaisesTheCoinStock() throws Exception {
        double before = RewardsTestSupport.stock("coin");
        Dialog dialog = claimHandWashing();
        // Closing the dialog takes the single reward; the test then waits for the result dialog
        // that follows the payout.
        dialog.findViewById(R.id.dialog_reward_close).performClick();
        RewardsTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardResultDialog);
        // A delta of 0 means the stock must rise by exactly 50.
        assertEquals(before + 50, RewardsTestSupport.stock("coin"), 0);
    }

    /**
     * Threads of a java.util.Timer that have no name of their own are called Timer-n, which is how
     * the countdown threads are found.
     */
    private static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void closingTheHabitScreenEndsTheClaimedCardsCountdown() throws Exception {
        Dialog dialog = claimHandWashing();
        // The snapshot is taken before the close, so only timers started by the claim are counted.
        Set<Thread> before = timerThreads();
        dialog.findViewById(R.id.dialog_reward_close).performClick();
        Set<Thread> countdown = new HashSet<>();
        // Waits until at least one timer thread has appeared that wasn't there before the close.
        RewardsTestSupport.waitFor(() -> {
            countdown.addAll(timerThreads());
            countdown.removeAll(before);
            return !countdown.isEmpty();
        });
        controller.pause().stop().destroy();
        for (Thread timer : countdown) {
            // Gives each countdown thread up to 5 s to end; the assertion message names the thread
            // still alive.
            timer.join(5000);
            assertFalse(timer.getName(), timer.isAlive());
        }
    }

    @Test
    public void aNewDayForTheWalkBubbleLeavesTheVideoRecordAlone() {
        long now = System.currentTimeMillis();
        HabitLocalInfo video = new HabitLocalInfo();
        video.mFinishTimes = 2;
        video.mUpdateTime = now;
        ActivityTimer.saveHabitInfo(app, new Gson().toJson(video));
        HabitStepInfo walk = new HabitStepInfo();
        walk.mFinishTimes = 3;
        // Two days back: 2 * 24 * 3600 * 1000L = 172,800,000 ms, computed in long.
        walk.mUpdateTime = now - 2 * 24 * 3600 * 1000L;
        ActivityTimer.saveStepInfo(app, new Gson().toJson(walk));

        // Reading the walk task's state is what resets a record saved on an earlier day.
        new StepHabitTask(app).getTaskState();

        // The video habit's record, saved today with 2 finishes, is left as it was.
        assertEquals(2, new Gson().fromJson(ActivityTimer.getHabitInfo(app), HabitLocalInfo.class).mFinishTimes);
        HabitStepInfo reset = new Gson().fromJson(ActivityTimer.getStepInfo(app), HabitStepInfo.class);
        assertEquals(0, reset.mFinishTimes);
        // The reset record carries a time from this run.
        assertTrue(reset.mUpdateTime >= now);
    }
}
