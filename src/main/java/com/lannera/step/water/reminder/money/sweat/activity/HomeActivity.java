/*
 * Hosts the home screen: a bottom navigation bar that drives a NavController, a drawer that holds
 * the settings layout, and a guide overlay used for first-run prompts. onCreate registers a status
 * listener with OfferWallManager and onDestroy removes it. The listener's callbacks store one-shot
 * flags in preferences and re-dispatch the offer wall view model. After a reward, it also queries
 * the ticket asset and shows the gained difference in a dialog. handleIntent routes launch and
 * notification intents to a tab or to another activity, and LiveData observers tie the settings
 * layout, the ongoing advertiser list and the finished-offer summary to this activity's lifecycle.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import bs.app.ActivityHolder;
import bs.app.AppStateManager;
import bs.app.GlobalViewModel;
import bs.tracking.ClickTracker;
import app.config.SamplingConfig;
import app.config.TaskRewardConfig;
import app.event.EventReporter;
import bs.guide.GuideHelper;
import bs.offer.OfferHistoryViewModel;
import app.offerwall4.OfferwallViewModel;
import bs.offerwall5.LocalPrefs;
import bs.offerwallkit.ResumeFlag;
import bs.offerwall5.ThreadPoolHelper;
import app.offerwall.OfferWallManager;
import bs.d5.LuckyHealthPrefs;
import bs.signin.GoogleSignInManager;
import bs.tracking.TrackingManager;
import app.util.DateUtils;
import bs.offerwall5.DensityUtil;
import bs.offerwall5.ScreenUtil;
import bs.offerwall5.NumberUtil;
import bs.adcore.MainThreadHandler;
import app.offerwall.ResultCallback;
import app.withdraw.PriraToManager;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.cash.OfferWallRewardDialog;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;
import com.lannera.step.water.reminder.money.sweat.common.HomeNavigation;
import com.lannera.step.water.reminder.money.sweat.setting.SettingLayout;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.prirato.strategy.normal.bean.NormalAssetStock;
import com.prirato.strategy.normal.bean.NormalAssetsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * app的主页
 */

public class HomeActivity extends BaseActivity {
    /**
     * Set by initNavigation; selectTab falls back to it for ids that the nav graph does not hold.
     */
    public HomeNavigation navigation;
    /**
     * Drawer content, sized to 80% of the screen width in initSettingLayout and refreshed on every
     * change of AppStateManager's flag LiveData.
     */
    public SettingLayout settingLayout;
    public DrawerLayout drawerLayout;
    /**
     * Overlay shared by showWithdrawGuide and showCashRewardGuide; initViews hides it, and
     * isDialogShowing counts it as a showing dialog while it is visible.
     */
    public View guideView;
    /**
     * Shown by showGuideOverlay only when sampling passes; its click hides it again and stores
     * that the prompt was shown.
     */
    public ImageView guideIcon;
    /**
     * Found on the fragment_container host; it stays null until initNavigation runs from
     * initViews.
     */
    public NavController navController;

