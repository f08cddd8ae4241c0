package app.offerwall3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import bs.tracking.ClickTracker;
import app.ui.BaseDialog;

import com.lannera.step.water.reminder.money.sweat.R;

/**
 * Dialog that informs the user they don't have enough coins to make a withdrawal.
 */
public class CoinsDialog extends BaseDialog {
    /**
     * WithdrawAdapter uses this to rebind its rows, which clears the card selection.
     */
    public View.OnClickListener dismissListener;

    public CoinsDialog(Context context) {
        super(context);
    }

    /**
     * Binds the close icon view with a listener to dismiss the dialog.
     */
    public void bindCloseButton() {
        this.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                CoinsDialog.this.dismiss();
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
     * Called when the dialog is created. Sets layout and binds close button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_coins);
        this.bindCloseButton();
    }

    /**
     * Dismisses the dialog and triggers the dismiss callback.
     */
    @Override
    public void dismiss() {
        // Every dismiss path, including the close icon, calls the listener with a null view.
        super.dismiss();
        if (this.dismissListener != null) {
            this.dismissListener.onClick(null);
        }

    }
}
