/*
 * Gson-filled pair of a student id and the time that student finished a task, read through
 * getters.
 */
package com.prirato.strategy.normal.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A task an invited student finished.
 */
public class TaskItem {
    @SerializedName("student_id")
    private String studentId;
    @SerializedName("finished_time")
    private long finishedTime;

    public String getStudentId() {
        return studentId;
    }

    public long getFinishedTime() {
        return finishedTime;
    }
}
