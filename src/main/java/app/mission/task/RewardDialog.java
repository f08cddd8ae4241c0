/*
 * Shows a popup that offers task coins, lets the user claim them directly or after a rewarded ad,
 * and then hands off to RewardResultDialog. The constructor sets the reward type and amount.
 * setMissionOptions must come before the first show, because bindViews reads doubleReward once
 * when the dialog is created. Close, skip and the rewarded ad's close all end in claimReward,
 * which asks PriraToManager to credit the mission. On success the delta becomes rewardAmount and
 * showResultDialog replaces the loading dialog with the result popup; on failure the loading
 * dialog is closed and MissionErrorDialog shows the error code.
 */
package app.mission.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.lannera.step.water.reminder.money.sweat.R;
import com.prirato.strategy.normal.bean.NormalMissionResult;

import ads.max.AdRegistry;
import ads.max.MaxRewardedManager;
import bs.app.ActivityHolder;
import app.config.CoinConfig;
import app.event.EventReporter;
import bs.tracking.ClickTracker;
import app.ui.CancelableDialog;
import bs.offerwall5.ScreenUtil;
import bs.offerwall5.NumberUtil;
import bs.adcore.MainThreadHandler;
import app.offerwall.ResultCallback;
import app.withdraw.PriraToManager;

/**
 * 奖励弹窗
 */
public class RewardDialog extends Dialog {
    public TextView titleView;
    public TextView amountView;
    public TextView moneyView;
    public View doubleLayout;
    public View claimButton;
    public View closeButton;
    public TextView skipButton;

    /**
     * Picks the title in getTitleForType and the analytics event in show; values outside 1 to 11
     * fall back to the health title.
     */
    public int rewardType;
    /**
     * Coin amount shown before claiming. In the non-standard claim path it is also the value
     * reported, doubled when doubleReward is set.
     */
    public int baseAmount;
    /**
     * True sends claims through claimMission, which receives only the placement. False reports
     * baseAmount through reportMissionValue.
     */
    public boolean useStandardClaim = true;
    /**
     * Set by setMissionOptions, it shows the double layout instead of skip. It is cleared when the
     * user closes or when the rewarded ad ends without a reward, so the reported amount falls back
     * to baseAmount.
     */
    public boolean doubleReward = false;
    /**
     * Stays -1 until requestCouponBonus succeeds; RewardResultDialog shows the bonus row only for
     * values above zero, so -1 hides it.
     */
    public int bonusAmount = -1;
    /**
     * Filled from getDeltaAmount of a successful claim, truncated to int, just before
     * showResultDialog reads it.
     */
    public int rewardAmount = -1;
    /**
     * Claim placement used by close, skip and a rewarded ad that closed without granting its
     * reward.
     */
    public String placementId;
    /**
     * Claim placement used only after the rewarded ad has granted its reward.
     */
    public String adPlacementId;
    /**
     * Key for the rewarded ad in AdRegistry; when it is empty, the claim button only dismisses the
     * dialog and starts no claim.
     */
    public String missionId;
    public ResultCallback<NormalMissionResult> callback;
    /**
     * Spinner shown between dismissing this popup and the claim result; showResultDialog and the
     * failure path dismiss it only when it is set and showing.
     */
    public CancelableDialog loadingDialog;
    public ScaleAnimation pulseAnimation;

    public RewardDialog(Context context, int rewardType, int amount) {
        super(context);
        this.rewardType = rewardType;
        this.baseAmount = amount;
    }

