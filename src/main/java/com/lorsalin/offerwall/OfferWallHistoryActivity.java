/*
 * Shows the user's offer records in a pull-to-refresh list backed by OfferHistoryViewModel.
 * onCreate takes the view model first, then builds the views and starts an automatic refresh, then
 * observes the view model's offer LiveData. Each emission closes whichever refresh or load-more
 * indicator is running and hands the list to the adapter. The back and earn-more buttons both
 * finish the screen, and launch starts it from any Context.
 */
package com.lorsalin.offerwall;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.offerwall2.TicketRecordAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import bs.offerwall5.ActivityLauncher;
import bs.offer.OfferHistoryViewModel;

import com.app.meta.sdk.api.offerwall.MetaOffer;

import java.util.List;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;

/**
 * Paged offer history. The refresh layout's two listeners call loadMoreRecords and loadRecords on the
 * view model.
 */
public class OfferWallHistoryActivity extends BaseActivity {

    public ImageView backButton;
    public View earnMoreButton;
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TicketRecordAdapter adapter;
    public OfferHistoryViewModel viewModel;

    private OfferHistoryViewModel getViewModel() {
        return viewModel;
    }

    private RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    private TicketRecordAdapter getAdapter() {
        return adapter;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, OfferWallHistoryActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application
        // context, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public final void observeHistory() {
        viewModel.getOffersLiveData().observe(this, new Observer<List<MetaOffer>>() {
            @Override
            public void onChanged(List<MetaOffer> data) {
                // Each end call is guarded, so a result from either path closes only the indicator
                // that is currently active.
                if (getRefreshLayout().isRefreshing()) {
                    getRefreshLayout().finishRefresh();
                }
                if (getRefreshLayout().isLoading()) {
                    getRefreshLayout().finishLoadMore();
                }
                // The adapter receives the whole emitted list each time rather than an appended
                // page.
                getAdapter().setOffers(data);
            }
        });
    }

    public final void initViews() {
        backButton = findViewById(R.id.offer_wall_history_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bs.tracking.ClickTracker.trackClick(v);
                finish();
            }
        });

        earnMoreButton = findViewById(R.id.history_earn_more);
        earnMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bs.tracking.ClickTracker.trackClick(v);
                // Opens the home screen with "offer_wall" as its argument and closes this screen
                // so it does not stay on the back stack.
                ActivityLauncher.openHomeActivity(getApplicationContext(), "offer_wall");
                finish();
            }
        });
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getViewModel().loadMoreRecords(OfferWallHistoryActivity.this);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getViewModel().loadRecords(OfferWallHistoryActivity.this);
            }
        });
        // Starts a refresh as if the user had pulled, which reaches loadRecords through the
        // refresh listener above, so the view model must already be set by init.
        refreshLayout.autoRefresh();
        recyclerView = findViewById(R.id.offer_wall_history_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TicketRecordAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    public final void init() {
        // The view model comes from getInstance() rather than being constructed here, and it is
        // fetched only when not yet set.
        if (viewModel == null) {
            viewModel = OfferHistoryViewModel.getInstance();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_wall_activity_history);
        // Order matters here: init sets the view model that the refresh listener uses, and
        // observeHistory needs the refreshLayout and adapter that initViews creates.
        init();
        initViews();
        observeHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
