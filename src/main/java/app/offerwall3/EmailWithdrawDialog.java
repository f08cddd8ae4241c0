/*
 * Collects and confirms a payout email for one withdraw item. Then it either chains to the cash
 * reward popup or hands the item to the withdraw manager. onCreate calls initViews, which labels
 * the amount, registers text watchers, builds the shared pulse animation and prefills a saved
 * address; updateNoticeVisibility then shows a one-time notice. Pulsing hint icons move from the
 * warning icon to each field as the user types, until the first submit stores a guide-shown flag.
 * Every dismiss, from any path, also notifies an optional listener.
 */
package app.offerwall3;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bs.tracking.ClickTracker;
import app.event.EventReporter;
import bs.d5.LuckyHealthPrefs;
import app.ui.BaseDialog;
import app.ui.ToastThrottle;
import bs.offerwall5.NumberUtil;
import app.util.ToastUtils;
import app.util.WithdrawManager;

import bs.app.ActivityHolder;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.withdraw.AutoEmailCompleteTextView;
import com.lannera.step.water.reminder.money.sweat.withdraw.WithdrawData;

import java.util.regex.Pattern;

public class EmailWithdrawDialog extends BaseDialog {

    public AutoEmailCompleteTextView emailInput;
    public AutoEmailCompleteTextView confirmEmailInput;
    public ImageView emailClearIcon;
    public ImageView emailWarnIcon;
    public ImageView confirmClearIcon;
    public TextView confirmButton;

    /**
     * One repeating scale animation shared by the warning icon and both clear icons. It must exist
     * before refreshEmail runs.
     */
    public ScaleAnimation pulseAnimation;

    public WithdrawData withdrawData;
    public View.OnClickListener dismissListener;
    public TextView amountView;
    /**
     * Only the value "new" changes the submit path: it shows the cash reward dialog instead of
     * calling the withdraw manager.
     */
    public String entryMode;

    public EmailWithdrawDialog(Context context, WithdrawData withdrawData, String entryMode) {
        super(context);
        this.withdrawData = withdrawData;
        this.entryMode = entryMode;
    }

    /**
     * Makes the focus event report at most once per dialog instance; posted does the same for the
     * input event.
     */
    public boolean emailTyped = false;

