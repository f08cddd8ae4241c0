/*
 * Shows one fixed layout whose OK button logs the click and then closes the dialog; no offer data
 * is passed in or shown.
 */
package app.offerdialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.ui.BaseDialog;
import bs.tracking.ClickTracker;

import com.lannera.step.water.reminder.money.sweat.R;

/**
 * Tells the user that a played offer is still being checked by the advertiser, so its reward is
 * not there yet.
 */
public class OfferStatusDialog extends BaseDialog {

    public OfferStatusDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_offer_status);
        // The button is looked up only after setContentView, because before that the dialog has no
        // views to find.
        findViewById(R.id.offer_status_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                dismiss();
            }
        });
    }
}
