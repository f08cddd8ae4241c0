/*
 * Carries drink-tracking state as a Serializable object whose public fields Gson reads and writes
 * under the snake_case keys given in the annotations.
 */
package com.lannera.step.water.reminder.money.sweat.healthy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HealthDrinkInfo implements Serializable {
    @SerializedName("drink_time")
    public long mDrinkTime;

    @SerializedName("reward_time")
    public long mRewardTime;

    @SerializedName("last_update_time")
    public long mLastUpdateTime;

    @SerializedName("capacity_current")
    public int mCapacityCurrent = 0;

    @SerializedName("add_times")
    public int mCurrentAddTimes = 0;

    /**
     * Unlike the add counter, this one starts at 5 rather than 0 on an instance made with new.
     */
    @SerializedName("sub_times")
    public int mCurrentSubTimes = 5;

    @SerializedName("achieve_half")
    public boolean mAchieveHalf = false;

    @SerializedName("achieve_total")
    public boolean mAchieveTotal = false;

    @Override
    public String toString() {
        return "{" +
                ", mDrinkTime='" + mDrinkTime + '\'' +
                ", mRewardTime='" + mRewardTime + '\'' +
                "mCapacityCurrent='" + mCapacityCurrent + '\'' +
                "mCurrentAddTimes='" + mCurrentAddTimes + '\'' +
                "mCurrentSubTimes='" + mCurrentSubTimes + '\'' +
                '}';
    }
}
