/*
 * Shows one offer-wall advertiser passed in through the intent: banner, icon, name, description,
 * total reward and a list of its offers, plus a button that launches the advertiser. onCreate
 * reads the advertiser, builds the views and registers a status listener that refreshes the list,
 * and onDestroy removes that listener. Each onResume asks the offer-wall SDK for fresh data on the
 * same advertiser and refreshes the list and the button text. The advertiser field is set once
 * from the intent, and later updates only feed the adapter and the button label.
 */
package com.lannera.step.water.reminder.money.sweat.offerwall;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bs.dialog.OfferWallTipsDialog;
import com.bumptech.glide.Glide;
import app.offerwall2.TaskAdapter;
import app.offerwall.OfferWallManager;
import app.event.EventReporter;
import com.bumptech.glide.request.RequestOptions;
import bs.tracking.ClickTracker;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import bs.offerwall5.DensityUtil;
import bs.offerwall5.NumberUtil;
import bs.offerwall5.OfferWallHelper;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;

public class OfferWallDetailsActivity extends BaseActivity {
    public MetaAdvertiser advertiser;
    public RecyclerView offerRv;
    public TaskAdapter offerAdapter;
    public TextView timeOfferTv;
    public ImageView backIv;
    public ImageView questionIv;
    public ImageView arrowIv;
    public ImageView bannerIv;
    public TextView titleTv;
    public TextView descTv;
    public TextView rewardCountTv;
    public ImageView iconIv;
    public View hintIconIv;

    /**
     * Each event for the advertiser shown replaces the whole adapter list with its current offers.
     * offerAdapter exists only once initViews has run.
     */
    public MetaOfferWallManager.OfferWallStatusChangeListener statusChangeListener =
            new MetaOfferWallManager.OfferWallStatusChangeListener() {
                @Override
                public void onOfferComplete(MetaAdvertiser advertiser, MetaOffer offer) {
                    // The listener's own advertiser argument supplies the new list; the activity's
                    // field is used only for its id and keeps the copy from the intent.
                    if (advertiser != null && advertiser.getId() == OfferWallDetailsActivity.this.advertiser.getId()) {
                        offerAdapter.setOffers(advertiser.getOfferList());
                    }
                }

                @Override
                public void onOfferReward(MetaAdvertiser advertiser, MetaOffer offer) {
                    if (advertiser != null && advertiser.getId() == OfferWallDetailsActivity.this.advertiser.getId()) {
                        offerAdapter.setOffers(advertiser.getOfferList());
                    }
                }

                @Override
                public void onAdvertiserInstalled(MetaAdvertiser advertiser) {
                    if (advertiser != null && advertiser.getId() == OfferWallDetailsActivity.this.advertiser.getId()) {
                        offerAdapter.setOffers(advertiser.getOfferList());
                    }
                }
            };

    /**
     * NEW_TASK lets callers start this from a non-Activity context such as the application
     * context; the advertiser travels under the ad_info key, which loadAdvertiser reads back with
     * getSerializableExtra.
     */
    public static void open(Context context, MetaAdvertiser advertiser) {
        Intent intent = new Intent(context, OfferWallDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ad_info", advertiser);
        context.startActivity(intent);
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_wall_details_layout);
        loadAdvertiser();
        // loadAdvertiser has already called finish here; returning skips view setup and listener
        // registration, both of which dereference advertiser.
        if (advertiser == null) {
            return;
        }

        initViews();
        // Registered only after initViews, since the listener writes into offerAdapter.
        OfferWallManager.getInstance().addOfferWallStatusListener(statusChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate; it also runs when onCreate returned early and
        // never registered.
        OfferWallManager.getInstance().removeOfferWallStatusListener(statusChangeListener);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Calling finish does not stop onCreate, so the caller must still check advertiser for null
     * afterward.
     */
    public final void loadAdvertiser() {
        advertiser = (MetaAdvertiser) getIntent().getSerializableExtra("ad_info");
        if (advertiser == null) {
            this.finish();
        }
    }

    /**
     * Needs setContentView to have run and advertiser to be set, since it finds views in that
     * layout and reads advertiser throughout.
     */
    public final void initViews() {
        backIv = findViewById(R.id.btn_back);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                finish();
            }
        });

        questionIv = findViewById(R.id.btn_question);

        questionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                new OfferWallTipsDialog(OfferWallDetailsActivity.this).show();
            }
        });

        timeOfferTv = findViewById(R.id.tv_time_offer);
        setTimeOfferText(advertiser.getActiveOffer());

        timeOfferTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // The launch happens before the report; the report falls back to id -1 and
                // category unknown when there is no active offer.
                OfferWallHelper.startAdvertiserWithPermissionCheck(OfferWallDetailsActivity.this
                        , advertiser);
                if (advertiser.getActiveOffer() != null) {
                    EventReporter.reportAdvertiserClick(OfferWallDetailsActivity.this, advertiser.getName(),
                            advertiser.getActiveOffer().getId(),
                            advertiser.getActiveOffer().getCategory());
                } else {
                    EventReporter.reportAdvertiserClick(OfferWallDetailsActivity.this, advertiser.getName(), -1L,
                            "unknown");
                }
            }
        });

        hintIconIv = findViewById(R.id.asset_down_hint_img);
        arrowIv = findViewById(R.id.asset_down_icon_img);

        // Moves the arrow vertically only, from 0.1 of its own height above its position to 0.1 of
        // the parent's height below, over 800 ms, reversing forever so it bobs.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_PARENT, 0.1f);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        arrowIv.startAnimation(animation);

        bannerIv = findViewById(R.id.iv_banner);
        Glide.with(this).load(advertiser.getMaterial().getImageUrl()).into(bannerIv);

        iconIv = findViewById(R.id.iv_icon);
        // RoundedCorners receives 8 dp converted to pixels for the current screen density.
        Glide.with(this).load(advertiser.getIconUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPx(getApplicationContext(), 8.0F)))).into(iconIv);

        titleTv = findViewById(R.id.tv_title);
        titleTv.setText(advertiser.getName());

        descTv = findViewById(R.id.tv_desc);
        descTv.setText(advertiser.getDescription());

        rewardCountTv = findViewById(R.id.tv_reward_count);
        rewardCountTv.setText(NumberUtil.formatNumber(advertiser.getTotalAssetAmount()));

        offerRv = findViewById(R.id.rv_offers);
        offerRv.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts with the offer list from the intent; the status listener and onResume
        // later replace that list wholesale.
        offerAdapter = new TaskAdapter(this);
        offerAdapter.setOffers(advertiser.getOfferList());
        offerRv.setAdapter(offerAdapter);
        // Toggles the scroll hint only when the scroll state changes, so before the first scroll
        // the hint keeps whatever visibility the layout gives it.
        offerRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 获取LayoutManager
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // 检查是否已滑动到最后一项
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    if (llm != null) {
                        int lastVisible = llm.findLastVisibleItemPosition();
                        // Example: with 10 items and item 9 visible, 9 == 9 and the hint is
                        // hidden; with an empty list findLastVisibleItemPosition returns
                        // NO_POSITION (-1) and getItemCount() - 1 is also -1, so the hint is
                        // hidden too.
                        if (lastVisible == llm.getItemCount() - 1) {
                            // 到最后一项了，覆盖层不显示
                            hintIconIv.setVisibility(View.GONE);
                        } else {
                            // 还没到最后一项，覆盖层显示
                            hintIconIv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only a use_time offer of at least one whole minute gets the formatted label; everything
     * else, including a null offer, falls back to the plain claim text.
     */
    public final void setTimeOfferText(MetaOffer offer) {
        String limitTime = null;
        if (offer != null && offer.getCategory().equals("use_time")) {
            long limitTimeMills = offer.getPlayDuration();
            // Integer division truncates: 150000 ms gives 150000 / 1000 / 60 = 2 minutes, while
            // 59000 ms gives 0 and so uses the fallback text.
            int limitTimeMinutes = (int) (limitTimeMills / 1000 / 60);
            if (limitTimeMinutes > 0) {
                limitTime = String.format(getString(R.string.offer_wall_earn_claim_after_using),
                        limitTimeMinutes);
                timeOfferTv.setText(limitTime);
                return;
            }
        }
        timeOfferTv.setText(R.string.offer_wall_earn_claim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first; when onCreate finishes
        // early, Android skips onResume, so advertiser is non-null here.
        MetaOfferWallManager.getInstance().requestAdvertiser(this, advertiser.getId(),
                advertiser.getRequestTrackingId(),
                new MetaOfferWallManager.RequestAdvertiserListener() {
                    @Override
                    public void onSuccess(MetaAdvertiser advertiser) {
                        // The callback's advertiser shadows the field, so only the list and the
                        // button text change; the field, which the launch button and the status
                        // listener's id check use, keeps the copy from the intent.
                        offerAdapter.setOffers(advertiser.getOfferList());
                        setTimeOfferText(advertiser.getActiveOffer());
                    }

                    // A failed refresh is ignored, leaving the previous list and label on screen.
                    @Override
                    public void onFail(int resultCode, String errorMessage) {
                    }
                });
    }
}
