/*
 * Turns one offer-wall offer and its advertiser into a card row, and keeps a count in step with
 * the offer's status. The constructor sets the count from the status through applyStatus. The
 * card's views are filled only after bindView supplies the root view, which renderOffer reads for
 * every lookup. Rendering branches on the status string: "init" shows the go button and play
 * progress, "ongoing" shows a claim button, and "finished" shows a pending button and hides
 * progress. Each branch wires its own click handler, and "init" and "finished" also report an
 * analytics event.
 */
package app.habit;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import bs.app.ActivityHolder;
import app.event.EventReporter;
import bs.offerwall5.OfferWallHelper;
import bs.tracking.ClickTracker;
import app.ui.ToastThrottle;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.lannera.step.water.reminder.money.sweat.R;

public class OfferCardView extends Counter {

    public Context context;
    public MetaOffer offer;
    public MetaAdvertiser advertiser;
    /**
     * Null until bindView runs; renderOffer dereferences it, so rendering must not happen before a
     * view is bound.
     */
    public View rootView;

    /**
     * The count is set here from the status, before any view exists, so it is available without
     * rendering.
     */
    public OfferCardView(Context context, MetaOffer offer, MetaAdvertiser advertiser) {
        super(context);
        this.context = context;
        this.offer = offer;
        this.advertiser = advertiser;
        applyStatus();
    }

    public void bindView(View view) {
        rootView = view;
        // Passes the stored offer, so the parameter and the field that the status switch reads are
        // the same object here.
        renderOffer(context, offer);
    }

    /**
     * "init" and "ongoing" give 3, and "finished" and any other status give 0; with a null offer
     * the count is left as it was.
     */
    public final void applyStatus() {
        if (offer != null) {
            String status = offer.getStatus();
            switch (status) {
                case "init":
                case "ongoing":
                    setCount(3);
                    break;
                case "finished":
                default:
                    setCount(0);
            }
        }
    }

    public final void renderOffer(final Context context, MetaOffer offer) {
        // The dp40 dimension, in pixels, becomes the corner radius for RoundedCorners; the
        // placeholder drawable shows until the advertiser icon loads.
        int diameter = (int) (context.getResources().getDimension(R.dimen.dp40));
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(advertiser.getIconUrl()).placeholder(R.drawable.offer_placeholder))
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(diameter))).into((ImageView)rootView.findViewById(R.id.iv_icon));
        // Whole minutes, truncated: 90,000 ms gives 1.
        int minutes = (int)(offer.getPlayDuration() / (60 * 1000));
        String desc = String.format(context.getString(R.string.task_offer_desc), minutes);
        ((TextView)rootView.findViewById(R.id.tv_desc)).setText(desc);
        ((TextView)rootView.findViewById(R.id.tv_name)).setText(advertiser.getName());

        // An unrecognized status falls to the empty default, which changes no views and no count
        // and leaves whatever an earlier render set.
        switch (this.offer.getStatus()) {
            case "init":
                rootView.findViewById(R.id.btn_offer_go).setVisibility(View.VISIBLE);
                // Each click records the click, launches the advertiser through the
                // permission-checking path, and reports the click with the advertiser name and
                // offer id.
                rootView.findViewById(R.id.btn_offer_go).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.trackClick(view);
                        OfferWallHelper.startAdvertiserWithPermissionCheck(context, advertiser);
                        EventReporter.reportHabitTimeTaskClick(OfferCardView.this.context, advertiser.getName(), OfferCardView.this.offer.getId());
                    }
                });
                ((TextView)rootView.findViewById(R.id.tv_reward)).setText("+" + this.offer.getAssetAmount());
                ((ProgressBar)rootView.findViewById(R.id.pb_task)).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tv_progress).setVisibility(View.VISIBLE);
                // Example: 12 minutes played of 30 gives 12 * 100 / 30 = 40 percent. An offer
                // shorter than a minute counts as one minute.
                int hasPlayed = (int)(this.offer.getCurrentTime() / (60 * 1000));
                ((ProgressBar)rootView.findViewById(R.id.pb_task)).setProgress(hasPlayed * 100 / Math.max(minutes, 1));
                String progress = context.getString(R.string.task_offer_desc2);
                ((TextView)rootView.findViewById(R.id.tv_progress)).setText(String.format(progress,hasPlayed, minutes));
                // Hidden so that, of the three action buttons, only the go button is visible in
                // this state.
                rootView.findViewById(R.id.btn_offer_go_pending).setVisibility(View.GONE);
                rootView.findViewById(R.id.btn_offer_go_claim).setVisibility(View.GONE);
                setCount(3);
                // Sent on every render of an "init" card, not once per offer.
                EventReporter.reportHabitTimeTaskShow(OfferCardView.this.context, advertiser.getName(), this.offer.getId());
                break;
            case "ongoing":
                rootView.findViewById(R.id.btn_offer_go).setVisibility(View.GONE);
                rootView.findViewById(R.id.btn_offer_go_pending).setVisibility(View.GONE);
                rootView.findViewById(R.id.btn_offer_go_claim).setVisibility(View.VISIBLE);
                // Claiming opens a reward dialog on whichever activity is current at click time,
                // which may not be the one that built the card.
                rootView.findViewById(R.id.btn_offer_go_claim).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.trackClick(view);
                        new app.dialog.RewardDialog(ActivityHolder.getCurrentActivity(), advertiser).show();
                    }
                });
                setCount(3);
                break;
            case "finished":
                rootView.findViewById(R.id.btn_offer_go).setVisibility(View.GONE);
                rootView.findViewById(R.id.btn_offer_go_pending).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.btn_offer_go_claim).setVisibility(View.GONE);
                // While finished, a click only shows the result toast, routed through the shared
                // toast throttle.
                rootView.findViewById(R.id.btn_offer_go_pending).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.trackClick(view);
                        ToastThrottle.getInstance().showToast(Toast.makeText(OfferCardView.this.context, R.string.offer_wall_toast_result, Toast.LENGTH_SHORT));
                    }
                });
                ((ProgressBar)rootView.findViewById(R.id.pb_task)).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.tv_progress).setVisibility(View.INVISIBLE);
                setCount(0);
                // Like the show event, this is reported each time a finished card is rendered.
                EventReporter.reportHabitTimeTaskFinish(OfferCardView.this.context, advertiser.getName(), this.offer.getId());
                break;
            default:
        }
    }
}
