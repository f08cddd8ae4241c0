/*
 * Fixed text from string resources and no cancel button; OK, the only button, just closes it,
 * since onConfirm is not overridden.
 */
package bs.dialog;

import android.content.Context;

import com.lannera.step.water.reminder.money.sweat.R;

/**
 * How the offer wall works.
 */
public class OfferWallTipsDialog extends OfferInfoDialog {

    public OfferWallTipsDialog(Context context) {
        super(context, context.getString(R.string.meta_sdk_common_tip), context.getString(R.string.offer_wall_tips_text), false);
    }
}
