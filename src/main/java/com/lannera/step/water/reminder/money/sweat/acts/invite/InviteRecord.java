/*
 * Root of the reward-history JSON, with items under "rewards"; it is Serializable so it can travel
 * in an intent.
 */
package com.lannera.step.water.reminder.money.sweat.acts.invite;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InviteRecord implements Serializable {
    @SerializedName("rewards")
    public List<InviteItem> mRewardList = new ArrayList<>();
}
