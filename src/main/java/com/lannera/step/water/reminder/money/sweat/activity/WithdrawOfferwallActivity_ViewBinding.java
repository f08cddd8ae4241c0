package com.lannera.step.water.reminder.money.sweat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import bs.id.f;
import bs.u.b;
import bs.u.c;

import butterknife.Unbinder;

import com.lannera.step.water.reminder.money.sweat.R;

/**
 * ButterKnife binding for WithdrawOfferwallActivity. The constructor fills the target's view
 * fields from source and routes taps on both tab views to onViewClicked. unbind clears all of it.
 */
public class WithdrawOfferwallActivity_ViewBinding implements Unbinder {
    public WithdrawOfferwallActivity target;

    public View initTabView;
    public View ongoingTabView;

    @UiThread
    public WithdrawOfferwallActivity_ViewBinding(final WithdrawOfferwallActivity target, View source) {
        this.target = target;

        View view = c.c(source, R.id.mInit, "field 'mInit' and method 'onViewClicked'");
        target.mInit = c.b(view, R.id.mInit, "field 'mInit'", TextView.class);
        // Kept so unbind can detach this view's click listener.
        initTabView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = c.c(source, R.id.mOngoing, "field 'mOngoing' and method 'onViewClicked'");
        target.mOngoing = c.b(view, R.id.mOngoing, "field 'mOngoing'", TextView.class);
        // Kept for the same reason as initTabView.
        ongoingTabView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mScrollLayout = c.d(source, R.id.mScrollLayout, "field 'mScrollLayout'", ImageView.class);
        target.mOngoingRefresh = c.d(source, R.id.mOngoingRefresh, "field 'mOngoingRefresh'", f.class);
        target.mOngoingRecyclerView = c.d(source, R.id.mOngoingRecyclerView, "field 'mOngoingRecyclerView'", RecyclerView.class);
        target.mInitRefresh = c.d(source, R.id.mInitRefresh, "field 'mInitRefresh'", f.class);
        target.mInitRecyclerView = c.d(source, R.id.mInitRecyclerView, "field 'mInitRecyclerView'", RecyclerView.class);
        target.mLoadingTips = c.c(source, R.id.mLoadingTips, "field 'mLoadingTips'");
        target.mEmptyTips = c.c(source, R.id.mEmptyTips, "field 'mEmptyTips'");
        target.countdown = c.d(source, R.id.countdown, "field 'countdown'", TextView.class);
        target.mTimeout = c.c(source, R.id.mTimeout, "field 'mTimeout'");
        target.do_task = c.d(source, R.id.do_task, "field 'do_task'", TextView.class);
        target.mWithdrawGuide = c.d(source, R.id.mWithdrawGuide, "field 'mWithdrawGuide'", ImageView.class);
    }

    @Override
    public void unbind() {
        WithdrawOfferwallActivity target = this.target;
        // unbind works once. A second call throws because target is already null.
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

        // Removing the listeners stops the tab views from calling into the target after unbinding.
        initTabView.setOnClickListener(null);
        initTabView = null;
        ongoingTabView.setOnClickListener(null);
        ongoingTabView = null;
    }
}
