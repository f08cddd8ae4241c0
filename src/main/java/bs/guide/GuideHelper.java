/*
 * Shows a rating dialog over an activity that is still alive. Its positive button opens this app's
 * Play listing, first through the market scheme and, when nothing handles that, at the web store
 * address.
 */
package bs.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lannera.step.water.reminder.money.sweat.R;

/**
 * The Play review prompt behind the home screen's review icon: asks for a rating and opens the
 * app's store page.
 */
public class GuideHelper {

    public static void show(final Activity activity) {
        // A finishing activity is skipped, because showing a dialog on it can fail with a bad
        // window token.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.review_title)
                .setMessage(R.string.review_message)
                .setPositiveButton(R.string.review_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStorePage(activity);
                    }
                })
                .setNegativeButton(R.string.review_later, null)
                .show();
    }

    public static void openStorePage(Activity activity) {
        // The store page is chosen by this app's own package name.
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
