/*
 * Builds its view in onCreate from the title, message and cancelable flag given at construction.
 * OK dismisses, then calls onConfirm, which is empty here, so subclasses override it to act on
 * confirmation. The cancel button is hidden unless cancelable, and when shown it only dismisses.
 */
package bs.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.BaseDialog;

import com.lannera.step.water.reminder.money.sweat.R;

/**
 * The offer wall's plain info dialogs: a title, a message, an OK button (onConfirm) and, when
 * the dialog has a second choice, a cancel button.
 */
public class OfferInfoDialog extends BaseDialog {
    public final CharSequence title;
    public final CharSequence message;
    /**
     * Used here only to decide whether the cancel button is shown.
     */
    public final boolean cancelable;

    public OfferInfoDialog(Context context, CharSequence title, CharSequence message, boolean cancelable) {
        super(context);
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_wall_dialog_info);
        ((TextView) findViewById(R.id.offer_wall_info_title)).setText(title);
        ((TextView) findViewById(R.id.offer_wall_info_message)).setText(message);
        View cancel = findViewById(R.id.offer_wall_info_cancel);
        // Uses GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        cancel.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> dismiss());
        findViewById(R.id.offer_wall_info_ok).setOnClickListener(v -> {
            // Dismissal comes first, so the dialog is already closing if onConfirm opens another
            // screen or dialog.
            dismiss();
            onConfirm();
        });
    }

    public void onConfirm() {
    }
}
