/*
 * Drives HealthRewardManager.updateWaterReward against a health value and a Gson-serialised
 * HealthDrinkInfo kept in LuckyHealthPrefs, plus the static RunService.currentSteps. Each test
 * drops the DrinkDatabase singleton and refreshes DrinkManager. It then rewrites the stored drink
 * record to place its timestamps where the case needs them. The first test checks that step
 * bonuses are paid once per day. The second checks that missed-drink penalties are charged once
 * per block and that a new day's first drink is rewarded.
 */
package bs.healthreward;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.drink.DrinkDatabase;
import app.drink.DrinkManager;
import bs.d5.LuckyHealthPrefs;

import com.google.gson.Gson;
import com.lannera.step.water.reminder.money.sweat.healthy.HealthDrinkInfo;
import com.lannera.step.water.reminder.money.sweat.step.RunService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The health value follows the day's steps.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRewardTest {

    @Before
    public void setUp() {
        LuckyHealthPrefs.instance.prefs = null;         // the prefs of this test's app
    }

    @Test
    public void eachStepBonusIsGivenOnceADay() {
        Application app = RuntimeEnvironment.getApplication();
        // Dropping the database singleton makes refreshState work against this test's application.
        DrinkDatabase.instance = null;
        DrinkManager.getInstance().refreshState(app);
        HealthRewardManager manager = new HealthRewardManager();
        manager.updateWaterReward(app);                 // first use: the value starts at 65
        assertEquals(65, LuckyHealthPrefs.instance.getHealthValue(app));

        // No drink reward is due, and the value starts low, to see the step bonuses alone.
        HealthDrinkInfo drink = new Gson().fromJson(LuckyHealthPrefs.instance.getDrinkUpdate(app), HealthDrinkInfo.class);
        // A reward time of now means no drink reward is due in this call.
        drink.mRewardTime = System.currentTimeMillis();
        LuckyHealthPrefs.instance.setDrinkUpdate(app, new Gson().toJson(drink));
        LuckyHealthPrefs.instance.setHealthValue(app, 56);

        RunService.currentSteps = 6500;
        // From 56: +10 for over 2000 steps, then +5, +10 and +10 for the 3000, 4200 and 6000
        // bonuses, giving 91.
        manager.updateWaterReward(app);
        // over 2000 steps +10, and the 3000, 4200 and 6000 bonuses +5, +10, +10
        assertEquals(91, LuckyHealthPrefs.instance.getHealthValue(app));
        // The LiveData value reaches the main looper only once it is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(91, (int) manager.getWaterLiveData().getValue());
        // A second call on the same day pays no bonus again, so the value stays at 91.
        manager.updateWaterReward(app);
        assertEquals(91, LuckyHealthPrefs.instance.getHealthValue(app));
        assertEquals(3, manager.rateForWaterLevel(91));
    }

    @Test
    public void drinkBlocksAreChargedOnceAndANewDaysDrinkIsRewarded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DrinkDatabase.instance = null;
        DrinkManager.getInstance().refreshState(app);
        HealthRewardManager manager = new HealthRewardManager();
        // The first call sets the starting value, and the second pays today's step bonuses, so the
        // later calls below add no step bonus.
        manager.updateWaterReward(app);
        RunService.currentSteps = 6500;
        manager.updateWaterReward(app);                 // today's step bonuses, paid once
        long hour = 3600_000L;
        long now = System.currentTimeMillis();

        // Four hours without a drink cost two 2-hour blocks of 5, however often the value is
        // refreshed.
        HealthDrinkInfo drink = new HealthDrinkInfo();
        // 4 hours and 1 minute ago: two full 2-hour blocks of 5 take the value from 80 to 70. The
        // second call shows that a block already charged is not charged twice.
        drink.mDrinkTime = drink.mLastUpdateTime = drink.mRewardTime = now - 4 * hour - 60_000;
        drink.mAchieveHalf = drink.mAchieveTotal = true;
        LuckyHealthPrefs.instance.setDrinkUpdate(app, new Gson().toJson(drink));
        LuckyHealthPrefs.instance.setHealthValue(app, 80);
        manager.updateWaterReward(app);
        manager.updateWaterReward(app);
        assertEquals(70, LuckyHealthPrefs.instance.getHealthValue(app));

        // Yesterday's five drink rewards don't hold back the first drink of today.
        drink = new HealthDrinkInfo();
        // The last drink was more than a day ago, while the last reward was 3 hours ago, with five
        // rewards counted.
        drink.mDrinkTime = drink.mLastUpdateTime = now - 25 * hour;
        drink.mRewardTime = now - 3 * hour;
        drink.mCurrentAddTimes = 5;
        drink.mAchieveHalf = drink.mAchieveTotal = true;
        LuckyHealthPrefs.instance.setDrinkUpdate(app, new Gson().toJson(drink));
        manager.recordDrink(app);
        // The short sleep makes the next clock read strictly later than the drink just recorded.
        Thread.sleep(5);
        manager.updateWaterReward(app);
        // From 70, the day's first drink adds 10, giving 80.
        assertEquals(80, LuckyHealthPrefs.instance.getHealthValue(app));
    }
}
