/*
 * Gson-mapped set of six claim flags tied to one day; the serialized names are the stored keys,
 * and each flag defaults to false when its key is missing.
 */
package com.lannera.step.water.reminder.money.sweat.drink;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Which drink-progress rewards (0/20/40/60/80/100 % of the goal) were claimed on the day of
 * mUpdateTime.
 */
public class DrinkProgressStatus implements Serializable {
    /**
     * The flags apply only to the day this time falls on.
     */
    @SerializedName("update_time")
    public long mUpdateTime;

    @SerializedName("percent_00")
    public boolean mPercent00;

    @SerializedName("percent_20")
    public boolean mPercent20;

    @SerializedName("percent_40")
    public boolean mPercent40;

    @SerializedName("percent_60")
    public boolean mPercent60;

    @SerializedName("percent_80")
    public boolean mPercent80;

    @SerializedName("percent_100")
    public boolean mPercent100;
}
