/*
 * Shows two offer lists, an init list and an ongoing list, each in its own pull-to-refresh layout,
 * and lets the user switch between them with animated tabs. Pulling or paging a list asks the
 * shared OfferwallViewModel to dispatch category 1 (init) or 3 (ongoing). Results come back
 * through LiveData observers that fill the matching adapter and toggle the loading and empty tips.
 * An offer-wall status listener is registered in onCreate and removed in onDestroy, and it reloads
 * the lists when an advertiser is installed or an offer completes or pays out. A preference flag
 * decides whether do_task opens a one-time list guide or starts a withdrawal, and whether a
 * pulsing withdraw hint is shown.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.offerwall3.OfferAdapter;
import bs.app.ActivityHolder;
import bs.app.GlobalViewModel;
import app.event.EventReporter;
import app.guide.GuideHelper;
import bs.offerwall5.Logger;
import bs.offerwall5.OfferWallHelper;
import bs.offerwall5.ThreadPoolHelper;
import app.offerwall.OfferWallManager;
import bs.d5.LuckyHealthPrefs;
import bs.signin.GoogleSignInManager;
import bs.tracking.ClickTracker;
import app.ui.ToastThrottle;
import app.util.WithdrawManager;
import app.offerwall4.OfferwallViewModel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;
import com.lannera.step.water.reminder.money.sweat.third.guideview.GuideBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class WithdrawOfferwallActivity extends BaseActivity {
    public static final String TAG = "WithdrawOfferwallActivity";

    @BindView(R.id.mInit)
    public TextView mInit;
    @BindView(R.id.mOngoing)
    public TextView mOngoing;
    @BindView(R.id.mTimeout)
    public View mTimeout;
    @BindView(R.id.countdown)
    public TextView countdown;
    @BindView(R.id.do_task)
    public TextView do_task;


    @BindView(R.id.mScrollLayout)
    public ImageView mScrollLayout;
    @BindView(R.id.mOngoingRefresh)
    public RefreshLayout mOngoingRefresh;
    @BindView(R.id.mOngoingRecyclerView)
    public RecyclerView mOngoingRecyclerView;

    @BindView(R.id.mInitRefresh)
    public RefreshLayout mInitRefresh;
    @BindView(R.id.mInitRecyclerView)
    public RecyclerView mInitRecyclerView;

    @BindView(R.id.mLoadingTips)
    public View mLoadingTips;
    @BindView(R.id.mEmptyTips)
    public View mEmptyTips;
    @BindView(R.id.mWithdrawGuide)
    public ImageView mWithdrawGuide;

    /**
     * True while the init list is visible. Every tab switch checks it first, so tapping the tab
     * already shown does nothing, and refreshCurrentTab uses it to pick which list to reload.
     */
    public boolean isInitTabShown = true;
    /**
     * Set only from the "tab" extra in onNewIntent. While it is non-empty, each following onResume
     * switches to the ongoing tab.
     */
    public String selectedTab;
    public OfferAdapter ongoingAdapter;
    public OfferAdapter initAdapter;
    public OfferwallViewModel viewModel;
    /**
     * Pulsing scale animation built in initViews and started on mWithdrawGuide by
     * showWithdrawHint.
     */
    public ScaleAnimation guideAnimation;
    public MetaOfferWallManager.OfferWallStatusChangeListener offerWallStatusListener;

    public WithdrawOfferwallActivity() {
        // Created here, but registered with OfferWallManager only in onCreate, after init has set
        // viewModel, which each callback uses; onDestroy removes it. Every callback ignores a null
        // advertiser.
        offerWallStatusListener = new MetaOfferWallManager.OfferWallStatusChangeListener() {

            @Override
            public void onAdvertiserInstalled(MetaAdvertiser advertiser) {
                if (advertiser != null) {
                    EventReporter.reportAdvertiserInstalled(getApplicationContext(), advertiser.getName());
                    // Sets a flag that the next onResume consumes to switch to the ongoing tab
                    // once, and then clears.
                    LuckyHealthPrefs.instance.setApkHasInstalled(getApplicationContext(), true);
                    // Reloads category 1 with false, the same call the init list's pull-to-refresh
                    // makes.
                    viewModel.dispatchWithUser(getApplicationContext(), 1, false);
                }
            }

            @Override
            public void onOfferComplete(MetaAdvertiser advertiser, MetaOffer metaOffer) {
                if (advertiser != null) {
                    EventReporter.reportOfferComplete(getApplicationContext(), advertiser.getName(), metaOffer.getId());
                    // Completion and reward both reload category 3, the category the ongoing
                    // list's refresh layout requests.
                    viewModel.dispatchWithUser(getApplicationContext(), 3, false);
                }
            }

            @Override
            public void onOfferReward(MetaAdvertiser advertiser, MetaOffer metaOffer) {
                if (advertiser != null) {
                    EventReporter.reportOfferReward(getApplicationContext(), advertiser.getName(), metaOffer.getId());
                    viewModel.dispatchWithUser(getApplicationContext(), 3, false);
                }
            }
        };
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, WithdrawOfferwallActivity.class);
        // NEW_TASK lets callers start this screen from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchWithTab(Context context, String tab) {
        Intent intent = new Intent(context, WithdrawOfferwallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra's value is not inspected: onNewIntent stores it and onResume only checks that
        // it is non-empty.
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    public final void init() {
        // Must run before initViews and before the status listener is registered, because both use
        // viewModel.
        viewModel = OfferwallViewModel.getInstance();
    }

    public final void handleDoTask() {
        // With the go-to-task guide status on, the button leads the user to the init list;
        // otherwise it starts a withdrawal. The reported click value is 0 for the first branch and
        // 1 for the second.
        if (LuckyHealthPrefs.instance.getShowGoToTaskGuideStatus(getApplicationContext())) {
            EventReporter.reportWithdraw1PopupPageClick(getApplicationContext(), 0);

            // Same tab switch as the mInit click in onViewClicked, except autoRefresh() is not called on
            // mInitRefresh here.
            if (!isInitTabShown) {
                isInitTabShown = true;
                mInit.setTextColor(getResources().getColor(R.color.white));
                mOngoing.setTextColor(getResources().getColor(R.color.white_75));
                if (mEmptyTips.getVisibility() == View.VISIBLE) {
                    mEmptyTips.setVisibility(View.GONE);
                }
                animateTabIndicator(mOngoing.getX(), mInit.getX());

                ((SmartRefreshLayout) mInitRefresh).setVisibility(View.VISIBLE);
                ((SmartRefreshLayout) mOngoingRefresh).setVisibility(View.GONE);
            }

            // The guide flag is cleared before the guide is shown, so the guide appears only once.
            // Later taps, or a null list, fall through to a throttled toast. Tapping the
            // highlighted list opens the first offer in initAdapter through a permission-checked
            // start.
            if (mInitRecyclerView != null && LuckyHealthPrefs.instance.getShowGoToTaskGuide(getApplicationContext())) {
                LuckyHealthPrefs.instance.setShowGoToTaskGuide(getApplicationContext(), false);
                GuideHelper.showGuideWithCallback(this, mInitRecyclerView, new GuideBuilder.OnShownListener() {
                            @Override
                            public void onShown() {

                            }
                        },

                        new GuideBuilder.OnTargetClickListener() {
                            @Override
                            public void onTargetClick() {
                                OfferWallHelper.startAdvertiserWithPermissionCheck(ActivityHolder.getCurrentActivity(), initAdapter.getOffer(0));
                            }
                        });
            } else {

                ToastThrottle.getInstance().showToast(Toast.makeText(getApplicationContext(), R.string.new_to_tast_toast, Toast.LENGTH_SHORT));

            }
        } else {
            EventReporter.reportWithdraw1PopupPageClick(getApplicationContext(), 1);
            Logger.debug(TAG, "do withdraw mission");
            // The listener passed to startWithdraw closes this screen when its view is clicked.
            WithdrawManager.startWithdraw(this, "free", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackViewClick(v);
                    finish();
                }
            });
        }
    }

    /**
     * Requests both categories with false, one per list, matching their pull-to-refresh calls.
     */
    public void refresh() {
        this.viewModel.dispatchWithUser(getApplicationContext(), 1, false);
        this.viewModel.dispatchWithUser(getApplicationContext(), 3, false);
    }

    public final void observeViewModel() {
        // Both observers share mLoadingTips and mEmptyTips, so whichever list emits last decides
        // whether the empty tip shows, whatever tab is visible. For example, an empty ongoing
        // result makes mEmptyTips visible even while the init tab is shown. Each observer first
        // ends any pending refresh or load-more on its own layout.
        viewModel.getInitLiveData().observe(this, new Observer<List<MetaAdvertiser>>() {
            @Override
            public void onChanged(@Nullable List<MetaAdvertiser> list) {
                if (mInitRefresh.isRefreshing()) {
                    mInitRefresh.finishRefresh();
                }
                if (mInitRefresh.isLoading()) {
                    mInitRefresh.finishLoadMore();
                }
                if (mLoadingTips.getVisibility() == View.VISIBLE) {
                    mLoadingTips.setVisibility(View.GONE);
                }

                // The adapter receives the list even when it is null or empty; the empty tip is
                // shown for a null or zero-size list.
                initAdapter.setOffers(list);
                if (list == null || list.size() <= 0) {
                    mEmptyTips.setVisibility(View.VISIBLE);
                } else {
                    if (mEmptyTips.getVisibility() == View.VISIBLE) {
                        mEmptyTips.setVisibility(View.GONE);
                    }
                }
            }
        });

        viewModel.getOngoingLiveData().observe(this, new Observer<List<MetaAdvertiser>>() {
            @Override
            public void onChanged(@Nullable List<MetaAdvertiser> list) {
                if (mOngoingRefresh.isRefreshing()) {
                    mOngoingRefresh.finishRefresh();
                }
                if (mOngoingRefresh.isLoading()) {
                    mOngoingRefresh.finishLoadMore();
                }
                if (mLoadingTips.getVisibility() == View.VISIBLE) {
                    mLoadingTips.setVisibility(View.GONE);
                }

                ongoingAdapter.setOffers(list);
                if (list == null || list.size() <= 0) {
                    mEmptyTips.setVisibility(View.VISIBLE);
                } else {
                    if (mEmptyTips.getVisibility() == View.VISIBLE) {
                        mEmptyTips.setVisibility(View.GONE);
                    }
                    // Only non-empty ongoing results are passed on to the offer wall for a status
                    // update on a background thread.
                    updateAdvertisers(list);
                }
            }
        });

        viewModel.getHintLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Only true shows the hint; false leaves the current hint state as it is.
                if (aBoolean) {
                    showWithdrawHint();
                }
            }
        });
    }

    public final void initViews() {
        // Must come first: it fills every @BindView field through
        // WithdrawOfferwallActivity_ViewBinding, and all later steps use those views.
        ButterKnife.bind(this);
        findViewById(R.id.mBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewClick(v);
                finish();
            }
        });

        // The countdown row appears only if the session value is already non-empty at creation and
        // the guide status is on. The observer then keeps the countdown text in step with later
        // session values. If the value is empty now, the row stays hidden even when a value
        // arrives later.
        if (!TextUtils.isEmpty(GlobalViewModel.getInstance().getSessionLiveData().getValue()) && LuckyHealthPrefs.instance.getShowGoToTaskGuideStatus(getApplicationContext())) {
            mTimeout.setVisibility(View.VISIBLE);
            GlobalViewModel.getInstance().getSessionLiveData().observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String s) {
                    countdown.setText(s);
                }
            });
        } else {
            mTimeout.setVisibility(View.GONE);
        }

        do_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewClick(v);
                handleDoTask();
            }
        });

        // The init list's callbacks load category 1, passing false from the listener given to
        // setOnRefreshListener and true from the one given to setOnLoadMoreListener.
        this.mInitRefresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                viewModel.dispatchWithUser(getApplicationContext(), 1, false);
            }
        });
        this.mInitRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                viewModel.dispatchWithUser(getApplicationContext(), 1, true);
            }
        });
        // autoRefresh() is the same call that refreshCurrentTab and the tab switches make on the visible
        // list.
        this.mInitRefresh.autoRefresh();

        // The loading tip stays up until the first LiveData result from either list hides it.
        mLoadingTips.setVisibility(View.VISIBLE);
        this.initAdapter = new OfferAdapter(this);
        mInitRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mInitRecyclerView.setAdapter(this.initAdapter);


        this.mOngoingRefresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                viewModel.dispatchWithUser(getApplicationContext(), 3, false);
            }
        });
        this.mOngoingRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                viewModel.dispatchWithUser(getApplicationContext(), 3, true);
            }
        });
        this.ongoingAdapter = new OfferAdapter(this);
        mOngoingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mOngoingRecyclerView.setAdapter(ongoingAdapter);

        //init guide animation
        guideAnimation = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scales from 0.9 to 1.1 around the view's centre over 500 ms and then reverses, repeating
        // forever, so one grow-and-shrink pulse takes 1 s.
        guideAnimation.setDuration(500);
        guideAnimation.setRepeatCount(Animation.INFINITE);
        guideAnimation.setRepeatMode(Animation.REVERSE);
        guideAnimation.setFillAfter(true);

        // With the guide status off, the withdraw hint is shown at once. With it on, the heading
        // shows the go-to-withdraw text and do_task is drawn unselected and dimmed.
        if (!LuckyHealthPrefs.instance.getShowGoToTaskGuideStatus(getApplicationContext())) {
            showWithdrawHint();
        } else {
            TextView textView = findViewById(R.id.mHome);
            textView.setText(R.string.goto_withdraw);
            mWithdrawGuide.setVisibility(View.GONE);

            do_task.setSelected(false);
            do_task.setTextColor(getResources().getColor(R.color.white_75));
        }
    }

    /**
     * Called from onResume, so returning to the screen re-runs autoRefresh() on whichever list is visible.
     */
    public final void refreshCurrentTab() {
        if (isInitTabShown) {
            this.mInitRefresh.autoRefresh();
        } else {
            this.mOngoingRefresh.autoRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result, whatever its request code, to the sign-in manager after the default
        // handling.
        GoogleSignInManager.handleSignInResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_offerwall);
        // Order matters: observeViewModel dereferences initAdapter and ongoingAdapter, which
        // initViews creates, and initViews needs viewModel from init.
        init();
        initViews();
        observeViewModel();
        OfferWallManager.getInstance().addOfferWallStatusListener(this.offerWallStatusListener);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        OfferWallManager.getInstance().removeOfferWallStatusListener(this.offerWallStatusListener);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces any earlier value, and sets it to null when the new intent carries no extra.
        this.selectedTab = intent.getStringExtra("tab");
    }

    @Override
    public void onResume() {
        super.onResume();
        EventReporter.reportNewBiePopupPageShow(getApplicationContext());
        // The visible list is refreshed first. If a switch follows, switchToOngoingTab also
        // auto-refreshes the ongoing list.
        refreshCurrentTab();

        // The install flag is set by onAdvertiserInstalled and cleared after one switch, so later
        // resumes keep the tab the user chose.
        if (LuckyHealthPrefs.instance.getApkHasInstalled(getApplicationContext())) {
            switchToOngoingTab();
            LuckyHealthPrefs.instance.setApkHasInstalled(getApplicationContext(), false);
        }
        if (!TextUtils.isEmpty(this.selectedTab)) {
            switchToOngoingTab();
        }
    }

    @OnClick({R.id.mInit, R.id.mOngoing})
    public void onViewClicked(View view) {
        // Reached through the debounced listeners set up in the ViewBinding class.
        switch (view.getId()) {
            case R.id.mInit:
                if (!isInitTabShown) {
                    isInitTabShown = true;
                    mInit.setTextColor(getResources().getColor(R.color.white));
                    mOngoing.setTextColor(getResources().getColor(R.color.white_75));
                    if (mEmptyTips.getVisibility() == View.VISIBLE) {
                        mEmptyTips.setVisibility(View.GONE);
                    }
                    animateTabIndicator(mOngoing.getX(), mInit.getX());

                    // Unlike the tab switch in handleDoTask, this path also refreshes the init
                    // list.
                    mInitRefresh.autoRefresh();
                    ((SmartRefreshLayout) mInitRefresh).setVisibility(View.VISIBLE);
                    ((SmartRefreshLayout) mOngoingRefresh).setVisibility(View.GONE);
                }
                break;
            case R.id.mOngoing:
                switchToOngoingTab();
                break;
        }
    }

    public final void animateTabIndicator(float startX, float endX) {
        // Moves mScrollLayout, in pixels relative to its own layout position, from startX to endX
        // and from mInit's y to mOngoing's y; fillAfter keeps it at the end point. Example: with
        // mInit at x 0 and mOngoing at x 360, switching to ongoing slides it 360 px right over 300
        // ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, startX, Animation.ABSOLUTE, endX,
                Animation.ABSOLUTE, mInit.getY(), Animation.ABSOLUTE, mOngoing.getY());
        translateAnimation.setRepeatCount(0);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        mScrollLayout.startAnimation(translateAnimation);
    }

    public final void showWithdrawHint() {
        mWithdrawGuide.setVisibility(View.VISIBLE);
        mWithdrawGuide.startAnimation(guideAnimation);

        do_task.setSelected(true);
        do_task.setTextColor(getResources().getColor(R.color.colorPrimary));
        String txt = getString(R.string.withdraw_do_task);
        TextView textView = findViewById(R.id.mHome);
        // The ImageGetter ignores the image source and returns the token icon for every image tag
        // in the string. The icon is sized token_txt_width wide and token_txt_size high so it sits
        // in line with the text.
        textView.setText(Html.fromHtml(txt, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String s) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_token);
                int size = (int) getResources().getDimension(R.dimen.token_txt_size);
                drawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.token_txt_width), size);
                return drawable;
            }
        }, null));
    }

    public final void updateAdvertisers(@NonNull List<MetaAdvertiser> advertisers) {
        // The copy is made on the calling thread, so later changes to the passed list do not reach
        // the background task.
        final List<MetaAdvertiser> advertiserCopy = new ArrayList<>(advertisers);
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                MetaOfferWallManager.getInstance().updateAdvertiserStatus(getApplicationContext(), advertiserCopy);
            }
        });
    }

    public final void switchToOngoingTab(){
        // Mirror of the mInit branch in onViewClicked. It is also called from onResume, where this
        // guard stops it from re-animating when the ongoing tab is already shown.
        if (isInitTabShown) {
            isInitTabShown = false;
            mOngoing.setTextColor(getResources().getColor(R.color.white));
            mInit.setTextColor(getResources().getColor(R.color.white_75));

            if (mEmptyTips.getVisibility() == View.VISIBLE) {
                mEmptyTips.setVisibility(View.GONE);
            }
            animateTabIndicator(mInit.getX(), mOngoing.getX());

            mOngoingRefresh.autoRefresh();
            ((SmartRefreshLayout) mInitRefresh).setVisibility(View.GONE);
            ((SmartRefreshLayout) mOngoingRefresh).setVisibility(View.VISIBLE);
        }
    }
}
