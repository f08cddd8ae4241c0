/*
 * Shows one advertiser's card and its offers, taken from the serialized "ad_info" intent extra.
 * onCreate reads the extra and stops early when it is missing, before any views are built or a
 * listener is registered. Otherwise initViews binds the card, the action button and the offer
 * list, a status listener is added to OfferWallManager, and onDestroy removes it. Each onResume
 * requests a fresh copy of the advertiser from MetaOfferWallManager and, on success, replaces the
 * offer list and the button text. The status callbacks replace the list only when they concern the
 * same advertiser id, and the advertiser field itself keeps the copy read from the intent.
 */
package com.lorsalin.offerwall;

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

import app.offerwall2.TaskAdapter;
import com.bumptech.glide.Glide;
import bs.dialog.OfferWallTipsDialog;
import app.offerwall.OfferWallManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.event.EventReporter;
import bs.offerwall5.DensityUtil;
import bs.offerwall5.NumberUtil;
import bs.offerwall5.OfferWallHelper;
import com.bumptech.glide.request.RequestOptions;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;

public class OfferWallDetailsActivityBackup extends BaseActivity {

    public ImageView backButton;
    public ImageView tipsButton;
    public ImageView cardIcon;
    public ImageView cardImage;
    public TextView cardName;
    public TextView cardDesc;
    public TextView rewardTotal;
    public TextView taskToGo;
    public ImageView taskToGoNarrow;
    public View taskToGoNarrowPanel;

    public RecyclerView detailRecycler;
    public TaskAdapter adapter;
    public MetaAdvertiser advertiser;

    public MetaAdvertiser getAdvertiser() {
        return advertiser;
    }

    public final void readIntentExtras() {
        // The cast expects a MetaAdvertiser stored as a Serializable extra under "ad_info".
        advertiser = (MetaAdvertiser) getIntent().getSerializableExtra("ad_info");
        if (advertiser == null) {
            // finish() does not end onCreate, so onCreate checks the field again and returns
            // before touching any views.
            finish();
        }
    }

