/*
 * Parses today's mission progress with Gson into a list of per-task entries.
 */
package com.prirato.strategy.normal.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * How many times today each asked mission was done.
 */
public class NormalMissionsProgress {
    /**
     * Null when mission_list is absent; entries keep the order the service sent.
     */
    @SerializedName("mission_list")
    private List<MissionProgress> missionList;

    public static NormalMissionsProgress fromJson(String json) {
        return new Gson().fromJson(json, NormalMissionsProgress.class);
    }

    public List<MissionProgress> getMissionList() {
        return missionList;
    }

    /**
     * Filled by Gson from task_no and times_done; a missing count reads as 0.
     */
    public static class MissionProgress {
        @SerializedName("task_no")
        private String taskNo;
        @SerializedName("times_done")
        private int timesDone;

        public int getTimesDone() {
            return timesDone;
        }
    }
}
