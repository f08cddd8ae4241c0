/*
 * Lists reward records with one row per MetaOffer: the advertiser's icon and name, the offer
 * title, the offer's asset time as a date, and the formatted amount. setOffers stores the caller's
 * list itself and redraws.
 */
package app.offerwall2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import bs.offerwall5.DensityUtil;
import bs.offerwall5.NumberUtil;
import com.bumptech.glide.request.RequestOptions;

import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.lorsalin.offerwall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketRecordAdapter extends RecyclerView.Adapter<TicketRecordAdapter.TicketViewHolder> {
	public Context context;
	public List<MetaOffer> offers = new ArrayList<>();

	public TicketRecordAdapter(Context context) {
		this.context = context;
	}

	@NonNull
	@Override
	public TicketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		TicketViewHolder holder = new TicketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_wall_viewholder_ticket_record, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull TicketViewHolder holder, int position) {
		// An empty or null list binds nothing, and a null entry is skipped.
		if(offers != null && offers.size() > 0){
			MetaOffer offer = offers.get(position);
			if (offer != null){
				// Requires the offer's advertiser and material to be non-null.
				Glide.with(context)
						.load(offer.getAdvertiser().getIconUrl())
						.apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPx(context, 8))))
						.into(holder.iconImage);
				holder.titleText.setText(offer.getAdvertiser().getName());
				holder.descText.setText(offer.getMaterial().getTitle());

				// getAssetTime is read as epoch milliseconds and printed as year-month-day in the
				// device's default time zone; for example, 0 becomes 1970-01-01 in UTC.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				holder.dateText.setText(df.format(new Date(offer.getAssetTime())));
				String rewardText = context.getString(R.string.offer_wall_common_reward);
				// The amount is formatted first and then placed into the shared reward string
				// resource.
				holder.amountText.setText(String.format(rewardText, NumberUtil.formatNumber(offer.getAssetAmount())));
			}
		}
	}

	public class TicketViewHolder extends RecyclerView.ViewHolder{
		public ImageView iconImage;
		public TextView titleText;
		public TextView descText;
		public TextView amountText;
		public TextView dateText;

		public TicketViewHolder(@NonNull View itemView) {
			super(itemView);
			bindViews(itemView);
		}

		/**
		 * Looks up the five row views once per holder.
		 */
		public final void bindViews(View itemView) {
			iconImage = itemView.findViewById(R.id.offer_wall_reward_icon);
			titleText = itemView.findViewById(R.id.offer_wall_reward_title);
			descText = itemView.findViewById(R.id.offer_wall_reward_desc);
			amountText = itemView.findViewById(R.id.offer_wall_reward_amount);
			dateText = itemView.findViewById(R.id.offer_wall_reward_date);
		}
	}

	/**
	 * Keeps the caller's list itself, not a copy; null is allowed and gives a count of zero.
	 */
	public void setOffers(List<MetaOffer> list) {
		offers = list;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return offers == null?0:offers.size();
	}
}
