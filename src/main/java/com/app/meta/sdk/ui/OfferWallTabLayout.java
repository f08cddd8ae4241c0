/*
 * A two-tab bar for the offer wall, with accepted and unaccepted task tabs and a badge on the
 * accepted tab. A click runs selectTab, which marks one tab selected and passes the matching
 * navigation destination id to the registered OnSelectedListener. Callers can also select or badge
 * a tab by its view id.
 */
package com.app.meta.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import bs.tracking.ClickTracker;

import com.app.meta.sdk.R;

public class OfferWallTabLayout extends ConstraintLayout implements View.OnClickListener {
    public View acceptedTab;
    public View acceptedBadge;
    public View unacceptedTabContainer;
    public View unacceptedTab;
    public OnSelectedListener listener;

    public interface OnSelectedListener{
        void onSelected(int menuId);
    }

    /**
     * Maps a tab view id to a destination id: the accepted tab gives the ongoing destination and
     * the unaccepted tab the discover destination. Any other id changes nothing and notifies no
     * one.
     */
    public void selectTab(int menuId) {
        if (menuId == R.id.menu_accepted_task) {
            updateSelection(acceptedTab);
            notifySelected(R.id.meta_sdk_offerwall_tab_ongoing);
        } else if (menuId == R.id.menu_unaccepted_task){
            updateSelection(unacceptedTab);
            notifySelected(R.id.meta_sdk_offerwall_tab_discover);
        }
    }

    public OfferWallTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors run this. The unaccepted tab starts selected without notifying, since no
     * listener can be set yet.
     */
    public final void initView(Context context) {
        ViewGroup.inflate(context, R.layout.meta_sdk_customview_offerwall_navigation, this);
        acceptedTab = findViewById(R.id.menu_accepted_task);
        acceptedTab.setOnClickListener(this);
        acceptedBadge = findViewById(R.id.view_badge_accepted);

        unacceptedTab = findViewById(R.id.menu_unaccepted_task);
        unacceptedTab.setOnClickListener(this);
        unacceptedTab.setSelected(true);
        unacceptedTabContainer = findViewById(R.id.tab_unaccepted_task);
    }

    /**
     * Both tabs are cleared first so that exactly one stays selected.
     */
    public final void updateSelection(View selectedView) {
        acceptedTab.setSelected(false);
        unacceptedTab.setSelected(false);
        selectedView.setSelected(true);
    }

    /**
     * Only the accepted tab has a badge; any other id yields null, which showBadge and hideBadge
     * treat as nothing to do.
     */
    public final View getBadgeView(int menuId) {
        if (menuId == R.id.menu_accepted_task) {
            return acceptedBadge;
        } else {
            return null;
        }
    }

    public void hideBadge(int menuId) {
        View badgeView = getBadgeView(menuId);
        if (badgeView != null) {
            badgeView.setVisibility(GONE);
        }
    }

    public final void notifySelected(int menuId) {
        if (listener != null) {
            listener.onSelected(menuId);
        }
    }

    public void showBadge(int menuId) {
        View badgeView = getBadgeView(menuId);
        if (badgeView != null) {
            badgeView.setVisibility(VISIBLE);
        }
    }

    public View getAcceptedTaskView() {
        return acceptedTab;
    }

    /**
     * Returns the container around the unaccepted tab, not the clickable tab itself.
     */
    public View getUnAcceptedTaskTab() {
        return unacceptedTabContainer;
    }

    public View getUnAcceptedTaskView() {
        return unacceptedTab;
    }

    @Override
    public void onClick(View view) {
        ClickTracker.trackClick(view);
        // The clicked view's id is one of the two tab ids, since only those tabs use this
        // listener.
        selectTab(view.getId());
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public OfferWallTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
