/*
 * Binds installed-app advertiser cards showing the icon, name, and received and total amounts.
 * When the advertiser has an active offer, the card also shows its title, text and reward, and for
 * "use_time" offers a progress bar in minutes. The go button's label and action depend on state:
 * with no offer it opens the app, with status "init" it continues the task, and with any other
 * status it shows a RewardDialog. A detail button opens the offer details. Each bind reports a
 * show event through EventReporter and OfferWallManager, and setAdvertisers refills one list in
 * place.
 */
package app.offerwall2;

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

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.Glide;
import bs.tracking.ClickTracker;
import bs.offerwall5.ActivityLauncher;
import bs.offerwall5.DensityUtil;
import bs.offerwall5.Logger;
import bs.offerwall5.NumberUtil;
import bs.offerwall5.OfferWallHelper;
import app.event.EventReporter;
import bs.transform.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;

import app.offerwall.OfferWallManager;
import app.dialog.RewardDialog;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.lorsalin.offerwall.R;

import java.util.ArrayList;
import java.util.List;

public class AppCardAdapter extends RecyclerView.Adapter<AppCardAdapter.AppViewHolder> {
	public Context context;
	public List<MetaAdvertiser> advertisers = new ArrayList<>();

	public AppCardAdapter(Context context) {
		this.context = context;
		int radius = (int) context.getResources().getDimension(R.dimen.offer_wall_card_common_radius);
		new MultiTransformation<>(
				new CenterCrop(),
				new GranularRoundedCorners(radius, radius, 0, 0)
		);
	}

