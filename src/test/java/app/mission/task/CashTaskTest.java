package app.mission.task;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.max.AdRegistry;
import ads.max.MaxHelper;
import ads.max.MaxRewardedManager;
import app.drink.DrinkDatabase;
import app.drink.DrinkManager;
import bs.d5.LuckyHealthPrefs;
import app.withdraw.RewardsTestSupport;

import com.google.gson.Gson;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.cash.bean.StepStatus;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;
import com.lannera.step.water.reminder.money.sweat.step.RunService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/**
 * The cash task list; the step task claimed at 300 steps raises the coin stock.
 */
@RunWith(RobolectricTestRunner.class)
public class CashTaskTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Today's claimed step tiers start empty: the prefs are this test's application's.
        LuckyHealthPrefs.instance.prefs = null;
        RewardsTestSupport.startService(app);
        RewardsTestSupport.registerVisitor(app);
    }

    private RecyclerView taskList(Activity activity) {
        TaskAdapter adapter = new TaskAdapter();
        adapter.setActivity(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    @Test
    public void stepTaskClaimRaisesTheCoinStock() throws Exception {
        RunService.currentSteps = 300;
        // The health tab, shown first, has loaded today's drinks that the drink row reads.
        DrinkDatabase.instance = null;
        DrinkManager.getInstance().refreshState(app);
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        RecyclerView list = taskList(activity);
        View stepRow = list.findViewHolderForAdapterPosition(1).itemView;
        TextView action = stepRow.findViewById(R.id.action_button);
        assertEquals(app.getString(R.string.claim), action.getText().toString());
        double before = RewardsTestSupport.stock("coin");
        action.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_reward_close).performClick();
        RewardsTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardResultDialog);
        assertEquals(before + 100, RewardsTestSupport.stock("coin"), 0);
        // The 300-step tier is claimed for today.
        RewardsTestSupport.waitFor(() -> new Gson().fromJson(LuckyHealthPrefs.instance.getRewardStepStatusNew(app), StepStatus.class).mFive);
    }

    /**
     * Opens the 300-step claim with the task's rewarded video loaded and taps its double claim;
     * returns the coin stock from before the tap.
     */
    private double claimDoubleStep(MaxRewardedManager ad) throws Exception {
        RunService.currentSteps = 300;
        DrinkDatabase.instance = null;
        DrinkManager.getInstance().refreshState(app);
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The ads SDK is up and the task's rewarded video has loaded.
        MaxHelper.getInstance().initialize(app, false);
        ad.loadAd(activity);
        RewardsTestSupport.waitFor(ad::isReady);
        RecyclerView list = taskList(activity);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.action_button).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_reward_double_layout).getVisibility());
        double before = RewardsTestSupport.stock("coin");
        dialog.findViewById(R.id.dialog_reward_claim).performClick();
        return before;
    }

    @Test
    public void stepTaskDoubledByVideoPaysTwiceItsReward() throws Exception {
        MaxRewardedManager ad = AdRegistry.getInstance().getRewardedAd("YOUR_REWARDED_AD_UNIT_ID");
        double before = claimDoubleStep(ad);
        RewardsTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardResultDialog);
        assertEquals(before + 200, RewardsTestSupport.stock("coin"), 0);
    }

    @Test
    public void videoClosedBeforeItsRewardPaysTheSingleReward() throws Exception {
        MaxRewardedManager ad = AdRegistry.getInstance().getRewardedAd("YOUR_REWARDED_AD_UNIT_ID");
        double before = claimDoubleStep(ad);
        // The user closes the video early: the SDK hides it without granting its reward. (The
        // stand-in plays every video to its end, so its play is kept from the dialog.)
        MaxRewardedManager.RewardedListener shown = ad.showListener;
        ad.showListener = null;
        shown.onHidden(null);
        RewardsTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardResultDialog);
        assertEquals(before + 100, RewardsTestSupport.stock("coin"), 0);
    }
}
