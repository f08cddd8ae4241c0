/*
 * Shows a fixed-width popup that the user cannot cancel, promoting the doubled offer reward. It
 * holds a hint with a highlighted "(0/1)" progress marker, the reward amount from the "offerwall"
 * habit config, and a pulsing icon. onCreate sizes the window and inflates the layout, then wires
 * the views, runs the onSetup hook and starts the pulse. The close button and the offer button
 * both save the show time, which RewardDialogViewModel compares with today, then dismiss the
 * dialog and report an event.
 */
package bs.offerwall2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import bs.offerwall5.DensityUtil;
import bs.offerwall5.ScreenUtil;
import bs.offerwall5.NumberUtil;

import app.event.EventReporter;
import app.habit.HabitConfigCache;
import bs.app.ActivityHolder;
import bs.tracking.ClickTracker;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.HomeActivity;
import com.lannera.step.water.reminder.money.sweat.daily.HabitConfig;

public class RewardDialog extends Dialog {

    public RewardDialog(Context context) {
        super(context);
    }

    public ImageView flashIcon;
    public TextView hintText;
    public TextView rewardText;
    public View btnOffer;


    public ScaleAnimation scaleAnimation;

    /**
     * Appends " (0/1)" to the localized tip, then colors and shrinks only that marker. Example: a
     * 15-character tip gives start 16 and end 21. The span is found with indexOf, so it lands on
     * the first "(0/1)" in the text.
     */
    public SpannableStringBuilder buildHintText(Context context) {
        String template = context.getString(R.string.complete_offer_limit_time_tip);
        String limitTimeText = "(0/1)";
        String text = template + " " + limitTimeText;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);

        int start = text.indexOf(limitTimeText);
        int end = start + limitTimeText.length();
        builder.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.Error)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        builder.setSpan(
                new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 12.0f)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return builder;
    }


    /**
     * Must run after setContentView, because every lookup here reads the inflated layout.
     */
    public void initViews() {
        flashIcon = findViewById(R.id.offer_limit_time_icon);

        View closeView = findViewById(R.id.image_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                recordShowTime();
                dismiss();
                EventReporter.reportLimitTimeDoubleClose(getContext());
            }
        });

        hintText = findViewById(R.id.hint_text);
        hintText.setText(buildHintText(getContext()));

        rewardText = findViewById(R.id.limit_time_tip);
        HabitConfig config = HabitConfigCache.getInstance().getConfig("offerwall");
        int reward = 0;
        // A missing config or a non-positive reward falls back to 500. For example, mReward 0
        // shows "+ " followed by 500, formatted.
        if(config!=null)reward = config.mReward;
        if(reward<=0)reward = 500;
        rewardText.setText("+ " + NumberUtil.formatNumber(reward));

        btnOffer = findViewById(R.id.btn_offer);
        btnOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                Activity activity = ActivityHolder.getCurrentActivity();
                // Inside the home screen, the offers tab is selected in place. From any other
                // activity, that activity is finished and the home screen is started on the offer
                // wall.
                if(activity instanceof HomeActivity){
                    HomeActivity homeActivity= ActivityHolder.getHomeActivity();
                    homeActivity.selectTab(R.id.nav_menu_offers);
                }else {
                    ActivityHolder.getCurrentActivity().finish();
                    HomeActivity.startHomeWithFragment(getContext(), "offer_wall");
                }

                // Saving the time before dismissing keeps showDialogIfNeeded from opening the
                // dialog again that day.
                recordShowTime();
                dismiss();
                EventReporter.reportLimitTimeDoubleClick(getContext());
            }
        });
    }

    /**
     * Scales the icon from 90% to 110% about its center over 300 ms, then reverses, repeating
     * without end, so one full pulse takes 600 ms. It needs flashIcon, which initViews sets.
     */
    public final void startPulse() {
        scaleAnimation = new ScaleAnimation(
                0.9f, 1.1f,
                0.9f, 1.1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f
        );
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setFillAfter(true);

        flashIcon.startAnimation(scaleAnimation);
    }


    /**
     * Empty hook that runs after the views are wired and before the pulse starts.
     */
    public void onSetup() {
    }

    public final void recordShowTime() {
        PrefStore.instance.setTodayShowTime(getContext(),System.currentTimeMillis());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 90% of the screen, so a 1080-pixel screen gives 972.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.9);
        window.setAttributes(lp);
        // Neither outside touches nor the back key close the dialog, so the user closes it through
        // the two buttons, which save the show time.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        window.setWindowAnimations(R.style.CenterDialogAnim);
        setContentView(R.layout.dialog_limit_time_double);

        initViews();
        onSetup();
        startPulse();
    }

    @Override
    public void show() {
        super.show();
        // Reports an event on every show call, after the window is shown.
        EventReporter.reportLimitTimeDoubleShow(getContext());
    }
}
