/*
 * Shows invited students whose tasks have not yet been rewarded, or an empty view when there are
 * none. onCreate first asks StudentTaskViewModel to refresh, then bindClicks wires the buttons and
 * ends by calling setupViews. setupViews registers the adapter listener and the task-list
 * observer. Data flows from task LiveData into tasks, keyed by student id. loadRewardHistory then
 * fills record, and collectNewTasks copies the unrewarded entries into newTasks, which
 * updateVisibility hands to the adapter on the main thread. When the adapter reports a submission,
 * the student leaves newTasks, the reward is appended to record, and record is saved both to
 * InvitePrefs and through PriraToManager.
 */
package com.lannera.step.water.reminder.money.sweat.acts.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.invite.StudentTaskViewModel;
import app.invite.StudentTaskListener;
import app.invite.StudentAdapter;
import app.invite.InviteSwitch;
import app.invite.InvitePrefs;
import bs.tracking.ClickTracker;
import app.event.EventReporter;
import app.util.AnimationFactory;
import bs.adcore.MainThreadHandler;
import app.withdraw.PriraToManager;
import app.offerwall.ResultCallback;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;
import com.google.gson.Gson;
import com.prirato.strategy.normal.bean.TaskItem;
import com.prirato.toolbox.bean.PrivacyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InviteActivity extends BaseActivity {
    /**
     * Reward history; null until loaded or until the first submission creates it. It is handed to
     * the history screen as-is.
     */
    public InviteRecord record;
    public StudentAdapter adapter;
    public RecyclerView recyclerView;
    public TextView hintText;
    public View emptyView;
    public View contentView;
    public ImageView addButton;
    /**
     * One task per student id, rebuilt on each non-empty task emission; the first item seen for an
     * id wins.
     */
    public Map<String, TaskItem> tasks = new HashMap<>();
    /**
     * Students from tasks with no entry in record's reward list. It is the map the adapter
     * displays, and it shrinks as submissions arrive.
     */
    public Map<String, TaskItem> newTasks = new HashMap<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // Requesting tasks before setupViews registers the observer is fine, because LiveData
        // hands its latest value to a new active observer.
        preloadAd();
        bindClicks();
        startHintAnimation();
        EventReporter.reportInvitePageShow(getApplicationContext());

    }

    /**
     * Starts with the empty view shown and content hidden; only updateVisibility switches them
     * once newTasks has entries.
     */
    public final void setupViews() {
        emptyView = findViewById(R.id.invite_empty_view);
        emptyView.setVisibility(View.VISIBLE);
        addButton = findViewById(R.id.invite_add_student);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                StudentTaskViewModel.getInstance().refreshTasks();
            }
        });
        contentView = findViewById(R.id.invite_content_view);
        contentView.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recycler_view);
        adapter = new StudentAdapter();

        adapter.setListener(new StudentTaskListener() {
            @Override
            public void onSubmit(String studentId, InviteItem item) {
                // The student is removed even when item is null, so a submission without a reward
                // still hides that row after the refresh.
                newTasks.remove(studentId);
                if (item != null) {
                    // The record and its list are created lazily: record may be null, and loaded
                    // JSON can set the list to null.
                    if (record == null)
                        record = new InviteRecord();
                    if (record.mRewardList == null)
                        record.mRewardList = new ArrayList<>();
                    record.mRewardList.add(item);
                }
                // Saving precedes the refresh, so the persisted history already includes this
                // reward.
                saveRecord();
                updateVisibility();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);


        findViewById(R.id.add_student_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                InviteSwitch.showInvite(InviteActivity.this);

            }
        });


        StudentTaskViewModel.getInstance().getTaskList().observe(this, new Observer<List<TaskItem>>() {
            @Override
            public void onChanged(List<TaskItem> taskItems) {
                // 有任务了

                if (taskItems != null && taskItems.size() > 0) {
                    // For emitted ids A, B, A, the map ends with A (the first item) and B. A null
                    // or empty emission leaves tasks and the screen unchanged.
                    tasks.clear();
                    for (TaskItem item : taskItems) {
                        if (tasks.get(item.getStudentId()) != null)
                            continue;
                        tasks.put(item.getStudentId(), item);
                    }
                    if (tasks.size() > 0) {
                        // History is reloaded on every non-empty emission, so new tasks are always
                        // compared against the latest stored rewards.
                        loadRewardHistory();
                    }
                }

            }
        });

    }

    public final void startHintAnimation() {
        hintText = findViewById(R.id.invite_hint);
        hintText.startAnimation(AnimationFactory.createPulseAnimation());
    }

    //预加载任务
    public final void preloadAd() {
        StudentTaskViewModel.getInstance().refreshTasks();

    }


    public final void bindClicks() {
        findViewById(R.id.invite_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                finish();
            }
        });

        findViewById(R.id.invite_queer_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                InviteSwitch.showInvite(InviteActivity.this);
            }
        });

        findViewById(R.id.invite_records_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Passes the current record, possibly null, as a Serializable extra.
                InviteHistoryActivity.start(InviteActivity.this.getApplicationContext(), record);
            }
        });
        // setupViews is reached only through here, so bindClicks must run during onCreate.
        setupViews();
    }


    /**
     * Posted to the main thread because it is called from data callbacks. The adapter receives the
     * newTasks map itself, so later removals show after the next call.
     */
    public final void updateVisibility() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (newTasks.size() > 0) {
                    if (emptyView.getVisibility() == View.VISIBLE)
                        emptyView.setVisibility(View.GONE);
                    if (contentView.getVisibility() == View.GONE)
                        contentView.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.setTasks(newTasks);
                    }

                } else {
                    if (emptyView.getVisibility() == View.GONE)
                        emptyView.setVisibility(View.VISIBLE);
                    if (contentView.getVisibility() == View.VISIBLE)
                        contentView.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void loadRewardHistory() {

        // Reads the history JSON under key "invite_reward_history"; on failure the copy in
        // InvitePrefs is used.
        PriraToManager.getInstance().queryPrivacyData("invite_reward_history", new ResultCallback<PrivacyInfo>() {
            @Override
            public void onSuccess(PrivacyInfo result) {
                // A null result returns without calling collectNewTasks, so the screen keeps its
                // current state.
                if (result != null) {
                    String history = result.getPrivacyValue();
                    if (history != null) {

                        // If Gson yields null, an empty record takes its place, so collectNewTasks
                        // treats every student as unrewarded.
                        record = new Gson().fromJson(history, InviteRecord.class);
                        if (record == null) {
                            record = new InviteRecord();
                        }
                    }
                    collectNewTasks();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // This is the local copy written by saveRecord, so the last locally saved history
                // is used whenever the query fails.
                String history = InvitePrefs.instance.getRewardHistory(InviteActivity.this.getApplicationContext());
                if (!TextUtils.isEmpty(history)) {

                    record = new Gson().fromJson(history, InviteRecord.class);
                    if (record == null) {
                        record = new InviteRecord();
                    }
                }
                collectNewTasks();
            }
        });
    }

    /**
     * Writes the JSON locally first and then through PriraToManager under the same key. The remote
     * result is ignored, so the local copy is what onFailed falls back to.
     */
    public final void saveRecord() {
        String json = new Gson().toJson(record);
        InvitePrefs.instance.setRewardHistory(getApplicationContext(), json);
        PriraToManager.getInstance().savePrivacyData("invite_reward_history", json, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {

            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * If tasks holds A, B and C and the reward list has user id B, then A and C are added.
     * newTasks is not cleared first, so earlier entries stay until they are submitted.
     */
    public final void collectNewTasks() {
        if (tasks.size() > 0) {
            Set<String> studentIds = tasks.keySet();
            List<String> rewarded = new ArrayList<>();
            if (record != null) {
                List<InviteItem> rewards = record.mRewardList;
                if (rewards != null && rewards.size() > 0) {
                    for (InviteItem item : record.mRewardList) {
                        rewarded.add(item.mUserId);
                    }

                }
            }

            for (String id : studentIds) {
                if (rewarded.contains(id))
                    continue;
                newTasks.put(id, tasks.get(id));
            }

            updateVisibility();
        }
    }

}
