/*
 * Fills the ten ButterKnife-annotated view fields of MineFragment from its inflated layout. Each
 * lookup is required and type-checked, so a missing id or a wrong view class fails during binding.
 * Click handling is not set up here: MineFragment wires its own listeners in setupViews after
 * binding.
 */
package com.lannera.step.water.reminder.money.sweat.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.lannera.step.water.reminder.money.sweat.R;
import com.robinhood.ticker.TickerView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * ButterKnife.bind(this, view) in MineFragment reaches this constructor. It must run on the UI
   * thread, and it must come before any code reads the fields.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'mHeadView'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserID = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'mUserID'", TextView.class);
    target.mPrivacy = Utils.findRequiredView(source, R.id.privacy, "field 'mPrivacy'");
    target.mUserData = Utils.findRequiredView(source, R.id.user_data, "field 'mUserData'");
    target.mPhysicalEdit = Utils.findRequiredView(source, R.id.physical_edit, "field 'mPhysicalEdit'");
    target.mVersionInfo = Utils.findRequiredViewAsType(source, R.id.version_info, "field 'mVersionInfo'", TextView.class);
    target.mTotalAsset = Utils.findRequiredViewAsType(source, R.id.total_asset, "field 'mTotalAsset'", TickerView.class);
    target.mTotalCash = Utils.findRequiredViewAsType(source, R.id.total_cash, "field 'mTotalCash'", TextView.class);
    target.mWithdraw = Utils.findRequiredViewAsType(source, R.id.withdraw, "field 'mWithdraw'", TextView.class);
  }

  @Override
  public void unbind() {
    // This binding keeps no views or listeners to release.
  }
}
