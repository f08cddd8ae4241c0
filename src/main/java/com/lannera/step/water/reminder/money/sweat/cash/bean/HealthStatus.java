/*
 * Gson-mapped record of the health task's claims; the serialized names are the stored keys, and a
 * missing key leaves its field false or 0.
 */
package com.lannera.step.water.reminder.money.sweat.cash.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The health cash task's claims for the day: at a health value of 80 and at 100.
 */
public class HealthStatus implements Serializable {
    @SerializedName("update_time")
    public long mUpdateTime;

    @SerializedName("eighty_per")
    public boolean mEightyPer;

    @SerializedName("all")
    public boolean mAll;
}
