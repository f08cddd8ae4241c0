/*
 * Gson-mapped daily progress of the walk habit; a missing key reads as 0.
 */
package com.lannera.step.water.reminder.money.sweat.daily;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The walk habit's progress for the day: claims so far and the step count at the last claim.
 */
public class HabitStepInfo implements Serializable {
    @SerializedName("finish_times")
    public int mFinishTimes;

    /**
     * Compared with later step counts to work out when the next claim is due.
     */
    @SerializedName("steps_rewarded")
    public int mStepsRewarded;

    @SerializedName("update_time")
    public long mUpdateTime;
}
