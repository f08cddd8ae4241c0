/*
 * Shows an advertiser and its offers in one RecyclerView list. The advertiser is a header row at
 * the top, and each offer is a row below it. setAdvertiser builds the list, and the adapter maps
 * each entry to one of two view types and holders. The header holder loads the advertiser's media
 * image and rounded icon through Glide and fills in the text. The offer holder resets its row,
 * then shows a coin amount, a completed mark, an active background or time progress. Which of
 * these appear depends on the offer's status and on the advertiser field kept by the adapter.
 */
package app.offerwall.detail;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import bs.transform.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.app.meta.sdk.R;
import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.lannera.step.water.reminder.money.sweat.widget.CircleRadiusProgressBar;

import java.util.ArrayList;
import java.util.List;

public class AdvertiserDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used by OfferViewHolder for colors and strings, and passed to Glide when the header is
     * bound.
     */
    public final Context context;

    /**
     * Null until setAdvertiser runs. After that, index 0 is the advertiser and the offers follow
     * in their list order.
     */
    public List<Object> items;

    /**
     * Read by OfferViewHolder.bind, which shows fewer coin amounts once the advertiser itself is
     * finished.
     */
    public MetaAdvertiser advertiser;

    public AdvertiserDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds the list from scratch on each call. For example, an advertiser with 3 offers gives
     * 4 items: the header at position 0 and the offers at positions 1 to 3.
     */
    public void setAdvertiser(MetaAdvertiser advertiser) {
        this.advertiser = advertiser;
        items = new ArrayList<>();
        items.add(this.advertiser);
        items.addAll(advertiser.getOfferList());
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while items is null, so no position is bound before setAdvertiser
        // runs.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the advertiser entry returns 0, and setAdvertiser puts it at position 0.
        // onCreateViewHolder uses these same two values to pick a layout.
        if (items.get(position) instanceof MetaAdvertiser) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Dispatches on the holder's class and casts the item to match. This works because
        // getItemViewType and onCreateViewHolder pair the advertiser with AdvertiserViewHolder and
        // offers with OfferViewHolder.
        if (holder instanceof AdvertiserViewHolder) {
            ((AdvertiserViewHolder) holder).bind(context, (MetaAdvertiser) item);
        } else if (holder instanceof OfferViewHolder) {
            ((OfferViewHolder) holder).bind((MetaOffer) item, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 inflates the header layout, and any other value inflates the offer row.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.meta_sdk_viewholder_advertiser_detail, parent, false);
            return new AdvertiserViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.meta_sdk_viewholder_advertiser_detail_offer, parent, false);
            return new OfferViewHolder(view);
        }
    }

    /**
     * Static, so it holds no adapter reference and takes the context as a bind argument.
     */
    public static class AdvertiserViewHolder extends RecyclerView.ViewHolder {

        public final ImageView mediaView;

        public final ImageView iconView;

        public final TextView titleView;

        public final TextView coinView;

        public final TextView descView;

        public AdvertiserViewHolder(View view) {
            super(view);
            mediaView = view.findViewById(R.id.imageView_media);
            iconView = view.findViewById(R.id.imageView_icon);
            titleView = view.findViewById(R.id.textView_title);
            coinView = view.findViewById(R.id.tickerView_coin);
            descView = view.findViewById(R.id.textView_desc);
        }

        /**
         * Starts two independent Glide loads. The media image is loaded as is, with a placeholder.
         * The icon is center-cropped and then given rounded corners.
         */
        public void bind(Context context, MetaAdvertiser advertiser) {
            Glide.with(context)
                    .load(advertiser.getMaterial().getImageUrl())
                    .placeholder(R.drawable.meta_sdk_ic_default_media)
                    .into(mediaView);
            // getDimension returns pixels as a float, and the cast truncates it, so 12.75 becomes
            // 12.
            int radius = (int) context.getResources().getDimension(R.dimen.meta_sdk_ad_icon_radius);
            // CenterCrop runs first, so the corners are rounded on the already-cropped square
            // bitmap.
            MultiTransformation transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius));
            Glide.with(context)
                    .load(advertiser.getIconUrl())
                    .apply(RequestOptions.bitmapTransform(transformation))
                    .placeholder(R.drawable.meta_sdk_ic_default_icon)
                    .into(iconView);

            titleView.setText(advertiser.getName());
            coinView.setText(advertiser.getTotalAssetAmountString());
            descView.setText(advertiser.getDescription());

        }
    }

    /**
     * Non-static, so it can read the adapter's context in its constructor and the advertiser field
     * in bind.
     */
    public class OfferViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView descView;
        public final LinearLayout coinLayout;
        public final TextView coinView;
        public final ImageView completeView;
        public final CircleRadiusProgressBar progressBar;
        public final View layout;
        public final TextView progressView;

        public OfferViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout_content);
            titleView = view.findViewById(R.id.textView_title);
            descView = view.findViewById(R.id.textView_desc);
            coinLayout = view.findViewById(R.id.layout_coin);
            coinView = view.findViewById(R.id.textView_coin);
            completeView = view.findViewById(R.id.imageView_complete);
            progressBar = view.findViewById(R.id.progressBar);
            // The progress bar colors do not depend on the offer, so they are set once per holder
            // rather than on each bind.
            progressBar.setBackgroundColors(context.getColor(R.color.meta_sdk_advertiser_detail_offer_propress_bg_startColor),
                    context.getColor(R.color.meta_sdk_advertiser_detail_offer_propress_bg_endColor));
            progressBar.setProgressColors(context.getColor(R.color.meta_sdk_advertiser_detail_offer_propress_startColor),
                    context.getColor(R.color.meta_sdk_advertiser_detail_offer_progress_endColor));
            progressView = view.findViewById(R.id.textView_progress);
        }

        /**
         * Only ever makes the coin row visible, and only for a positive amount; bind hides it
         * first. If the amount string is "50", the text is "+50". An amount of 0 leaves the row
         * hidden.
         */
        public final void showCoin(MetaOffer offer) {
            if (offer.getAssetAmount() > 0) {
                coinLayout.setVisibility(View.VISIBLE);
                coinView.setText("+".concat(offer.getAssetAmountString()));
            }
        }

        public void bind(MetaOffer offer, int position) {
            // A title that is blank after trimming collapses to height 0. Otherwise the height
            // goes back to WRAP_CONTENT, which matters because a recycled holder may have been
            // collapsed for an earlier offer.
            ViewGroup.LayoutParams params = titleView.getLayoutParams();
            params.height = TextUtils.isEmpty(offer.getMaterial().getTitle().trim()) ?
                    0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            titleView.setLayoutParams(params);

            params = descView.getLayoutParams();
            params.height = TextUtils.isEmpty(offer.getMaterial().getText().trim()) ?
                    0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            descView.setLayoutParams(params);

            // The title and text are parsed as HTML, and LinkMovementMethod makes any links inside
            // them respond to taps.
            titleView.setText(Html.fromHtml(offer.getMaterial().getTitle()));
            titleView.setMovementMethod(LinkMovementMethod.getInstance());
            descView.setText(Html.fromHtml(offer.getMaterial().getText()));
            descView.setMovementMethod(LinkMovementMethod.getInstance());

            // Resets the background and every optional part, because a recycled holder may still
            // show the previous offer's coin, completed mark, progress or active background.
            layout.setBackgroundResource(R.drawable.meta_sdk_shadow_bg_common_small);
            progressBar.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            coinLayout.setVisibility(View.GONE);
            completeView.setVisibility(View.GONE);

            boolean active = offer.isActive();
            // There are three cases. A finished offer shows its coin and the completed mark. Under
            // a finished advertiser, only active offers show a coin. Otherwise every offer shows
            // its coin, and active offers also get the highlighted background, plus time progress
            // when they are time-based.
            if (offer.isFinishedStatus()) {
                showCoin(offer);
                completeView.setVisibility(View.VISIBLE);
            } else if (advertiser.isFinishedStatus()) {
                if (active) showCoin(offer);
            } else {
                showCoin(offer);

                if (active) {
                    layout.setBackgroundResource(R.drawable.meta_sdk_shadow_bg_advertiser_detail_active_offer);
                    if (offer.isUseTimeCategory()) {
                        updateProgress(offer);
                    }
                }
            }
        }

        /**
         * Converts milliseconds to whole seconds for the bar. For example, 150000 ms played of
         * 600000 ms gives max 600, progress 150 and 2 minutes. Between 0 and 60 s exclusive, the
         * value shown is 1 minute rather than 0. If current time exceeds duration, nothing is
         * shown and the bar stays hidden from bind.
         */
        public final void updateProgress(MetaOffer offer) {
            long duration = offer.getPlayDuration();//ms
            long currentTime = offer.getCurrentTime();//ms
            if (currentTime <= duration) {
                progressBar.setMax((int) (duration / 1000));
                progressBar.setProgress((int) (currentTime / 1000));
                int minutes = currentTime < 60 * 1000 && currentTime > 0 ? 1 :
                        progressBar.getProgress() / 60;
                progressView.setText(context.getString(R.string.meta_sdk_task_offer_used_minute, minutes));
                progressBar.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
            }
        }

    }
}
