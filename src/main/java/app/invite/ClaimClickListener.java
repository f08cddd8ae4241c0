/*
 * Handles a tap on a student row's claim button: it shows a waiting dialog, then claims the
 * "invite002" and "invite001" missions at once through PriraToManager. The two callbacks share two
 * one-element status arrays, each seeing its own slot and the other's. The first result only
 * records its status; the second closes the dialog and calls StudentAdapter.claimReward with both
 * outcomes.
 */
package app.invite;

import android.view.View;

import bs.app.ActivityHolder;
import bs.tracking.ClickTracker;
import app.ui.CancelableDialog;
import app.withdraw.PriraToManager;

import com.lannera.step.water.reminder.money.sweat.acts.invite.MissionStatus;
import com.prirato.strategy.normal.bean.TaskItem;

/**
 * claim reward listener
 */
public class ClaimClickListener implements View.OnClickListener {
    public final StudentAdapter adapter;
    public final TaskItem item;

    public ClaimClickListener(StudentAdapter adapter, TaskItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // track click
        ClickTracker.trackViewClick(v);
        // show dialog
        CancelableDialog dialog = new CancelableDialog(ActivityHolder.getCurrentActivity());
        dialog.show();
        // claim both missions; the later result triggers the reward
        final MissionStatus[] own = new MissionStatus[]{MissionStatus.Init};
        final MissionStatus[] other = new MissionStatus[]{MissionStatus.Init};
        PriraToManager.getInstance().claimMission(
                ActivityHolder.getCurrentActivity(),
                "invite002",
                new InviteClaimCallback(this, own, other, dialog)
        );
        PriraToManager.getInstance().claimMission(
                ActivityHolder.getCurrentActivity(),
                "invite001",
                new FriendClaimCallback(this, other, own, dialog)
        );
    }

}
