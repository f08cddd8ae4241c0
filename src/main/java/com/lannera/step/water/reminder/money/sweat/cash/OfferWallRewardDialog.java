/*
 * Non-cancelable reward dialog, sized to 80% of the screen width, that shows a given amount and an
 * HTML message with inline coin icons. onCreate configures the window and calls setContentView,
 * then initViews looks up the views, fills in the amount and message, and wires two buttons. Close
 * only dismisses. Confirm reports an offer wall click and switches the home screen to the offer
 * wall tab, then dismisses. show reports an offer wall show event each time it is called. The
 * message takes its figures from PriraToManager.buildAssetReport when that returns data, and
 * otherwise from a random preset pair.
 */
package com.lannera.step.water.reminder.money.sweat.cash;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import bs.app.ActivityHolder;
import bs.tracking.ClickTracker;
import app.event.EventReporter;
import bs.offerwall5.ScreenUtil;
import bs.offerwall5.NumberUtil;
import app.withdraw.PriraToManager;

import com.lannera.step.water.reminder.money.sweat.R;

import java.util.Random;

public class OfferWallRewardDialog extends Dialog {

        public TextView amountText;
        public TextView messageView;
        public TextView closeButton;
        public View confirmButton;
        public View rewardContainer;
        /**
         * The constructor value, shown verbatim in tv_reward_amount through String.valueOf.
         */
        public int amount;

/**
 * Static bridge used by the confirm listener. It only runs claimReward and does not dismiss, so
 * the listener calls dismiss right after.
 */
public static void dismissAndClaim(OfferWallRewardDialog dialog) {
    dialog.claimReward();
}

        /**
         * Accessor the ImageGetter uses to reach the message view's Resources.
         */
        public static TextView getMessageView(OfferWallRewardDialog dialog) {
    return dialog.messageView;
}


        public OfferWallRewardDialog(Context context, int amount) {
            super(context);
            this.amount = amount;
        }

        /**
         * Needs setContentView to have run, because findViewById reads the dialog's content view.
         * messageView must be assigned before setRewardText, which writes into it.
         */
        public final void initViews() {
            rewardContainer = findViewById(R.id.cl_container);
            rewardContainer.setVisibility(View.VISIBLE);

            amountText = findViewById(R.id.tv_reward_amount);
            amountText.setText(String.valueOf(amount));

            messageView = findViewById(R.id.tv_message);

            setRewardText();

            closeButton = findViewById(R.id.tv_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    dismiss();
                }
            });

            confirmButton = findViewById(R.id.tv_confirm);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    dismissAndClaim(OfferWallRewardDialog.this);
                    dismiss();
                }
            });
        }

        public final void claimReward() {
            EventReporter.reportOfferWallClick(getContext(), 2);
            // Passes task_unaccepted_layout to the home activity's tab selection. HomeNavigation
            // groups this id with the offer wall ids.
            ActivityHolder.getHomeActivity().selectTab(R.id.task_unaccepted_layout);
        }

        /**
         * Fills the message template with a ticket count and a cash value. Uses buildAssetReport
         * when it returns data (index 0 is cash, index 1 is tickets). Otherwise it picks one of
         * three preset pairs at random.
         */
        public final void setRewardText() {
            // A new Random per call, so separate dialogs can show different presets.
            Random random = new Random();
            String moneyPlaceHolder = getContext().getString(R.string.money);
            String messagePlaceHolder = getContext().getString(R.string.task_finish_content);
            // Both initial values are always replaced by one of the two branches below.
            String accountSteps = moneyPlaceHolder;
            String cash = moneyPlaceHolder;
            String[] temp = PriraToManager.getInstance().buildAssetReport();
            if(temp == null){
                // 0 gives 4000 tickets and 5.0, 1 gives 240 and 0.3, 2 gives 800 and 1.0.
                int index = random.nextInt(3);
                int steps = 4000;
                float money = 5.0f;
                if (index == 1) {
                    steps = 240;
                    money = 0.3f;
                } else if (index == 2) {
                    steps = 800;
                    money = 1.0f;
                }

                accountSteps = NumberUtil.formatNumber(steps);
                cash = NumberUtil.formatFloat(money);
            }else{
                // A non-null report is used as is, with no fallback to the presets.
                cash = temp[0];
                accountSteps = temp[1];
            }

            // The template takes tickets first, then cash.
            String content = String.format(messagePlaceHolder, accountSteps, cash);
            // Every img tag in the HTML goes through this ImageGetter, which returns the ic_coin
            // drawable whatever the source attribute says. The null argument means no custom tag
            // handler.
            messageView.setText(Html.fromHtml(content, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int size = (int) getMessageView(OfferWallRewardDialog.this).getResources().getDimension(R.dimen.dp_12);
                    Drawable drawable = getMessageView(OfferWallRewardDialog.this).getResources().getDrawable(R.drawable.ic_coin);
                    int width = (int) getMessageView(OfferWallRewardDialog.this).getResources().getDimension(R.dimen.dp_13);
                    // If dp_13 resolves to 0, the drawable's intrinsic width is used instead. The
                    // height is always the dp_12 size, so the default icon is 13 by 12 dp.
                    if (width == 0) {
                        width = drawable.getIntrinsicWidth();
                    }
                    drawable.setBounds(0, 0, width, size);
                    return drawable;
                }
            }, null));
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            // Clearing decor padding and the window background leaves only the layout's own
            // drawing visible within the set width.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(null);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // For example, a 1080 px wide screen gives 864 px; the int cast truncates any
            // fraction.
            layoutParams.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
            window.setAttributes(layoutParams);

            setContentView(R.layout.dialog_task_reward);

            // With both flags off, neither the back key nor an outside tap closes the dialog; only
            // the two buttons dismiss it.
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            initViews();
        }

        @Override
        public void show() {
            super.show();
            // Reported after super.show, once per call to show.
            EventReporter.reportOfferWallShow(getContext(), 2);
        }
    }
