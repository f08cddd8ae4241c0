/*
 * ButterKnife view binding for the withdrawal dialog, found by its _ViewBinding name when
 * ButterKnife.bind is given the dialog. The constructor looks up each required view in the source
 * by id and stores it in the matching dialog field. unbind nulls those fields and can run only
 * once.
 */
package com.lannera.step.water.reminder.money.sweat.withdraw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.lannera.step.water.reminder.money.sweat.R;

public class WithdrawCardDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  public WithdrawCardDialog target;

  @UiThread
  public WithdrawCardDialog_ViewBinding(WithdrawCardDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The quoted field description is
    // used in that error message.
    target.mWithdraConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mWithdraConfirm'", TextView.class);
    target.mCoin2amazon = Utils.findRequiredViewAsType(source, R.id.coin2amazon, "field 'mCoin2amazon'", ImageView.class);
    target.mIcon_amazon = Utils.findRequiredViewAsType(source, R.id.icon_amazon, "field 'mIcon_amazon'", ImageView.class);
    target.mIcon_failed = Utils.findRequiredViewAsType(source, R.id.icon_failed, "field 'mIcon_failed'", ImageView.class);
    target.mExchangeTitle = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'mExchangeTitle'", TextView.class);
    target.mExchangeTip = Utils.findRequiredViewAsType(source, R.id.tipText, "field 'mExchangeTip'", TextView.class);

    // The panels are bound as plain View, so no type check is made.
    target.gift_card_code_panel = Utils.findRequiredView(source, R.id.gift_card_code_panel, "field 'gift_card_code_panel'");
    target.gift_card_pin_panel = Utils.findRequiredView(source, R.id.gift_card_pin_panel, "field 'gift_card_pin_panel'");
    target.gift_card_code = Utils.findRequiredViewAsType(source, R.id.gift_card_code, "field 'gift_card_code'", TextView.class);
    target.gift_card_pin = Utils.findRequiredViewAsType(source, R.id.gift_card_pin, "field 'gift_card_pin'", TextView.class);
    target.gift_card_code_copy = Utils.findRequiredViewAsType(source, R.id.gift_card_code_copy, "field 'gift_card_code_copy'", ImageView.class);
    target.gift_card_pin_copy = Utils.findRequiredViewAsType(source, R.id.gift_card_pin_copy, "field 'gift_card_pin_copy'", ImageView.class);

    target.withdraw_input_close = Utils.findRequiredViewAsType(source, R.id.withdraw_input_close, "field 'withdraw_input_close'", ImageView.class);
  }

  @Override
  public void unbind() {
    WithdrawCardDialog target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWithdraConfirm = null;
    target.mCoin2amazon = null;
    target.mIcon_amazon = null;
    target.mIcon_failed = null;
    target.mExchangeTitle = null;
    target.mExchangeTip = null;
    target.gift_card_code_panel = null;
    target.gift_card_pin_panel = null;
    target.gift_card_code = null;
    target.gift_card_pin = null;
    target.gift_card_code_copy = null;
    target.gift_card_pin_copy = null;

    target.withdraw_input_close = null;
  }
}