    public final void initViews() {
        backButton = findViewById(R.id.offer_wall_task_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bs.tracking.ClickTracker.trackClick(v);
                finish();
            }
        });

        tipsButton = findViewById(R.id.offer_wall_tips);
        tipsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bs.tracking.ClickTracker.trackClick(v);
                OfferWallTipsDialog dialog = new OfferWallTipsDialog(OfferWallDetailsActivityBackup.this);
                dialog.show();
            }
        });

        taskToGo = findViewById(R.id.task_to_go);
        // The first label comes from the intent's advertiser, and onResume may replace it after a
        // fresh request.
        updateTaskButton(advertiser.getActiveOffer());
        taskToGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bs.tracking.ClickTracker.trackClick(v);
                OfferWallHelper.startAdvertiserWithPermissionCheck(OfferWallDetailsActivityBackup.this, getAdvertiser());
                // When there is no active offer, the click is still reported, with -1 as the offer
                // id and "unknown" as the category.
                if (getAdvertiser().getActiveOffer() != null) {
                    EventReporter.reportAdvertiserClick(OfferWallDetailsActivityBackup.this, getAdvertiser().getName(), getAdvertiser().getActiveOffer().getId(), getAdvertiser().getActiveOffer().getCategory());
                } else {
                    EventReporter.reportAdvertiserClick(OfferWallDetailsActivityBackup.this, getAdvertiser().getName(), -1L, "unknown");
                }
            }
        });

        taskToGoNarrowPanel = findViewById(R.id.task_to_go_narrow_panel);
        taskToGoNarrow = findViewById(R.id.task_to_go_narrow);
        // Endless up-and-down bounce of the arrow hint
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.1f,
                Animation.RELATIVE_TO_PARENT, 0.1f);
        // The arrow moves from 10% of its own height above its place to 10% of the parent's height
        // below. Because REVERSE plays the return leg as its own repeat, each leg takes 800 ms.
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        taskToGoNarrow.startAnimation(animation);

        cardImage = findViewById(R.id.offer_wall_card_img);
        Glide.with(this)
                .load(advertiser.getMaterial().getImageUrl())
                .into(cardImage);

        cardIcon = findViewById(R.id.offer_wall_card_icon);
        // The icon's corners get an 8 dp radius, converted to pixels for the current screen
        // density.
        Glide.with(this)
                .load(advertiser.getIconUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPx(getApplicationContext(), 8f))))
                .into(cardIcon);

        cardName = findViewById(R.id.offer_wall_card_name);
        cardName.setText(advertiser.getName());

        cardDesc = findViewById(R.id.offer_wall_card_desc);
        cardDesc.setText(advertiser.getDescription());

        rewardTotal = findViewById(R.id.offer_wall_card_reward_total);
        // Shows the advertiser's total reward amount as formatted by NumberUtil.
        rewardTotal.setText(NumberUtil.formatNumber(advertiser.getTotalAssetAmount()));

        detailRecycler = findViewById(R.id.task_detail_recycler);
        detailRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TaskAdapter(this);
        // The list starts with the intent's offers; onResume and the status listener replace it
        // later.
        adapter.setOffers(advertiser.getOfferList());
        detailRecycler.setAdapter(adapter);
        detailRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when the scroll state changes, so the arrow panel keeps its layout
                // visibility until the user first scrolls.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager != null) {
                        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        // With 5 offers the panel hides once position 4, the last one, is visible,
                        // and it shows again when the list scrolls back.
                        if (lastVisibleItem == linearLayoutManager.getItemCount() - 1) {
                            taskToGoNarrowPanel.setVisibility(View.GONE);
                        } else {
                            taskToGoNarrowPanel.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    public final void updateTaskButton(MetaOffer activeOffer) {
        // Only "use_time" offers get a duration label. No active offer, any other category, or a
        // duration of 0 minutes falls through to the open-app text.
        if (activeOffer != null && activeOffer.getCategory().equals("use_time")) {
            // Play duration is in milliseconds and integer division truncates: 300000 gives 5
            // minutes, 150000 gives 2, and anything under 60000 gives 0.
            int minutes = (int) (activeOffer.getPlayDuration() / (1000 * 60));
            if (minutes > 0) {
                String label = String.format(getString(R.string.offer_wall_do_offer), minutes);
                taskToGo.setText(label);
                return;
            }
        }
        taskToGo.setText(R.string.offer_wall_open_app);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_wall_activity_offer_detail);
        readIntentExtras();
        if (advertiser == null) {
            return;
        }
        initViews();
        OfferWallManager.getInstance().addOfferWallStatusListener(statusListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OfferWallManager.getInstance().removeOfferWallStatusListener(statusListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the id and tracking id of the intent's advertiser. A failure is ignored, so the
        // current list and label stay as they are.
        MetaOfferWallManager.getInstance().requestAdvertiser(this, advertiser.getId(), advertiser.getRequestTrackingId(), new MetaOfferWallManager.RequestAdvertiserListener() {
            @Override
            public void onSuccess(MetaAdvertiser advertiser) {
                adapter.setOffers(advertiser.getOfferList());
                updateTaskButton(advertiser.getActiveOffer());
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * These callbacks only act on the advertiser shown, matched by id. Its offers replace the
     * list, and the button is not updated.
     */
    public MetaOfferWallManager.OfferWallStatusChangeListener statusListener = new MetaOfferWallManager.OfferWallStatusChangeListener() {

        @Override
        public void onAdvertiserInstalled(MetaAdvertiser advertiser) {
            if (advertiser != null && advertiser.getId() == getAdvertiser().getId()) {
                adapter.setOffers(advertiser.getOfferList());
            }
        }

        @Override
        public void onOfferComplete(MetaAdvertiser advertiser, MetaOffer offer) {
            if (advertiser != null && advertiser.getId() == getAdvertiser().getId()) {
                adapter.setOffers(advertiser.getOfferList());
            }
        }

        @Override
        public void onOfferReward(MetaAdvertiser advertiser, MetaOffer offer) {
            if (advertiser != null && advertiser.getId() == getAdvertiser().getId()) {
                adapter.setOffers(advertiser.getOfferList());
            }
        }

    };

}
