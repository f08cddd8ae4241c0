/*
 * Gson-mapped daily progress of a timed habit; a key missing from stored JSON leaves its field 0.
 */
package com.lannera.step.water.reminder.money.sweat.daily;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A habit's progress for the day, stored as JSON: claims so far, last claim and last update.
 */
public class HabitLocalInfo implements Serializable {
    @SerializedName("finish_times")
    public int mFinishTimes;

    @SerializedName("reward_time")
    public long mRewardTime;

    /**
     * Ties the other two fields to one day.
     */
    @SerializedName("update_time")
    public long mUpdateTime;
}
