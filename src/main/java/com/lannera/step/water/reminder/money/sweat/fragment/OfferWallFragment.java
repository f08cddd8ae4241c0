/*
 * Shows the offer wall tab: a header with the user's avatar, ticket balance, withdraw and invite
 * entries, a strip of up to four of the user's ongoing apps plus a summary slot, and a
 * pull-to-refresh list of advertiser cards. initView wires the views, adapter and refresh
 * listeners, and initData subscribes to four LiveData sources scoped to the view lifecycle. After
 * that, updates reach the screen only through those observers, not through direct calls. Pulling
 * down or up asks the shared OfferwallViewModel to dispatch again, and the full-list observer ends
 * the refresh or load-more animation when the result arrives. The invite icon is checked again on
 * resume and whenever the fragment is unhidden.
 */
package com.lannera.step.water.reminder.money.sweat.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.invite.InviteSwitch;
import app.invite.InvitePrefs;
import bs.app.ActivityHolder;
import bs.app.AppStateManager;
import bs.d5.LuckyHealthPrefs;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import bs.offerwall5.LocalPrefs;
import app.event.EventReporter;
import app.offerwall2.AdvertiserCardAdapter;
import app.offerwall4.AdvertiserItem;
import app.offerwall4.OfferwallViewModel;
import app.util.AnimationFactory;
import bs.offerwall5.DensityUtil;
import bs.offerwall5.NumberUtil;
import app.util.UserInfoUtils;
import app.withdraw.PriraToManager;

import butterknife.BindView;
import butterknife.BindViews;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.OfferWallOngoingActivity;
import com.lannera.step.water.reminder.money.sweat.acts.invite.InviteActivity;
import com.lannera.step.water.reminder.money.sweat.offerwall.OfferWallDetailsActivity;
import com.prirato.strategy.normal.bean.NormalAssetStock;
import com.robinhood.ticker.TickerView;

import java.util.List;

public class OfferWallFragment extends BFragment {
    @BindView(R.id.offerwall_draw_panel)
    public View mDrawPanel;
    @BindView(R.id.offerwall_my_app_panel)
    public View mMyAppPanel;
    @BindView(R.id.offerwall_ongoing_panel)
    public View mOnGoingPanel;
    /**
     * Five item slots: the ongoing-apps observer fills at most the first four with apps and uses
     * the slot right after them for the summary, so the array must keep at least five entries.
     */
    @BindViews({R.id.offerwall_my_app_item_1, R.id.offerwall_my_app_item_2, R.id.offerwall_my_app_item_3, R.id.offerwall_my_app_item_4, R.id.offerwall_my_app_item_5})
    public View[] mMyAppViews;
    @BindView(R.id.offerwall_avatar_icon)
    public ImageView mAvatarIcon;
    @BindView(R.id.offerwall_ticket_amount)
    public TickerView mTicketAmount;
    @BindView(R.id.offerwall_empty)
    public ImageView mEmptyView;
    @BindView(R.id.offerwall_advertiser_recyclerview)
    public RecyclerView mAdvertiserRecyclerView;
    @BindView(R.id.offerwall_smart_refresh_layout)
    public RefreshLayout mRefreshLayout;
    @BindView(R.id.offerwall_withdraw_panel)
    public View mWithdrawPanel;
    @BindView(R.id.offerwall_invite_icon)
    public ImageView mInviteIcon;

    /**
     * Created in initView; the full-list observer checks it for null before pushing data.
     */
    public AdvertiserCardAdapter advertiserAdapter;
    public OfferwallViewModel offerWallViewModel;

