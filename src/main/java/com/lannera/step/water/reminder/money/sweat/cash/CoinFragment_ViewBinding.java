/*
 * Binds CoinFragment's four view fields to views in the inflated layout, looking each up by id and
 * checking its type. ButterKnife.bind in CoinFragment.onCreateView creates it.
 */
package com.lannera.step.water.reminder.money.sweat.cash;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.lannera.step.water.reminder.money.sweat.R;
import com.robinhood.ticker.TickerView;

public class CoinFragment_ViewBinding implements Unbinder {
  @UiThread
  public CoinFragment_ViewBinding(CoinFragment target, View source) {
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and names
    // the field in the message.
    target.mTotalAsset = Utils.findRequiredViewAsType(source, R.id.total_asset, "field 'mTotalAsset'", TickerView.class);
    target.mTotalCash = Utils.findRequiredViewAsType(source, R.id.cash_view, "field 'mTotalCash'", TextView.class);
    target.mWithdrawal = Utils.findRequiredViewAsType(source, R.id.withdraw, "field 'mWithdrawal'", TextView.class);
    target.mDailyRecyclerView = Utils.findRequiredViewAsType(source, R.id.task_recycler_view, "field 'mDailyRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
