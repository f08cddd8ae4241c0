/*
 * Shows the usage-access prompt through OfferInfoDialog, with the common tip as title and the
 * usage-stats text as body. Confirming opens the system screen where usage access is granted.
 */
package bs.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.lannera.step.water.reminder.money.sweat.R;

/**
 * Asks for usage access before a task starts; OK opens the system setting.
 */
public class UsagePermissionDialog extends OfferInfoDialog {

    public UsagePermissionDialog(Context context) {
        super(context, context.getString(R.string.meta_sdk_common_tip),
                context.getString(R.string.meta_sdk_permission_usage_stats_desc), true);
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // NEW_TASK lets startActivity work even when the dialog's context is not an activity,
        // where starting an activity without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
