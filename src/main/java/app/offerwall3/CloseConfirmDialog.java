/*
 * Shows a two-button confirmation layout in which cancel and continue behave the same: each
 * records a tracked click and dismisses the dialog, with no other effect.
 */
package app.offerwall3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import bs.tracking.ClickTracker;
import app.ui.BaseDialog;

import com.lannera.step.water.reminder.money.sweat.R;

public class CloseConfirmDialog extends BaseDialog {

    public CloseConfirmDialog(Context context) {
        super(context);
    }

    public void initViews() {
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                dismiss();
            }
        });
        findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initViews, because findViewById finds nothing until the
        // layout is inflated.
        setContentView(R.layout.close_confirm_layout);
        initViews();
    }
}
