/*
 * Opens the inherited web view screen on the hosted privacy policy page, passing its title, page
 * address and page name as extras and adding NEW_TASK so that any context can start it.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.content.Context;
import android.content.Intent;

import com.lannera.step.water.reminder.money.sweat.R;

public class PrivacyPolicyActivity extends WebViewActivity {

  public static void launchPrivacyPolicy(Context context) {
    Intent intent = new Intent(context, PrivacyPolicyActivity.class);
    intent.putExtra("webview_title", context.getString(R.string.privacy_policy));
    intent.putExtra("webview_url",
        "https://firebasestorage.googleapis.com/v0/b/sample-project.appspot.com/o/PrivacyPolicy.html?alt=media&token=YOUR_STORAGE_TOKEN");
    intent.putExtra("page_name", "Privacy Policy");
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
