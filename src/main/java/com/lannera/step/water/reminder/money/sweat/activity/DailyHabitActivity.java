/*
 * Shows the habit list in a RecyclerView backed by HabitAdapter. start opens it from any context;
 * onCreate builds the list once, and onResume asks the adapter to refresh its cards every time the
 * screen returns, so progress made elsewhere appears without recreating the Activity.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.habit.HabitAdapter;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;

/**
 * The daily habit screen: every habit card, the daily offer card when shown, highest count first.
 */
public class DailyHabitActivity extends BaseActivity {

    public HabitAdapter habitAdapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, DailyHabitActivity.class);
        // NEW_TASK allows start to be called with an Application or Service context.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_habit);
        RecyclerView list = findViewById(R.id.habit_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Created in onCreate, which always runs before onResume uses it.
        habitAdapter = new HabitAdapter(this);
        list.setAdapter(habitAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only the first.
        habitAdapter.updateHabitCard(this);
    }
}
