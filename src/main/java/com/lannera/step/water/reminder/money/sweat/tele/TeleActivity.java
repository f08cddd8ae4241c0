/*
 * Shows a page with a back button and a join button. The group link arrives in the launching
 * intent's "tele_url" extra and is kept in url on create, and join opens it with an ACTION_VIEW
 * intent. Opening the page is reported as an event, and so is each join attempt that has a
 * non-empty link.
 */
package com.lannera.step.water.reminder.money.sweat.tele;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.event.EventReporter;
import bs.tracking.ClickTracker;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;

/**
 * The Telegram VIP group page of the withdraw tab's banner. "Join" opens the group link that the
 * remote vip-group config gives.
 */
public class TeleActivity extends BaseActivity {

    public String url;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, TeleActivity.class);
        intent.putExtra("tele_url", url);
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tele);
        // Null when the activity is started without the extra; joinGroup then does nothing.
        url = getIntent().getStringExtra("tele_url");
        findViewById(R.id.tele_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                finish();
            }
        });
        findViewById(R.id.tele_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                joinGroup();
            }
        });
        EventReporter.reportTelePageShow(getApplicationContext());
    }

    public final void joinGroup() {
        // With a null or empty link no event is reported and nothing opens.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EventReporter.reportTeleJoinGroup(getApplicationContext());
        // When no installed app can handle the link, the exception is only printed and this page
        // stays open.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
