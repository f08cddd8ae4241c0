/*
 * Drives a RecyclerView list that mixes advertiser entries with a go-to-discover entry. setItems
 * stores the list and records the first index of an unfinished and of a finished advertiser; those
 * indexes decide which rows show the group header texts. getItemViewType maps each item to one of
 * three view types, and onCreateViewHolder builds the matching holder. Ongoing advertisers get a
 * detailed card with offer progress and reward, finished ones a simple card, and a GroupHeaderItem
 * a GoToDiscoverView. Whole-row clicks start the advertiser through the offer wall manager, while
 * container and discover clicks go to the listener.
 */
package bs.offerwall;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import bs.ongoing.GroupHeaderItem;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import bs.tracking.ClickTracker;
import com.bumptech.glide.request.RequestOptions;

import com.app.meta.sdk.R;
import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.app.meta.sdk.ui.ongoing.gotodiscover.GoToDiscoverView;
import com.lannera.step.water.reminder.money.sweat.widget.CircleRadiusProgressBar;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Items are held as plain Objects; their runtime type, not their position, selects the layout.
 */
public class OngoingAdvertiserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;

    /**
     * May be null; then container and discover clicks do nothing, while whole-row clicks still
     * start the advertiser.
     */
    public AdvertiserListener listener;

    /**
     * Stored by reference in setItems. The header positions are computed only there, so they
     * describe the list as it was at that call.
     */
    public List<Object> items;

    /**
     * View type ids; an item that is neither an advertiser nor a GroupHeaderItem falls back to
     * VIEW_TYPE_FINISHED.
     */
    private static final int VIEW_TYPE_ONGOING = 9;
    private static final int VIEW_TYPE_FINISHED = 10;
    private static final int VIEW_TYPE_GO_TO_DISCOVER = 11;

    /**
     * Index of the first unfinished and of the first finished advertiser, or -1 when there is
     * none; only the row at that index shows its group title.
     */
    public int ongoingHeaderPosition = -1;
    public int finishedHeaderPosition = -1;

    public OngoingAdvertiserAdapter(Context context) {
        this.context = context;
    }

    public void setListener(AdvertiserListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing here notifies the RecyclerView of the change.
     */
    public void setItems(List<Object> items) {
        this.items = items;

        //设置分组标题
        if (items != null) {
            // Both are reset first, so a list with no finished (or no ongoing) advertisers leaves
            // that header at -1. For a null list the reset is skipped and the old values remain.
            ongoingHeaderPosition = -1;
            finishedHeaderPosition = -1;

            // Example: [GroupHeaderItem, ongoing A, ongoing B, finished C] gives
            // ongoingHeaderPosition 1 and finishedHeaderPosition 3. Non-advertiser items are
            // skipped but still count toward the index.
            for (int i = 0; i < items.size(); i ++) {
                Object exhaustType = items.get(i);
                if (exhaustType instanceof MetaAdvertiser) {
                    MetaAdvertiser advertiser = (MetaAdvertiser) exhaustType;
                    if (advertiser.isFinishedStatus()) {
                        if (finishedHeaderPosition == -1) {
                            finishedHeaderPosition = i;
                        }
                    } else {
                        if (ongoingHeaderPosition == -1) {
                            ongoingHeaderPosition = i;
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The finished status is read again here, so it must agree with what setItems saw for the
        // headers to land on rows of the matching type.
        Object exhaustType = items.get(position);
        if (exhaustType instanceof MetaAdvertiser) {
            MetaAdvertiser advertiser = (MetaAdvertiser) exhaustType;
            if (advertiser.isFinishedStatus()) {
                return VIEW_TYPE_FINISHED;
            } else {
                return VIEW_TYPE_ONGOING;
            }
        } else if (exhaustType instanceof GroupHeaderItem) {
            return VIEW_TYPE_GO_TO_DISCOVER;
        }

        // Unknown item types fall back to the finished layout.
        return VIEW_TYPE_FINISHED;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception or error thrown while binding is printed and not rethrown, so the row
        // keeps whatever had been bound up to that point.
        try {
            Object exhaustType = items.get(position);

            // The holder's class, fixed by the view type at creation, selects both the bind path
            // and how the item is cast.
            if (holder instanceof OngoingViewHolder) {
                ((OngoingViewHolder) holder).bindAdvertiser((MetaAdvertiser) exhaustType, position);
            } else if (holder instanceof FinishedViewHolder) {
                ((FinishedViewHolder) holder).bindAdvertiser((MetaAdvertiser) exhaustType, position);
            } else if (holder instanceof GoToDiscoverViewHolder) {
                ((GoToDiscoverViewHolder) holder).bind(exhaustType);
            }
        } catch (Exception | Error exception) {
            exception.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layouts are inflated from the parent's context, while GoToDiscoverView is built from
        // the adapter's own context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case VIEW_TYPE_ONGOING:
                // attachToRoot is false because RecyclerView attaches the row view itself.
                return new OngoingViewHolder(inflater
                        .inflate(R.layout.meta_sdk_viewholder_ongoing_advertiser_ongoing, parent, false));

            case VIEW_TYPE_GO_TO_DISCOVER:
                return new GoToDiscoverViewHolder(new GoToDiscoverView(context));
        }

        // VIEW_TYPE_FINISHED, and any other type, ends up here.
        return new FinishedViewHolder(inflater
                .inflate(R.layout.meta_sdk_viewholder_ongoing_advertiser_finish, parent, false));
    }

    /**
     * Card for an unfinished advertiser: group header, icon, name, earned reward, current offer
     * details, and an action button whose look follows the offer state.
     */
    public class OngoingViewHolder extends RecyclerView.ViewHolder {
        public final TextView groupTitle;
        public final TextView groupSubtitle;

        public final View layoutContainer;

        public final ImageView iconView;
        public final TextView titleView;
        public final TextView descView;

        public final ImageView coinIconView;
        public final TextView coinAmountView;

        public final TextView offerTitleView;
        public final TextView offerDescView;
        public final CircleRadiusProgressBar progressBar;
        public final TextView progressText;
        public final View offerCoinLayout;
        public final TextView offerCoinView;

        public final TextView tipView;
        public final TextView actionView;

        public final View badgeView;

        public OngoingViewHolder(View itemView) {
            super(itemView);

            groupTitle = itemView.findViewById(R.id.textView_group_title);
            groupSubtitle = itemView.findViewById(R.id.textView_group_subTitle);

            layoutContainer = itemView.findViewById(R.id.layout_advertiser);
            iconView = itemView.findViewById(R.id.imageView_icon);
            titleView = itemView.findViewById(R.id.textView_title);
            descView = itemView.findViewById(R.id.textView_desc);

            coinIconView = itemView.findViewById(R.id.imageView_coin);
            coinAmountView = itemView.findViewById(R.id.textView_coin);

            offerTitleView = itemView.findViewById(R.id.textView_offer_title);
            offerDescView = itemView.findViewById(R.id.textView_offer_desc);
            progressBar = itemView.findViewById(R.id.progressBar);
            // The gradient colors for the background and the progress are set once per holder, not
            // on each bind.
            progressBar.setBackgroundColors(context.getColor(R.color.meta_sdk_ongoing_offer_propress_bg_startColor)
                    , context.getColor(R.color.meta_sdk_ongoing_offer_propress_bg_endColor));
            progressBar.setProgressColors(context.getColor(R.color.meta_sdk_ongoing_offer_propress_startColor)
                    , context.getColor(R.color.meta_sdk_ongoing_offer_progress_endColor));
            progressText = itemView.findViewById(R.id.textView_progress);
            offerCoinLayout = itemView.findViewById(R.id.layout_offer_coin);
            offerCoinView = itemView.findViewById(R.id.textView_offer_coin);

            tipView = itemView.findViewById(R.id.textView_tip);
            actionView = itemView.findViewById(R.id.textView_action);

            badgeView = itemView.findViewById(R.id.view_badge);
        }

        /**
         * Each optional view is hidden first and shown again only when its condition holds,
         * because a recycled holder keeps the visibility left by its previous item.
         */
        public final void bindAdvertiser(final MetaAdvertiser advertiser, int position) {
            groupTitle.setVisibility(View.GONE);
            groupSubtitle.setVisibility(View.GONE);

            // The header texts appear only on the row of the first ongoing advertiser.
            if (position == OngoingAdvertiserAdapter.this.ongoingHeaderPosition) {
                groupTitle.setText(R.string.meta_sdk_task_group_title_ongoing);
                groupSubtitle.setText(R.string.meta_sdk_task_group_title_ongoing_desc);

                groupTitle.setVisibility(View.VISIBLE);
                groupSubtitle.setVisibility(View.VISIBLE);
            }

            // The icon loads asynchronously with corners rounded by the dimension resource, and
            // the default icon shows until it arrives.
            final int mCornerRadius = (int)context.getResources().getDimension(R.dimen.meta_sdk_ad_icon_radius);
            ((RequestBuilder) Glide.with(context).load(advertiser.getIconUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(mCornerRadius)))
                    .placeholder(R.drawable.meta_sdk_ic_default_icon))
                    .into(iconView);

            titleView.setText(advertiser.getName());
            descView.setText(advertiser.getDescription());

            coinIconView.setVisibility(View.GONE);
            coinAmountView.setVisibility(View.GONE);
            // The amount already earned from this advertiser is formatted with locale grouping,
            // for example 12500 as "12,500" in an English locale; zero or less keeps it hidden.
            int finishedAmount = advertiser.getFinishedAssetAmount();
            if (finishedAmount > 0) {
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
                coinAmountView.setText(numberFormat.format(finishedAmount));

                coinIconView.setVisibility(View.VISIBLE);
                coinAmountView.setVisibility(View.VISIBLE);
            }

            offerTitleView.setVisibility(View.GONE);
            offerDescView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            offerCoinLayout.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);

            final MetaOffer activeOffer = advertiser.getActiveOffer();
            // With no active offer, only the tip and an open-style action button are shown.
            if (activeOffer == null) {
                //明日任务
                tipView.setText(R.string.meta_sdk_task_tomorrow_tip);
                tipView.setVisibility(View.VISIBLE);

                actionView.setTypeface(Typeface.DEFAULT);
                actionView.setTextColor(context.getColor(R.color.meta_sdk_text_ongoing_advertiser_open));
                actionView.setBackgroundResource(R.drawable.meta_sdk_advertiser_open);
                actionView.setText(R.string.meta_sdk_task_open);
            } else {
                // An offer already in progress shows just its tip; otherwise its title, text, and
                // optional progress and reward are shown.
                if (activeOffer.isOnGoingStatus()) {
                    tipView.setText(R.string.meta_sdk_task_ongoing_tip);
                    tipView.setVisibility(View.VISIBLE);
                } else {
                    offerTitleView.setVisibility(View.VISIBLE);
                    offerDescView.setVisibility(View.VISIBLE);

                    offerTitleView.setText(activeOffer.getMaterial().getTitle());
                    offerDescView.setText(activeOffer.getMaterial().getText());

                    if (activeOffer.isUseTimeCategory()) {
                        long durationMillis = activeOffer.getPlayDuration();
                        long currentMillis = activeOffer.getCurrentTime();

                        // Progress is counted in whole seconds; the millisecond values are divided
                        // before the int cast.
                        progressBar.setMax((int)(durationMillis / 1000));
                        progressBar.setProgress((int)(currentMillis / 1000));
                        int currentMinute;
                        // Any time above zero and under one minute shows as 1 minute. Example:
                        // 45000 ms gives 1; 150000 ms gives progress 150, and 150/60 gives 2
                        // minutes; 0 ms gives 0.
                        if (currentMillis < 60 * 1000 && currentMillis > 0) {
                            currentMinute = 1;
                        } else {
                            currentMinute = progressBar.getProgress() / 60;
                        }

                        progressText.setText(context.getString(
                                R.string.meta_sdk_task_offer_used_minute, currentMinute));
                        progressBar.setVisibility(View.VISIBLE);
                        progressText.setVisibility(View.VISIBLE);
                    }

                    if (activeOffer.getAssetAmount() > 0) {
                        offerCoinLayout.setVisibility(View.VISIBLE);
                        // The reward text is the formatted amount string with a leading plus sign.
                        offerCoinView.setText("+".concat(activeOffer.getAssetAmountString()));
                    }
                }

                // The start style is the default and is then overridden. An ongoing offer switches
                // to the open style, and a time-based offer that has already been played (current
                // time not zero) reads continue instead of start.
                actionView.setTypeface(Typeface.DEFAULT_BOLD);
                actionView.setTextColor(context.getColor(R.color.meta_sdk_text_ongoing_advertiser_start));
                actionView.setBackgroundResource(R.drawable.meta_sdk_advertiser_start);
                actionView.setText(R.string.meta_sdk_task_start);

                if (activeOffer.isOnGoingStatus()) {
                    actionView.setTypeface(Typeface.DEFAULT);
                    actionView.setTextColor(context.getColor(R.color.meta_sdk_text_ongoing_advertiser_open));
                    actionView.setBackgroundResource(R.drawable.meta_sdk_advertiser_open);
                    actionView.setText(R.string.meta_sdk_task_open);
                } else if (activeOffer.isUseTimeCategory()) {
                    long currentMillis = activeOffer.getCurrentTime();
                    actionView.setText(currentMillis == 0 ? R.string.meta_sdk_task_start : R.string.meta_sdk_task_continue);
                }

                //角标
                badgeView.setVisibility(activeOffer.isOnGoingStatus() ? View.GONE : View.VISIBLE);
            }

            // Tapping anywhere on the row launches the advertiser directly. The listeners are set
            // again on every bind so they capture the advertiser currently bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    MetaOfferWallManager.getInstance().startAdvertiser(context, advertiser);
                }
            });

            // Clicks on the inner container are handled by its own listener and passed to the
            // adapter listener instead of launching the advertiser.
            layoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    if (listener != null) {
                        listener.onItemClick(advertiser);
                    }
                }
            });
        }
    }

    /**
     * Card for a finished advertiser: optional group title, icon, name, description, and an
     * open-style action, with no offer details.
     */
    public class FinishedViewHolder extends RecyclerView.ViewHolder {
        public final TextView groupTitle;

        public final ImageView iconView;
        public final TextView titleView;
        public final TextView descView;

        public final TextView actionView;

        public FinishedViewHolder(View itemView) {
            super(itemView);

            groupTitle = itemView.findViewById(R.id.textView_group_title);

            iconView = itemView.findViewById(R.id.imageView_icon);
            titleView = itemView.findViewById(R.id.textView_title);
            descView = itemView.findViewById(R.id.textView_desc);

            actionView = itemView.findViewById(R.id.textView_action);
        }

        public final void bindAdvertiser(final MetaAdvertiser advertiser, int position) {
            // Only the first finished advertiser's row shows the finished group title; every other
            // row hides it, so a recycled row does not keep it.
            if (position == OngoingAdvertiserAdapter.this.finishedHeaderPosition) {
                groupTitle.setVisibility(View.VISIBLE);
                groupTitle.setText(R.string.meta_sdk_task_group_title_finish);
            } else {
                groupTitle.setVisibility(View.GONE);
            }

            final int mCornerRadius = (int)context.getResources().getDimension(R.dimen.meta_sdk_ad_icon_radius);
            ((RequestBuilder) Glide.with(context).load(advertiser.getIconUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(mCornerRadius)))
                    .placeholder(R.drawable.meta_sdk_ic_default_icon))
                    .into(iconView);

            titleView.setText(advertiser.getName());
            descView.setText(advertiser.getDescription());

            // Binding sets only the background and text color of the action view; its text is not
            // changed here.
            actionView.setBackgroundResource(R.drawable.meta_sdk_advertiser_open);
            actionView.setTextColor(context.getColor(R.color.meta_sdk_text_ongoing_advertiser_open));

            // As with ongoing rows, a tap starts the advertiser through the offer wall manager,
            // but there is no separate container listener here.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    MetaOfferWallManager.getInstance().startAdvertiser(context, advertiser);
                }
            });
        }
    }

    /**
     * Wraps a GoToDiscoverView that is created in code rather than inflated.
     */
    public class GoToDiscoverViewHolder extends RecyclerView.ViewHolder {
        public final GoToDiscoverView discoverView;

        public GoToDiscoverViewHolder(@NonNull GoToDiscoverView itemView) {
            super(itemView);
            this.discoverView = itemView;
        }

        /**
         * The bound item is captured, so the adapter listener receives the same GroupHeaderItem.
         * Each bind replaces the view's previous listener.
         */
        public void bind(Object exhaustType) {
            discoverView.setListener(new GoToDiscoverView.OnGoToDiscoverListener() {
                //前往发现
                @Override
                public void onGoToDiscover() {
                    if (listener != null) {
                        listener.onItemClick(exhaustType);
                    }
                }
            });
        }
    }
}