    /**
     * Registered with OfferWallManager in onCreate and removed in onDestroy, so its callbacks
     * reach this activity only between those two calls; each callback does nothing for a null
     * advertiser.
     */
    public MetaOfferWallManager.OfferWallStatusChangeListener offerWallListener = new MetaOfferWallManager.OfferWallStatusChangeListener() {

        @Override
        public void onAdvertiserInstalled(MetaAdvertiser advertiser) {
            if (advertiser != null) {
                EventReporter.reportAdvertiserInstalled(getApplicationContext(), advertiser.getName());
                LocalPrefs.INSTANCE.setApkInstalled(getApplicationContext(), true);
                getOfferWallManager().addSelected(advertiser);
                getOfferWallManager().dispatchWithUser(getApplicationContext(), 3, false);
                // The check-then-set writes the finished flag only the first time; later installs
                // leave it as it is.
                if(!LocalPrefs.INSTANCE.isOfferFinished(getApplicationContext())) {
                    LocalPrefs.INSTANCE.setOfferFinished(getApplicationContext(), true);
                }
                // The "o_first_install" key keeps the first-install event to one report for as
                // long as the stored flag survives.
                if(!LuckyHealthPrefs.instance.isFbReported(getApplicationContext(),"o_first_install")){
                    EventReporter.reportFirstInstall(getApplicationContext());
                    LuckyHealthPrefs.instance.setFbReported(getApplicationContext(), "o_first_install");
                }

                // Runs after the preference writes above, so the view model is initialized with
                // the installed flag already stored.
                getOfferWallManager().initialize(getApplicationContext());
            }
        }

        @Override
        public void onOfferComplete(final MetaAdvertiser advertiser, final MetaOffer offer) {
            if (advertiser != null) {
                // Reports the completion with the offer id, re-dispatches, and sets the
                // self-checked flag once.
                EventReporter.reportOfferComplete(getApplicationContext(), advertiser.getName(), offer.getId());
                getOfferWallManager().dispatchWithUser(getApplicationContext(), 3, false);
                if (!LocalPrefs.INSTANCE.isOfferSelfChecked(getApplicationContext())) {
                    LocalPrefs.INSTANCE.setOfferSelfChecked(getApplicationContext(), true);
                }

            }
        }

        @Override
        public void onOfferReward(MetaAdvertiser advertiser, final MetaOffer offer) {
            // A null offer still gets the dispatch, the asset query, the flag and the refresh;
            // only the reward event and the duration check need the offer.
            if (advertiser != null) {
                if (offer != null) {
                    EventReporter.reportOfferReward(getApplicationContext(), advertiser.getName(), offer.getId(), offer.getCategory());
                }
                getOfferWallManager().dispatchWithUser(getApplicationContext(), 3, false);
                // The query answers through a callback; failures are ignored, and the dialog is
                // built inside MainThreadHandler.post so it is created on the main thread whatever
                // thread calls onSuccess.
                PriraToManager.getInstance().queryAssetInfo(new ResultCallback<NormalAssetsInfo>() {
                    @Override
                    public void onSuccess(NormalAssetsInfo normalAssetsInfo) {
                        if (normalAssetsInfo == null) {
                            return;
                        }
                        // Only a stock named "ticket" whose amount is above the stored one is
                        // used, and the loop returns right after it, so at most one dialog is
                        // shown per answer.
                        List<NormalAssetStock> stocks = normalAssetsInfo.getAssetStockList();
                        if (stocks != null && stocks.size() > 0) {
                            for (NormalAssetStock stock : stocks) {
                                if (stock.getAssetName().equals("ticket")) {
                                    // The cast drops any fraction. Example: stored 120 and server
                                    // 150.9 give 150, so the new base is 150 and the dialog shows
                                    // 30; a server amount of 120 or less shows nothing and keeps
                                    // the base.
                                    final int assetAmount = (int) stock.getAssetAmount();
                                    final int localAmount = LuckyHealthPrefs.instance.getTicketAmountLastTime(getApplicationContext());
                                    if (assetAmount > localAmount) {
                                        // The shown amount becomes the new base, so the next
                                        // reward shows only its own difference.
                                        LuckyHealthPrefs.instance.setTicketAmountLastTime(getApplicationContext(), assetAmount);
                                        MainThreadHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The dialog goes to the activity that
                                                // ActivityHolder reports as current when the
                                                // runnable runs, which need not be this one.
                                                new OfferWallRewardDialog(ActivityHolder.getCurrentActivity(), assetAmount - localAmount).show();
                                            }
                                        });
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                    }
                });
                // This runs as soon as the query has been started, not after it answers.
                if (!LocalPrefs.INSTANCE.isOfferRewarded(getApplicationContext())) {
                    LocalPrefs.INSTANCE.setOfferRewarded(getApplicationContext(), true);
                }

                // Reloads the history summary on the thread pool through refreshAssets.
                refreshData(HomeActivity.this);
                // Offers of the "use_time" category report the first-duration event once, guarded
                // by its own key like the first-install event.
                if(offer!=null && offer.getCategory().equals("use_time")) {
                    if(!LuckyHealthPrefs.instance.isFbReported(getApplicationContext(),"o_first_duration")){
                        EventReporter.reportFirstDuration(getApplicationContext());
                        LuckyHealthPrefs.instance.setFbReported(getApplicationContext(), "o_first_duration");
                    }
                }
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.reportHomePageShow(getApplicationContext());
        // Registers this instance globally; onStop clears it only when the activity is finishing.
        ActivityHolder.setHomeActivity(this);
        // The layout must be set before initViews looks up views, and initViews must run before
        // observeLiveData, whose flag observer calls refresh on settingLayout.
        setContentView(R.layout.activity_home);
        initViews();
        // The global view model is initialized here only if it is not initialized yet.
        if (!bs.app.GlobalViewModel.getInstance().isInitialized()) {
            bs.app.GlobalViewModel.getInstance().init(getApplicationContext());
        }
        registerOfferWallListener();
        // A cold start from a notification or startHomeWithFragment carries its extras here.
        handleIntent(getIntent());

        observeLiveData();
        // Loads the history summary once at creation; each offer reward loads it again.
        refreshAssets();
        // Stores now as today's home visit only when the stored time falls on another day, so
        // later opens on the same day keep the first time.
        if (!DateUtils.isSameDay(System.currentTimeMillis(), LuckyHealthPrefs.instance.getHomePageInvokeToday(getApplicationContext()))) {
            LuckyHealthPrefs.instance.setHomePageInvokeToday(getApplicationContext(), System.currentTimeMillis());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerOfferWallListener in onCreate, so the manager stops calling back into
        // this instance.
        OfferWallManager.getInstance().removeOfferWallStatusListener(offerWallListener);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras of an intent delivered to the running instance go through the same routing as in
        // onCreate. setIntent is not called, so getIntent in onResume still returns the intent
        // that created the activity.
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both events fire on every resume, including the first one right after onCreate, which
        // already reported the home page show.
        EventReporter.reportOpenApp(getApplicationContext(), "normal");
        EventReporter.reportHomePageShow(getApplicationContext());
        // The guide icon check comes before the skip flag, so it runs even on a resume that is
        // skipped.
        showGuideOverlay();
        // 只跳过一次后续的刷新
        if (ResumeFlag.isSet()) {
            // While the flag is set, resetTasks and the dynamic link lookup do not run on this
            // resume.
            ResumeFlag.set(false);
            return;
        }
        // Dispatches cases 2 and 3 on each resume that is not skipped.
        resetTasks();
        // Listeners bound to this activity are dropped once it stops. A found link adds a
        // "dynamic_link" open on top of the "normal" one reported above, and a failure is ignored.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        if (pendingDynamicLinkData != null && pendingDynamicLinkData.getLink() != null) {
                            EventReporter.reportOpenApp(getApplicationContext(), "dynamic_link");
                        }
                    }
                }).addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns the OfferwallViewModel singleton; listener registration goes through
     * OfferWallManager instead.
     */
    public OfferwallViewModel getOfferWallManager() {
        return OfferwallViewModel.getInstance();
    }

    /**
     * The "fragment" extra wins: a known tab is selected and notification handling is skipped.
     * onCreate and onNewIntent call this.
     */
    public final void handleIntent(Intent intent) {
        // Example: fragment "withdrawal" with notify_scene "no_check" opens the withdrawal tab and
        // reports nothing, because the tab branch returns first. Other fragment values fall
        // through to the notification check.
        String fragment = intent.getStringExtra("fragment");
        if (!TextUtils.isEmpty(fragment)) {
            if (fragment.equals("offer_wall")) {
                selectTab(R.id.page_offerwall);
                return;
            } else if (fragment.equals("withdrawal")) {
                selectTab(R.id.page_withdrawal);
                return;
            }
        }
        String notifyScene = intent.getStringExtra("notify_scene");
        // Any non-empty scene reports a notification open and then a click with the scene name.
        // This includes scenes with no branch and the no_punch and ticket_change pair, which does
        // nothing else.
        if (!TextUtils.isEmpty(notifyScene)) {
            EventReporter.reportOpenApp(getApplicationContext(), "notification");
            if (notifyScene.equals("can_punch")) { // 可打卡
                // The targets in these branches are started with the application context.
                DailyHabitActivity.start(getApplicationContext());
            } else if (notifyScene.equals("no_punch") || notifyScene.equals("ticket_change")) {
                // 没有打卡 和 奖券变化
            } else if (notifyScene.equals("no_install") || notifyScene.equals("no_withdraw")) {
// 未安装 和 没有提现
                WithdrawOfferwallActivity.launch(getApplicationContext());
            } else if (notifyScene.equals("no_check")) {
                WithdrawOfferwallActivity.launchWithTab(getApplicationContext(), "ongoing");
            } else if (notifyScene.equals("coin_reward")) {
                com.prirato.sdk.core.activity.EntranceActivity.start(getApplicationContext(), notifyScene);
            }
            EventReporter.reportNotificationClick(getApplicationContext(), notifyScene);
        }
    }

    public final void observeLiveData() {
        AppStateManager.getInstance().getFlagLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                settingLayout.refresh();
            }
        });
        // A null or empty list is ignored; otherwise the same list object goes to sortAdvertisers,
        // refreshShownAdvertisers and forwardAdvertisers, in that order.
        getOfferWallManager().getOngoingLiveData().observe(this, new Observer<List<MetaAdvertiser>>() {
            @Override
            public void onChanged(List<MetaAdvertiser> metaAdvertisers) {
                if (metaAdvertisers != null && metaAdvertisers.size() > 0) {
                    getOfferWallManager().sortAdvertisers(metaAdvertisers);
                    getOfferWallManager().refreshShownAdvertisers(getApplicationContext(), metaAdvertisers);
                    forwardAdvertisers(HomeActivity.this, metaAdvertisers);
                }
            }
        });
        // The finished-offer summary turns the limited-time double on or off and offers its dialog.
        getOfferWallManager().getSummaryLiveData().observe(this, summary -> {
            // updateLimitState runs for every summary before the eligibility check, so the limit
            // state is updated whether or not the dialog is offered.
            bs.offerwall2.RewardDialogViewModel.getInstance().updateLimitState(getApplicationContext(), summary);
            if (bs.offerwall2.RewardDialogViewModel.getInstance().isEligible(getApplicationContext(), summary)) {
                bs.offerwall2.RewardDialogViewModel.getInstance().showDialogIfNeeded(HomeActivity.this);
            }
        });

    }

    public final void initNavigation() {
        // Needs the layout set in onCreate, because the controller is looked up from the
        // fragment_container view.
        navController = Navigation.findNavController(this, R.id.fragment_container);
        navigation = findViewById(R.id.navigation);
        navigation.setOnSelectedListener(new HomeNavigation.OnSelectedListener() {

            @Override
            public void onSelected(int id) {
                // Each bar id is passed straight to navigate, so a bar id must be a destination
                // the graph can reach.
                navController.navigate(id);
            }
        });
    }

    public final void initSettingLayout() {
        settingLayout = findViewById(R.id.drawer_menu);
        ViewGroup.LayoutParams params = settingLayout.getLayoutParams();
        // Example: a screen 1080 px wide gives a drawer 864 px wide; any fraction of the product
        // is cut off by the int cast.
        params.width = (int) (ScreenUtil.getScreenWidth(this) * 0.8f);
        settingLayout.setLayoutParams(params);
        // Consuming every touch keeps taps on the drawer from reaching the content beneath it.
        settingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the sign-in manager, whatever its request code.
        GoogleSignInManager.handleSignInResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        // Tracking is stopped before super.onStop runs.
        TrackingManager.getInstance().stopTracking(this);
        super.onStop();
        // Only a finishing activity clears the global reference; a stop that just sends it to the
        // background keeps the reference.
        if (isFinishing()) {
            ActivityHolder.setHomeActivity(null);
        }
    }


    public final void initViews() {
        guideIcon = findViewById(R.id.guide_icon);
        guideView = findViewById(R.id.guide_view);
        // The overlay starts hidden; only the two guide methods show it.
        guideView.setVisibility(View.GONE);
        // Navigation is set up here so that navigation and navController exist before handleIntent
        // calls selectTab from onCreate.
        initNavigation();
        initSettingLayout();
        drawerLayout = findViewById(R.id.drawer_layout);
    }


    public void openDrawer() {
        // drawerLayout is assigned at the end of initViews, so this needs initViews to have run.
        drawerLayout.open();
    }

    public final void registerOfferWallListener() {
        OfferWallManager.getInstance().addOfferWallStatusListener(offerWallListener);
    }


    public final void resetTasks(){
        getOfferWallManager().dispatchWithUser(getApplicationContext(), 2, false);
        getOfferWallManager().dispatchWithUser(getApplicationContext(), 3, false);
    }

    @Override
    public void onBackPressed() {
        // Back moves the task to the background instead of finishing, so the activity and its
        // listener stay alive. With false, this only takes effect when this activity is the root
        // of its task.
        moveTaskToBack(false);
    }

    public final void showGuideOverlay() {
        // The icon appears only for users with a withdraw status who have not had the prompt yet,
        // and only when sampling passes; since this runs on each resume, sampling is asked again
        // each time until the icon is clicked.
        if(!LuckyHealthPrefs.instance.getHasWithdrawStatus(getApplicationContext())){
            return;
        }
        if(LuckyHealthPrefs.instance.getHasShownGpScore(getApplicationContext())){
            return;
        }
        SamplingConfig samplingConfig = SamplingConfig.getInstance();
        boolean shouldSample = samplingConfig.shouldSample();
        if(shouldSample) {
            EventReporter.reportGPReviewShow(getApplicationContext());
            guideIcon.setVisibility(View.VISIBLE);
            guideIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    guideIcon.setVisibility(View.GONE);
                    GuideHelper.show(HomeActivity.this);
                    // The shown flag is stored on click only, not when the icon appears.
                    LuckyHealthPrefs.instance.setHasShownGpScore(getApplicationContext(), true);
                    EventReporter.reportGPReviewClick(getApplicationContext());
                }
            });
        }
    }



    public boolean showWithdrawGuide() {
        // Returns true only when the overlay was shown; showPendingDialog takes false as the cue
        // to try the cash reward guide.
        boolean newerWithdrawDone = PriraToManager.getInstance().isNewbieWithdrawDone();
        if(newerWithdrawDone){
            // Setting both flags here satisfies the two preconditions of showCashRewardGuide, so
            // the cash reward guide can follow.
            LuckyHealthPrefs.instance.setKeyShowCoinGuide(getApplicationContext(), true);
            LuckyHealthPrefs.instance.setNewerWithdrawDialogShown(getApplicationContext(), true);
            return false;
        }

        // The comparison ignores case, so "Organic" matches too. Organic users return without
        // writing either flag.
        String af_media_source = LuckyHealthPrefs.instance.getAfMediaSource(getApplicationContext()).toLowerCase();
        boolean isOrganic = "organic".equals(af_media_source);
        if (isOrganic) {
            return false;
        }
        boolean isDayActive = GlobalViewModel.getInstance().isDayActive(getApplicationContext());
        if(!isDayActive){
            LuckyHealthPrefs.instance.setKeyShowCoinGuide(getApplicationContext(), true);
            LuckyHealthPrefs.instance.setNewerWithdrawDialogShown(getApplicationContext(), true);
            return false;
        }
        // Either stored flag means this guide was already handled.
        boolean hasShownWithdrawGuide = LuckyHealthPrefs.instance.getKeyShowCoinGuide(getApplicationContext());
        boolean newerWithdrawShown = LuckyHealthPrefs.instance.getWithdrawalNewerStatus(getApplicationContext());
        if (hasShownWithdrawGuide || newerWithdrawShown) {
            return false;
        }
        if (guideView == null) {
            guideView = findViewById(R.id.guide_view);
        }
        guideView.setVisibility(View.VISIBLE);
        TextView textView = guideView.findViewById(R.id.tv_title);
        // The reward is formatted into the tip2 template, and the first occurrence of the tip1
        // text is then enlarged to 36 dp. The span range relies on the tip1 text occurring inside
        // the formatted tip2 text.
        String desc = String.format(getResources().getString(R.string.desc_withdraw_tip2), NumberUtil.formatDouble(TaskRewardConfig.getInstance().getNewerCashReward()));

        SpannableStringBuilder span = new SpannableStringBuilder();
        String hl = getResources().getString(R.string.desc_withdraw_tip1);
        int start = desc.indexOf(hl);
        int end = start+hl.length();
        span.append(desc);
        span.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(getApplicationContext(), 36)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(span);
        // The gradient runs down one text-size height, from the first color at the top to the
        // second at the bottom, and is clamped beyond that. It is set on the view's paint, so it
        // stays on this TextView until it is replaced.
        Shader mShader = new LinearGradient(0, 0, 0, textView.getPaint().getTextSize(), Color.parseColor("#FFDA7B"), Color.parseColor("#FF4910"), Shader.TileMode.CLAMP);
        textView.getPaint().setShader(mShader);
        textView.invalidate();
        TextView guide = guideView.findViewById(R.id.tv_guide);
        // Pulses between 80% and full size around the view's center, reversing every 300 ms with
        // no end.
        ScaleAnimation animation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300l);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        guide.startAnimation(animation);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                guideView.setVisibility(View.GONE);
                // The click marks this guide as done and sets both flags that showCashRewardGuide
                // needs, then opens the withdrawal tab; the session start saved is the user
                // creation time.
                LuckyHealthPrefs.instance.setWithdrawalNewerStatus(getApplicationContext(), true);
                bs.app.GlobalViewModel.getInstance().saveSessionStart(getApplicationContext(), LuckyHealthPrefs.instance.getUserCreateTime(getApplicationContext()));
                selectTab(R.id.page_withdrawal);
                EventReporter.reportNewBie01EntranceClick(getApplicationContext());
                LuckyHealthPrefs.instance.setKeyShowCoinGuide(getApplicationContext(), true);
                LuckyHealthPrefs.instance.setNewerWithdrawDialogShown(getApplicationContext(), true);
            }
        });
        // The show event is reported every time this method shows the overlay.
        EventReporter.reportNewBie01EntranceShow(getApplicationContext());
        return true;
    }

    public void showCashRewardGuide() {
        // Shows only for users who are not organic, whose newbie task is not done, for whom the
        // withdraw guide has been handled with both flags set, and who have not clicked this guide
        // yet.
        boolean newbieTaskDone = PriraToManager.getInstance().isNewbieTaskDone();
        if(newbieTaskDone){
            return;
        }
        String af_media_source = LuckyHealthPrefs.instance.getAfMediaSource(getApplicationContext()).toLowerCase();
        boolean isOrganic = "organic".equals(af_media_source);
        if (isOrganic) {
            return;
        }
        boolean newerWithdrawDialogShown = LuckyHealthPrefs.instance.getNewerWithdrawDialogShown(getApplicationContext());
        if(!newerWithdrawDialogShown){
            return;
        }
        boolean hasShownWithdrawGuide = LuckyHealthPrefs.instance.getKeyShowCoinGuide(getApplicationContext());
        boolean hasDone = LuckyHealthPrefs.instance.getKeyShowNewbieGuide(getApplicationContext());
        if (!hasShownWithdrawGuide || hasDone) {
            return;
        }
        if (guideView == null) {
            guideView = findViewById(R.id.guide_view);
        }
        guideView.setVisibility(View.VISIBLE);
        View contentview = guideView.findViewById(R.id.content_view);
        // Unlike showWithdrawGuide, this guide swaps the content and button backgrounds, and those
        // backgrounds stay on the shared views afterwards.
        contentview.setBackgroundResource(R.drawable.shape_home_guide_bg);
        TextView textView = guideView.findViewById(R.id.tv_title);
        // Uses the same tip2 and tip1 templates as the withdraw guide, with the
        // "guide_cash_reward_tips" reward value formatted as a float.
        String desc = String.format(getResources().getString(R.string.desc_withdraw_tip2), NumberUtil.formatFloat(TaskRewardConfig.getInstance().getRewardValue("guide_cash_reward_tips")));
        SpannableStringBuilder span = new SpannableStringBuilder();
        String hl = getResources().getString(R.string.desc_withdraw_tip1);
        int start = desc.indexOf(hl);
        int end = start+hl.length();
        span.append(desc);
        span.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(getApplicationContext(), 36)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(span);
        Shader mShader = new LinearGradient(0, 0, 0, textView.getPaint().getTextSize(), Color.parseColor("#FFDB29"), Color.parseColor("#FFB510"), Shader.TileMode.CLAMP);
        textView.getPaint().setShader(mShader);
        textView.invalidate();
        TextView guide = guideView.findViewById(R.id.tv_guide);
        guide.setBackgroundResource(R.drawable.bg_yellow_btn);
        ScaleAnimation animation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300l);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        guide.startAnimation(animation);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                guideView.setVisibility(View.GONE);
                LuckyHealthPrefs.instance.setKeyShowNewbieGuide(getApplicationContext(), true);
                // The click time, not the user creation time, is saved as the day start.
                long createTime = System.currentTimeMillis();
                bs.app.GlobalViewModel.getInstance().saveDayStart(getApplicationContext(), createTime);
                bs.app.GlobalViewModel.getInstance().updateOrganicState(getApplicationContext(), true);
                // Launched from this activity rather than from the application context.
                WithdrawOfferwallActivity.launch(HomeActivity.this);
                EventReporter.reportNewBieEntranceClick(getApplicationContext(), 0);
            }
        });
        EventReporter.reportNewBieEntranceShow(getApplicationContext(), 0);

    }



    public void selectTab(int tabId) {
        // A destination of the graph outside the bottom bar (the profile page, the coin page) is
        // opened directly; a tab id or one of its aliases goes through the bar.
        if (navController != null && navController.getGraph().findNode(tabId) != null) {
            navController.navigate(tabId);
            return;
        }
        // Ids the graph does not hold are left to the bar's own selectTab.
        navigation.selectTab(tabId);
    }

    /**
     * The profile page of the avatar buttons.
     */
    public void openProfile() {
        selectTab(R.id.page_mine);
    }

    public void onAvatarClick() {
        openDrawer();
    }

    /**
     * The offer wall tab became visible.
     */
    public void onPageShown() {
        EventReporter.reportOfferWallShow(getApplicationContext(), 1);
    }

    /**
     * Clicks a view of this screen as a tap would; an id with no view here is taken as a tab.
     */
    public void clickView(int viewId) {
        // Example: an id with a view in this layout gets performClick, which runs that view's
        // click listener; an id with no view here goes to selectTab.
        View view = findViewById(viewId);
        if (view != null) {
            view.performClick();
        } else {
            selectTab(viewId);
        }
    }

    public boolean isDialogShowing() {
        // Only the guide overlay is checked; the guide icon and the dialogs opened elsewhere are
        // not.
        return guideView != null && guideView.getVisibility() == View.VISIBLE;
    }

    /**
     * After the first-run guides: the newbie withdraw guide, or else the cash reward guide.
     */
    public void showPendingDialog() {
        if (!showWithdrawGuide()) {
            showCashRewardGuide();
        }
    }

    public final void pushAdvertisers(List<MetaAdvertiser> advertisers) {
        // The list is copied on the calling thread, so later changes to the caller's list do not
        // reach the background task.
        final List<MetaAdvertiser> list = new ArrayList<>(advertisers);
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                MetaOfferWallManager.getInstance().updateAdvertiserStatus(getApplicationContext(), list);
            }
        });
    }

    public final void refreshAssets() {
        // The load runs on the pool so it stays off the calling thread.
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OfferHistoryViewModel.getInstance().loadHistorySummary(getApplicationContext());
            }
        });
    }

    /**
     * Takes the activity explicitly; the listener's reward callback passes HomeActivity.this.
     */
    public static void refreshData(HomeActivity activity) {
        activity.refreshAssets();
    }

    /**
     * Called by the ongoing-advertisers observer with HomeActivity.this.
     */
    public static void forwardAdvertisers(HomeActivity activity, List<MetaAdvertiser> advertisers) {
        activity.pushAdvertisers(advertisers);
    }

    /**
     * These static getters return the fields as they are, so they give null before initViews or
     * initNavigation has run.
     */
    public static View getGuideView(HomeActivity activity) {
        return activity.guideView;
    }

    public static ImageView getGuideIcon(HomeActivity activity) {
        return activity.guideIcon;
    }

    public static NavController getNavController(HomeActivity activity) {
        return activity.navController;
    }

    public static void startHome(Context context) {
        Intent LaunchIntent = new Intent(context, HomeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application
        // context, start this screen.
        LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(LaunchIntent);
    }

    /**
     * The form that ActivityLauncher calls by reflection.
     */
    public static void start(Context context, String fragment) {
        startHomeWithFragment(context, fragment);
    }

    public static void startHomeWithFragment(Context context, String fragment) {
        Intent LaunchIntent = new Intent(context, HomeActivity.class);
        LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // handleIntent reads this extra; only "offer_wall" and "withdrawal" select a tab, and
        // other values go on to the notification check.
        LaunchIntent.putExtra("fragment", fragment);
        context.startActivity(LaunchIntent);
    }
}
