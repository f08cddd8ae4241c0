/*
 * Shows the under-review title and picks the body text by whether an advertiser is known. When
 * there is one, its name is inserted into a formatted string.
 */
package app.dialog;

import android.content.Context;

import bs.dialog.OfferInfoDialog;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.lannera.step.water.reminder.money.sweat.R;

/**
 * "Reward under review": the offer is done and its reward is being checked. The advertiser may
 * be null.
 */
public class RewardDialog extends OfferInfoDialog {

    public RewardDialog(Context context, MetaAdvertiser advertiser) {
        super(context, context.getString(R.string.offer_wall_under_review_title),
                advertiser == null ? context.getString(R.string.offer_wall_under_review_text)
                        : context.getString(R.string.offer_wall_under_review_name, advertiser.getName()), false);
    }
}
