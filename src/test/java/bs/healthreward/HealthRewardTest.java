package bs.healthreward;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.drink.DrinkDatabase;
import app.drink.DrinkManager;
import bs.d5.LuckyHealthPrefs;

import com.google.gson.Gson;
import com.lannera.step.water.reminder.money.sweat.healthy.HealthDrinkInfo;
import com.lannera.step.water.reminder.money.sweat.step.RunService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * J15: the health value follows the day's steps.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRewardTest {

    @Test
    public void eachStepBonusIsGivenOnceADay() {
        Application app = RuntimeEnvironment.getApplication();
        DrinkDatabase.instance = null;
        DrinkManager.getInstance().refreshState(app);
        HealthRewardManager manager = new HealthRewardManager();
        manager.updateWaterReward(app);                 // first use: the value starts at 65
        assertEquals(65, LuckyHealthPrefs.instance.getHealthValue(app));

        // No drink reward is due, and the value starts low, to see the step bonuses alone.
        HealthDrinkInfo drink = new Gson().fromJson(LuckyHealthPrefs.instance.getDrinkUpdate(app), HealthDrinkInfo.class);
        drink.mRewardTime = System.currentTimeMillis();
        LuckyHealthPrefs.instance.setDrinkUpdate(app, new Gson().toJson(drink));
        LuckyHealthPrefs.instance.setHealthValue(app, 56);

        RunService.currentSteps = 6500;
        manager.updateWaterReward(app);
        // over 2000 steps +10, and the 3000, 4200 and 6000 bonuses +5, +10, +10
        assertEquals(91, LuckyHealthPrefs.instance.getHealthValue(app));
        ShadowLooper.idleMainLooper();
        assertEquals(91, (int) manager.getWaterLiveData().getValue());
        manager.updateWaterReward(app);
        assertEquals(91, LuckyHealthPrefs.instance.getHealthValue(app));
        assertEquals(3, manager.rateForWaterLevel(91));
    }
}
