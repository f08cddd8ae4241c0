/*
 * The switch check only asks RewardConfig. Sharing builds a plain-text send intent wrapped in a
 * chooser, so the user picks the target app each time.
 */
package app.invite;

import android.app.Activity;
import android.content.Intent;

import com.lannera.step.water.reminder.money.sweat.R;
import com.prirato.base.PriraTo;

/**
 * Whether inviting is on (invite_config's switch), and sharing the user's invite.
 */
public class InviteSwitch {
    public static boolean isEnabled() {
        return RewardConfig.getInstance().isSwitchOn();
    }

    /**
     * Opens the system share sheet with the invite text carrying the user's id as the invite code.
     */
    public static void showInvite(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The user id from PriraTo fills the placeholder in the invite text.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.invite_share_text, PriraTo.getUserId()));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.invite_share_title)));
    }
}
