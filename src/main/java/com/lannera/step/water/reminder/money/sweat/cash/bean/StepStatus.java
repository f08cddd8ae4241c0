/*
 * Gson-mapped record of the step task's claims; the JSON keys stay as written, since stored data
 * is read back by those exact names.
 */
package com.lannera.step.water.reminder.money.sweat.cash.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The step cash task's claims for the day at 300, 3000 and 6000 steps.
 */
public class StepStatus implements Serializable {
    /**
     * Paired with the three flags, which apply only to the day this time falls on.
     */
    @SerializedName("update_time")
    public long mUpdateTime;

    @SerializedName("five")
    public boolean mFive;

    @SerializedName("fifty")
    public boolean mFifty;

    @SerializedName("hundred")
    public boolean mHundred;
}
