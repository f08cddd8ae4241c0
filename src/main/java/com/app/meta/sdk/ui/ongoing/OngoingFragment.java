/*
 * Shows the Accepted tab's advertisers in a RecyclerView with an empty/retry view. onCreateView
 * builds the adapter and click routing; onResume calls load each time the tab shows and clears the
 * tab's badge. load asks MetaOfferWallManager for the "ongoing,finished" list, page 0 with 50
 * items, and both callbacks end in show, which posts the update to the fragment's view so the
 * adapter changes on the main thread. A result that comes back after the view is destroyed is
 * dropped.
 */
package com.app.meta.sdk.ui.ongoing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bs.offerwall.AdvertiserListener;
import bs.offerwall.OngoingAdvertiserAdapter;
import bs.ongoing.GroupHeaderItem;

import com.app.meta.sdk.R;
import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOfferWall;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.app.meta.sdk.ui.OfferWallActivity;
import com.app.meta.sdk.ui.detail.AdvertiserDetailActivity;
import com.app.meta.sdk.ui.widget.EmptyContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Accepted tab of the SDK's offer wall: the user's ongoing and finished advertisers, then a
 * row back to Discover. Reloaded each time the tab shows.
 */
public class OngoingFragment extends Fragment {
    /**
     * Only the first 50 advertisers are asked for; no further pages are requested.
     */
    public static final int PAGE_SIZE = 50;

    public OngoingAdvertiserAdapter adapter;
    public EmptyContentView emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meta_sdk_fragment_ongoing, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OngoingAdvertiserAdapter(getContext());
        adapter.setListener(new AdvertiserListener() {
            @Override
            public void onItemClick(Object item) {
                // Advertisers open their detail screen; the trailing GroupHeaderItem switches the
                // host activity to the unaccepted tab, and only when the host is an
                // OfferWallActivity.
                if (item instanceof MetaAdvertiser) {
                    AdvertiserDetailActivity.launchFromAcceptedTask(getActivity(), (MetaAdvertiser) item);
                } else if (item instanceof GroupHeaderItem && getActivity() instanceof OfferWallActivity) {
                    ((OfferWallActivity) getActivity()).selectTab(R.id.menu_unaccepted_task);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_content_view);
        // Tapping the empty view retries the same request.
        emptyView.setOnClickListener(v -> load());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
        // Clears the Accepted tab's badge in the host each time the tab is resumed.
        if (getActivity() instanceof OfferWallActivity) {
            ((OfferWallActivity) getActivity()).updateBadge(R.id.menu_accepted_task, false);
        }
    }

    public void load() {
        // Each onResume and each retry sends a new request, and whichever result is shown last
        // stays on screen.
        MetaOfferWallManager.getInstance().requestOfferWall(requireContext().getApplicationContext(), "ongoing,finished", 0, PAGE_SIZE,
                new MetaOfferWallManager.RequestOfferWallListener() {
                    @Override
                    public void onSuccess(MetaOfferWall wall) {
                        List<Object> items = new ArrayList<>();
                        if (wall.getAdvertiserList() != null) {
                            items.addAll(wall.getAdvertiserList());
                        }
                        // The GroupHeaderItem is always appended after the advertisers, so a
                        // successful load is never empty.
                        items.add(new GroupHeaderItem());
                        show(items);
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        // A failure shows an empty list; because success always has the trailing
                        // GroupHeaderItem, the empty view appears only after a failed request.
                        show(new ArrayList<>());
                    }
                });
    }

    public final void show(final List<Object> items) {
        // getView is null once the view is destroyed, so a late result is ignored rather than
        // touching a dead adapter.
        View view = getView();
        if (view == null) {
            return;
        }
        // Posting to the view runs the update on the main thread, whatever thread the callback
        // arrived on.
        view.post(() -> {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
