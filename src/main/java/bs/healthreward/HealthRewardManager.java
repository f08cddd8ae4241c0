/*
 * Keeps a health value between 55 and 100 and a claimable coin count, publishes both through
 * LiveData, and persists its state as Gson JSON in LuckyHealthPrefs. updateWaterReward adjusts the
 * value from drink timing, drink totals and today's step count. updateCoinReward turns the time
 * since the last claim into coins at a rate set by that value, with a cap of 1800 per day. refresh
 * runs the water step before the coin step; recordDrink stores a drink and then recomputes the
 * value.
 */
package bs.healthreward;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.DateUtils;
import app.drink.DrinkManager;

import bs.d5.LuckyHealthPrefs;

import com.lannera.step.water.reminder.money.sweat.healthy.HealthCoinInfo;
import com.lannera.step.water.reminder.money.sweat.healthy.HealthDrinkInfo;
import com.lannera.step.water.reminder.money.sweat.healthy.HealthStepInfo;
import com.lannera.step.water.reminder.money.sweat.step.RunService;
import com.google.gson.Gson;

public class HealthRewardManager {

    public MutableLiveData<Integer> waterLive;
    public MutableLiveData<Integer> coinLive;
    public static HealthRewardManager instance;

    public HealthRewardManager() {
        waterLive = new MutableLiveData<>();
        coinLive = new MutableLiveData<>();
    }

    public static HealthRewardManager getInstance() {

        // The instance is created lazily, and null is checked again inside the lock so that two
        // threads passing the first check create only one instance.
        if (instance == null) {
            synchronized (HealthRewardManager.class) {
                if (instance == null) {
                    instance = new HealthRewardManager();
                }
            }
        }
        return instance;
    }

    public void updateCoinReward(Context context) {
        // 水值
        int water;
        try {
            // A null LiveData value fails on unboxing, so the catch falls back to the stored
            // health value.
            water = waterLive.getValue();
        } catch (Exception | Error e) {
            water = LuckyHealthPrefs.instance.getHealthValue(context);
        }

        long time = System.currentTimeMillis();
        String jsonStr = LuckyHealthPrefs.instance.getAutoCoinGetStatus(context);
        // With no stored claim status, the current time becomes the start of the claim window and
        // no coins are offered yet.
        if (TextUtils.isEmpty(jsonStr)) {
            HealthCoinInfo info = new HealthCoinInfo();
            info.mReceiveTime = time;
            LuckyHealthPrefs.instance.setAutoCoinGetStatus(context, new Gson().toJson(info));
            coinLive.postValue(0);
            return;
        }

        HealthCoinInfo info = new Gson().fromJson(jsonStr, HealthCoinInfo.class);


        if (DateUtils.isSameDay(info.mReceiveTime, time)) {

            // The daily cap is 30*60 = 1800 coins; once it is reached, nothing more is offered
            // that day.
            if (info.mAlreadyGottenCoins >= 30 * 60) {
                coinLive.postValue(0);
                return;
            }
        } else {
            // A claim window from an earlier day is restarted at the current time with zero coins.
            HealthCoinInfo reset = new HealthCoinInfo();
            reset.mReceiveTime = time;
            LuckyHealthPrefs.instance.setAutoCoinGetStatus(context, new Gson().toJson(reset));
            coinLive.postValue(0);
            return;
        }

        long passedTime = time - info.mReceiveTime;
        // A clock set earlier than the stored time leaves coinLive unchanged.
        if (passedTime < 0) {
            return;
        }

        int rate = rateForWaterLevel(water);
        if (rate == 0) {
            coinLive.postValue(0);
            return;
        }

        int coinNum = 0;
        // The minutes in the last, partial two-hour block are paid at the full rate, and the rate
        // then drops by one. For example, a value of 90 gives rate 3, and 300 minutes pass: 60
        // leftover minutes give 180 coins and the rate falls to 2. The two full blocks then add
        // 240 and 120, for a total of 540.
        int minutes = (int) (passedTime % (1000 * 60 * 120) / (1000 * 60));
        if (minutes != 0) {
            coinNum += minutes * rate;
            rate--;
        }

        int done = (int) (passedTime / (1000 * 60 * 120));
        // Each full two-hour block pays rate*120 coins, and the rate falls by one per block.
        // Blocks beyond the point where the rate reaches 0 earn nothing.
        while (rate > 0 && done > 0) {
            int validMinutes = (rate) * 120;
            coinNum += validMinutes * 1;

            rate--;
            done--;
        }

        // Leftover coins are added, but the total never exceeds what remains of the 1800 cap. For
        // example, with 1500 already claimed, 540 is cut to 300.
        if (coinNum + info.mLeftRewardCoin > (30 * 60 - info.mAlreadyGottenCoins)) {
            coinNum = (30 * 60 - info.mAlreadyGottenCoins);
        } else {
            coinNum += info.mLeftRewardCoin;
        }
        if (coinNum < 0) {
            coinNum = 0;
        }

        coinLive.postValue(coinNum);
    }

