/*
 * Binds advertiser task cards for a RecyclerView. Each card loads a cover image and an icon with
 * Glide, shows the name, description and total reward, and shows reward and task lines from the
 * first offer. A go button saves the advertiser's info, starts it and reports a click. Every bind
 * also reports a show event twice, through EventReporter and through OfferWallManager. Rows come
 * from setData, which swaps in a copy, or from setAdvertisers, which refills the same list.
 */
package app.offerwall2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import bs.offerwall5.NumberUtil;
import bs.offerwall5.OfferWallHelper;
import app.event.EventReporter;
import bs.transform.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;

import app.offerwall.OfferWallManager;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.lorsalin.offerwall.R;

import java.util.ArrayList;
import java.util.List;

public class AdvertiserCardAdapter extends RecyclerView.Adapter<AdvertiserCardAdapter.AdvertiserViewHolder> {
	public Context context;
	public List<MetaAdvertiser> advertisers = new ArrayList<>();
	/**
	 * Cover transform built once: center crop, then round only the two top corners by the card
	 * radius dimension, leaving the bottom corners square.
	 */
	public MultiTransformation<Bitmap> imageOptions;

	public AdvertiserCardAdapter(Context context) {
		this.context = context;
		int radius = (int) context.getResources().getDimension(R.dimen.offer_wall_card_common_radius);
		imageOptions = new MultiTransformation<>(
				new CenterCrop(),
				new GranularRoundedCorners(radius, radius, 0, 0)
		);
	}

	@NonNull
	/**
	 * Replaces the rows with this list (a copy) and redraws.
	 */
	public void setData(List<MetaAdvertiser> list) {
		// Because this is a copy, later changes to the caller's list are not seen; a null list
		// throws here, while setAdvertisers treats null as empty.
		advertisers = new ArrayList<>(list);
		notifyDataSetChanged();
	}

	@Override
	public AdvertiserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		AdvertiserViewHolder holder = new AdvertiserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_wall_viewholder_card_task, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull AdvertiserViewHolder holder, int position) {
		// The guard keeps an empty list from being indexed; with a non-empty list, position is
		// taken to be in range.
		if(advertisers != null && advertisers.size() > 0){
			final MetaAdvertiser advertiser = advertisers.get(position);
			Glide.with(context)
					.load(advertiser.getMaterial().getImageUrl())
					.apply(RequestOptions.bitmapTransform(imageOptions))
					.into(holder.coverImage);

			// Icon corners use 8 dp converted to pixels for this device.
			Glide.with(context)
					.load(advertiser.getIconUrl())
					.apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPx(context, 8))))
					.into(holder.iconImage);

			holder.nameText.setText(advertiser.getName());
			holder.descText.setText(advertiser.getDescription());
			holder.rewardTotalText.setText(NumberUtil.formatNumber(advertiser.getTotalAssetAmount()));
			// Only the first offer feeds the reward and task lines. When there are no offers,
			// these two views are cleared.
			if(advertiser.getOfferList() != null && advertiser.getOfferList().size() > 0){
				// The reward line is the string resource formatted with the first offer's amount,
				// so the resource must take one string argument.
				String rewardValue = NumberUtil.formatNumber(advertiser.getOfferList().get(0).getAssetAmount());
				String rewardTitle = context.getString(R.string.offer_wall_common_reward);
				holder.taskRewardText.setText(String.format(rewardTitle, rewardValue));
				holder.taskInfoText.setText(advertiser.getOfferList().get(0).getMaterial().getTitle());
			}else{
				holder.taskRewardText.setText("");
				holder.taskInfoText.setText("");
			}
			// A new listener is set on each bind because holders are recycled. A click saves the
			// icon, name and total, starts the advertiser after a permission check, and then
			// reports the active offer's id and category, or -1 and "unknown" when there is none.
			holder.taskGoText.setOnClickListener(new View.OnClickListener() {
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
			// Show events fire on every bind, so scrolling a card back into view reports it again.
			if (advertiser.getActiveOffer() != null) {
				EventReporter.reportAdvertiserShow(context, advertiser.getName(), advertiser.getActiveOffer().getId(), advertiser.getActiveOffer().getCategory());
			}else{
				EventReporter.reportAdvertiserShow(context, advertiser.getName(), -1, "unknown");
			}
			OfferWallManager.getInstance().reportAdvertiserShow2(context, advertiser);
		}
	}

	public class AdvertiserViewHolder extends RecyclerView.ViewHolder{
		public ImageView coverImage;
		public ImageView iconImage;
		public TextView nameText;
		public TextView descText;
		public TextView rewardTotalText;
		public TextView taskRewardText;
		public TextView taskInfoText;
		public TextView taskGoText;

		public AdvertiserViewHolder(@NonNull View itemView) {
			super(itemView);
			bindViews(itemView);
		}

		/**
		 * Looks up the card's views once per holder so each bind can reuse them.
		 */
		public final void bindViews(View itemView) {
			coverImage = itemView.findViewById(R.id.offer_wall_card_img);
			iconImage = itemView.findViewById(R.id.offer_wall_card_icon);
			nameText = itemView.findViewById(R.id.offer_wall_card_name);
			descText = itemView.findViewById(R.id.offer_wall_card_desc);
			rewardTotalText = itemView.findViewById(R.id.offer_wall_card_reward_total);
			taskRewardText = itemView.findViewById(R.id.offer_wall_card_task_reward);
			taskInfoText = itemView.findViewById(R.id.offer_wall_card_task_info);
			taskGoText = itemView.findViewById(R.id.offer_wall_card_task_go);
		}
	}

	/**
	 * Refills the existing list in place; null or empty input leaves it empty and still redraws.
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
