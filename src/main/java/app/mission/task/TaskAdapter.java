/*
 * Feeds a RecyclerView a fixed list of five task rows and builds the matching view holder for each
 * view type. Each bind refreshes the holder's state and gives it a listener, which posts
 * notifyDataSetChanged to the main thread after a claim succeeds or fails, so all rows recompute
 * their state. Every holder created is also kept in a list so saveHolders can report a show event
 * for each one. The activity has to be supplied through setActivity for failure redraws to happen.
 */
package app.mission.task;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bs.app.ActivityHolder;
import app.event.EventReporter;
import bs.offerwall5.Logger;
import bs.adcore.MainThreadHandler;
import com.lannera.step.water.reminder.money.sweat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskViewHolder> {
    
    private Activity activity;
    private String tag = TaskAdapter.class.getSimpleName(); 
    /**
     * List order fixes the row order, and each entry is also the view type at its position: drink,
     * step, timed, withdraw, then health.
     */
    private List<Integer> viewTypes = Arrays.asList(1, 2, 5, 4, 3);
    private List<TaskViewHolder> holders = new ArrayList<TaskViewHolder>();
    
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    
    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        TaskViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Logger.debug(tag, "onCreateViewHolder");
        // Types 1, 4 and 5 share the drink row layout, while the step and health rows have their
        // own layouts.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.item_drink_task, parent, false);
                holder = new DrinkTaskViewHolder(view);
                // Each newly created holder is appended, so the list grows whenever RecyclerView
                // creates another holder for a type.
                holders.add(holder);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_step_task, parent, false);
                holder = new StepTaskHolder(view);
                holders.add(holder);
                break;
            case 4:
                view = inflater.inflate(R.layout.item_drink_task, parent, false);
                holder = new WithdrawTaskHolder(view);
                holders.add(holder);
                break;
            case 5:
                view = inflater.inflate(R.layout.item_drink_task, parent, false);
                holder = new TimedTaskHolder(view);
                holders.add(holder);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_health_task, parent, false);
                holder = new HealthTaskViewHolder(view);
                holders.add(holder);
                break;
            default:
                break;
        }
        return holder;
    }
    
    @Override
    public void onBindViewHolder(@NonNull final TaskViewHolder holder, int position) {
        // Refresh runs before the listener is replaced, so a state change during refresh reports
        // to the listener from the previous bind, if any.
        holder.refresh();
        holder.setListener(new TaskListener() {
            @Override public void onTaskAction(int errorCode) {
                // The failed claim's RewardDialog already shows the error dialog, so only the
                // redraw is posted to the main thread, and only while the activity lives.
                MainThreadHandler.post(new Runnable() {
                    @Override public void run() {
                        if (getActivity() != null
                                && !getActivity().isFinishing()
                                && !getActivity().isDestroyed()) {
                            TaskAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
            }
            
            // A successful claim always triggers a full redraw; unlike the failure path it does
            // not check whether the activity is still alive.
            @Override public void onTaskUpdated(final int changeAmount) {
                MainThreadHandler.post(new Runnable() {
                    @Override public void run() {
                        TaskAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        });
    }
    
    @Override
    public int getItemCount() {
        return viewTypes.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }
    
    /**
     * Reports one show event per created holder, with 1 or 0 for its completed flag, to the
     * current activity.
     */
    public void saveHolders() {
        if (holders != null && holders.size() > 0) {
            for (TaskViewHolder viewHolder : holders) {
                EventReporter.reportCashTaskShow(ActivityHolder.getCurrentActivity(),
                        viewHolder.getTaskId(), viewHolder.getType(), viewHolder.isCompleted() ? 1 : 0);
            }
        }
    }
    
    public Activity getActivity() {
        return activity;
    }
}
