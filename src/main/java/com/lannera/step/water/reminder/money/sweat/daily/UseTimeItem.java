/*
 * Maps one task_list entry from Gson: its offer_id, name, icon URL, status, reward, and two time
 * values, duration and play_time.
 */
package com.lannera.step.water.reminder.money.sweat.daily;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UseTimeItem implements Serializable {
  @SerializedName("offer_id")
  public long mId;
  @SerializedName("name")
  public String mName;
  @SerializedName("icon_url")
  public String mUrl;
  @SerializedName("status")
  public String mStatus;
  @SerializedName("reward")
  public int mReward;
  @SerializedName("duration")
  public long mDuration;
  @SerializedName("play_time")
  public long mPlayTime;
}
