/*
 * Binds a list of offerwall advertisers into rows. Each row shows the name, a rounded icon and the
 * first offer's title and text, optional play-time progress, and an action chosen by the offer's
 * status. For init there is a start button that launches the advertiser. For ongoing there is
 * either a claim button that opens a reward dialog or a done button that opens a status dialog.
 * For finished there is a check mark, and the row may claim a one-time mission. Every bind also
 * reports show events, so a row that is bound again is reported again.
 */
package app.offerwall3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.WithdrawOfferwallActivity;
import com.prirato.strategy.normal.bean.NormalMissionResult;

import bs.app.ActivityHolder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import bs.tracking.ClickTracker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.offerdialog.OfferStatusDialog;
import app.dialog.RewardDialog;
import app.event.EventReporter;
import app.offerwall.OfferWallManager;
import bs.offerwall5.OfferWallHelper;
import bs.d5.LuckyHealthPrefs;
import bs.offerwall5.DensityUtil;
import app.offerwall.ResultCallback;
import app.withdraw.PriraToManager;

import java.util.ArrayList;
import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.OfferViewHolder> {
    public Context context;
    /**
     * Starts empty rather than null, and setOffers never replaces it with a null or empty list.
     */
    public List<MetaAdvertiser> offers = new ArrayList<>();

    public OfferAdapter(Context context) {
        this.context = context;
    }

    /**
     * Looks up the row's child views once per inflated item, so binding reuses them.
     */
    public class OfferViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public TextView offerTitleView;
        public ProgressBar progressBar;
        public TextView timeView;
        public TextView descriptionView;
        public TextView startButton;
        public View claimButton;
        public View doneButton;
        public ImageView checkIcon;

        public OfferViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            iconView = itemView.findViewById(R.id.icon);
            offerTitleView = itemView.findViewById(R.id.offer_title);
            progressBar = itemView.findViewById(R.id.progress_bar);
            timeView = itemView.findViewById(R.id.time);
            descriptionView = itemView.findViewById(R.id.description);
            startButton = itemView.findViewById(R.id.start_button);
            claimButton = itemView.findViewById(R.id.claim_button);
            doneButton = itemView.findViewById(R.id.done_button);
            checkIcon = itemView.findViewById(R.id.check_icon);
        }
    }

    @NonNull
    @Override
    public OfferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OfferViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OfferViewHolder holder, int position) {
        // An empty list binds nothing, and neither does a null advertiser at this position.
        if (offers == null || offers.size() <= 0) {
            return;
        }

        final MetaAdvertiser item = offers.get(position);
        if (item == null) {
            return;
        }
        holder.titleView.setText(item.getName());

        // Icon corners are rounded by 8 dp converted to pixels for the screen density.
        Glide.with(context).load(item.getIconUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPx(context, 8f)))).into(holder.iconView);
        // Only the first offer of each advertiser drives the row's text, progress and buttons.
        final MetaOffer metaOffer = item.getOfferList().get(0);
        if (metaOffer != null) {
            holder.offerTitleView.setText(metaOffer.getMaterial().getTitle());
            if (TextUtils.isEmpty(metaOffer.getMaterial().getText())) {
                holder.descriptionView.setVisibility(View.GONE);
            } else {
                holder.descriptionView.setVisibility(View.VISIBLE);
                holder.descriptionView.setText(metaOffer.getMaterial().getText());
            }
            // Only use_time offers show progress; other categories hide the bar and the time
            // label.
            if (metaOffer.getCategory().equals("use_time")) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.timeView.setVisibility(View.VISIBLE);
                long duration = metaOffer.getPlayDuration();
                long currentTime = metaOffer.getCurrentTime();
                String formatString = context.getString(R.string.offer_details_use_time_category);
                if (metaOffer.getStatus().equals("finished")) {
                    // Minutes come from integer division by 60000. For example, 450000 of 1800000
                    // shows 7 and 30 with progress 25. A finished offer shows the full duration
                    // twice and progress 100.
                    holder.timeView.setText(String.format(formatString, duration / 60000, duration / 60000));
                    holder.progressBar.setProgress((int) ((duration * 100) / duration));
                } else {
                    holder.timeView.setText(String.format(formatString, currentTime / 60000, duration / 60000));
                    holder.progressBar.setProgress((int) ((currentTime * 100) / duration));
                }
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.GONE);
            }
            // 0 = init, 1 = ongoing, 2 = finished
            String status = metaOffer.getStatus();
            // c starts at 65535 and becomes 0, 1 or 2 only when both the hash and the exact string
            // match init, ongoing or finished. Any other status leaves it at 65535, so no branch
            // below touches the buttons.
            char c = 65535;
            int hashCode = status.hashCode();
            if (hashCode != -1318566021) {
                if (hashCode != -673660814) {
                    if (hashCode == 3237136 && status.equals("init")) {
                        c = 0;
                    }
                } else if (status.equals("finished")) {
                    c = 2;
                }
            } else if (status.equals("ongoing")) {
                c = 1;
            }
            if (c != 0) {
                // Ongoing: claim is shown while the current time differs from the play duration,
                // or while at most 1200000 ms have passed since completion. For example, equal
                // times with a completion 1500000 ms ago fall through to the done button.
                if (c == 1) {
                    // played long enough but still not finished 20 minutes after completion
                    if (metaOffer.getCurrentTime() != metaOffer.getPlayDuration() || System.currentTimeMillis() - metaOffer.getCompleteTime() <= 1200000) {
                        holder.startButton.setVisibility(View.GONE);
                        holder.claimButton.setVisibility(View.VISIBLE);
                        holder.doneButton.setVisibility(View.GONE);
                        holder.checkIcon.setVisibility(View.GONE);
                        // Clearing the hidden button's listener matters because recycled holders
                        // may still carry a handler from an earlier row.
                        holder.doneButton.setOnClickListener(null);
                        holder.claimButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClickTracker.trackClick(view);
                                new RewardDialog(ActivityHolder.getCurrentActivity(), item).show();
                            }
                        });
                    } else {
                        holder.startButton.setVisibility(View.GONE);
                        holder.claimButton.setVisibility(View.GONE);
                        holder.doneButton.setVisibility(View.VISIBLE);
                        holder.checkIcon.setVisibility(View.GONE);
                        holder.doneButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClickTracker.trackClick(view);
                                new OfferStatusDialog(ActivityHolder.getCurrentActivity()).show();
                            }
                        });
                        holder.claimButton.setOnClickListener(null);
                    }
                } else if (c == 2) {
                    holder.startButton.setVisibility(View.GONE);
                    holder.claimButton.setVisibility(View.GONE);
                    holder.doneButton.setVisibility(View.GONE);
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    // When this flag is set, the activity is refreshed if the context is
                    // WithdrawOfferwallActivity, the flag is cleared, and the freeadd mission is
                    // claimed with callbacks that ignore the result.
                    if (LuckyHealthPrefs.instance.getShowGoToTaskGuideStatus(context)) {
                        Context context = this.context;
                        if (context instanceof WithdrawOfferwallActivity) {
                            ((WithdrawOfferwallActivity) context).refresh();
                        }
                        // Cleared before the claim starts, so rebinding this or another finished
                        // row during the request does not claim again.
                        LuckyHealthPrefs.instance.setShowGoToTaskGuideStatus(context, false);
                        PriraToManager.getInstance().claimMission(this.context, "freeadd", new ResultCallback<NormalMissionResult>() {

                            @Override
                            public void onSuccess(NormalMissionResult result) {
                            }

                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                            }
                        });
                    }
                }
            } else {
                // Init shows only the start button, which launches the advertiser after a
                // permission check and reports the click with name and id.
                holder.startButton.setVisibility(View.VISIBLE);
                holder.startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.trackClick(view);
                        OfferWallHelper.startAdvertiserWithPermissionCheck(ActivityHolder.getCurrentActivity(), item);
                        EventReporter.reportAdvertiserClick(context, item.getName(), item.getId());
                    }
                });
                holder.claimButton.setVisibility(View.GONE);
                holder.doneButton.setVisibility(View.GONE);
                holder.checkIcon.setVisibility(View.GONE);
            }
        }
        // Runs on every bind, including rebinds while scrolling, not just once per advertiser.
        EventReporter.reportAdvertiserShow(context, item.getName());
        OfferWallManager.getInstance().reportAdvertiserShow2(context, item);
    }

    public void setOffers(List<MetaAdvertiser> offers) {
        // A null or empty list is ignored and the old rows stay, but notifyDataSetChanged still
        // runs.
        if (offers != null && offers.size() > 0) {
            this.offers = offers;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return offers == null ? 0 : offers.size();
    }

    public MetaAdvertiser getOffer(int position) {
        // Returns null for a position past the end of the list instead of throwing.
        if (offers != null && offers.size() > position) {
            return offers.get(position);
        }
        return null;
    }
}
