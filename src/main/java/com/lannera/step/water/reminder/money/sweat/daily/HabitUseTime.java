/*
 * Maps a Gson payload with a current_time value and a task_list of UseTimeItem entries.
 */
package com.lannera.step.water.reminder.money.sweat.daily;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HabitUseTime implements Serializable {
  @SerializedName("current_time")
  public long mCurrentTime;
  @SerializedName("task_list")
  public List<UseTimeItem> mTaskList;
}
