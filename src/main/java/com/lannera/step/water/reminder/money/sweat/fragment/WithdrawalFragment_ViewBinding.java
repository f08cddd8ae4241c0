/*
 * Binds the withdrawal screen's views to the given WithdrawalFragment by resource id: the coin,
 * cash and ticket texts, the avatar, the three withdrawal grids, the newbie and daily-card panels,
 * the rules text, the banner and the invite icon. Each lookup uses Butter Knife's required-view
 * helpers, which throw when an id is absent or the view has another type, so every listed id must
 * exist in the inflated layout.
 */
package com.lannera.step.water.reminder.money.sweat.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.lannera.step.water.reminder.money.sweat.R;

public class WithdrawalFragment_ViewBinding implements Unbinder {
    @UiThread
    public WithdrawalFragment_ViewBinding(WithdrawalFragment target, View source) {
        target.mCoinAmount = Utils.findRequiredViewAsType(source, R.id.coin_amount, "field 'mCoinAmount'", TextView.class);
        target.mCashAmount = Utils.findRequiredViewAsType(source, R.id.cash_amount, "field 'mCashAmount'", TextView.class);
        target.mTicketAmount = Utils.findRequiredViewAsType(source, R.id.tv_ticket, "field 'mTicketAmount'", TextView.class);
        target.mHeadView = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadView'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRecyclerViewNew = Utils.findRequiredViewAsType(source, R.id.recycler_view_new, "field 'mRecyclerViewNew'", RecyclerView.class);
        target.mRecyclerViewCard = Utils.findRequiredViewAsType(source, R.id.recyclerViewCard, "field 'mRecyclerViewCard'", RecyclerView.class);
        // These two panels are bound as plain Views since the fragment only toggles their
        // visibility and needs no cast.
        target.newbieBonusView = Utils.findRequiredView(source, R.id.layoutOne, "field 'newbieBonusView'");
        target.withdrawRulesView = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_introduction, "field 'withdrawRulesView'", TextView.class);
        target.dailyCardPannel = Utils.findRequiredView(source, R.id.daily_card_main, "field 'dailyCardPannel'");
        target.mTeleBanner = Utils.findRequiredViewAsType(source, R.id.ivTeleBanner, "field 'mTeleBanner'", ImageView.class);
        target.mInviteIcon = Utils.findRequiredViewAsType(source, R.id.local_invite_icon, "field 'mInviteIcon'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
