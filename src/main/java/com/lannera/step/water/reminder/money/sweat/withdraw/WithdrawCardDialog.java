/*
 * Shows a gift-card withdrawal dialog in one of three states chosen by the status string:
 * "submit", "success", or failure for any other value. onCreate sets the layout, and setupViews
 * then binds the views, sets icons, texts and card panels for the state, and wires the buttons. On
 * submit, confirm hands withdrawData to WithdrawManager and dismisses only when its callback
 * fires; in the other states it dismisses at once. Copy buttons put the card code or PIN on the
 * clipboard. Each dismissal then calls the optional dismissListener.
 */
package com.lannera.step.water.reminder.money.sweat.withdraw;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.BaseDialog;
import app.ui.DebouncedClickListener;
import app.ui.ToastThrottle;
import app.util.WithdrawManager;

import bs.tracking.ClickTracker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannera.step.water.reminder.money.sweat.R;

public class WithdrawCardDialog extends BaseDialog {
    @BindView(R.id.coin2amazon) public ImageView mCoin2amazon;
    @BindView(R.id.confirm) public TextView mWithdraConfirm;
    /**
     * Passed to the submit call; the dialog does not read its fields.
     */
    public WithdrawData withdrawData;
    /**
     * Called with a null View after each dismissal, so it must not dereference its argument.
     */
    public View.OnClickListener dismissListener;
    @BindView(R.id.icon_failed) public ImageView mIcon_failed;
    @BindView(R.id.tipText) public TextView mExchangeTip;
    @BindView(R.id.titleText) public TextView mExchangeTitle;
    @BindView(R.id.icon_amazon) public ImageView mIcon_amazon;
    @BindView(R.id.gift_card_code_panel) public View gift_card_code_panel;
    @BindView(R.id.gift_card_pin_panel) public View gift_card_pin_panel;
    @BindView(R.id.gift_card_code_copy) public ImageView gift_card_code_copy;
    @BindView(R.id.gift_card_code) public TextView gift_card_code;
    @BindView(R.id.gift_card_pin_copy) public ImageView gift_card_pin_copy;
    @BindView(R.id.gift_card_pin) public TextView gift_card_pin;

    @BindView(R.id.withdraw_input_close) public ImageView withdraw_input_close;
    /**
     * Must not be null, because setupViews and the confirm handler call status.equals on it.
     */
    public String status;
    /**
     * Code and PIN may be null or empty; TextUtils.isEmpty treats both the same.
     */
    public String cardCode;
    public String cardPin;

    /**
     * Only stores the arguments; the views exist only after onCreate.
     */
    public WithdrawCardDialog(Context context, WithdrawData withdrawData, String status, String cardCode, String cardPin) {
        super(context);
        this.withdrawData = withdrawData;
        this.status = status;
        this.cardCode = cardCode;
        this.cardPin = cardPin;
    }

    @Override public void dismiss() {
        // The dialog is already dismissed when the listener runs. Confirm, close and the submit
        // callback all come through here.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onClick(null);
        }
    }

    public void setupViews() {
        // Needs the content view already set, which is why onCreate calls setContentView first.
        ButterKnife.bind(this);
        if (status.equals("submit")) {
            mCoin2amazon.setVisibility(View.VISIBLE);
            mIcon_amazon.setVisibility(View.GONE);
            mIcon_failed.setVisibility(View.GONE);

            gift_card_code_panel.setVisibility(View.GONE);
            gift_card_pin_panel.setVisibility(View.GONE);

            mExchangeTitle.setText(R.string.card_submit_title);
            mExchangeTip.setText(R.string.card_submit_tip);
            mWithdraConfirm.setText(R.string.card_submit_button);
        } else if (status.equals("success")) {
            mCoin2amazon.setVisibility(View.GONE);
            mIcon_amazon.setVisibility(View.VISIBLE);
            mIcon_failed.setVisibility(View.GONE);

            mExchangeTitle.setText(R.string.card_success_title);

            // The pending tip shows only when both values are empty. For example, a code with an
            // empty PIN gets the code tip, a visible code panel and a hidden PIN panel.
            if (TextUtils.isEmpty(cardCode) && TextUtils.isEmpty(cardPin)) {
                mExchangeTip.setText(R.string.card_success_tip_pending);
            } else {
                mExchangeTip.setText(R.string.card_success_tip_code);
            }


            if (TextUtils.isEmpty(cardCode)) {
                gift_card_code_panel.setVisibility(View.GONE);
            } else {
                gift_card_code_panel.setVisibility(View.VISIBLE);
                gift_card_code.setText(cardCode);
            }

            if (TextUtils.isEmpty(cardPin)){
                gift_card_pin_panel.setVisibility(View.GONE);
            }else {
                gift_card_pin_panel.setVisibility(View.VISIBLE);
                gift_card_pin.setText(cardPin);
            }
            mWithdraConfirm.setText(R.string.card_ok_button);
        } else {
            mCoin2amazon.setVisibility(View.GONE);
            mIcon_amazon.setVisibility(View.GONE);
            mIcon_failed.setVisibility(View.VISIBLE);

            gift_card_code_panel.setVisibility(View.GONE);
            gift_card_pin_panel.setVisibility(View.GONE);

            mExchangeTitle.setText(R.string.card_failed_title);
            mExchangeTip.setText(R.string.card_failed_tip);
            mWithdraConfirm.setText(R.string.card_ok_button);
        }

        mWithdraConfirm.setOnClickListener(new DebouncedClickListener() {
            @Override public void onSafeClick(View v) {
                if (status.equals("submit")) {
                    // The dialog stays open until WithdrawManager runs this callback. The click is
                    // tracked against the view the callback receives.
                    WithdrawManager.submitAmazonWithdraw(withdrawData, new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            ClickTracker.trackViewClick(v);
                            dismiss();
                        }
                    });
                } else {
                    dismiss();
                }
            }
        });

        gift_card_code_copy.setOnClickListener(new DebouncedClickListener() {
            @Override public void onSafeClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever cardCode holds, under the fixed clip label "Label".
                ClipData clip = ClipData.newPlainText("Label", cardCode);
                clipboard.setPrimaryClip(clip);
                // The confirmation toast goes through the shared ToastThrottle instance instead of
                // being shown directly.
                ToastThrottle.getInstance().showToast(Toast.makeText(getContext(), R.string.card_copied, Toast.LENGTH_SHORT));
            }
        });
        gift_card_pin_copy.setOnClickListener(new DebouncedClickListener() {
            @Override public void onSafeClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", cardPin);
                clipboard.setPrimaryClip(clip);
                ToastThrottle.getInstance().showToast(Toast.makeText(getContext(), R.string.card_copied, Toast.LENGTH_SHORT));
            }
        });

        // The close button uses a plain listener: it tracks the click, then dismisses.
        withdraw_input_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewClick(v);
                dismiss();
            }
        });
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every bound id, or the binding step fails.
        setContentView(R.layout.dialog_withdraw_card);
        setupViews();
    }

    public void setDismissListener(View.OnClickListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
