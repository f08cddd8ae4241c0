/*
 * One rewarded invitee in the reward-history JSON: Gson maps ts, user_id and task_list onto these
 * fields.
 */
package com.lannera.step.water.reminder.money.sweat.acts.invite;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InviteItem implements Serializable {
    @SerializedName("ts")
    public long mTimeStamp;
    /**
     * Compared with task student ids to decide who is already rewarded.
     */
    @SerializedName("user_id")
    public String mUserId;
    @SerializedName("task_list")
    public List<String> mTaskList = new ArrayList<>();
}