	@NonNull
	@Override
	public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Each holder inflates the app card layout without attaching it to the parent;
		// RecyclerView attaches it itself.
		AppViewHolder holder = new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_wall_viewholder_card_app, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
		// Only indexes when rows exist; position is taken to be in range.
		if(advertisers != null && advertisers.size() > 0) {
			final MetaAdvertiser advertiser = advertisers.get(position);
			Glide.with(context)
					.load(advertiser.getIconUrl())
					.apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPx(context, 8))))
					.into(holder.iconImage);
			holder.nameText.setText(advertiser.getName());
			// Detail clicks pass the advertiser to ActivityLauncher.openOfferDetails and report
			// the advertiser's name.
			holder.detailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ClickTracker.trackClick(view);
					ActivityLauncher.openOfferDetails(context, advertiser);
					EventReporter.reportDetailClick(context, advertiser.getName());
				}
			});
			holder.receivedText.setText(NumberUtil.formatNumber(advertiser.getFinishedAssetAmount()));
			holder.totalText.setText(NumberUtil.formatNumber(advertiser.getTotalAssetAmount()));

			// The active offer is read once and drives every task view below; each branch sets the
			// visibility of all of them, so a recycled holder keeps nothing from its previous row.
			final MetaOffer offer = advertiser.getActiveOffer();

			if (offer != null) {
				holder.taskNameText.setVisibility(View.VISIBLE);

				holder.taskNameText.setText(offer.getMaterial().getTitle());
				// Empty or null text hides the description line.
				if (TextUtils.isEmpty(offer.getMaterial().getText())) {
					holder.taskDescText.setVisibility(View.GONE);
				} else {
					holder.taskDescText.setVisibility(View.VISIBLE);
					holder.taskDescText.setText(offer.getMaterial().getText());
				}

				holder.taskRewardText.setVisibility(View.VISIBLE);
				holder.rewardPanel.setVisibility(View.VISIBLE);

				// The reward text shows the bare formatted amount, while the task card adapter
				// wraps it in the reward string resource.
				String rewardValue = NumberUtil.formatNumber(offer.getAssetAmount());

				holder.taskRewardText.setText(rewardValue);

				// Assumes the category is not null, since equals is called on it.
				if (offer.getCategory().equals("use_time")) {
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressText.setVisibility(View.VISIBLE);

					// Both times are milliseconds shown as whole minutes by integer division:
					// currentTime 90,000 and playDuration 600,000 display as 1 and 10.
					long playDuration = offer.getPlayDuration();
					long currentTime = offer.getCurrentTime();

					String progressValue = context.getString(R.string.offer_wall_progress_value);
					holder.progressText.setText(String.format(progressValue, currentTime / (60 * 1000), playDuration / (60 * 1000)));

					// A zero duration gives 0 instead of dividing by zero; the multiply runs in
					// long before the cast, so 90,000 * 100 / 600,000 = 15 without int overflow on
					// the way.
					int progress = playDuration == 0 ? 0 : (int) (currentTime * 100 / playDuration);
					holder.progressBar.setProgress(progress);
				} else {
					holder.progressBar.setVisibility(View.GONE);
					holder.progressText.setVisibility(View.GONE);
				}

				// Status "init" gets a continue button that runs the same save, launch and
				// click-report path as a card with no offer; any other status, also assumed
				// non-null, gets the under-review label and opens a RewardDialog for this
				// advertiser.
				if (offer.getStatus().equals("init")) {
					holder.goButton.setText(R.string.offer_wall_continue);

					holder.goButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ClickTracker.trackClick(v);
							ActivityLauncher.saveAdInfo(context, advertiser.getIconUrl(), advertiser.getName(), advertiser.getTotalAssetAmount());
							OfferWallHelper.startAdvertiserWithPermissionCheck(context, advertiser);
							if (advertiser.getActiveOffer() != null) {
								EventReporter.reportAdvertiserClick(context, advertiser.getName(), advertiser.getActiveOffer().getId(), advertiser.getActiveOffer().getCategory());
							}else{
								EventReporter.reportAdvertiserClick(context, advertiser.getName(), -1, "unknown");
							}
						}
					});
				} else {
					holder.goButton.setText(R.string.offer_wall_under_review_title);
					holder.goButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ClickTracker.trackClick(v);
							new RewardDialog(context, advertiser).show();
						}
					});
				}
				Logger.debug("status", "the ad name"+advertiser.getName());
				Logger.debug("status", "the offer status"+offer.getStatus());
			} else {
				// With no active offer, hide every task and progress view and make the button open
				// the app through the same save, permission-check and click-report steps.
				holder.taskNameText.setVisibility(View.GONE);
				holder.taskDescText.setVisibility(View.GONE);
				holder.taskRewardText.setVisibility(View.GONE);
				holder.rewardPanel.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
				holder.progressText.setVisibility(View.GONE);

				holder.goButton.setText(R.string.offer_wall_open_app);
				holder.goButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ClickTracker.trackClick(view);
						ActivityLauncher.saveAdInfo(context, advertiser.getIconUrl(), advertiser.getName(), advertiser.getTotalAssetAmount());
						OfferWallHelper.startAdvertiserWithPermissionCheck(context, advertiser);
						if (advertiser.getActiveOffer() != null) {
							EventReporter.reportAdvertiserClick(context, advertiser.getName(), advertiser.getActiveOffer().getId(), advertiser.getActiveOffer().getCategory());
						}else{
							EventReporter.reportAdvertiserClick(context, advertiser.getName(), -1, "unknown");
						}
					}
				});
			}
			// A show event is sent on every bind, with -1 and "unknown" when no offer is active.
			if (advertiser.getActiveOffer() != null) {
				EventReporter.reportAdvertiserShow(context, advertiser.getName(), advertiser.getActiveOffer().getId(), advertiser.getActiveOffer().getCategory());
			}else{
				EventReporter.reportAdvertiserShow(context, advertiser.getName(), -1, "unknown");
			}
			OfferWallManager.getInstance().reportAdvertiserShow2(context, advertiser);
		}
	}

	public class AppViewHolder extends RecyclerView.ViewHolder {
		public ImageView iconImage;
		public TextView nameText;
		public ImageView detailButton;
		public TextView receivedText;
		public TextView totalText;
		public TextView taskNameText;
		public TextView taskDescText;
		public TextView taskRewardText;
		public View rewardPanel;
		public TextView goButton;
		public ProgressBar progressBar;
		public TextView progressText;

		public AppViewHolder(@NonNull View itemView) {
			super(itemView);
			bindViews(itemView);
		}

		/**
		 * Resolves all twelve views once per holder.
		 */
		public final void bindViews(View itemView) {
			iconImage = itemView.findViewById(R.id.offer_wall_card_icon);
			nameText = itemView.findViewById(R.id.offer_wall_card_name);
			detailButton = itemView.findViewById(R.id.offer_wall_card_detail);
			receivedText = itemView.findViewById(R.id.offer_wall_card_received);
			totalText = itemView.findViewById(R.id.offer_wall_card_total);
			taskNameText = itemView.findViewById(R.id.offer_wall_card_task_name);
			taskDescText = itemView.findViewById(R.id.offer_wall_card_task_desc);
			taskRewardText = itemView.findViewById(R.id.offer_wall_card_task_reward);
			rewardPanel = itemView.findViewById(R.id.offer_wall_card_task_reward_panel);
			goButton = itemView.findViewById(R.id.offer_wall_go);
			progressBar = itemView.findViewById(R.id.offer_wall_card_task_progress);
			progressText = itemView.findViewById(R.id.offer_wall_card_task_progress_value);
		}
	}

	/**
	 * Null or empty input clears every row; the list object itself is not replaced here.
	 */
	public void setAdvertisers(List<MetaAdvertiser> list) {
		advertisers.clear();
		if (list != null && list.size() > 0) {
			advertisers.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return advertisers == null?0:advertisers.size();
	}
}