    public OfferWallFragment() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_offerwall;
    }

    @Override
    public void initData() {
        // Observers are bound to the view lifecycle owner, so they are removed when the fragment's
        // view is destroyed and a recreated view subscribes afresh.
        offerWallViewModel = OfferwallViewModel.getInstance();
        offerWallViewModel.getAllLiveData().observe(getViewLifecycleOwner(), new Observer<List<MetaAdvertiser>>(){

            @Override
            public void onChanged(List<MetaAdvertiser> advertisers) {
                // Ends whichever pull gesture triggered the dispatch, and this runs before the
                // empty check so the spinner also stops on an empty result.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
                if (mRefreshLayout.isLoading()) {
                    mRefreshLayout.finishLoadMore();
                }
                if (advertisers != null && advertisers.size() > 0) {
                    if (mEmptyView.getVisibility() == View.VISIBLE) {
                        mEmptyView.setVisibility(View.GONE);
                    }
                    if (advertiserAdapter != null) {
                        advertiserAdapter.setData(advertisers);
                    }
                } else {
                    // An empty or null result leaves cards that are already shown in place. The
                    // empty image appears only when the adapter holds no items at all, and only a
                    // later non-empty result hides it again.
                    if (mAdvertiserRecyclerView.getAdapter().getItemCount() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        offerWallViewModel.getAdvertisersLiveData().observe(getViewLifecycleOwner(), new Observer<List<AdvertiserItem>>() {
            @Override
            public void onChanged(List<AdvertiserItem> advertisers) {
                // A null or empty list changes nothing here, so the panels and slots keep whatever
                // they showed before.
                if (advertisers != null && advertisers.size() > 0) {
                    mDrawPanel.setBackgroundResource(R.drawable.tgbz_1);
                    mOnGoingPanel.setVisibility(View.VISIBLE);
                    mMyAppPanel.setVisibility(View.VISIBLE);
                    // All five slots are hidden first, so a list shorter than the previous one
                    // does not leave stale slots visible.
                    for (View itemView : mMyAppViews) {
                        itemView.setVisibility(View.INVISIBLE);
                    }
                    // Caps the shown apps at four and leaves index minSize for the summary. For
                    // example, 2 items fill slots 0 and 1, slot 2 holds the total, and slots 3 and
                    // 4 stay invisible; 7 items fill slots 0 to 3 and slot 4 holds the total.
                    int minSize = advertisers.size();
                    if (minSize >= 4) {
                        minSize = 4;
                    }
                    for (int i = 0; i < minSize; i++) {
                        mMyAppViews[i].setVisibility(View.VISIBLE);
                        ImageView appIcon = mMyAppViews[i].findViewById(R.id.item_my_app_icon);
                        ImageView appReward = mMyAppViews[i].findViewById(R.id.item_my_app_reward);
                        AdvertiserItem item = advertisers.get(i);
                        com.bumptech.glide.Glide.with(getContext()).load(item.getAdvertiser().getIconUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPx(getContext(), 8.0f)))).placeholder(R.drawable.ic_load_offer_icon).into(appIcon);
                        // The reward marker shows only for pinned items; clicking a pinned item
                        // also asks the view model to remove it from the selection.
                        if (item.isPinned()) {
                            appReward.setVisibility(View.VISIBLE);
                        } else {
                            appReward.setVisibility(View.INVISIBLE);
                        }
                        mMyAppViews[i].findViewById(R.id.item_my_app_amount_panel).setVisibility(View.VISIBLE);
                        TextView amount = mMyAppViews[i].findViewById(R.id.item_my_app_amount);
                        int tmpAmount = item.getAdvertiser().getTotalAssetAmount();
                        // Amounts up to 9999 are shown whole. Larger ones are divided by 1000 in
                        // floating point and suffixed with k, so 12500 becomes 12.5 before
                        // formatDecimal.
                        if (tmpAmount <= 9999) {
                            amount.setText("+ " + NumberUtil.formatAmount(tmpAmount));
                        } else {
                            amount.setText("+ " + NumberUtil.formatDecimal(tmpAmount * 1.0f / 1000) + "k");
                        }
                        //点击事件处理
                        mMyAppViews[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bs.tracking.ClickTracker.trackClick(v);
                                OfferWallDetailsActivity.open(getContext(), item.getAdvertiser());
                                if (item.isPinned()) {
                                    offerWallViewModel.removeSelected(item.getAdvertiser());
                                }
                            }
                        });
                    }
                    // The slot after the listed apps shows the total of all ongoing offers
                    mMyAppViews[minSize].setVisibility(View.VISIBLE);
                    ImageView appIcon = mMyAppViews[minSize].findViewById(R.id.item_my_app_icon);
                    ImageView appReward = mMyAppViews[minSize].findViewById(R.id.item_my_app_reward);
                    mMyAppViews[minSize].findViewById(R.id.item_my_app_amount_panel).setVisibility(View.VISIBLE);
                    // Sums every ongoing advertiser, including those beyond the four shown slots,
                    // and formats the sum with the same 9999 threshold as single items.
                    int totalAmount = 0;
                    for (AdvertiserItem adv : advertisers) {
                        totalAmount += adv.getAdvertiser().getTotalAssetAmount();
                    }
                    TextView totalAmountTv = mMyAppViews[minSize].findViewById(R.id.item_my_app_amount);
                    if (totalAmount <= 9999) {
                        totalAmountTv.setText("+ " + NumberUtil.formatAmount(totalAmount));
                    } else {
                        totalAmountTv.setText("+ " + NumberUtil.formatDecimal(totalAmount * 1.0f / 1000) + "k");
                    }
                    appIcon.setImageResource(R.drawable.bud_lx_2018_10_8_14_08_01_964);
                    // The summary's marker stays visible until the summary slot has been clicked
                    // once, which stores the flag in LocalPrefs.
                    if (LocalPrefs.INSTANCE.isMyAppMoreStatus(getContext())) {
                        appReward.setVisibility(View.INVISIBLE);
                    } else {
                        appReward.setVisibility(View.VISIBLE);
                    }
                    mMyAppViews[minSize].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bs.tracking.ClickTracker.trackClick(v);
                            LocalPrefs.INSTANCE.setMyAppMoreStatus(getContext(), true);
                            OfferWallOngoingActivity.launchOfferWallOngoing(getContext());
                            // Hides the marker directly as well, since nothing else in this click
                            // path refreshes the slot.
                            appReward.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        });

        PriraToManager.getInstance().getAssetStockLiveData().observe(getViewLifecycleOwner(), new Observer<List<NormalAssetStock>>() {
            @Override
            public void onChanged(List<NormalAssetStock> normalAssetStocks) {
                if (normalAssetStocks != null && normalAssetStocks.size() > 0) {
                    for (NormalAssetStock stock : normalAssetStocks) {
                        // Only the asset named ticket feeds the ticker. Its amount is truncated to
                        // int before formatting, and all other assets are ignored.
                        if (stock.getAssetName().equals("ticket")) {
                            mTicketAmount.setText(NumberUtil.formatAmount((int) stock.getAssetAmount()));
                        }
                    }
                }
            }
        });

        // Any change of the flag reloads the avatar, whatever its value.
        AppStateManager.getInstance().getFlagLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                loadAvatar();
            }
        });
    }

    @Override
    public void initView(View rootView) {
        loadAvatar();
        // The ticker needs a character list to animate between values; the number list lets it
        // animate digit changes.
        mTicketAmount.setCharacterLists(com.robinhood.ticker.TickerUtils.provideNumberList());
        mWithdrawPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bs.tracking.ClickTracker.trackClick(v);
                // Switches the home activity to its withdraw tab rather than opening a new screen.
                ActivityHolder.getHomeActivity().selectTab(R.id.nav_withdraw);
            }
        });
        advertiserAdapter = new AdvertiserCardAdapter(getActivity());
        mAdvertiserRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdvertiserRecyclerView.setAdapter(advertiserAdapter);
        mRefreshLayout.setDragRate(0.3f);
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more and refresh send the same request, with the last argument true and
                // false respectively; results come back through the getAllLiveData observer.
                OfferwallViewModel.getInstance().dispatchWithUser(getContext(), 2, true);
            }
        });
        mRefreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                OfferwallViewModel.getInstance().dispatchWithUser(getContext(), 2, false);
            }
        });
        updateInviteIcon();
    }

    public final void loadAvatar() {
        // Without an avatar URL the image view keeps its current drawable. The click listener is
        // attached either way and is replaced on each call, so repeated reloads do not stack
        // listeners.
        String avatarUrl = UserInfoUtils.getAvatar(getContext());
        if (!TextUtils.isEmpty(avatarUrl)) {
            // The corner radius is half the g100 dimension, truncated to int.
            int padding = (int) getResources().getDimension(R.dimen.g100) / 2;
            com.bumptech.glide.Glide.with(getContext()).load(avatarUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(padding))).placeholder(R.drawable.ic_logo).into(mAvatarIcon);
        }
        mAvatarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bs.tracking.ClickTracker.trackClick(v);
                ActivityHolder.getHomeActivity().openProfile();
            }
        });
    }

    public final void updateInviteIcon() {
        // Returns once the icon is visible, so the listener setup, shake animation and show event
        // run only while it is not yet visible.
        if (mInviteIcon.getVisibility() == View.VISIBLE) {
            return;
        }
        // Compared in lower case, so any casing of organic counts as organic.
        String curMedia = LuckyHealthPrefs.instance.getAfMediaSource(getContext()).toLowerCase();
        boolean organic = "organic".equals(curMedia);
        if (!organic && InviteSwitch.isEnabled()) {
            // While the invite has not been shown, this returns without touching visibility, so
            // the icon keeps its current state instead of being set to GONE.
            if (!InvitePrefs.instance.hasInviteShown(getContext())) {
                return;
            }
            mInviteIcon.setVisibility(View.VISIBLE);
            mInviteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bs.tracking.ClickTracker.trackClick(v);
                    InviteActivity.start(getContext());
                    EventReporter.reportInviteEntranceClick(getContext(), "icon");
                }
            });
            mInviteIcon.startAnimation(AnimationFactory.createShakeAnimation(6));
            EventReporter.reportInviteEntranceShow(getContext(), "icon");
        } else {
            // Organic installs, or a disabled switch, hide the icon and remove its layout space.
            mInviteIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not trigger onResume, so the page-shown notice and the
        // invite check are repeated here.
        if (!hidden) {
            ActivityHolder.getHomeActivity().onPageShown();
            updateInviteIcon();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Failures in the visibility check or the home activity call, Errors included, are printed
        // and swallowed so the invite check below still runs.
        try {
            if (getUserVisibleHint()) {
                ActivityHolder.getHomeActivity().onPageShown();
            }
        } catch (Exception | Error error) {
            error.printStackTrace();
        }
        updateInviteIcon();
    }
}
