/*
 * Lists the invitees already rewarded, taken from the InviteRecord passed as the Serializable
 * extra "records". onCreate reads the extra before initViews, so the list or the empty view can be
 * chosen once. It also offers the same invite action and back button as the invite screen.
 */
package com.lannera.step.water.reminder.money.sweat.acts.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.invite.InviteAdapter;
import app.invite.InviteSwitch;
import bs.tracking.ClickTracker;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;

public class InviteHistoryActivity extends BaseActivity {
    public InviteRecord record;
    public View recordsView;
    public View emptyView;
    public RecyclerView recyclerView;
    public InviteAdapter adapter;

    /**
     * record may be null; the extra is then missing and the empty view is shown.
     */
    public static void start(Context context, InviteRecord record) {
        Intent intent = new Intent(context, InviteHistoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("records", record);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_record);
        loadRecord();
        initViews();
    }

    public final void loadRecord() {
        // Yields null when the extra is absent or holds nothing.
        this.record = (InviteRecord) getIntent().getSerializableExtra("records");
    }

    public final void initViews() {

        findViewById(R.id.invite_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                InviteHistoryActivity.this.finish();
            }
        });

        recordsView = findViewById(R.id.invite_records_view);
        emptyView = findViewById(R.id.invite_empty_view);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new InviteAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // A null record, null list and empty list all lead to the empty view.
        if (record != null && record.mRewardList != null && record.mRewardList.size() > 0) {
            recordsView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter receives the reward list itself, not a copy.
            adapter.setItems(record.mRewardList);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recordsView.setVisibility(View.GONE);
        }


        findViewById(R.id.invite_queer_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                InviteSwitch.showInvite(InviteHistoryActivity.this);

            }
        });
    }

}
