package app.offerwall3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import bs.tracking.ClickTracker;
import app.ui.BaseDialog;

import com.lannera.step.water.reminder.money.sweat.R;

/**
 * Dialog with a single confirm button.
 * Triggers a provided confirmation callback when confirmed.
 */
public class ConfirmDialog extends BaseDialog {
    /**
     * Called only from the confirm button, never on other dismissals.
     */
    public View.OnClickListener confirmListener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Binds the "Confirm" button click to dismiss the dialog and trigger the listener.
     */
    public void bindButtons() {
        this.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                // The dialog is already closed when the listener runs, and the listener receives a
                // null view.
                ConfirmDialog.this.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(null);
                }

            }
        });
    }

    /**
     * Sets the listener for the confirm action.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Called when the dialog is created. Binds button actions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_confirm);
        this.bindButtons();
    }
}
