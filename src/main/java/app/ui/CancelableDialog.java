/*
 * Shows a BaseDialog with the cancelable layout that closes on back press or on a touch outside
 * it.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;

import com.lorsalin.offerwall.R;

public class CancelableDialog extends BaseDialog {

    public CancelableDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.offer_wall_dialog_cancelable);
    }

}
