package app.offerwall3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import bs.app.ActivityHolder;
import bs.tracking.ClickTracker;
import app.ui.BaseDialog;

import com.lannera.step.water.reminder.money.sweat.R;

/**
 * Dialog that informs the user they don't have enough tickets to redeem.
 * Provides options to cancel or switch to the tasks tab.
 */
public class TicketDialog extends BaseDialog {
    public View.OnClickListener dismissListener;

    public TicketDialog(Context context) {
        super(context);
    }

    /**
     * Binds cancel and "get tickets" button actions.
     */
    public void bindButtons() {
        // tv_withdraw only closes the dialog. It acts as the cancel action.
        this.findViewById(R.id.tv_withdraw).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                TicketDialog.this.dismiss();
            }
        });
        this.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                // Dismissing first runs dismissListener before the tab switch.
                TicketDialog.this.dismiss();
                // Switches the home screen to the tasks tab.
                ActivityHolder.getHomeActivity().selectTab(R.id.tablayout_tasks);
            }
        });
    }

    /**
     * Sets an external listener to be notified when the dialog is dismissed.
     */
    public void setDismissListener(View.OnClickListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Called when the dialog is created. Sets layout and binds click listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_ticket);
        this.bindButtons();
    }

    /**
     * Dismisses the dialog and triggers the dismiss callback.
     */
    @Override
    public void dismiss() {
        // Every dismiss path, including both buttons, calls the listener with a null view.
        super.dismiss();
        if (this.dismissListener != null) {
            this.dismissListener.onClick(null);
        }

    }
}
