/*
 * Opens the terms-of-use page by starting this WebViewActivity subclass with a title, page URL and
 * page name as extras.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.content.Context;
import android.content.Intent;

import com.lannera.step.water.reminder.money.sweat.R;

public class TermOfUseActivity extends WebViewActivity {
    public static void start(Context context) {
        Intent starter = new Intent(context, TermOfUseActivity.class);
        starter.putExtra("webview_title", context.getString(R.string.terms_of_use));
        starter.putExtra("webview_url", "https://firebasestorage.googleapis.com/v0/b/app-bucket.example/o/TermsofUse.html?alt=media&token=YOUR_TOKEN");
        starter.putExtra("page_name", "Term of Use");
        // The new-task flag lets callers pass a context that is not an activity, such as the
        // application context.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }
}
