/*
 * Callbacks from a task row after a claim succeeds or fails.
 */
package app.mission.task;

public interface TaskListener {
    void onTaskUpdated(int changeAmount);
    void onTaskAction(int errorCode);
}
