/*
 * Exercises invitations end to end against the rewards service started by RewardsTestSupport.
 * inviterWithFriends first registers an inviter. It then simulates each friend by wiping the
 * PriraTo preferences so the next registration is a new install, and finally writes back the
 * inviter's device id and user id so later calls act as the inviter. It polls queryStudentTask
 * until the server counts every friend as a student. setUp clears StudentTaskViewModel.instance so
 * each test builds a fresh view model; the tests cover claiming a student, posting the whole
 * student list, and the withdraw tab's invite popup.
 */
package app.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.withdraw.PriraToManager;
import app.withdraw.RewardsTestSupport;
import bs.app.ActivityHolder;
import bs.d5.LuckyHealthPrefs;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.acts.invite.InviteActivity;
import com.lannera.step.water.reminder.money.sweat.acts.invite.InviteHistoryActivity;
import com.lannera.step.water.reminder.money.sweat.fragment.WithdrawalFragment;
import com.prirato.base.PriraTo;
import com.prirato.strategy.normal.bean.StudentTaskInfo;
import com.prirato.strategy.normal.bean.TaskItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Invited friends become students of the inviter; the invite screen pages them in and a claim
 * pays coins and tickets.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RewardsTestSupport.startService(app);
        StudentTaskViewModel.instance = null;
    }

    /** Installs the app anew (a fresh install id), registers, and binds to the inviter. */
    private void inviteFriend(String inviterId) throws Exception {
        // Clearing the whole preference file drops the stored device and user ids, so the
        // registerVisitor call below creates a new account.
        app.getSharedPreferences(PriraTo.PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        RewardsTestSupport.registerVisitor(app);
        // The invite id is set before bindInviter is called, so the binding has this inviter to
        // link to.
        LuckyHealthPrefs.instance.setAfInviteId(app, inviterId);
        PriraToManager.getInstance().bindInviter(app);
    }

    /** Registers the inviter and n friends, and comes back to the inviter's install. */
    private String inviterWithFriends(int n) throws Exception {
        String inviter = RewardsTestSupport.registerVisitor(app).getId();
        // The inviter's device id is captured before the friends' installs wipe it, so the
        // inviter's install can be restored afterwards.
        String device = PriraTo.getDeviceId();
        for (int i = 0; i < n; i++) {
            inviteFriend(inviter);
        }
        // On commit, an editor applies clear() before its puts, so only the two restored keys
        // remain.
        app.getSharedPreferences(PriraTo.PREFS, Context.MODE_PRIVATE).edit().clear()
                .putString("device_id", device).putString("user_id", inviter).commit();
        // Gives the server up to 10 s to count the bindings, using a one-item query because only
        // getTotalStudents is read. On the deadline the loop ends without failing, leaving a short
        // count to the test's own asserts.
        long end = System.currentTimeMillis() + 10000;
        while (RewardsTestSupport.<StudentTaskInfo>await(cb -> PriraToManager.getInstance().queryStudentTask(0, 1, cb)).getTotalStudents() < n
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return inviter;
    }

    @Test
    public void studentClaimPaysCoinsAndTickets() throws Exception {
        inviterWithFriends(1);
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter fills asynchronously, so the test waits for the single student first.
        // measure(0, 0) passes UNSPECIFIED specs, and the layout to 1080x1920 creates the row
        // views.
        RewardsTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.getChildAt(0).findViewById(R.id.student_item_claim).performClick();
        RewardsTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        // Comparing each stock with the configured reward works because the inviter is a new
        // account with no earlier coins or tickets.
        assertEquals(RewardConfig.getInstance().getCoinReward(), RewardsTestSupport.stock("coin"), 0);
        assertEquals(RewardConfig.getInstance().getTicketReward(), RewardsTestSupport.stock("ticket"), 0);
        // The claimed friend leaves the rewards to claim and enters the invite history.
        RewardsTestSupport.waitFor(() -> activity.findViewById(R.id.invite_empty_view).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.invite_records_view).performClick();
        // The click's intent is recorded by the shadow application. Building the history screen
        // from that same intent keeps its extras.
        Intent started = shadowOf(app).getNextStartedActivity();
        InviteHistoryActivity history = Robolectric.buildActivity(InviteHistoryActivity.class, started).setup().get();
        RecyclerView records = history.findViewById(R.id.recycler_view);
        assertEquals(1, records.getAdapter().getItemCount());
    }

    @Test
    public void allPagesOfStudentsArePosted() throws Exception {
        // All twelve friends must arrive in the one list posted by refreshTasks, not just its
        // first page.
        inviterWithFriends(12);
        StudentTaskViewModel.getInstance().refreshTasks();
        RewardsTestSupport.waitFor(() -> StudentTaskViewModel.getInstance().getTaskList().getValue() != null);
        List<TaskItem> tasks = StudentTaskViewModel.getInstance().getTaskList().getValue();
        assertEquals(12, tasks.size());
        // The first student carries a finished time above zero, showing that items arrive with
        // their completion data.
        assertTrue(tasks.get(0).getFinishedTime() > 0);
    }

    @Test
    public void withdrawTabShowsTheInvitePopupOnceThenTheIcon() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The host is set as the current activity before the fragment is added, so lookups made
        // while the fragment starts find this activity.
        ActivityHolder.setCurrentActivity(host);
        WithdrawalFragment fragment = new WithdrawalFragment();
        // commitNow runs the fragment's lifecycle synchronously, so any dialog it shows exists
        // when the asserts run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CountdownDialog);
        // Exactly one CountdownDialog must have been shown, not one per lifecycle step.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(CountdownDialog.class::isInstance).count());
        ShadowDialog.getLatestDialog().findViewById(R.id.invite_close).performClick();
        assertTrue(InvitePrefs.instance.hasInviteShown(app));
        // Calling onResume again simulates coming back to the tab. With the popup recorded as
        // shown, the icon must be visible instead.
        fragment.onResume();
        assertEquals(View.VISIBLE, fragment.mInviteIcon.getVisibility());
    }
}
