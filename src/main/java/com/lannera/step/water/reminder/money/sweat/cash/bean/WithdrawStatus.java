/*
 * Gson-mapped daily flag for the withdraw task; a missing key reads as false and 0.
 */
package com.lannera.step.water.reminder.money.sweat.cash.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Whether the withdraw cash task was claimed on the day of mUpdateTime.
 */
public class WithdrawStatus implements Serializable {
    @SerializedName("update_time")
    public long mUpdateTime;

    @SerializedName("finished")
    public boolean mFinished;
}
