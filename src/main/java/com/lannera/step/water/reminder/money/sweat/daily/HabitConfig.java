/*
 * Gson-mapped remote settings for one habit; the serialized names must match the server's keys or
 * the fields stay null or 0.
 */
package com.lannera.step.water.reminder.money.sweat.daily;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of the remote daily_habits array. mInternal is milliseconds between claims for the
 * timed habits and steps per claim for "walk".
 */
public class HabitConfig implements Serializable {
    @SerializedName("name")
    public String name;

    @SerializedName("task_id")
    public String task_id;

    @SerializedName("double_task_id")
    public String double_task_id;

    /**
     * Given as an int; a missing key leaves it at 0.
     */
    @SerializedName("reward")
    public int mReward;

    @SerializedName("max_times")
    public int mMaxTimes;

    /**
     * Read as milliseconds or as steps depending on the habit's name, so its meaning depends on
     * name.
     */
    @SerializedName("interval")
    public long mInternal;
}
