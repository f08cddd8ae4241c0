/*
 * Parses one page of invited students' tasks with Gson, plus the total student count.
 */
package com.prirato.strategy.normal.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the tasks of the user's invited students, and how many students there are.
 */
public class StudentTaskInfo {
    @SerializedName("task_list")
    private List<TaskItem> taskList;
    /**
     * Counts all students, not the tasks on this page; 0 when the key is missing.
     */
    @SerializedName("total_students")
    private int totalStudents;

    public static StudentTaskInfo fromJson(String json) {
        return new Gson().fromJson(json, StudentTaskInfo.class);
    }

    public List<TaskItem> getTaskList() {
        return taskList;
    }

    public int getTotalStudents() {
        return totalStudents;
    }
}
