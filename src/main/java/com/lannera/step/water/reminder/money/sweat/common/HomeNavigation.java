/*
 * Bottom navigation bar holding three tab views inflated from widget_home_navigation. A tap, or an
 * outside call to selectTab, maps a view id to one of the tabs. The bar then marks that tab as the
 * only selected one, tells the listener which fragment container to show and reports a tab event.
 * Several ids used by other screens are aliases for the same tab, so callers can select a tab
 * without using the bar's own view ids.
 */
package com.lannera.step.water.reminder.money.sweat.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import bs.tracking.ClickTracker;
import app.event.EventReporter;

import com.lannera.step.water.reminder.money.sweat.R;

public class HomeNavigation extends ConstraintLayout implements View.OnClickListener {

    /**
     * Starts out selected after inflation, before any listener can be set.
     */
    public View withdrawView;
    public View acceptedTaskView;
    public View unAcceptedTaskView;

    /**
     * Receives a fragment container id, not the id of the tapped tab view.
     */
    public interface OnSelectedListener {
        void onSelected(int id);
    }

    public OnSelectedListener listener;

    /**
     * Only attribute-taking constructors exist; both inflate the same children.
     */
    public HomeNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void selectTab(int viewId) {
        // Each tab maps to a container: withdraw view to the me container, accepted to ranking,
        // unaccepted to task. An id that matches no case is ignored: the selection stays the same,
        // no callback fires and no event is reported.
        switch (viewId) {
            case R.id.withdrawal_layout:
                setSelectedView(withdrawView);
                notifySelected(R.id.fragment_me_container);
                EventReporter.reportHealthTabClick(getContext());
                break;
            case R.id.task_accepted_layout:
            // The ids other screens pass for the withdraw tab.
            case R.id.page_withdrawal:
            case R.id.wallet:
            case R.id.nav_withdraw:
            case R.id.review_guide_button:
                setSelectedView(acceptedTaskView);
                notifySelected(R.id.fragment_ranking_container);
                EventReporter.reportMeEntranceClick(getContext());
                break;
            case R.id.task_unaccepted_layout:
            // The ids other screens pass for the offer wall tab.
            case R.id.page_offerwall:
            case R.id.nav_menu_offers:
            case R.id.tablayout_tasks:
                setSelectedView(unAcceptedTaskView);
                notifySelected(R.id.fragment_task_container);
                EventReporter.reportCashEntranceClick(getContext());
                break;
        }
    }

    public final void initView(Context context) {
        ViewGroup.inflate(context, R.layout.widget_home_navigation, this);
        withdrawView = findViewById(R.id.withdrawal_layout);
        withdrawView.setOnClickListener(this);
        // No listener is notified for this initial selection, so the host picks its first fragment
        // on its own.
        withdrawView.setSelected(true);

        acceptedTaskView = findViewById(R.id.task_accepted_layout);
        acceptedTaskView.setOnClickListener(this);

        unAcceptedTaskView = findViewById(R.id.task_unaccepted_layout);
        unAcceptedTaskView.setOnClickListener(this);
    }

    /**
     * With no listener set, the selection still changes on screen and the event is still reported.
     */
    public final void notifySelected(int viewId) {
        if (listener != null) {
            listener.onSelected(viewId);
        }
    }

    public final void setSelectedView(View view) {
        // Clearing all three first leaves exactly one tab selected. For example, going from
        // withdraw to accepted leaves only acceptedTaskView selected.
        withdrawView.setSelected(false);
        acceptedTaskView.setSelected(false);
        unAcceptedTaskView.setSelected(false);
        view.setSelected(true);
    }

    public View getAcceptedTaskView() {
        return acceptedTaskView;
    }

    public View getUnAcceptedTaskView() {
        return unAcceptedTaskView;
    }

    public View getWithdrawView() {
        return withdrawView;
    }

    @Override
    public void onClick(View view) {
        ClickTracker.trackClick(view);
        // A tapped view's id is one of the three layout ids, so taps always land on the first case
        // label of their group.
        selectTab(view.getId());
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }
}
