/*
 * Gson-mapped record of the drink task's day; the serialized names are the stored JSON keys, so
 * changing them stops older saved data from being read.
 */
package com.lannera.step.water.reminder.money.sweat.cash.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The drink cash task's state for the day: claims so far and the time of the last rewarded drink.
 */
public class DrinkStatus implements Serializable {
    @SerializedName("update_time")
    public long mUpdateTime;

    @SerializedName("reward_time")
    public long mRewardTime;

    /**
     * Claims made so far; a key missing from the JSON leaves it at 0.
     */
    @SerializedName("times")
    public int mTimes;
}
