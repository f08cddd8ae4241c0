/*
 * Runs the home health screen. It binds to the step-counting RunService for live step counts. It
 * observes shared LiveData holders for water level, pending coins, asset balance, drink progress,
 * withdraw tips, user info, invite readiness, popup strategy and offers, and draws each into
 * ButterKnife-bound views. Coin pops are laid out from the pending-coin count, and tapping one
 * parses its label, reports the claim and plays a Lottie burst. A chain of guides runs drink,
 * step, health and withdraw in order, with each step's done flag kept in LuckyHealthPrefs. A Timer
 * refreshes HealthRewardManager every minute while the view exists, and the isResumed flag gates
 * when the popup strategy may be shown.
 */
package com.lannera.step.water.reminder.money.sweat.fragment;

import android.Manifest;
import android.animation.Animator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.max.AdRegistry;
import ads.max.MaxRewardedManager;
import app.habit.HabitAdapter;
import app.habit.DrinkTask;
import app.habit.StepHabitTask;
import app.habit.WatchVideoTask;
import app.config.CoinConfig;
import app.config.TaskRewardConfig;
import app.mission.task.RewardDialog;
import app.drink.DrinkManager;
import com.robinhood.ticker.TickerUtils;
import app.guide.GuideHelper;
import bs.healthreward.HealthRewardManager;
import bs.app.AppStateManager;
import bs.app.ActivityHolder;
import bs.home.WithdrawTipManager;
import bs.invite.InviteHelper;
import app.invite.InviteSwitch;
import app.invite.InvitePrefs;
import bs.invite.InviteStateManager;
import bs.tracking.ClickTracker;
import app.offerwall.ResultCallback;
import app.withdraw.PriraToManager;
import app.offerwall4.OfferwallViewModel;
import bs.popup.StrategyPopupManager;
import bs.d5.LuckyHealthPrefs;
import app.event.EventReporter;
import app.callback.StepCallback;
import bs.strategy.StrategyInfo;
import app.ui.ToastThrottle;
import app.util.AnimationFactory;
import app.util.UserInfoUtils;
import app.util.DateUtils;
import bs.offerwall5.DensityUtil;
import bs.offerwall5.Logger;
import bs.offerwall5.NumberUtil;
import bs.adcore.MainThreadHandler;
import app.util.UnitConverter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.DailyHabitActivity;
import com.lannera.step.water.reminder.money.sweat.activity.ReportDrinkActivity;
import com.lannera.step.water.reminder.money.sweat.activity.ReportStepActivity;
import com.lannera.step.water.reminder.money.sweat.activity.WithdrawOfferwallActivity;
import com.lannera.step.water.reminder.money.sweat.acts.invite.InviteActivity;
import com.lannera.step.water.reminder.money.sweat.common.BaseFragment;
import com.lannera.step.water.reminder.money.sweat.healthy.HealthCoinInfo;
import com.lannera.step.water.reminder.money.sweat.step.RunService;
import com.lannera.step.water.reminder.money.sweat.third.guideview.GuideBuilder;
import com.lannera.step.water.reminder.money.sweat.widget.CustomCup;
import com.lannera.step.water.reminder.money.sweat.widget.RunStepProcessView;
import com.google.gson.Gson;
import com.prirato.strategy.normal.bean.NormalAssetStock;
import com.prirato.strategy.normal.bean.NormalMissionResult;
import com.robinhood.ticker.TickerView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class HealthFragment extends BaseFragment {
    private static final String TAG = "HealthFragment";
    @BindView(R.id.health_panel)
    public View mHealthPanel;
    @BindView(R.id.health_value)
    public TickerView mHealthValue;
    @BindView(R.id.assets_value)
    public TickerView mAssetValue;
    @BindView(R.id.avatar_icon)
    public ImageView mAvatarIcon;
    @BindView(R.id.first_pop_view)
    public View mFirstPopView;
    @BindView(R.id.second_pop_view)
    public View mSecondPopView;
    @BindView(R.id.third_pop_view)
    public View mThirdPopView;
    @BindView(R.id.fourth_pop_view)
    public View mFourthPopView;
    /**
     * Created lazily by refreshStepPanel and then kept. Its task state decides which child of the
     * step panel is visible.
     */
    public StepHabitTask stepCard;
    @BindView(R.id.step_panel)
    public View mStepPanel;
    @BindView(R.id.step_value)
    public TickerView mStepValue;
    @BindView(R.id.daily_tasks)
    public RecyclerView mDailyRecyclerView;
    @BindView(R.id.health_cup_progress)
    public CustomCup mWaveView;
    @BindView(R.id.drink_panel)
    public View mDrinkPanel;
    @BindView(R.id.first_pop)
    public LottieAnimationView mFirstPop;
    @BindView(R.id.second_pop)
    public LottieAnimationView mSecondPop;
    @BindView(R.id.third_pop)
    public LottieAnimationView mThirdPop;
    @BindView(R.id.fourth_pop)
    public LottieAnimationView mFourthPop;
    @BindView(R.id.video_pop)
    public View mVideoPop;
    @BindView(R.id.step_progress_view)
    public RunStepProcessView mRunStepProcessView;
    @BindView(R.id.health_progress)
    public TextView mProgressValue;
    @BindView(R.id.drink_finish)
    public TextView mDrinkFinish;
    @BindView(R.id.invite_icon)
    public ImageView mInviteIcon;
    @BindView(R.id.step_view)
    public View mStepView;
    @BindView(R.id.drink_view)
    public View mDrinkView;
    @BindView(R.id.go_withdraw)
    public View mGoWithdraw;
    @BindView(R.id.ratio)
    public TextView mRatioTV;
    @BindView(R.id.tips_panel)
    public View mTipPanel;
    @BindView(R.id.tips_desc)
    public TextView mTipsDesc;
    @BindView(R.id.tips_icon)
    public ImageView mTipsIcon;
    @BindView(R.id.show_gender)
    public ImageView mShowGender;
    @BindView(R.id.cash_value)
    public TextView mCashValue;
    @BindView(R.id.root_content)
    public NestedScrollView mRootView;
    /**
     * Stays null until initViews runs. The offers observer and refreshDailyAdapter both check for
     * null, so they do nothing before then.
     */
    public HabitAdapter dailyAdapter;
    /**
     * True only between onResume and onPause. applyStrategy returns early while it is false, so a
     * strategy popup is only considered on a resumed fragment.
     */
    public boolean isResumed;
    /**
     * Whichever of updateDrinkFinish or updateDrinkPanel runs first creates this card. The same
     * instance then receives the cup count and is bound to the drink panel.
     */
    public DrinkTask drinkCard;
    /**
     * Created on the first updatePopCount call. canShowWatchVideo on it decides whether the video
     * pop is shown after each coin update.
     */
    public WatchVideoTask videoAd;
    /**
     * Fetched once in onCreate. claimPop only vibrates when it is non-null.
     */
    public Vibrator vibrator;
    /**
     * Built the first time the withdraw tip becomes visible. Because it stays non-null, later tip
     * updates do not build or restart the pulse.
     */
    public ScaleAnimation tipAnimation;
    /**
     * Holds the last count from the coin LiveData, as set by updatePopCount. claimPop subtracts a
     * pop's label from it to get the remaining reward, and a successful mission subtracts the
     * claimed coins. The next coin update overwrites it.
     */
    public int pendingCoins;
    /**
     * One Timer per view lifetime. startSyncTimer creates it lazily, and onDestroyView cancels and
     * clears it.
     */
    public Timer syncTimer;
    /**
     * The periodic refresh that is currently scheduled. startSyncTimer cancels it before
     * scheduling a replacement, so one refresh task is active at a time.
     */
    public TimerTask syncTimerTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding starts in onCreate rather than in view creation, so it pairs with the unbind in
        // onDestroy and survives view recreation.
        startRunService();

        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_layout, container, false);
        // Must run before initViews and observeData, because both touch the bound views at once.
        ButterKnife.bind(this, view);
        initViews();
        // Observers use getViewLifecycleOwner, so they are dropped when this view is destroyed and
        // registered again for the next one.
        observeData();

        // Kicks off the HealthRewardManager and WithdrawTipManager refreshes and starts the
        // one-minute sync timer.
        refreshHealthData();
        // Starts the guide chain (drink, then step, health and withdraw). Each link moves on to
        // the next once its guide has been shown before or is completed.
        startDrinkGuide();
        EventReporter.reportHealthPageShow(getContext());

        // On creation isResumed is still false (it is only set in onResume), so this call returns
        // without showing anything, and onResume applies the same strategy again.
        applyStrategy(pendingStrategy);

        return view;
    }

    /**
     * Loads the avatar into mAvatarIcon only when a URL is stored, using the launcher icon as
     * placeholder. Called from initViews and again whenever the user-info flag LiveData changes.
     */
    public final void initAvatar() {
        String url = UserInfoUtils.getAvatar(getContext());
        if (!TextUtils.isEmpty(url)) {
            // The corner radius is half the 56dp dimension, so a 56dp image is drawn as a circle.
            // At density 3 that is 168 px, giving a radius of 84 px.
            int size = (int) (getResources().getDimension(R.dimen.public_px_56dp)) / 2;
            Glide.with(getContext()).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(size)))
                    .placeholder(R.mipmap.ic_launcher)
                    .into(mAvatarIcon);
        }
        // The click handler is set even when no URL is stored, so the profile always opens from
        // the avatar.
        mAvatarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                ActivityHolder.getHomeActivity().openProfile();
            }
        });
    }

    public final void observeData() {
        // Each water-level change shows the raw value and a ratio label. The label's number comes
        // from HealthRewardManager.rateForWaterLevel for that level.
        HealthRewardManager.getInstance().getWaterLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer health) {
                mHealthValue.setText(String.valueOf(health));
                int level = HealthRewardManager.getInstance().rateForWaterLevel(health);
                String ratio = String.format(getString(R.string.show_ratio), level);
                mRatioTV.setText(ratio);
            }
        });
        // The coin count drives the pop bubbles. updatePopCount also records it in pendingCoins
        // for claims.
        HealthRewardManager.getInstance().getCoinLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer coins) {
                Logger.d(TAG, "current coins : " + coins);
                updatePopCount(coins);
            }
        });
        // A null or empty list leaves the asset and cash texts unchanged.
        PriraToManager.getInstance().getAssetStockLiveData().observe(getViewLifecycleOwner(), new Observer<List<NormalAssetStock>>() {
            @Override
            public void onChanged(List<NormalAssetStock> normalAssetStocks) {
                if (normalAssetStocks != null && normalAssetStocks.size() > 0) {
                    for (NormalAssetStock stock : normalAssetStocks) {
                        // Only the first entry named exactly "coin" is shown; the loop breaks
                        // after it.
                        if (stock.getAssetName().equals("coin")) {
                            double amount = stock.getAssetAmount();
                            // The ticker shows the amount truncated to an int, so 1234.9 coins is
                            // formatted from 1234.
                            String text = NumberUtil.formatNumber((int) amount);
                            mAssetValue.setText(text);

                            // Cash is the coin amount divided by CoinConfig's coin value. With
                            // amount 5000 and getCoin returning 10000, formatDecimal receives 0.5.
                            String cash = String.format(getResources().getString(R.string.healthy_item_money),
                                    NumberUtil.formatDecimal(amount * 1.0 / CoinConfig.getInstance().getCoin()));
                            mCashValue.setText(cash);
                            break;
                        }
                    }
                }
            }
        });

        // The unit state may already hold a value (set on the first-run body-data screen), and its
        // observer reads the drink records before onResume: load them first.
        DrinkManager.getInstance().refreshState(getContext());
        DrinkManager.getInstance().getProgressLiveData().observe(getViewLifecycleOwner(), new Observer<Float>() {
            @Override
            public void onChanged(Float percent) {
                // The fraction is truncated to whole percent. For example 0.456 becomes 45 and the
                // text "45%", and index is 2, so the white 32dp spans cover just "45".
                int value = (int) (percent * 100);
                String text = value + "%";

                int index = text.indexOf("%");
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(text);
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(getContext(), 32f)), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mProgressValue.setText(ssb);
                // The cup gets the unscaled fraction. updateDrinkFinish then rewrites the amount
                // text and rebinds the drink card.
                mWaveView.setProgress(percent);
                updateDrinkFinish();
            }
        });

        // Any change in this state redraws the drink text and, once the service is connected, the
        // step count from RunService.
        AppStateManager.getInstance().getStateLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean o) {
                updateDrinkFinish();
                if (runService != null) {
                    updateSteps(runService.getTodaySteps());
                }
            }
        });
        WithdrawTipManager.getInstance().getShowTipLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean canWithdraw) {
                // When the tip is allowed, the panel is shown and its text and click handler are
                // rebuilt on every change. Otherwise the panel is hidden.
                if (canWithdraw) {
                    mTipPanel.setVisibility(View.VISIBLE);
                    if (tipAnimation == null) {
                        // Pulses the icon between 80% and 100% scale around its horizontal centre,
                        // with the vertical pivot at half the parent height. Each pass takes 400
                        // ms and reverses without end.
                        tipAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_PARENT, 0.5f);
                        tipAnimation.setDuration(400);
                        tipAnimation.setRepeatCount(Animation.INFINITE);
                        tipAnimation.setRepeatMode(Animation.REVERSE);
                        tipAnimation.setFillAfter(true);
                        mTipsIcon.startAnimation(tipAnimation);
                    }
                    // The reward value from TaskRewardConfig is truncated to an int and formatted
                    // into the guide text.
                    String content = String.format(getResources().getString(R.string.guide_withdraw), NumberUtil.formatNumber((int) TaskRewardConfig.getInstance().getRewardValue("guide_cash_reward_tips")));
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append(content);
                    String cash = getResources().getString(R.string.cash) + NumberUtil.formatNumber((int) TaskRewardConfig.getInstance().getRewardValue("guide_cash_reward_tips"));
                    // The highlight ranges are found by searching the formatted text for the
                    // cash-prefixed reward and for the tip string. Both are then coloured and
                    // bolded.
                    int startCash = content.indexOf(cash);
                    int endCash = startCash + cash.length();
                    String tips = getResources().getString(R.string.guide_withdraw_tip);
                    int startTip = content.indexOf(tips);
                    int endTip = startTip + tips.length();
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.F8C94B)), startCash, endCash, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), startCash, endCash, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.F8C94B)), startTip, endTip, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), startTip, endTip, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    mTipsDesc.setText(ssb);
                    // A tap on the tip panel opens the withdraw offer wall and reports the
                    // entrance with source 1. The go_withdraw button reports the same event with
                    // 0.
                    mTipPanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            WithdrawOfferwallActivity.launch(getContext());
                            EventReporter.reportWithdrawEntranceClick(getContext(), 1);
                        }
                    });
                } else {
                    mTipPanel.setVisibility(View.GONE);
                }
            }
        });

        AppStateManager.getInstance().getFlagLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean userInfoLoaded) {
                // The value is ignored. Any change reloads the avatar, which picks up a URL stored
                // after user info arrived.
                initAvatar();
            }
        });

        StrategyPopupManager.getInstance().getStrategyLiveData().observe(getViewLifecycleOwner(), new Observer<StrategyInfo>() {
            @Override
            public void onChanged(StrategyInfo strategy) {
                // The popup manager receives the strategy first, so canShow and show in
                // applyStrategy work on it.
                StrategyPopupManager.getInstance().setStrategy(getActivity(), strategy);
                pendingStrategy = strategy;
                applyStrategy(pendingStrategy);
            }
        });

        InviteStateManager.getInstance().getReadyLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean active) {
                // Only a true value acts. It may reveal the invite icon and lets a strategy that
                // was blocked by the invite-day rule be tried again.
                if (active) {
                    refreshInviteIcon();
                    applyStrategy(pendingStrategy);
                }
            }
        });

        OfferwallViewModel.getInstance().getOffersLiveData().observe(getViewLifecycleOwner(), new Observer<List<MetaAdvertiser>>() {
            @Override
            public void onChanged(List<MetaAdvertiser> metaAdvertisers) {
                // Offers that arrive before initViews has created the adapter are dropped.
                if (dailyAdapter != null) {
                    dailyAdapter.addOffers(getContext(), metaAdvertisers);
                }
            }
        });
    }

    /**
     * Called from onCreateView, onResume and onHiddenChanged. Each call restarts the minute timer,
     * so the first timed refresh runs right away.
     */
    public final void refreshHealthData() {
        HealthRewardManager.getInstance().refresh(getContext());
        WithdrawTipManager.getInstance().refresh(getContext());
        startSyncTimer();
    }

    public final void refreshInviteIcon() {
        // Once visible, the icon keeps its listener and animation. Returning here stops the shake
        // and the show event from repeating on every resume.
        if (mInviteIcon.getVisibility() == View.VISIBLE) {
            return;
        }

        // Organic installs never see the icon. The source is lower-cased before the comparison, so
        // "Organic" matches too.
        String channel = LuckyHealthPrefs.instance.getAfMediaSource(getContext());
        if ("organic".equals(channel.toLowerCase())) {
            mInviteIcon.setVisibility(View.GONE);
            return;
        }

        if (!InviteSwitch.isEnabled()) {
            mInviteIcon.setVisibility(View.GONE);
            return;
        }

        // Until the invite has been shown once, the visibility is left as it was, not forced to
        // GONE.
        if (!InvitePrefs.instance.hasInviteShown(getContext())) {
            return;
        }
        mInviteIcon.setVisibility(View.VISIBLE);
        mInviteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                InviteActivity.start(getContext());
                EventReporter.reportInviteEntranceClick(getContext(), "icon");
            }
        });

        // Shakes the icon once it becomes visible. The show event is reported only on that
        // transition.
        mInviteIcon.startAnimation(AnimationFactory.createShakeAnimation(6));
        EventReporter.reportInviteEntranceShow(getContext(), "icon");
    }

    public final void initViews() {
        // Each TickerView gets the digit character list, which it uses to animate number changes.
        mAssetValue.setCharacterLists(TickerUtils.provideNumberList());
        mStepValue.setCharacterLists(TickerUtils.provideNumberList());
        mHealthValue.setCharacterLists(TickerUtils.provideNumberList());

        initAvatar();
        updateGenderIcon();
        dailyAdapter = new HabitAdapter(getContext());
        mDailyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDailyRecyclerView.setAdapter(dailyAdapter);

        initAvatar();
        refreshInviteIcon();
        // Asks InviteHelper to refresh against the home activity. The invite-ready LiveData
        // observed above can then call refreshInviteIcon again.
        InviteHelper.refresh(ActivityHolder.getHomeActivity());
    }

    /**
     * Replaces any scheduled refresh with a new one on the same Timer. A TimerTask cannot be
     * scheduled twice, so a fresh task is built each call.
     */
    public final void startSyncTimer() {
        if (syncTimer == null) {
            syncTimer = new Timer();
        }
        if (syncTimerTask != null) {
            syncTimerTask.cancel();
        }
        syncTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the main thread.
                HealthRewardManager.getInstance().refresh(getContext());
            }
        };
        // Delay 0 runs the first refresh at once, then every 60000 ms (one minute) until
        // cancelled.
        syncTimer.schedule(syncTimerTask, 0, 60000);
    }

    /**
     * Returns true when a permission request was sent, which tells startRunService to wait for
     * onRequestPermissionsResult. Below Android 10 (Q), or when already granted, it returns false
     * and binding goes ahead.
     */
    public final boolean requestActivityPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                // Request code 100025 must match the check in onRequestPermissionsResult, or a
                // grant would not lead to binding.
                requestPermissions(new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 100025);
                return true;
            }
        }
        return false;
    }

    /**
     * The last link of the guide chain. Organic users who have not seen the withdraw guide get it,
     * non-organic users get a pending dialog unless one is already open, and users who have seen
     * the guide go straight to syncSteps.
     */
    public final void showWithdrawGuide() {
        if (!LuckyHealthPrefs.instance.getHasShownWithdrawGuide(getContext())) {
            String channel = LuckyHealthPrefs.instance.getAfMediaSource(getContext());
            if ("organic".equals(channel.toLowerCase())) {
                mGoWithdraw.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is scrolled to the top before the guide is drawn on
                        // mGoWithdraw.
                        mRootView.scrollTo(0, 0);
                        GuideHelper.showDefaultGuide(getActivity(), mGoWithdraw,
                                new GuideBuilder.a() {
                                    @Override
                                    public void a() {
                                        // The flag is set only when the guide completes. Until
                                        // then the guide is offered again, and applyStrategy keeps
                                        // blocking organic popups.
                                        LuckyHealthPrefs.instance.setHasShownWithdrawGuide(getContext(), true);
                                        // Completing the guide acts like tapping the home
                                        // activity's review_guide_button, the same as the
                                        // go_withdraw click.
                                        ActivityHolder.getHomeActivity().clickView(R.id.review_guide_button);
                                        EventReporter.reportWithdrawEntranceClick(getContext(), 0);
                                    }
                                });
                    }
                }, 700);
            } else {
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Non-organic users skip the withdraw guide. The pending dialog is only
                        // queued when the home activity has no dialog showing.
                        if (!ActivityHolder.getHomeActivity().isDialogShowing()) {
                            syncSteps();
                        }
                    }
                }, 700);
            }
        } else {
            syncSteps();
        }
    }

    /**
     * The first link of the guide chain. If the drink guide has not been done, it is shown 700 ms
     * later on mDrinkView, and its completion sets the flag, claims "guidewater" and moves on to
     * the step guide.
     */
    public final void showDrinkGuide() {
        if (!LuckyHealthPrefs.instance.getKeyShowDrinkGuide(getContext())) {
            mDrinkView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideHelper.showWaterGuide(getActivity(), mDrinkView, new GuideBuilder.a() {
                        @Override
                        public void a() {
                            EventReporter.reportGuideWater(getContext());
                            LuckyHealthPrefs.instance.setKeyShowDrinkGuide(getContext(), true);
                            // The claim result is ignored. Both callbacks are empty, so a failed
                            // claim does not stop the chain.
                            PriraToManager.getInstance().claimMission(getContext(), "guidewater", new ResultCallback<NormalMissionResult>() {
                                @Override
                                public void onSuccess(NormalMissionResult normalMissionResult) {
                                }

                                @Override
                                public void onFailed(int error, String msg) {
                                }
                            });
                            showStepGuide();
                        }
                    });
                }
            }, 700);
        } else {
            showStepGuide();
        }
    }

    /**
     * Only schedules the home activity's showPendingDialog 700 ms later. It does not read or
     * change any step data.
     */
    public final void syncSteps() {
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityHolder.getHomeActivity().showPendingDialog();
            }
        }, 700);
    }

    /**
     * Entry point of the guide chain, called from onCreateView.
     */
    public void startDrinkGuide() {
        showDrinkGuide();
    }

    /**
     * Third link of the chain: the health-panel guide. Its completion sets its flag, claims
     * "guidehealthvalue" and continues to showWithdrawGuide.
     */
    public final void showHealthGuide() {
        if (!LuckyHealthPrefs.instance.getKeyShowHealthGuide(getContext())) {
            mHealthPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideHelper.showHealthGuide(getActivity(), mHealthPanel,
                            new GuideBuilder.a() {
                                @Override
                                public void a() {
                                    EventReporter.reportGuideHealth(getContext());
                                    LuckyHealthPrefs.instance.setKeyShowHealthGuide(getContext(), true);
                                    PriraToManager.getInstance().claimMission(getContext(), "guidehealthvalue", new ResultCallback<NormalMissionResult>() {
                                        @Override
                                        public void onSuccess(NormalMissionResult normalMissionResult) {
                                        }

                                        @Override
                                        public void onFailed(int error, String msg) {
                                        }
                                    });
                                    showWithdrawGuide();
                                }
                            });
                }
            }, 700);
        } else {
            showWithdrawGuide();
        }
    }

    /**
     * Two ms later, scrolls so mHealthPanel's top sits 50dp below the top of the scroll view. It
     * then shows the basic guide, which does nothing on completion.
     */
    public void scrollToHealthGuide() {
        mHealthPanel.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRootView.scrollTo(0, mHealthPanel.getTop() - DensityUtil.dpToPx(getContext(), 50));
                GuideHelper.showBasicGuide(getActivity(), mHealthPanel,
                        new GuideBuilder.a() {
                            @Override
                            public void a() {

                            }
                        });
            }
        }, 2);
    }

    /**
     * Holds the latest strategy from StrategyPopupManager (the offer-wall window list) so it can be applied again on resume, on
     * show, and when the invite state becomes ready.
     */
    public StrategyInfo pendingStrategy;

    /**
     * Decides whether the current popup strategy may be shown. Nothing happens when the fragment
     * is not resumed or no strategy has arrived yet.
     */
    public final void applyStrategy(StrategyInfo strategy) {
        if (!isResumed) {
            return;
        }
        if (strategy == null) {
            return;
        }

        String channel = LuckyHealthPrefs.instance.getAfMediaSource(getContext());
        // Organic users get popups only after the withdraw guide has been completed.
        if ("organic".equals(channel.toLowerCase())) {
            if (!LuckyHealthPrefs.instance.getHasShownWithdrawGuide(getContext())) {
                return;
            }
        } else {
            // Non-organic users get popups only on the same day the invite dialog was last shown.
            if (!DateUtils.isSameDay((InvitePrefs.instance.getInviteDialogShowTime(getContext())), System.currentTimeMillis())) {
                return;
            }
        }

        // Once the gates pass, the manager decides. A strategy it cannot show is cancelled rather
        // than left pending.
        if (StrategyPopupManager.getInstance().canShow(getActivity(), strategy)) {
            StrategyPopupManager.getInstance().show(getContext());
        } else {
            StrategyPopupManager.getInstance().cancel();
        }
    }

    /**
     * Swaps a coin pop for its Lottie burst. INVISIBLE keeps the pop's layout space, and the burst
     * view goes GONE when the animation ends.
     */
    public final void playPopAnimation(View popView, LottieAnimationView view) {
        popView.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
        view.setAnimation(R.raw.pop_anim);
        // Plays the burst at 1.25 times normal speed.
        view.setSpeed(1.25f);
        view.playAnimation();
        view.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Second link of the chain: the walk guide on mStepView. Its completion sets its flag, claims
     * "guidewalk" and goes on to showHealthGuide.
     */
    public final void showStepGuide() {
        if (!LuckyHealthPrefs.instance.getKeyShowStepGuide(getContext())) {
            mStepView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideHelper.showWalkGuide(getActivity(), mStepView, new GuideBuilder.a() {
                        @Override
                        public void a() {
                            EventReporter.reportGuideStep(getContext());
                            LuckyHealthPrefs.instance.setKeyShowStepGuide(getContext(), true);
                            PriraToManager.getInstance().claimMission(getContext(), "guidewalk", new ResultCallback<NormalMissionResult>() {
                                @Override
                                public void onSuccess(NormalMissionResult normalMissionResult) {
                                }

                                @Override
                                public void onFailed(int error, String msg) {
                                }
                            });
                            showHealthGuide();
                        }

                    });
                }
            }, 700);
        } else {
            showHealthGuide();
        }
    }

    /**
     * Binds now when no permission request was needed. Otherwise binding happens in
     * onRequestPermissionsResult, and only if the user grants the permission.
     */
    public final void startRunService() {
        if (requestActivityPermission()) {
            return;
        }
        bindRunService();
    }

    /**
     * Updates the drink card's cup count and the amount text, then rebinds the drink card to its
     * panel.
     */
    public final void updateDrinkFinish() {
        int drinkedCupCount = DrinkManager.getInstance().getCupCount();
        // With metric units, DrinkManager's total and target are shown as they are. Otherwise both
        // pass through UnitConverter.mlToOz and use the drink_finish string.
        if (LuckyHealthPrefs.instance.getUseUnitCmKg(getContext())) {
            if (drinkCard == null) {
                drinkCard = new DrinkTask(getContext());
            }
            drinkCard.setCupCount(drinkedCupCount);
            String text = String.format(getString(R.string.drink_finish3), DrinkManager.getInstance().getTotalAmount(),
                    DrinkManager.getInstance().getTargetValue());
            mDrinkFinish.setText(text);
        } else {
            if (drinkCard == null) {
                drinkCard = new DrinkTask(getContext());
            }
            drinkCard.setCupCount(drinkedCupCount);
            String text = String.format(getString(R.string.drink_finish), UnitConverter.mlToOz(DrinkManager.getInstance().getTotalAmount()),
                    UnitConverter.mlToOz(DrinkManager.getInstance().getTargetValue()));
            mDrinkFinish.setText(text);
        }
        updateDrinkPanel();
    }

    public final void refreshDailyAdapter() {
        if (dailyAdapter != null) {
            dailyAdapter.updateHabitCard(getContext());
        }
    }

    /**
     * Rebinds the drink card to mDrinkPanel, creating the card first if neither drink method has
     * yet.
     */
    public final void updateDrinkPanel() {
        if (drinkCard == null) {
            drinkCard = new DrinkTask(getContext());
        }
        drinkCard.bindView(mDrinkPanel);
    }

    /**
     * Gender 2 shows male. Any other value, including a missing field where optInt gives 0, shows
     * female. Info that cannot be parsed (none stored yet) shows male.
     */
    public final void updateGenderIcon() {
        try {
            // The body-data screen stores the gender (1 female, 2 male) in the physical detail.
            String info = LuckyHealthPrefs.instance.getUserPhysicalDetail(getContext());
            JSONObject object = new JSONObject(info);
            int gender = object.optInt("gender");
            if (gender == 2) {
                mShowGender.setImageResource(R.drawable.ic_male);
            } else {
                mShowGender.setImageResource(R.drawable.ic_female);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            mShowGender.setImageResource(R.drawable.ic_male);
        }
    }

    /**
     * Splits the pending coin count across four pops of up to 5 coins each. For example 7 gives
     * the first pop 5 and the second 2, with the third and fourth hidden. Above 20, the first pop
     * gets coins%5 plus coins/5 and the others get coins/5, so 23 gives 7, 4, 4, 4.
     */
    public final void updatePopCount(int coins) {
        pendingCoins = coins;
        int firstCount = coins % 5;
        int secondCount = coins / 5;

        String multi_count = getString(R.string.multi_count);
        String firstText = String.format(multi_count, firstCount + secondCount);
        String secondText = String.format(multi_count, secondCount);
        String defaultText = String.format(multi_count, 5);

        // Zero coins hides all four pops but keeps their space.
        if (coins == 0) {
            mFirstPopView.setVisibility(View.INVISIBLE);
            mSecondPopView.setVisibility(View.INVISIBLE);
            mThirdPopView.setVisibility(View.INVISIBLE);
            mFourthPopView.setVisibility(View.INVISIBLE);
        } else if (coins <= 5) {
            mFirstPopView.setVisibility(View.VISIBLE);
            ((TextView) mFirstPopView.findViewById(R.id.coins)).setText(String.format(multi_count, coins));
            mSecondPopView.setVisibility(View.INVISIBLE);
            mThirdPopView.setVisibility(View.INVISIBLE);
            mFourthPopView.setVisibility(View.INVISIBLE);
        } else if (coins <= 10) {
            mFirstPopView.setVisibility(View.VISIBLE);
            mSecondPopView.setVisibility(View.VISIBLE);
            ((TextView) mFirstPopView.findViewById(R.id.coins)).setText(defaultText);
            ((TextView) mSecondPopView.findViewById(R.id.coins)).setText(String.format(multi_count, coins - 5));
            mThirdPopView.setVisibility(View.INVISIBLE);
            mFourthPopView.setVisibility(View.INVISIBLE);
        } else if (coins <= 15) {
            mFirstPopView.setVisibility(View.VISIBLE);
            mSecondPopView.setVisibility(View.VISIBLE);
            mThirdPopView.setVisibility(View.VISIBLE);

            ((TextView) mFirstPopView.findViewById(R.id.coins)).setText(defaultText);
            ((TextView) mSecondPopView.findViewById(R.id.coins)).setText(defaultText);
            ((TextView) mThirdPopView.findViewById(R.id.coins)).setText(String.format(multi_count, coins - 10));
            mFourthPopView.setVisibility(View.GONE);
        } else if (coins <= 20) {
            mFirstPopView.setVisibility(View.VISIBLE);
            mSecondPopView.setVisibility(View.VISIBLE);
            mThirdPopView.setVisibility(View.VISIBLE);
            mFourthPopView.setVisibility(View.VISIBLE);

            ((TextView) mFirstPopView.findViewById(R.id.coins)).setText(defaultText);
            ((TextView) mSecondPopView.findViewById(R.id.coins)).setText(defaultText);
            ((TextView) mThirdPopView.findViewById(R.id.coins)).setText(defaultText);
            ((TextView) mFourthPopView.findViewById(R.id.coins)).setText(String.format(multi_count, coins - 15));
        } else {
            // Above 20 coins, only pops that are INVISIBLE are switched back to VISIBLE before
            // their labels are set.
            if (mFirstPopView.getVisibility() == View.INVISIBLE) {
                mFirstPopView.setVisibility(View.VISIBLE);
            }
            if (mSecondPopView.getVisibility() == View.INVISIBLE) {
                mSecondPopView.setVisibility(View.VISIBLE);
            }
            if (mThirdPopView.getVisibility() == View.INVISIBLE) {
                mThirdPopView.setVisibility(View.VISIBLE);
            }
            if (mFourthPopView.getVisibility() == View.INVISIBLE) {
                mFourthPopView.setVisibility(View.VISIBLE);
            }
            ((TextView) mFirstPopView.findViewById(R.id.coins)).setText(firstText);
            ((TextView) mSecondPopView.findViewById(R.id.coins)).setText(secondText);
            ((TextView) mThirdPopView.findViewById(R.id.coins)).setText(secondText);
            ((TextView) mFourthPopView.findViewById(R.id.coins)).setText(secondText);
        }

        // The video pop is reconsidered on every coin update, whatever the coin count.
        if (videoAd == null) {
            videoAd = new WatchVideoTask(getContext());
        }
        Logger.d(TAG, "the video pop can show " + videoAd.canShowWatchVideo());
        if (videoAd.canShowWatchVideo()) {
            mVideoPop.setVisibility(View.VISIBLE);
            // A tap plays the video ad and hides the pop at once. The next coin update decides
            // whether it comes back.
            mVideoPop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    videoAd.showAd();
                    mVideoPop.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            mVideoPop.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateSteps(int value) {
        // HealthRewardManager is only refreshed when steps move more than 500 from the last stored
        // value. With 1000 stored, 1600 stores 1600 and refreshes, and a later 1900 does not
        // refresh.
        if (Math.abs(value - LuckyHealthPrefs.instance.getLastStepUpdate(getContext())) > 500) {
            LuckyHealthPrefs.instance.setLastStepUpdate(getContext(), value);
            HealthRewardManager.getInstance().refresh(getContext());
        }

        // Any exception while drawing the step views is printed and swallowed, so a bad panel
        // state cannot crash the service callback.
        try {
            if (mStepValue != null) {
                mStepValue.setText(NumberUtil.formatNumber(value));
            }
            // The progress goal is a fixed 6000 steps, so 3000 steps fills the ring halfway.
            int goal = 6000;
            updateProgressBar(value, goal);
            refreshStepPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the step card from its state: 1 shows progress, 2 shows a claim label that opens the
     * reward, 3 shows a permission error, and 4 shows waiting. Any other value changes nothing.
     */
    public final void refreshStepPanel() {
        if (stepCard == null) {
            stepCard = new StepHabitTask(getContext());
        }
        int state = stepCard.getTaskState();
        switch (state) {
            case 1: {
                mStepPanel.findViewById(R.id.permission_error).setVisibility(View.GONE);
                mStepPanel.findViewById(R.id.loading_indicator).setVisibility(View.GONE);

                // State 1 fills the step_progress child. The label and the progress bar come from
                // the card's remaining steps and its interval.
                View v = mStepPanel.findViewById(R.id.step_progress);
                TextView textView = v.findViewById(R.id.max_step_tips);
                int step = stepCard.getRemainingSteps();
                String textTips = getContext().getString(R.string.max_step_tips);
                String sameText = String.format(getContext().getString(R.string.max_step_sameTips), step, stepCard.getIntervalSeconds());
                String text = String.format(textTips, step, stepCard.getIntervalSeconds());

                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(text);
                // The 12dp size applies only to the part of the full tip text that equals the
                // sameTips format.
                int start = text.indexOf(sameText);
                ssb.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(getContext(), 12f)), start, start + sameText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setText(ssb);
                ProgressBar pb = v.findViewById(R.id.progress);
                // Integer percent of the interval: 30 remaining with an interval of 60 gives 50.
                pb.setProgress(step * 100 / stepCard.getIntervalSeconds());
                v.setVisibility(View.VISIBLE);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        ToastThrottle.getInstance().showToast(Toast.makeText(getContext(), R.string.max_step_tips_toast, Toast.LENGTH_SHORT));
                    }
                });
            }
            break;
            case 2: {
                mStepPanel.findViewById(R.id.permission_error).setVisibility(View.GONE);
                mStepPanel.findViewById(R.id.step_progress).setVisibility(View.GONE);
                // State 2 reuses the loading indicator as a "claim" label. Tapping it starts the
                // task, whose completion callback redraws the panel.
                View v = mStepPanel.findViewById(R.id.loading_indicator);
                ((TextView) v).setText(R.string.claim);
                v.setVisibility(View.VISIBLE);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        stepCard.startTask(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickTracker.trackClick(v);
                                refreshStepPanel();
                            }
                        });
                    }
                });
            }
            break;
            case 3: {
                // State 3 shows only the permission error. Tapping it shows a throttled toast
                // about the step permission.
                View v = mStepPanel.findViewById(R.id.permission_error);
                v.setVisibility(View.VISIBLE);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        ToastThrottle.getInstance().showToast(Toast.makeText(getContext(), R.string.permission_of_steps, Toast.LENGTH_SHORT));
                    }
                });
                mStepPanel.findViewById(R.id.step_progress).setVisibility(View.GONE);
                mStepPanel.findViewById(R.id.loading_indicator).setVisibility(View.GONE);
            }
            break;
            case 4: {
                mStepPanel.findViewById(R.id.permission_error).setVisibility(View.GONE);
                mStepPanel.findViewById(R.id.step_progress).setVisibility(View.GONE);
                mStepPanel.findViewById(R.id.loading_indicator).setVisibility(View.VISIBLE);
                // State 4 shows the loading indicator and puts the waiting toast on the whole step
                // panel. That listener stays on the panel after the state changes.
                mStepPanel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        ToastThrottle.getInstance().showToast(Toast.makeText(context, R.string.waiting_show_steps, Toast.LENGTH_SHORT));
                    }
                });
            }
            break;
        }
    }

    /**
     * A max of 0 or below gives 0. Otherwise the ratio is passed through unclamped, so 9000 of
     * 6000 sends 1.5 to the view.
     */
    public final void updateProgressBar(int current, int max) {
        float percent = 0.0f;
        if (max <= 0) {
            percent = 0f;
        } else {
            percent = (current * 1.0f / max);
        }
        mRunStepProcessView.setProcess(percent);
        mRunStepProcessView.setProcessColor(getResources().getColor(R.color.public_1d1));
        mRunStepProcessView.setBackgroundColor(getResources().getColor(R.color.public_1d2));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the minute refresh along with the view, so the task no longer runs once the bound
        // views are gone.
        if (syncTimerTask != null) {
            syncTimerTask.cancel();
        }
        if (syncTimer != null) {
            syncTimer.cancel();
            // A cancelled Timer cannot be reused; a new one is created when the view comes back
            syncTimer = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d(TAG, "on onHiddenChanged" + hidden);
        // Showing the fragment again, as when switching tabs with hide and show, repeats the
        // resume refreshes and re-applies the pending strategy. onResume is not called for that
        // switch.
        if (!hidden) {
            refreshHealthData();
            EventReporter.reportHealthPageShow(getContext());
            updateGenderIcon();
            DrinkManager.getInstance().refreshState(getContext());
            refreshDailyAdapter();
            // The pending dialog is asked for straight away here. syncSteps on the next line asks
            // again 700 ms later.
            ActivityHolder.getHomeActivity().showPendingDialog();
            syncSteps();

            InviteHelper.refresh(ActivityHolder.getHomeActivity());
            refreshInviteIcon();
            StrategyPopupManager.getInstance().refresh();
            applyStrategy(pendingStrategy);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (runService != null) {
            // Clears this fragment's callback under the same "healthfragment" key used when
            // connecting, so the service stops calling into this fragment.
            runService.setCallback("healthfragment", null);
            runService = null;
        }
        // Unbinds only when bindService reported success. The activity must still be attached to
        // do so.
        if (serviceBound && getActivity() != null) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the gate in applyStrategy until the next onResume.
        isResumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100025) {
            // Binds as soon as ACTIVITY_RECOGNITION is found granted. A denial, or another request
            // code, leaves the service unbound.
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACTIVITY_RECOGNITION)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        bindRunService();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before applyStrategy below, so its resume gate passes on this call.
        isResumed = true;
        Logger.d(TAG, "on Resume");
        refreshHealthData();
        DrinkManager.getInstance().refreshState(getContext());
        refreshDailyAdapter();
        refreshInviteIcon();
        InviteHelper.refresh(ActivityHolder.getHomeActivity());
        // The popup list comes with the remote config; a new entry reaches applyStrategy through the observer.
        StrategyPopupManager.getInstance().refresh();
        applyStrategy(pendingStrategy);
    }

    @OnClick({R.id.first_pop_view, R.id.second_pop_view, R.id.third_pop_view, R.id.fourth_pop_view,
            R.id.daily_more_view, R.id.go_withdraw, R.id.health_progress, R.id.drink_view, R.id.step_view, R.id.assets_view})
    public void onViewClicked(View v) {
        // One handler for all @OnClick ids; each id opens its page or claims its pop.
        switch (v.getId()) {
            case R.id.step_view:
                EventReporter.reportStepEntranceClick(getContext());
                ReportStepActivity.start(getContext());
                break;
            case R.id.daily_more_view:
                DailyHabitActivity.start(getContext());
                break;
            // The coin balance opens the coin page.
            case R.id.assets_view:
                ActivityHolder.getHomeActivity().selectTab(R.id.page_coin);
                break;
            case R.id.go_withdraw:
                ActivityHolder.getHomeActivity().clickView(R.id.review_guide_button);
                EventReporter.reportWithdrawEntranceClick(getContext(), 0);
                break;
            case R.id.drink_view:
            // The drink tile and the drink percentage text both report the drink entrance and open
            // the drink report.
            case R.id.health_progress:
                EventReporter.reportDrinkEntranceClick(getContext());
                ReportDrinkActivity.launchReportDrink(getContext());
                break;
            case R.id.first_pop_view:
                // The burst plays only when claimPop parsed the label and started the claim. A
                // label that cannot be parsed leaves the pop in place.
                if (claimPop(mFirstPopView)) {
                    playPopAnimation(mFirstPopView, mFirstPop);
                }
                break;
            case R.id.second_pop_view:
                if (claimPop(mSecondPopView)) {
                    playPopAnimation(mSecondPopView, mSecondPop);
                }
                break;
            case R.id.third_pop_view:
                if (claimPop(mThirdPopView)) {
                    playPopAnimation(mThirdPopView, mThirdPop);
                }
                break;
            case R.id.fourth_pop_view:
                if (claimPop(mFourthPopView)) {
                    playPopAnimation(mFourthPopView, mFourthPop);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Claims the coins shown on a pop's label. Returns true once the claim has been sent, whatever
     * the server later answers, and false when the label is not a plain integer.
     */
    public final boolean claimPop(View view) {
        TextView textView = view.findViewById(R.id.coins);
        String coinText = textView.getText().toString();
        try {
            // The label must be a plain integer. Anything else throws, the error is printed and
            // false is returned before any claim is made.
            int coin = Integer.valueOf(coinText);
            int originWaitCoins = pendingCoins;
            // The remaining reward is the pending count minus this pop. With 12 pending and a
            // label of 5, doMission receives 5 and 7.
            int leftReward = originWaitCoins - coin;
            // Mode 0 reports the coins directly, without the reward dialog.
            doMission(coin, leftReward, 0);

            if (vibrator != null) {
                vibrator.vibrate(30);
            }
            return true;
        } catch (Exception | Error e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Connects RunService to the step views. It registers a step callback and draws today's count
     * as soon as the binder arrives.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only RunService's own binder carries the service; any other answer is ignored.
            if (!(service instanceof RunService.LocalBinder)) {
                return;
            }
            runService = ((RunService.LocalBinder) service).getService();
            // The callback is stored under "healthfragment". onDestroy clears the same key.
            runService.setCallback("healthfragment", new StepCallback() {
                @Override
                public void onStepChanged(int steps, int distance) {
                    Logger.d(TAG, "数据更新 = " + steps + "," + distance);
                    // Step callbacks are forwarded through MainThreadHandler, so updateSteps
                    // touches the views on the main thread.
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateSteps(steps);
                        }
                    });
                }
            });
            // Draws the current count at once, without waiting for the next step event.
            updateSteps(runService.getTodaySteps());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * Set from bindService's return value. onDestroy only unbinds when it is true.
     */
    public boolean serviceBound;
    /**
     * Null until the connection delivers RunService's binder, and reset to null in onDestroy. The
     * state observer checks it before reading steps.
     */
    public RunService runService;

    /**
     * Posts the bind to the main thread. BIND_AUTO_CREATE starts RunService if it is not running,
     * and serviceBound keeps whether the bind was accepted.
     */
    public final void bindRunService() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getActivity(), RunService.class);
                serviceBound = getActivity().
                        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        });
    }

    /**
     * Credits claimed coins. Mode 1 goes through a RewardDialog with a rewarded ad option, and any
     * other mode reports the value straight to PriraToManager. Either way, success lowers
     * pendingCoins and updates the stored HealthCoinInfo JSON.
     */
    public final void doMission(final int coin, final int leftReward, int missionMode) {
        // A claim of zero or fewer coins does nothing, and no collect event is reported for it.
        if (coin <= 0) {
            return;
        }
        if (missionMode == 1) {
            RewardDialog dialog = new RewardDialog(ActivityHolder.getHomeActivity(), 2, coin);
            MaxRewardedManager ad = AdRegistry.getInstance().getRewardedAd("YOUR_REWARD_AD_UNIT_ID");
            if (ad.isReady()) {
                dialog.setMissionOptions(true, "YOUR_REWARD_AD_UNIT_ID");
            } else {
                dialog.setMissionOptions(false, "YOUR_REWARD_AD_UNIT_ID");
            }
            // When the rewarded ad is neither ready nor loading, a load is started for later use.
            // The dialog is still shown with the ad option off.
            if (!ad.isReady() && !ad.isLoading()) {
                ad.loadAd(ActivityHolder.getHomeActivity());
            }
            dialog.setStandardClaim(false);
            dialog.setPlacements("task0001", "taskid0001");
            dialog.setCallback(new ResultCallback<NormalMissionResult>() {

                @Override
                public void onSuccess(NormalMissionResult normalMissionResult) {
                    Logger.d(TAG, "do mission success");
                    // Success runs asynchronously and lowers pendingCoins. The next coin LiveData
                    // update replaces the value anyway.
                    pendingCoins -= coin;
                    String welfareJson = LuckyHealthPrefs.instance.getAutoCoinGetStatus(getContext());
                    // The stored status is only updated when one already exists. An empty prefs
                    // value skips the update.
                    if (!TextUtils.isEmpty(welfareJson)) {
                        HealthCoinInfo item = new Gson().fromJson(welfareJson, HealthCoinInfo.class);
                        // In this mode, coins still pending after the subtraction are added to
                        // leftReward before it is stored.
                        if (pendingCoins > 0) {
                            item.mLeftRewardCoin = leftReward + pendingCoins;
                        } else {
                            item.mLeftRewardCoin = leftReward;
                        }
                        item.mReceiveTime = System.currentTimeMillis();
                        item.mAlreadyGottenCoins += coin;
                        LuckyHealthPrefs.instance.setAutoCoinGetStatus(getContext(), new Gson().toJson(item));
                    }
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Restarts the minute timer on the main thread, which triggers an
                            // immediate HealthRewardManager refresh.
                            startSyncTimer();
                        }
                    });
                }

                @Override
                public void onFailed(int i, String s) {
                    Logger.d(TAG, "do mission failed : " + i + ", " + s);
                }
            });
            dialog.show();
        } else {
            // Mode 0 reports the coins under mission "task0001". On success, leftReward is stored
            // as it is, the receive time is set to now and the gotten total grows by the claimed
            // coins.
            PriraToManager.getInstance().reportMissionValue(getContext(), "task0001", coin, new ResultCallback<NormalMissionResult>() {

                @Override
                public void onSuccess(NormalMissionResult normalMissionResult) {
                    Logger.d(TAG, "do mission success");
                    pendingCoins -= coin;
                    String welfareJson = LuckyHealthPrefs.instance.getAutoCoinGetStatus(getContext());
                    if (!TextUtils.isEmpty(welfareJson)) {
                        HealthCoinInfo item = new Gson().fromJson(welfareJson, HealthCoinInfo.class);
                        item.mLeftRewardCoin = leftReward;
                        item.mReceiveTime = System.currentTimeMillis();
                        item.mAlreadyGottenCoins += coin;
                        LuckyHealthPrefs.instance.setAutoCoinGetStatus(getContext(), new Gson().toJson(item));
                    }
                }

                @Override
                public void onFailed(int i, String s) {
                    Logger.d(TAG, "do mission failed : " + i + ", " + s);
                }
            });
        }

        // Reported as soon as the claim is sent, before either path knows whether it succeeded.
        EventReporter.reportCoinCollect(getContext(), missionMode);
    }

}
