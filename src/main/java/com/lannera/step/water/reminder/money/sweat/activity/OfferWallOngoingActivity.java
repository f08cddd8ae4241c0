/*
 * Shows the user's ongoing offer-wall advertisers in a pull-to-refresh list and keeps that list
 * current. A pull, a load-more, each resume, and the reward, completion or install callbacks all
 * start a refresh whose handler asks the shared OfferwallViewModel to dispatch a reload. The
 * result comes back through its ongoing-advertiser LiveData, which init starts observing. The
 * observer closes the refresh indicators, toggles the empty icon and passes non-empty lists to
 * bindAdvertisers, which ranks them and fills the adapter before sending a status update from a
 * pool thread. onCreate runs init and initViews before registering the status listener, and
 * onDestroy unregisters it.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import bs.tracking.ClickTracker;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import bs.offerwall5.ThreadPoolHelper;
import app.offerwall.OfferWallManager;
import app.offerwall2.AppCardAdapter;
import app.offerwall4.AdvertiserItem;
import app.offerwall4.OfferwallViewModel;
import app.config.AdvertiserConfig;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;
import com.lorsalin.offerwall.OfferWallHistoryActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class OfferWallOngoingActivity extends BaseActivity {

    public ImageView backButton;
    public TextView historyButton;
    public ImageView emptyView;
    public RecyclerView recyclerView;
    public AppCardAdapter adapter;
    public RefreshLayout refreshLayout;

    /**
     * Shared singleton holding the ongoing-advertiser LiveData; it is assigned in init, so
     * observeAdvertisers cannot run before init.
     */
    public OfferwallViewModel dataManager;
    /**
     * Each callback ignores a null advertiser and otherwise only calls autoRefresh, which fires
     * the onRefresh listener set in initViews; the new list arrives through the LiveData observer
     * rather than from these callbacks.
     */
    public MetaOfferWallManager.OfferWallStatusChangeListener statusListener =
            new MetaOfferWallManager.OfferWallStatusChangeListener() {
                @Override
                public void onOfferReward(MetaAdvertiser advertiser, MetaOffer offer) {
                    if (advertiser != null) {
                        refreshLayout.autoRefresh();
                    }
                }

                @Override
                public void onOfferComplete(MetaAdvertiser advertiser, MetaOffer offer) {
                    if (advertiser != null) {
                        refreshLayout.autoRefresh();
                    }
                }

                @Override
                public void onAdvertiserInstalled(MetaAdvertiser advertiser) {
                    if (advertiser != null) {
                        refreshLayout.autoRefresh();
                    }
                }
            };

    /**
     * The observer is tied to this activity's lifecycle, so LiveData holds back its first delivery
     * until the activity starts; by then initViews has set the views the observer touches.
     */
    public final void init() {
        dataManager = OfferwallViewModel.getInstance();
        observeAdvertisers();
    }

    /**
     * Newest completion sorts first: completion times 200 and 100 give -1, so the 200 one leads.
     * An advertiser with an install offer sorts ahead of one without; two without are equal.
     */
    public final int compareInstallTime(MetaAdvertiser advertiser1, MetaAdvertiser advertiser2) {
        MetaOffer offer1 = advertiser1.getInstallOffer();
        MetaOffer offer2 = advertiser2.getInstallOffer();
        if (offer1 != null && offer2 != null) {
            return -Long.compare(offer1.getCompleteTime(), offer2.getCompleteTime());
        } else if (offer1 == null && offer2 == null) {
            return 0;
        } else {
            return (offer1 != null) ? -1 : 1;
        }
    }

    /**
     * Rank used only when two advertisers' statuses differ: finished is 2, ongoing is 1, anything
     * else is 0. bindAdvertisers compares these ranks in ascending order, so other statuses list
     * first and finished ones last; ongoing against finished gives Integer.compare(1, 2) = -1.
     */
    public final int statusPriority(MetaAdvertiser advertiser) {
        switch (advertiser.getStatus()) {
            case "finished":
                return 2;
            case "ongoing":
                return 1;
            default:
                return 0;
        }
    }

    public final void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(clickView -> {
            ClickTracker.trackViewClick(clickView);
            finish();
        });
        historyButton = findViewById(R.id.tv_ongoing_history);
        historyButton.setOnClickListener(clickView -> {
            ClickTracker.trackViewClick(clickView);
            OfferWallHistoryActivity.launch(getApplicationContext());
        });
        emptyView = findViewById(R.id.iv_empty_icon);
        recyclerView = findViewById(R.id.ongoing_recycler_view);
        adapter = new AppCardAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh and load-more call the same reload, with the third argument false or
        // true; neither handler closes its indicator, which is left to the LiveData observer.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Context context = getApplicationContext();
                OfferwallViewModel.getInstance().dispatchWithUser(context, 3, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Context context = getApplicationContext();
                OfferwallViewModel.getInstance().dispatchWithUser(context, 3, true);
            }
        });

    }

    public final void observeAdvertisers() {
        dataManager.getOngoingLiveData().observe(this, new Observer<List<MetaAdvertiser>>() {
            @Override
            public void onChanged(List<MetaAdvertiser> advertisers) {
                // Any emission, even a null or empty one, ends a pending refresh or load-more, so
                // the indicator stops even when no data came back.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
                if (advertisers != null && advertisers.size() > 0) {
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        emptyView.setVisibility(View.GONE);
                    }
                    if (adapter != null) {
                        bindAdvertisers(advertisers);
                    }
                } else {
                    // An empty result shows the icon only when the adapter already has no rows;
                    // otherwise the earlier list stays on screen unchanged.
                    if (recyclerView.getAdapter().getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ongoing);
        init();
        initViews();

        // Registered after initViews because every callback calls refreshLayout.autoRefresh.
        OfferWallManager.getInstance().addOfferWallStatusListener(statusListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the same listener instance added in onCreate, so the manager stops calling into
        // this destroyed activity.
        OfferWallManager.getInstance().removeOfferWallStatusListener(statusListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, including the first one after onCreate.
        refreshLayout.autoRefresh();
    }

    /**
     * Copies the list before handing it to the pool thread, so the worker iterates its own list
     * while the caller's list, which was also given to the adapter, stays in use on the main
     * thread.
     */
    public final void updateAdvertiserStatus2(final List<MetaAdvertiser> allList) {
        final List<MetaAdvertiser> snapshot = new ArrayList<>(allList);
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                MetaOfferWallManager.getInstance()
                        .updateAdvertiserStatus(getApplicationContext(), snapshot);
            }
        });
    }

    public final void bindAdvertisers(List<MetaAdvertiser> allList) {
        if (allList != null && allList.size() > 0) {
            List<AdvertiserItem> items = new ArrayList<>();
            for (MetaAdvertiser advertiser : allList) {
                AdvertiserItem item = new AdvertiserItem(advertiser);
                // The config map is parsed again for each advertiser; a missing map, or no entry
                // for this id, leaves the item's default priority.
                HashMap<Long, AdvertiserConfig.Advertiser> hashMap = AdvertiserConfig.getInstance().parseAdvertisers();
                if (hashMap != null) {
                    AdvertiserConfig.Advertiser configItem = hashMap.get(advertiser.getId());
                    if (configItem != null) {
                        item.setPriority(configItem.getWeight());
                    }
                }
                items.add(item);
            }
            // When statuses differ, the pair is ordered by statusPriority. Two finished
            // advertisers put the newest install completion first. Two unfinished ones that both
            // have active offers put the higher priority first, then fall back to install
            // completion; when neither has an active offer, only install completion decides.
            // Otherwise the one with an active offer leads.
            Collections.sort(items, new Comparator<AdvertiserItem>() {
                @Override
                public int compare(AdvertiserItem o1, AdvertiserItem o2) {
                    // sort by advertiser status
                    if (o1.getAdvertiser().getStatus().equals(o2.getAdvertiser().getStatus())) {
                        if (o1.getAdvertiser().isFinishedStatus()) {
                            // sort by installTime
                            return compareInstallTime(o1.getAdvertiser(), o2.getAdvertiser());
                        } else {
                            // Advertisers that are not finished yet.
                            MetaOffer offer1 = o1.getAdvertiser().getActiveOffer();
                            MetaOffer offer2 = o2.getAdvertiser().getActiveOffer();
                            if (offer1 != null && offer2 != null) {
                                if (o1.getPriority() != o2.getPriority()) {
                                    // Descending priority: weights 5 and 3 give 3 - 5 = -2, so the
                                    // weight-5 advertiser comes first.
                                    return o2.getPriority() - o1.getPriority();
                                } else {
                                    // sort by installTime
                                    return compareInstallTime(o1.getAdvertiser(), o2.getAdvertiser());
                                }
                            } else if (offer1 == null && offer2 == null) {
                                // sort by installTime
                                return compareInstallTime(o1.getAdvertiser(), o2.getAdvertiser());
                            } else {
                                return (offer1 != null) ? -1 : 1;
                            }
                        }
                    } else {
                        return Integer.compare(statusPriority(o1.getAdvertiser()),
                                statusPriority(o2.getAdvertiser()));
                    }
                }
            });
            // Unwraps the sorted items, so the adapter and the status update receive plain
            // advertisers in display order.
            List<MetaAdvertiser> advertisers = new ArrayList<>();
            for (AdvertiserItem item : items) {
                advertisers.add(item.getAdvertiser());
            }
            adapter.setAdvertisers(advertisers);
            // Runs after the adapter update, and nothing waits for the background status update to
            // finish.
            updateAdvertiserStatus2(advertisers);
        }
    }

    public static void launchOfferWallOngoing(Context context) {
        Intent intent = new Intent(context, OfferWallOngoingActivity.class);
        // NEW_TASK lets callers start this screen from a non-activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
