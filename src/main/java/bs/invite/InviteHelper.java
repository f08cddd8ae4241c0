/*
 * Reads InviteSwitch and posts the result into InviteStateManager. A null activity skips the
 * refresh, and the activity is used for nothing else.
 */
package bs.invite;

import android.app.Activity;

import app.invite.InviteSwitch;

/**
 * Rechecks the invite switch of the remote invite config and publishes it as the invite state.
 */
public class InviteHelper {

    public static void refresh(Activity activity) {
        if (activity == null) {
            return;
        }
        InviteStateManager.getInstance().setReady(InviteSwitch.isEnabled());
    }
}
