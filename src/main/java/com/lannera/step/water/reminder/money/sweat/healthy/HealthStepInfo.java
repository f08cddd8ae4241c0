/*
 * Carries step-progress state for Gson and Java serialization: one update timestamp plus six
 * boolean flags, each keyed by its SerializedName value.
 */
package com.lannera.step.water.reminder.money.sweat.healthy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HealthStepInfo implements Serializable {
    /**
     * Has no initializer, so it is 0 until it is set or read from step_update_time.
     */
    @SerializedName("step_update_time")
    public long mStepUpdateTime;

   /**
    * All six flags start false on an instance made with new; nothing in this class ties one flag
    * to another, so keeping them consistent is up to callers.
    */
   @SerializedName("step_less_one_thousand")
    public boolean mLessOneThousand = false;

    @SerializedName("step_less_two_thousand")
    public boolean mLessTwoThousand = false;

    @SerializedName("step_more_one_thousand")
    public boolean mMoreOneThousand = false;

    @SerializedName("achieve_half")
    public boolean mAchieveHalf = false;

    @SerializedName("achieve_seventy_percent")
    public boolean mAchieveSeventyPercent = false;

    @SerializedName("achieve_total")
    public boolean mAchieveTotal = false;

    @Override
    public String toString() {
        return "{" +
                "mStepUpdateTime='" + mStepUpdateTime + '\'' +
                ", mLessOneThousand='" + mLessOneThousand + '\'' +
                ", mLessTwoThousand='" + mLessTwoThousand + '\'' +
                ", mMoreOneThousand='" + mMoreOneThousand + '\'' +
                ", mAchieveHalf='" + mAchieveHalf + '\'' +
                ", mAchieveSeventyPercent='" + mAchieveSeventyPercent + '\'' +
                ", mAchieveTotal='" + mAchieveTotal + '\'' +
                '}';
    }
}
