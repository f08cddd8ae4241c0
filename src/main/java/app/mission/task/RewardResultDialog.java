/*
 * Shows the settlement popup after a claim: credited coins, their cash value, an optional bonus,
 * and a progress line from a report or from fixed sample values. It closes only through its two
 * buttons. Confirm dismisses it, may show an interstitial ad gated by FrequencyConfig, then calls
 * the listener from setConfirmListener. Close sends the user to a tab of HomeActivity through
 * openOfferWall. Each show reports an offer wall show with source 2, matching the click event
 * openOfferWall sends.
 */
package app.mission.task;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.HomeActivity;

import java.util.Random;

import ads.max.AdRegistry;
import ads.max.MaxInterstitialManager;
import bs.app.ActivityHolder;
import app.config.CoinConfig;
import app.config.FrequencyConfig;
import app.event.EventReporter;
import bs.tracking.ClickTracker;
import bs.offerwall5.ScreenUtil;
import bs.offerwall5.NumberUtil;
import app.withdraw.PriraToManager;

public class RewardResultDialog extends Dialog {
    public TextView titleView;
    public TextView amountView;
    public View bonusLayout;
    public TextView bonusView;
    public TextView descriptionView;
    public TextView confirmButton;
    public View closeButton;

    /**
     * Coins to display; RewardDialog passes the claim's delta amount.
     */
    public int rewardAmount;
    /**
     * Bonus coins, shown only when above zero, so both the -1 default from RewardDialog and 0 hide
     * the row.
     */
    public int bonusAmount;
    /**
     * Optional; invoked with a null view on confirm, whether or not an ad was shown.
     */
    public View.OnClickListener confirmListener;

    public RewardResultDialog(Context context, int amount, int bonus) {
        super(context);
        this.rewardAmount = amount;
        this.bonusAmount = bonus;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 80 percent of the screen, matching RewardDialog.
        params.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
        window.setAttributes(params);

        setContentView(R.layout.dialog_reward_result);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        bindViews();
    }

    /**
     * Fills the amounts, the bonus row and the description, then wires the buttons; it runs once
     * from onCreate, so the values shown are those passed to the constructor.
     */
    public final void bindViews() {
        String amountString = getContext().getString(R.string.coin_amount_format);
        titleView = findViewById(R.id.dialog_result_title);
        titleView.setText(String.format(amountString, NumberUtil.formatNumber(rewardAmount)));
        amountView = findViewById(R.id.dialog_reward_money);
        String cashString = getContext().getString(R.string.cash_format);
        // Example: 1200 coins at a coin rate of 10000 give 0.12 before formatThreeDecimals.
        amountView.setText(String.format(cashString, NumberUtil.formatThreeDecimals(rewardAmount * 1.0f / CoinConfig.getInstance().getCoin())));
        bonusLayout = findViewById(R.id.dialog_result_bonus_layout);
        if (bonusAmount > 0) {
            bonusLayout.setVisibility(View.VISIBLE);
            bonusView = findViewById(R.id.dialog_result_bonus);
            bonusView.setText(String.format(amountString, NumberUtil.formatNumber(bonusAmount)));
        } else {
            bonusLayout.setVisibility(View.GONE);
        }
        descriptionView = findViewById(R.id.dialog_result_desc);
        fillDescription();
        confirmButton = findViewById(R.id.dialog_result_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                RewardResultDialog.this.dismiss();
                // An interstitial needs three checks in order: FrequencyConfig enabled, the ad
                // loaded, and shouldShow allowing it; if any fails no ad appears and control goes
                // straight to confirmListener.
                if (FrequencyConfig.getInstance().isEnabled()) {
                    if (AdRegistry.getInstance().getInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID").isReady()) {
                        if (FrequencyConfig.getInstance().shouldShow()) {
                            AdRegistry.getInstance().getInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID").show(new MaxInterstitialManager.InterstitialListener() {
                                @Override
                                public void onClicked(MaxAd ad) {
                                    super.onClicked(ad);
                                }

                                @Override
                                public void onHidden(MaxAd ad) {
                                    super.onHidden(ad);
                                    // Loads the next interstitial once this one closes, so a later
                                    // confirm can find it ready.
                                    AdRegistry.getInstance().getInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID").loadAd(ActivityHolder.getCurrentActivity());
                                }

                                @Override
                                public void onDisplayed(MaxAd ad) {
                                    super.onDisplayed(ad);

                                    // The count rises only when the ad is actually displayed, not
                                    // when it is requested.
                                    FrequencyConfig.getInstance().incrementCount();
                                    EventReporter.reportInterstitialAdShow(RewardResultDialog.this.getContext());
                                }
                            });
                        }
                    }
                }

                // Runs right after the ad show call, not after the ad closes, and passes a null
                // view.
                if (confirmListener != null) {
                    confirmListener.onClick(null);
                }
            }
        });
        closeButton = findViewById(R.id.dialog_result_close);
        closeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                RewardResultDialog.this.dismiss();
                openOfferWall();
            }
        });
    }

    /**
     * Reports the click, then selects the tab in place when HomeActivity is in front; otherwise it
     * starts HomeActivity with the offer_wall fragment and finishes the current activity.
     */
    public final void openOfferWall() {
        EventReporter.reportOfferWallClick(getContext(), 2);
        if (ActivityHolder.getCurrentActivity() instanceof HomeActivity) {
            ActivityHolder.getHomeActivity().selectTab(R.id.task_unaccepted_layout);
        } else {
            HomeActivity.startHomeWithFragment(getContext(), "offer_wall");
            ActivityHolder.getCurrentActivity().finish();
        }
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Takes report[0] as the dollar text and report[1] as the steps text. Without a report it uses
     * one of three fixed pairs: index 1 gives 240 and 0.3, index 2 gives 800 and 1, and index 0
     * falls to the last branch with 4000 and 5. The format string receives steps first, then
     * dollars.
     */
    public final void fillDescription() {
        Random random = new Random();
        int randomIndex = random.nextInt(3);
        int health = 0;
        float money = 0;
        String desc = getContext().getString(R.string.reward_result_desc);
        String[] report = PriraToManager.getInstance().buildAssetReport();
        String dollarStr;
        String stepsStr;
        if (report == null) {
            if (randomIndex == 1) {
                health = 240;
                money = 0.3f;
            } else if (randomIndex == 2) {
                health = 800;
                money = 1f;
            } else {
                health = 4000;
                money = 5f;
            }
            stepsStr = NumberUtil.formatNumber(health);
            dollarStr = NumberUtil.formatFloat(money);
        } else {
            dollarStr = report[0];
            stepsStr = report[1];
        }
        String formatMsg = String.format(desc, stepsStr, dollarStr);
        // Every image tag in the text gets the same inline icon. Its height comes from a dimension
        // resource, and its width from another or, when that is 0, from the drawable's intrinsic
        // width.
        descriptionView.setText(Html.fromHtml(formatMsg, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int imageSize = (int) (descriptionView.getResources().getDimension(R.dimen.reward_inline_icon_height));
                Drawable appIcon = descriptionView.getResources().getDrawable(R.drawable.reward_inline_icon);
                int w = (int) (descriptionView.getResources().getDimension(R.dimen.reward_inline_icon_width));
                if (w == 0) {
                    w = appIcon.getIntrinsicWidth();
                }
                appIcon.setBounds(0, 0, w, imageSize);
                return appIcon;
            }
        }, null));
    }

    @Override
    public void show() {
        super.show();
        EventReporter.reportOfferWallShow(getContext(), 2);
    }
}
