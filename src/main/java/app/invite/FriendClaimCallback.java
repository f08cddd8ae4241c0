/*
 * Receives the result of the "invite001" claim started by ClaimClickListener and records it in its
 * own slot of the shared status pair. If the "invite002" slot is no longer Init, that claim has
 * already answered. This callback then closes the waiting dialog and calls claimReward, taking the
 * coin flag from that slot and the ticket flag from this result.
 */
package app.invite;

import com.lannera.step.water.reminder.money.sweat.acts.invite.MissionStatus;
import com.prirato.strategy.normal.bean.NormalMissionResult;

import app.ui.CancelableDialog;
import app.offerwall.ResultCallback;

/**
 * Result of the ticket mission claim
 */
public class FriendClaimCallback implements ResultCallback<NormalMissionResult> {
    public final ClaimClickListener clickListener;
    public final MissionStatus[] ownStatus;
    public final MissionStatus[] otherStatus;
    public final CancelableDialog dialog;

    public FriendClaimCallback(ClaimClickListener clickListener, MissionStatus[] own, MissionStatus[] other, CancelableDialog dialog) {
        this.clickListener = clickListener;
        this.ownStatus = own;
        this.otherStatus = other;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(NormalMissionResult normalMissionResult) {
        ownStatus[0] = MissionStatus.Success;
        if (otherStatus[0] != MissionStatus.Init) {
            // close dialog
            clickListener.adapter.dismissDialog(dialog);
            // report & claim reward
            clickListener.adapter.claimReward(clickListener.item, otherStatus[0] == MissionStatus.Success, true);
        }
    }

    @Override
    public void onFailed(int i, String s) {
        ownStatus[0] = MissionStatus.Failed;
        // A failure still triggers the reward step when it arrives second, so a failed ticket
        // claim after a successful coin claim becomes claimReward(item, true, false).
        if (otherStatus[0] != MissionStatus.Init) {
            // close dialog
            clickListener.adapter.dismissDialog(dialog);
            // report & claim reward
            clickListener.adapter.claimReward(clickListener.item, otherStatus[0] == MissionStatus.Success, false);
        }
    }
}