    public void initViews() {
        amountView = findViewById(R.id.withdraw_amount);
        // The first-prize label appears only for the withdrawnew item while the stored withdraw
        // guide is still empty. updateNoticeVisibility runs after this and fills that value, so
        // later dialogs show the amount instead.
        if (withdrawData.id.equals("withdrawnew") && TextUtils.isEmpty(LuckyHealthPrefs.instance.getWithdrawGuide(getContext().getApplicationContext()))) {
            amountView.setText(getContext().getString(R.string.first_get_prize));
        } else {
           // Amounts of 0.1 or more show as "$" plus the formatted figure; smaller amounts,
           // including 0, get a generic label.
           if (withdrawData.cash_amount >= 0.1){
            amountView.setText("$" + NumberUtil.formatFloat(withdrawData.cash_amount));
           }else {
            amountView.setText(getContext().getString(R.string.get_cash));
           }
        }
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                EventReporter.reportWithdrawSubmitClose(getContext().getApplicationContext());
                dismiss();
            }
        });

        emailInput = findViewById(R.id.email_input);
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the first field hides the warning pulse that refreshEmail may have
                // started.
                if (emailWarnIcon.getVisibility() == View.VISIBLE) {
                    emailWarnIcon.setVisibility(View.GONE);
                    emailWarnIcon.clearAnimation();
                }
                if (!emailTyped) {
                    emailTyped = true;
                    EventReporter.reportWithdrawMessageFocus(getContext().getApplicationContext(), "" + withdrawData.id);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Until the guide flag is stored, each edit here starts the pulse on this field's
                // clear icon.
                if(!LuckyHealthPrefs.instance.getHasShownWithdrawGuide(getContext())){
                    emailClearIcon.setVisibility(View.VISIBLE);
                    emailClearIcon.startAnimation(pulseAnimation);
                }
                if (!posted) {
                    posted = true;
                    EventReporter.reportWithdrawMessageInput(getContext().getApplicationContext(), "" + withdrawData.id);
                }
            }
        });
        confirmEmailInput = findViewById(R.id.confirm_email_input);
        confirmEmailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the confirm field takes the pulse off the first field's clear icon;
                // afterTextChanged then puts it on the confirm field's icon.
                if (emailClearIcon.getVisibility() == View.VISIBLE) {
                    emailClearIcon.setVisibility(View.GONE);
                    emailClearIcon.clearAnimation();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!LuckyHealthPrefs.instance.getHasShownWithdrawGuide(getContext())) {
                    confirmClearIcon.setVisibility(View.VISIBLE);
                    confirmClearIcon.startAnimation(pulseAnimation);
                }
            }
        });
        // The click handler is attached to the same view that shows the amount, so tapping that
        // label submits the form.
        confirmButton = findViewById(R.id.withdraw_amount);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                if (confirmClearIcon.getVisibility() == View.VISIBLE) {
                    confirmClearIcon.setVisibility(View.GONE);
                    confirmClearIcon.clearAnimation();
                }
                // The first tap stores the guide flag before any validation, so all later pulse
                // hints stop even if this submit is rejected.
                if (!LuckyHealthPrefs.instance.getHasShownWithdrawGuide(getContext())) {
                    LuckyHealthPrefs.instance.setHasShownWithdrawGuide(getContext(), true);
                }
                String email = emailInput.getText().toString().trim();
                String confirmEmail = confirmEmailInput.getText().toString().trim();
                // Both trimmed values must match before the pattern is checked; a mismatch only
                // shows a throttled toast.
                if (email.equals(confirmEmail)) {
                    Pattern emailPattern = Pattern.compile("^\\w+((-\\w+)|(\\.\\w+))*@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$");
                    if (!Pattern.matches(emailPattern.pattern(), email)) {
                        ToastUtils.showToastRes(getContext(), R.string.invalid_email_tip);
                        return;
                    }
                    // Stores the address only when it differs from the saved one, so the next
                    // dialog can prefill it.
                    if (!LuckyHealthPrefs.instance.getWithdrawAccountLocalList(getContext()).equals(email)) {
                        LuckyHealthPrefs.instance.setWithdrawAccountLocalList(getContext(), email);
                    }
                    if (!TextUtils.isEmpty(entryMode) && entryMode.equals("new")) {
                        // Dismissing first also fires dismissListener; the reward popup then opens
                        // on whichever activity is current.
                        dismiss();
                        new CashRewardDialog(ActivityHolder.getCurrentActivity()).show();
                    } else {
                        // The listener passed here dismisses this dialog when the withdraw manager
                        // invokes it.
                        WithdrawManager.handleWithdraw(withdrawData, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClickTracker.trackClick(view);
                                dismiss();
                            }
                        }, true);
                    }
                } else {
                    ToastThrottle.getInstance().showToast(Toast.makeText(getContext(), R.string.email_confirm_tip, Toast.LENGTH_SHORT));
                }
            }
        });
        // These views are found only after the watchers are registered. That works because the
        // watchers run only on later text changes, and the first of those comes from refreshEmail
        // at the end of this method.
        emailClearIcon = findViewById(R.id.clear_icon);
        emailWarnIcon=findViewById(R.id.warn_icon);
        confirmClearIcon = findViewById(R.id.clear_icon_confirm);
        pulseAnimation = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(500);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setFillAfter(true);
        // Must run last, because it uses the icons and the animation, and its setText calls fire
        // both watchers.
        refreshEmail();

    }

    public boolean posted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_withdraw_dialog_layout);
        initViews();
        // Runs after initViews because it writes the withdraw guide value that initViews read to
        // choose the first-prize label.
        updateNoticeVisibility();
    }

    public final void updateNoticeVisibility() {
        TextView noticeView = findViewById(R.id.notice);
        if (withdrawData.id.equals("withdrawnew") && TextUtils.isEmpty(LuckyHealthPrefs.instance.getWithdrawGuide(getContext().getApplicationContext()))) {
            LuckyHealthPrefs.instance.setWithdrawGuide(getContext().getApplicationContext(), "one");
            showHtmlNotice();
            noticeView.setVisibility(View.VISIBLE);
        } else {
            noticeView.setVisibility(View.GONE);
        }
    }

    public final void showHtmlNotice() {
        String notice = getContext().getString(R.string.notice_tip);
        TextView noticeView = findViewById(R.id.notice);
        noticeView.setText(Html.fromHtml(notice, null, null));
    }

    @Override
    public void show() {
        super.show();
        // Reports the submit screen with the item id after the dialog is shown.
        EventReporter.reportWithdrawSubmitShow(getContext().getApplicationContext(), "" + withdrawData.id);
    }

    public void setDismissListener(View.OnClickListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void dismiss() {
        // Every close path comes through here, so the listener sees each dismissal; it receives a
        // null view.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onClick(null);
        }
    }

    public final void refreshEmail() {
        // Suppose a saved address exists and the flag is unset. The warning icon pulses first.
        // Setting the first field hides it and pulses that field's clear icon. Setting the confirm
        // field then moves the pulse to the confirm icon. These setText calls also set emailTyped
        // and posted and send both input events.
        if (!LuckyHealthPrefs.instance.getHasShownWithdrawGuide(getContext())) {
            emailWarnIcon.setVisibility(View.VISIBLE);
            emailWarnIcon.startAnimation(pulseAnimation);
        }

        String account = LuckyHealthPrefs.instance.getWithdrawAccountLocalList(getContext());
        if (!TextUtils.isEmpty(account)) {
            emailInput.setText(account);
            confirmEmailInput.setText(account);
        }
    }
}
