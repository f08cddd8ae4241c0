/*
 * Binds each annotated field of OfferWallFragment to its view in the inflated layout by id,
 * failing fast when a view is missing or has the wrong type. The constructor does all the work,
 * and unbind leaves the fields set.
 */
package com.lannera.step.water.reminder.money.sweat.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.lannera.step.water.reminder.money.sweat.R;
import com.robinhood.ticker.TickerView;

public class OfferWallFragment_ViewBinding implements Unbinder {
  /**
   * Each lookup is required: ButterKnife's findRequiredView and findRequiredViewAsType throw, with
   * the quoted field name in the message, when the id is absent. The typed variant also throws
   * when the view has another class.
   */
  @UiThread
  public OfferWallFragment_ViewBinding(OfferWallFragment target, View source) {
    target.mDrawPanel = Utils.findRequiredView(source, R.id.offerwall_draw_panel, "field 'mDrawPanel'");
    target.mAvatarIcon = Utils.findRequiredViewAsType(source, R.id.offerwall_avatar_icon, "field 'mAvatarIcon'", ImageView.class);
    target.mTicketAmount = Utils.findRequiredViewAsType(source, R.id.offerwall_ticket_amount, "field 'mTicketAmount'", TickerView.class);
    target.mWithdrawPanel = Utils.findRequiredView(source, R.id.offerwall_withdraw_panel, "field 'mWithdrawPanel'");
    target.mOnGoingPanel = Utils.findRequiredView(source, R.id.offerwall_ongoing_panel, "field 'mOnGoingPanel'");
    target.mMyAppPanel = Utils.findRequiredView(source, R.id.offerwall_my_app_panel, "field 'mMyAppPanel'");
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.offerwall_empty, "field 'mEmptyView'", ImageView.class);
    target.mAdvertiserRecyclerView = Utils.findRequiredViewAsType(source, R.id.offerwall_advertiser_recyclerview, "field 'mAdvertiserRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.offerwall_smart_refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mInviteIcon = Utils.findRequiredViewAsType(source, R.id.offerwall_invite_icon, "field 'mInviteIcon'", ImageView.class);
    // The five slots keep the order of the ids, which the fragment relies on when it fills slots
    // by index. arrayFilteringNull drops nulls, but the required lookups guarantee all five are
    // present.
    target.mMyAppViews = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.offerwall_my_app_item_1, "field 'mMyAppViews'"), 
        Utils.findRequiredView(source, R.id.offerwall_my_app_item_2, "field 'mMyAppViews'"), 
        Utils.findRequiredView(source, R.id.offerwall_my_app_item_3, "field 'mMyAppViews'"), 
        Utils.findRequiredView(source, R.id.offerwall_my_app_item_4, "field 'mMyAppViews'"), 
        Utils.findRequiredView(source, R.id.offerwall_my_app_item_5, "field 'mMyAppViews'"));
  }

  /**
   * Nothing is cleared here, so the fragment's fields keep referring to the old views after
   * unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
