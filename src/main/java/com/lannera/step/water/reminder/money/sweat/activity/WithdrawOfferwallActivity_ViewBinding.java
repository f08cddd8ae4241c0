/*
 * Connects the activity's @BindView fields to views in the inflated layout and routes taps on the
 * mInit and mOngoing tabs to onViewClicked; unbind undoes both. Each lookup throws an exception
 * naming the field if the view is missing or of the wrong type, so a layout lacking one of these
 * ids cannot be bound.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.lannera.step.water.reminder.money.sweat.R;

public class WithdrawOfferwallActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the bindings as already released.
     */
    public WithdrawOfferwallActivity target;

    /**
     * Kept so unbind can detach the click listeners from the two tab views after the target's
     * fields are nulled.
     */
    public View initTabView;
    public View ongoingTabView;

    @UiThread
    public WithdrawOfferwallActivity_ViewBinding(final WithdrawOfferwallActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.mInit, "field 'mInit' and method 'onViewClicked'");
        target.mInit = Utils.castView(view, R.id.mInit, "field 'mInit'", TextView.class);
        initTabView = view;
        // ButterKnife's debouncing listener suppresses rapid repeated clicks, so a fast double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.mOngoing, "field 'mOngoing' and method 'onViewClicked'");
        target.mOngoing = Utils.castView(view, R.id.mOngoing, "field 'mOngoing'", TextView.class);
        ongoingTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views without click bindings are looked up and cast in one step. RefreshLayout is an
        // interface, so the found view must implement it.
        target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.mScrollLayout, "field 'mScrollLayout'", ImageView.class);
        target.mOngoingRefresh = Utils.findRequiredViewAsType(source, R.id.mOngoingRefresh, "field 'mOngoingRefresh'", RefreshLayout.class);
        target.mOngoingRecyclerView = Utils.findRequiredViewAsType(source, R.id.mOngoingRecyclerView, "field 'mOngoingRecyclerView'", RecyclerView.class);
        target.mInitRefresh = Utils.findRequiredViewAsType(source, R.id.mInitRefresh, "field 'mInitRefresh'", RefreshLayout.class);
        target.mInitRecyclerView = Utils.findRequiredViewAsType(source, R.id.mInitRecyclerView, "field 'mInitRecyclerView'", RecyclerView.class);
        target.mLoadingTips = Utils.findRequiredView(source, R.id.mLoadingTips, "field 'mLoadingTips'");
        target.mEmptyTips = Utils.findRequiredView(source, R.id.mEmptyTips, "field 'mEmptyTips'");
        target.countdown = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'countdown'", TextView.class);
        target.mTimeout = Utils.findRequiredView(source, R.id.mTimeout, "field 'mTimeout'");
        target.do_task = Utils.findRequiredViewAsType(source, R.id.do_task, "field 'do_task'", TextView.class);
        target.mWithdrawGuide = Utils.findRequiredViewAsType(source, R.id.mWithdrawGuide, "field 'mWithdrawGuide'", ImageView.class);
    }

    @Override
    public void unbind() {
        WithdrawOfferwallActivity target = this.target;
        // Calling unbind a second time throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInit = null;
        target.mOngoing = null;
        target.mScrollLayout = null;
        target.mOngoingRefresh = null;
        target.mOngoingRecyclerView = null;
        target.mInitRefresh = null;
        target.mInitRecyclerView = null;
        target.mLoadingTips = null;
        target.mEmptyTips = null;
        target.countdown = null;
        target.mTimeout = null;
        target.do_task = null;
        target.mWithdrawGuide = null;

        // Removing the listeners drops the references that the anonymous listeners hold to the
        // activity.
        initTabView.setOnClickListener(null);
        initTabView = null;
        ongoingTabView.setOnClickListener(null);
        ongoingTabView = null;
    }
}
