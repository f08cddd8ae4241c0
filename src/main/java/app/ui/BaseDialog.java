/*
 * The constructor sets the cancel rules and onCreate styles the window, so subclasses call super
 * in both before adding their own content.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/**
 * The app's dialogs: no title, a transparent window so the layout draws its own card, and not closed by the
 * back key or an outside touch unless a subclass allows it (see CancelableDialog).
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so subclasses call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // Removes the default window background so only the layout's own shape shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