    /**
     * Credits the claim for the given placement and routes the outcome. Success stores the delta
     * amount and posts showResultDialog to the main thread; failure closes the loading dialog and
     * shows MissionErrorDialog. The caller's callback runs directly on the thread that delivers
     * the result, not posted, and is told before any dialog work. A null success result does
     * nothing, so the loading dialog stays up and the callback is not called.
     */
    public final void claimReward(String placement) {
        if (useStandardClaim) {
            PriraToManager.getInstance().claimMission(getContext(), placement, new ResultCallback<NormalMissionResult>() {
                @Override
                public void onSuccess(NormalMissionResult result) {
                    if (result != null) {
                        rewardAmount = (int) result.getDeltaAmount();
                        // 显示结算弹窗
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showResultDialog();
                            }
                        });
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    if (callback != null) {
                        callback.onFailed(errorCode, errorMsg);
                    }
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            new MissionErrorDialog(RewardDialog.this.getContext(), errorCode).show();
                        }
                    });
                }
            });
        } else {
            // Example: baseAmount 50 with doubleReward reports 100, without it 50; the credited
            // value still comes back through getDeltaAmount and becomes rewardAmount.
            int effectiveAmount = baseAmount;

            if (doubleReward) {
                effectiveAmount = baseAmount * 2;
            }

            PriraToManager.getInstance().reportMissionValue(getContext(), placement, effectiveAmount, new ResultCallback<NormalMissionResult>() {
                @Override
                public void onSuccess(NormalMissionResult result) {
                    if (result != null) {
                        rewardAmount = (int) result.getDeltaAmount();
                        // 显示结算弹窗
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showResultDialog();
                            }
                        });

                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    if (callback != null) {
                        callback.onFailed(errorCode, errorMsg);
                    }
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            new MissionErrorDialog(RewardDialog.this.getContext(), errorCode).show();
                        }
                    });
                }
            });
        }
    }

    /**
     * Completes a fixed mission through PriraToManager and keeps its delta as bonusAmount; it is
     * called when the rewarded ad is displayed. Failures are ignored, leaving bonusAmount at -1.
     * The bonus appears only if this succeeds before showResultDialog builds the result popup.
     */
    public final void requestCouponBonus() {
        PriraToManager.getInstance().completeMission(getContext(), "idcoupor",
                new ResultCallback<NormalMissionResult>() {
                    @Override
                    public void onSuccess(NormalMissionResult result) {
                        if (result != null) {
                            bonusAmount = (int) result.getDeltaAmount();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }
                });
    }

    /**
     * Maps the reward type to a title string; type 7 and any value outside 1 to 11, including 0
     * and negatives, give the health title.
     */
    public final String getTitleForType(int type) {
        String title;
        switch (type) {
            case 1: {
                title = getContext().getString(R.string.reward_title_drink_guide);
                break;
            }
            case 2: {
                title = getContext().getString(R.string.reward_title_coin);
                break;
            }
            case 3: {
                title = getContext().getString(R.string.reward_title_step_progress);
                break;
            }
            case 4: {
                title = getContext().getString(R.string.reward_title_drink_progress);
                break;
            }
            case 5: {
                title = getContext().getString(R.string.reward_title_step);
                break;
            }
            case 6: {
                title = getContext().getString(R.string.reward_title_drink);
                break;
            }
            case 7: {
                title = getContext().getString(R.string.reward_title_health);
                break;
            }
            case 8: {
                title = getContext().getString(R.string.reward_title_withdraw);
                break;
            }
            case 9: {
                title = getContext().getString(R.string.reward_title_9);
                break;
            }
            case 10: {
                title = getContext().getString(R.string.reward_title_timed);
                break;
            }
            case 11: {
                title = getContext().getString(R.string.reward_title_habit);
                break;
            }
            default: {
                title = getContext().getString(R.string.reward_title_health);
                break;
            }
        }
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window padding and background so the layout draws its own frame, and sets
        // the width to 80 percent of the screen, e.g. 1080 px gives 864.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
        window.setAttributes(params);

        setContentView(R.layout.dialog_reward);

        // Neither back press nor an outside touch dismisses the popup, so it closes only through
        // its buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        bindViews();
    }

    /**
     * Fills the title and amounts and wires the three buttons; it is called once from onCreate, so
     * it uses rewardType, baseAmount and doubleReward as they stand at the first show.
     */
    public final void bindViews() {
        titleView = findViewById(R.id.dialog_reward_title);
        titleView.setText(getTitleForType(rewardType));
        amountView = findViewById(R.id.dialog_reward_amount);
        String fitbitAmountString = getContext().getString(R.string.coin_amount_format);
        amountView.setText(String.format(fitbitAmountString, NumberUtil.formatNumber(baseAmount)));
        moneyView = findViewById(R.id.dialog_reward_money);
        String moneyAmountString = getContext().getString(R.string.cash_format);
        // Cash value is coins divided by the configured coin rate, e.g. 500 coins at a rate of
        // 10000 gives 0.05 before formatThreeDecimals; the division is in float, so a rate of 0
        // yields Infinity rather than an exception.
        moneyView.setText(String.format(moneyAmountString, NumberUtil.formatThreeDecimals(baseAmount * 1.0f / CoinConfig.getInstance().getCoin())));
        doubleLayout = findViewById(R.id.dialog_reward_double_layout);
        claimButton = findViewById(R.id.dialog_reward_claim);
        claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Without a missionId no ad is shown and no claim starts; the dialog is just
                // dismissed below.
                if (!TextUtils.isEmpty(RewardDialog.this.missionId)) {
                    // Shows the rewarded ad registered under missionId; the rewarded flag records
                    // whether onRewarded fired before the ad closed.
                    AdRegistry.getInstance().getRewardedAd(missionId).show(new MaxRewardedManager.RewardedListener() {
                        boolean rewarded;

                        @Override
                        public void onClicked(MaxAd ad) {
                            super.onClicked(ad);
                        }

                        @Override
                        public void onRewarded(MaxAd ad) {
                            super.onRewarded(ad);
                            rewarded = true;
                        }

                        @Override
                        public void onHidden(MaxAd ad) {
                            super.onHidden(ad);
                            // The claim runs only after the rewarded ad closes: with adPlacementId
                            // once the ad granted its reward, else the single amount with
                            // placementId, as close does. The next ad is then loaded for later use.
                            if (!rewarded) {
                                doubleReward = false;
                            }
                            claimReward(rewarded ? adPlacementId : placementId);
                            if (!TextUtils.isEmpty(RewardDialog.this.missionId)) {
                                AdRegistry.getInstance().getRewardedAd(missionId).loadAd(ActivityHolder.getCurrentActivity());
                            }

                            // The loading dialog appears only after the ad has closed and the
                            // claim has started, since this popup was already dismissed when the
                            // ad began.
                            MainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog = new CancelableDialog(RewardDialog.this.getContext());
                                    loadingDialog.show();
                                }
                            });
                        }

                        @Override
                        public void onRevenuePaid(MaxAd ad) {
                            super.onRevenuePaid(ad);
                        }

                        @Override
                        public void onDisplayed(MaxAd ad) {
                            super.onDisplayed(ad);
                            // Starts the bonus request as soon as the ad appears, so its result
                            // can arrive before the claim that follows onHidden completes.
                            requestCouponBonus();
                        }
                    });

                    // Reports 1 for the ad path; close and skip report 0.
                    EventReporter.reportRewardDialogClick(RewardDialog.this.getContext(), 1);
                }

                // Runs in both branches right after the ad show call, so this popup is gone while
                // the ad plays.
                RewardDialog.this.dismiss();
            }
        });
        // Created once per dialog instance, it scales the claim button between 80 and 100 percent
        // around its centre, 400 ms each way, reversing without end.
        if (pulseAnimation == null) {
            pulseAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulseAnimation.setDuration(400);
            pulseAnimation.setRepeatCount(Animation.INFINITE);
            pulseAnimation.setRepeatMode(Animation.REVERSE);
            pulseAnimation.setFillAfter(true);
            claimButton.startAnimation(pulseAnimation);
        }
        closeButton = findViewById(R.id.dialog_reward_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Clearing doubleReward makes the non-standard path report baseAmount alone, e.g.
                // 50 instead of 100.
                doubleReward = false;
                claimReward(placementId);
                EventReporter.reportRewardDialogClick(getContext(), 0);
                RewardDialog.this.dismiss();
                // Assigned after claimReward is called, so the result handlers find it only if
                // they run after this click handler returns.
                loadingDialog = new CancelableDialog(RewardDialog.this.getContext());
                loadingDialog.show();
            }
        });
        skipButton = findViewById(R.id.dialog_reward_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Skip leaves doubleReward unchanged; it is only visible when doubleReward is
                // false, as chosen at the end of bindViews.
                claimReward(placementId);
                EventReporter.reportRewardDialogClick(getContext(), 0);
                RewardDialog.this.dismiss();
                loadingDialog = new CancelableDialog(RewardDialog.this.getContext());
                loadingDialog.show();
            }
        });
        // The double layout and the skip button exclude each other, and the choice is made once
        // from doubleReward.
        if (doubleReward) {
            doubleLayout.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.GONE);
        } else {
            doubleLayout.setVisibility(View.GONE);
            skipButton.setVisibility(View.VISIBLE);
        }
    }

    public void setCallback(ResultCallback<NormalMissionResult> callback) {
        this.callback = callback;
    }

    public void setStandardClaim(boolean standardClaim) {
        this.useStandardClaim = standardClaim;
    }

    /**
     * placement serves close, skip and an unrewarded ad; placement1 serves only an ad that granted
     * its reward. Both are read at click time, so they can be set any time before a button is
     * pressed.
     */
    public void setPlacements(String placement, String placement1) {
        this.placementId = placement;
        this.adPlacementId = placement1;
    }

    /**
     * Shows the dialog and reports a show event by type. Type 1 reports whether the double option
     * is on, 2 reports 0, 3 and 4 report 2, 5 to 9 report 1, and 10, 11 or any other type report
     * nothing.
     */
    @Override
    public void show() {
        super.show();

        switch (rewardType) {
            case 1: {
                EventReporter.reportGetDrinkReward(getContext(), this.doubleReward ? 1 : 0);
                break;
            }
            case 2: {
                EventReporter.reportRewardDialogShow(getContext(), 0);
                break;
            }
            case 3:
            case 4: {
                EventReporter.reportRewardDialogShow(getContext(), 2);
                break;
            }
            case 5:
            case 6:
            case 7:
            case 8:
            case 9: {
                EventReporter.reportRewardDialogShow(getContext(), 1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A change after the first show no longer switches the layout; it only affects the reported
     * amount and which ad is used.
     */
    public void setMissionOptions(boolean hasDoubleOption, String missionId) {
        this.doubleReward = hasDoubleOption;
        this.missionId = missionId;
    }

    /**
     * Swaps the loading dialog for the result popup, using rewardAmount and bonusAmount as they
     * stand now; a bonus still pending shows as absent.
     */
    public final void showResultDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        RewardResultDialog dialog = new RewardResultDialog(getContext(), rewardAmount, bonusAmount);
        dialog.show();
    }
}
