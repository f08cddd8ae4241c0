/*
 * Full-screen dialog offering four cup sizes, from 200 to 500 ml. onCreate binds each size button;
 * a tap saves that amount through DrinkManager, reports the choice and closes the dialog.
 */
package bs.drink;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.drink.DrinkManager;
import app.event.EventReporter;

import com.lannera.step.water.reminder.money.sweat.R;

/**
 * Picks the cup size in ml; the choice is stored through DrinkManager.setCupSize.
 */
public class CupCapacityDialog extends Dialog {

    public CupCapacityDialog(@NonNull Context context) {
        super(context, R.style.drink_full_screen_dialog_fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cup_capacity);
        // Each id must exist in dialog_cup_capacity, because findViewById returns null for a
        // missing id and bindCapacity would then throw.
        bindCapacity(R.id.cup_capacity_200, 200);
        bindCapacity(R.id.cup_capacity_300, 300);
        bindCapacity(R.id.cup_capacity_400, 400);
        bindCapacity(R.id.cup_capacity_500, 500);
    }

    /**
     * The listener keeps ml, so tapping cup_capacity_300 stores 300. A tap saves first, reports
     * second and dismisses last.
     */
    public final void bindCapacity(int viewId, final int ml) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrinkManager.getInstance().setCupSize(getContext(), ml);
                EventReporter.reportCupCapacitySelect(getContext(), ml);
                dismiss();
            }
        });
    }
}
