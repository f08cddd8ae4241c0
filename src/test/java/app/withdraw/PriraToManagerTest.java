package app.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import app.config.TaskRewardConfig;

import com.prirato.base.PriraTo;
import com.prirato.base.bean.user.ROXUserInfo;
import com.prirato.strategy.normal.bean.NormalAssetsInfo;
import com.prirato.strategy.normal.bean.NormalMissionResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * J16: the rewards account as the app uses it, through PriraToManager and the service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PriraToManagerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RewardsTestSupport.startService(app);
    }

    @Test
    public void claimFromStoredVisitorRaisesCoinsByConfiguredReward() throws Exception {
        ROXUserInfo user = RewardsTestSupport.registerVisitor(app);
        assertEquals(user.getId(), PriraTo.getUserId());
        // The install keeps its visitor: registering again gives the same user.
        assertEquals(user.getId(), RewardsTestSupport.registerVisitor(app).getId());

        NormalAssetsInfo before = RewardsTestSupport.await(cb -> PriraToManager.getInstance().queryAssetInfo(cb));
        double coins = RewardsTestSupport.stock(before.getAssetStockList(), "coin");
        NormalMissionResult result = RewardsTestSupport.await(cb -> PriraToManager.getInstance().claimMission(app, "task0002", cb));

        int reward = TaskRewardConfig.getInstance().getReward("task0002");
        assertEquals(reward, result.getDeltaAmount(), 0);
        assertEquals(coins + reward, RewardsTestSupport.stock(result.getAssetList(), "coin"), 0);
        RewardsTestSupport.waitFor(() -> PriraToManager.getInstance().getAssetStockLiveData().getValue() != null
                && RewardsTestSupport.stock(PriraToManager.getInstance().getAssetStockLiveData().getValue(), "coin") == coins + reward);
    }

    @Test
    public void claimsTheRulesDoNotAllowAreRefused() throws Exception {
        RewardsTestSupport.registerVisitor(app);
        try {
            RewardsTestSupport.<NormalMissionResult>await(cb -> PriraToManager.getInstance().claimMission(app, "no_such_task", cb));
            fail("an unknown mission was credited");
        } catch (RewardsTestSupport.Failure e) {
            assertTrue(PriraToManager.getInstance().isRetryableErrorCode(e.code));
        }
        // A guide mission pays once.
        RewardsTestSupport.<NormalMissionResult>await(cb -> PriraToManager.getInstance().claimMission(app, "guidewater", cb));
        try {
            RewardsTestSupport.<NormalMissionResult>await(cb -> PriraToManager.getInstance().claimMission(app, "guidewater", cb));
            fail("a guide mission paid twice");
        } catch (RewardsTestSupport.Failure e) {
            assertEquals(5406, e.code);
        }
    }
}
