/*
 * Gson-mapped, Serializable record of four milestone flags, each read and written under its JSON
 * key; changing a @SerializedName key stops earlier JSON from mapping onto that field.
 */
package com.lannera.step.water.reminder.money.sweat.step;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Which step milestones (10/50/75/100 % of the goal) were claimed on the day of mUpdateTime.
 */
public class StepProgressStatus implements Serializable {
    /**
     * Day the flags belong to; flags stored under another day don't describe the current day.
     */
    @SerializedName("update_time")
    public long mUpdateTime;

    @SerializedName("percent_10")
    public boolean mPercent10;

    @SerializedName("percent_50")
    public boolean mPercent50;

    @SerializedName("percent_75")
    public boolean mPercent75;

    @SerializedName("percent_100")
    public boolean mPercent100;
}
