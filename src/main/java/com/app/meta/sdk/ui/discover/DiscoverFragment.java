/*
 * Shows a scrollable list of advertisers from a view model, with pull-to-refresh and load-more.
 * onCreateView subscribes to the view model's advertiser list, then wires the list, the empty view
 * and the refresh layout, and starts a refresh that asks the view model for data. Each list the
 * view model publishes comes back through showItems, which stops the running indicator, swaps the
 * adapter data and toggles the empty view.
 */
package com.app.meta.sdk.ui.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bs.offerwall5.Logger;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import bs.tracking.ClickTracker;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import lib.discover.AdvertiserClickListener;
import lib.discover.DiscoverAdapter;
import lib.discover.DiscoverViewModel;

import com.app.meta.sdk.R;
import com.app.meta.sdk.api.event.MetaEventManager;
import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.ui.widget.EmptyContentView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class DiscoverFragment extends Fragment {

    // viewmodel
    public DiscoverViewModel viewModel;

    /**
     * Assigned in initViews; showItems and the click handlers read these, so they must exist
     * before the first list arrives.
     */
    public EmptyContentView emptyView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public DiscoverAdapter adapter;
    // the click event is sent only for the first opened detail
    public boolean eventSent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meta_sdk_fragment_discover, container, false);
        // Subscribing before initViews works because LiveData only delivers to an owner that is at
        // least started, which happens after onCreateView returns.
        observeViewModel();
        initViews(view);
        return view;
    }

    ///////////////////////////////////////////////////////////////////////////
    // ViewModel
    ///////////////////////////////////////////////////////////////////////////

    public final void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(DiscoverViewModel.class);
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed.
        viewModel.getAdvertiserList().observe(getViewLifecycleOwner(), this::showItems);
    }

    ///////////////////////////////////////////////////////////////////////////
    // UI
    ///////////////////////////////////////////////////////////////////////////

    public final void initViews(View view) {
        adapter = new DiscoverAdapter(getActivity());
        adapter.setListener(new AdvertiserClickListener() {

            @Override
            public void onShowDetail(MetaAdvertiser advertiser) {
                Logger.debug("UnAcceptedTaskFragment", "onShowDetail: " + advertiser.getName());

                // Only the first detail opened in this fragment instance sends the click event;
                // later taps go straight to the detail.
                if (!eventSent) {
                    eventSent = true;
                    MetaEventManager.sendEvent(getContext(), "offerwall_click", null, null, advertiser.getRequestTrackingId());
                }

                viewModel.showDetail(getActivity(), advertiser);
            }
        });

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        emptyView = view.findViewById(R.id.empty_content_view);
        // The lambda reads refreshLayout at tap time, so it works even though that field is
        // assigned below; tapping the empty view retries the load.
        emptyView.setOnClickListener(v -> {
            ClickTracker.trackClick(v);
            refreshLayout.autoRefresh();
        });

        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                viewModel.refresh(getActivity());
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                viewModel.loadMore(getActivity());
            }
        });

        // Plays the refresh animation and fires onRefresh, which triggers the first
        // viewModel.refresh load.
        refreshLayout.autoRefresh();
    }

    private void showItems(List<MetaAdvertiser> advertisers) {
        // Either gesture may have started this load, so both indicators are checked and finished.
        if (refreshLayout.isRefreshing())
            refreshLayout.finishRefresh();
        if (refreshLayout.isLoading())
            refreshLayout.finishLoadMore();

        adapter.setData(advertisers);
        adapter.notifyDataSetChanged();

        // An empty list, for example a refresh that returns nothing, shows the tappable empty
        // view; any item hides it.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
