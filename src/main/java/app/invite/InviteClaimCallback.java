/*
 * Receives the result of the "invite002" claim started by ClaimClickListener and writes Success or
 * Failed into its own slot of the shared status pair. It closes the waiting dialog and calls
 * claimReward only when the "invite001" slot is already decided. This result becomes the coin flag
 * and the other slot the ticket flag.
 */
package app.invite;

import com.lannera.step.water.reminder.money.sweat.acts.invite.MissionStatus;
import com.prirato.strategy.normal.bean.NormalMissionResult;

import app.ui.CancelableDialog;
import app.offerwall.ResultCallback;

/**
 * Result of the coin mission claim
 */
public class InviteClaimCallback implements ResultCallback<NormalMissionResult> {

    public final ClaimClickListener clickListener;
    public final MissionStatus[] ownStatus;
    public final MissionStatus[] otherStatus;
    public final CancelableDialog dialog;


    public InviteClaimCallback(ClaimClickListener clickListener, MissionStatus[] own, MissionStatus[] other, CancelableDialog dialog) {
        this.clickListener = clickListener;
        this.ownStatus = own;
        this.otherStatus = other;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(NormalMissionResult normalMissionResult) {
        ownStatus[0] = MissionStatus.Success;
        // Init here means the ticket claim has not answered yet; that callback will then see this
        // slot set and do the closing instead.
        if (otherStatus[0] != MissionStatus.Init) {
            // close dialog
            clickListener.adapter.dismissDialog(dialog);
            // report & claim reward
            clickListener.adapter.claimReward(clickListener.item, true, otherStatus[0] == MissionStatus.Success);
        }
    }

    @Override
    public void onFailed(int i, String s) {
        ownStatus[0] = MissionStatus.Failed;
        if (otherStatus[0] != MissionStatus.Init) {
            // close dialog
            clickListener.adapter.dismissDialog(dialog);
            // report & claim reward
            clickListener.adapter.claimReward(clickListener.item, false, otherStatus[0] == MissionStatus.Success);
        }
    }
}
