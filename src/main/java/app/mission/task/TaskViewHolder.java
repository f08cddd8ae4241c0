/*
 * Common base for task rows in the adapter. It gives each row an application context, a completed
 * flag, and the contract that the adapter relies on: setListener, refresh, onAction, type and task
 * id. submit reports a click event built from those values, and isRetryableError picks out the
 * failure codes that rows treat as done for the day.
 */
package app.mission.task;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bs.app.ActivityHolder;
import app.event.EventReporter;

public abstract class TaskViewHolder extends RecyclerView.ViewHolder {
    /** Button states: 0 report or go, 1 claim, 2 done for today. */
    public static final int ACTION_TYPE_DO = 0;
    public static final int ACTION_TYPE_REWARD = 1;
    public static final int ACTION_TYPE_FINISHED = 2;

    /**
     * Taken from the item view's application context, so it outlives the activity that inflated
     * the row.
     */
    protected Context appContext;
    protected boolean completed;
    
    public TaskViewHolder(@NonNull View itemView) {
        super(itemView);
        this.appContext = itemView.getContext().getApplicationContext();
    }
    
    public abstract void setListener(TaskListener listener);
    
    public boolean isCompleted() {
        return completed;
    }
    
    public abstract void refresh();
    public abstract void onAction(int action);

    public abstract int getType();

    public abstract String getTaskId();
    /**
     * Uses the current activity together with this row's id, type and completed flag as 1 or 0;
     * subclasses call it after handling an action.
     */
    public void submit(){
        EventReporter.reportCashTaskClick(ActivityHolder.getCurrentActivity(),
                getTaskId(), getType(), isCompleted() ? 1 : 0);
    }

    /**
     * Only the four codes 5404 to 5407 count; any other code, including 0 or a negative one,
     * returns false.
     */
    public boolean isRetryableError(int errorCode) {
        return errorCode == 5404
                || errorCode == 5405
                || errorCode == 5406
                || errorCode == 5407;
    }

}