    public void updateWaterReward(Context context) {
        try {
            int value = LuckyHealthPrefs.instance.getHealthValue(context);
            long time = System.currentTimeMillis();
            // A stored value of 0 is treated as the first run. The value is set to 65 and the
            // drink and step records are created, with no scoring on this call.
            if (value == 0) {
                waterLive.postValue(65);
                LuckyHealthPrefs.instance.setHealthValue(context, 65);

                HealthDrinkInfo init = new HealthDrinkInfo();
                init.mLastUpdateTime = time;
                // The reward time is set two hours in the past, so the first drink reward can be
                // granted right away.
                init.mRewardTime = time - (1000 * 60 * 120);
                init.mDrinkTime = time;
                LuckyHealthPrefs.instance.setDrinkUpdate(context, new Gson().toJson(init));

                HealthStepInfo stepInfo = new HealthStepInfo();
                stepInfo.mStepUpdateTime = time;
                LuckyHealthPrefs.instance.setStepUpdate(context, new Gson().toJson(stepInfo));
                return;
            }

            String jsonDrink = LuckyHealthPrefs.instance.getDrinkUpdate(context);
            HealthDrinkInfo drinkInfo = new Gson().fromJson(jsonDrink, HealthDrinkInfo.class);

            long myDrinkHour = drinkInfo.mDrinkTime;

            long myRewardHour = drinkInfo.mRewardTime;
            long timeNow = time;

            // Drink scoring runs only when the current time is after the last drink time.
            if (timeNow > myDrinkHour) {
                if (isSameDay(timeNow, myDrinkHour)) {

                } else {
                    // Daily drink counters reset only when both the drink and the last update fall
                    // on an earlier day. The five penalty steps are restored for the new day.
                    if (!isSameDay(timeNow, drinkInfo.mLastUpdateTime)) {
                        drinkInfo.mCapacityCurrent = DrinkManager.getInstance().getTotalAmount();
                        drinkInfo.mCurrentAddTimes = 0;
                        drinkInfo.mCurrentSubTimes = 5;
                        drinkInfo.mAchieveHalf = false;
                        drinkInfo.mAchieveTotal = false;
                    }
                }

                // Reaching half the target, and then the full target, each add 10 once per day.
                // The mAchieve flags block any repeat.
                if (drinkInfo.mCapacityCurrent >= (DrinkManager.getInstance().getTargetValue() / 2)) {
                    if (!drinkInfo.mAchieveHalf) {
                        value += 10;
                        drinkInfo.mAchieveHalf = true;
                    }
                }
                if (drinkInfo.mCapacityCurrent >= DrinkManager.getInstance().getTargetValue()) {

                    if (!drinkInfo.mAchieveTotal) {
                        value += 10;
                        drinkInfo.mAchieveTotal = true;
                    }

                }


                // Within two hours of a drink, 10 is added when at least two hours have passed
                // since the last reward and fewer than 5 rewards were given today. This limits
                // drink rewards to five per day.
                if (!(timeNow - myDrinkHour > (1000 * 60 * 120))) {
                    if (timeNow - myRewardHour < 1000 * 60 * 120) {

                    } else {
                        boolean rewarded = false;
                        if (drinkInfo.mCurrentAddTimes < 5) {
                            value += 10;
                            rewarded = true;
                            drinkInfo.mCurrentAddTimes++;
                        }

                        if (rewarded) {
                            drinkInfo.mRewardTime = timeNow;
                        }

                    }
                } else if (!(timeNow - myDrinkHour > 24 * 1000 * 60 * 60)) {
                    // Between 2 and 24 hours after a drink, 5 is taken for each full two-hour
                    // block, but no more than the mCurrentSubTimes steps that remain.
                    if (drinkInfo.mCurrentSubTimes > 0) {
                        // The gap is under 24 hours here, so 86,400,000 ms or less fits in an int.
                        int passedTime = (int) (timeNow - myDrinkHour);
                        // Blocks that were already counted up to the previous update are
                        // subtracted. For example, with the drink at 0, the last update at 5 h and
                        // now at 7 h: 3 blocks minus 2 charged leaves 1, which takes 5.
                        int charged = (int) (Math.max(0, drinkInfo.mLastUpdateTime - myDrinkHour) / (1000 * 60 * 120));
                        int minus = Math.max(0, passedTime / (1000 * 60 * 120) - charged);
                        if (minus <= drinkInfo.mCurrentSubTimes) {
                            value = value - (5 * minus);
                            drinkInfo.mCurrentSubTimes -= minus;
                        } else {
                            value = value - (5 * drinkInfo.mCurrentSubTimes);
                            drinkInfo.mCurrentSubTimes = 0;
                        }
                    }

                } else {
                    // More than a day after the drink, the penalty depends on how long it has been
                    // since the previous update.
                    if (timeNow - drinkInfo.mLastUpdateTime > 2 * 24 * 1000L * 60 * 60) {
                        // Two days or more without an update costs 35 and 25.
                        value -= 35;
                        value -= 1 * 25;
                    } else if (timeNow - drinkInfo.mLastUpdateTime >= 24 * 1000 * 60 * 60) {
                        value -= 25;

                    }

                }
                // The update time moves to now, so the next call's charged count starts from this
                // point.
                drinkInfo.mLastUpdateTime = timeNow;
                LuckyHealthPrefs.instance.setDrinkUpdate(context, new Gson().toJson(drinkInfo));
            }

            String jsonStep = LuckyHealthPrefs.instance.getStepUpdate(context);
            HealthStepInfo stepInfo = new Gson().fromJson(jsonStep, HealthStepInfo.class);

            // A step record from an earlier day is reset to today, and steps are not scored on
            // this call.
            if (!isSameDay(stepInfo.mStepUpdateTime, time)) {
                stepInfo.mStepUpdateTime = time;
                stepInfo.mLessOneThousand = false;
                stepInfo.mLessTwoThousand = false;
                stepInfo.mMoreOneThousand = false;
                stepInfo.mAchieveHalf = false;
                stepInfo.mAchieveSeventyPercent = false;
                stepInfo.mAchieveTotal = false;
            } else {
                // Step bands score once per day through their flags. Under 1000 steps takes 10;
                // 1000 to 2000 steps takes 5 and adds 10; over 2000 steps adds 10 plus the
                // milestone bonuses.
                int step = RunService.currentSteps;
                if (step < 1000) {//低于千步
                    if (!stepInfo.mLessOneThousand) {
                        stepInfo.mLessOneThousand = true;
                        value -= 10;
                    }
                } else if (step <= 2000) {///千步至两千步
                    if (!stepInfo.mLessTwoThousand) {
                        stepInfo.mLessTwoThousand = true;
                        value -= 5;
                    }
                    if (!stepInfo.mMoreOneThousand) {
                        stepInfo.mMoreOneThousand = true;
                        value += 10;
                    }


                } else {//两千步以上
                    if (!stepInfo.mMoreOneThousand) {
                        stepInfo.mMoreOneThousand = true;
                        value += 10;
                    }
                    // 3000, 4200 and 6000 steps (half, 70 % and all of the 6000 goal) each add
                    // their bonus once a day.
                    if (step >= 3000 && !stepInfo.mAchieveHalf) {
                        stepInfo.mAchieveHalf = true;
                        value += 5;
                    }
                    if (step >= 4200 && !stepInfo.mAchieveSeventyPercent) {
                        stepInfo.mAchieveSeventyPercent = true;
                        value += 10;
                    }
                    if (step >= 6000 && !stepInfo.mAchieveTotal) {
                        stepInfo.mAchieveTotal = true;
                        value += 10;
                    }
                }
            }
            LuckyHealthPrefs.instance.setStepUpdate(context, new Gson().toJson(stepInfo));

            // The value is clamped to the range 55 to 100. The floor of 55 sits below
            // rateForWaterLevel's lowest band of 56, so a floored value earns no coins.
            if (value >= 100) {
                value = 100;
            } else if (value <= 55) {
                value = 55;
            }

            LuckyHealthPrefs.instance.setHealthValue(context, value);
            waterLive.postValue(value);

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the health value, then the coins earned since the last claim.
     */
    public void refresh(Context context) {
        updateWaterReward(context);
        updateCoinReward(context);
    }

    public LiveData<Integer> getCoinLiveData() {

        return coinLive;
    }

    public LiveData<Integer> getWaterLiveData() {
        // The value defaults to 65, the same as the first-run value. LiveData.setValue has to be
        // called on the main thread.
        if (waterLive.getValue() == null) waterLive.setValue(65);
        return waterLive;
    }

    public final boolean isSameDay(long timeA, long timeB) {
        // Two timestamps count as the same day when DateUtils.formatDateCompact gives equal
        // strings for them.
        String dateA = DateUtils.formatDateCompact(timeA);
        String dateB = DateUtils.formatDateCompact(timeB);

        return dateA.equals(dateB);
    }

    public void recordDrink(Context context) {
        String jsonStr = LuckyHealthPrefs.instance.getDrinkUpdate(context);
        // Nothing is recorded until updateWaterReward has created the drink record.
        if (TextUtils.isEmpty(jsonStr)) return;

        HealthDrinkInfo info = new Gson().fromJson(jsonStr, HealthDrinkInfo.class);
        long myDrinkHour = System.currentTimeMillis();
        info.mDrinkTime = myDrinkHour;
        info.mCapacityCurrent = DrinkManager.getInstance().getTotalAmount();
        // The first drink of a new day restarts the daily drink counters.
        if (!isSameDay(info.mLastUpdateTime, myDrinkHour)) {
            info.mCurrentAddTimes = 0;
            info.mCurrentSubTimes = 5;
            info.mAchieveHalf = false;
            info.mAchieveTotal = false;
        }

        info.mLastUpdateTime = myDrinkHour;
        LuckyHealthPrefs.instance.setDrinkUpdate(context, new Gson().toJson(info));
        // The drink now lies within two hours, so this recompute can grant the drink reward if the
        // two-hour gap and the five-per-day limit allow it.
        updateWaterReward(context);
    }


    /**
     * The bands are: 100 and above gives rate 5; 96 to 99 gives 4; 86 to 95 gives 3; 66 to 85
     * gives 2; 56 to 65 gives 1; and below 56 gives 0. The default value of 65 earns rate 1.
     */
    public int rateForWaterLevel(int level) {
        if (level >= 100) {
            return 5;
        } else if (level >= 96) {
            return 4;

        } else if (level >= 86) {
            return 3;

        } else if (level >= 66) {
            return 2;

        } else if (level >= 56
        ) {
            return 1;
        }

        return 0;
    }
}
