/*
 * A two-tab bar whose tabs are the menu_task and menu_app views in its inflated layout. A tap on
 * either tab passes that view's id to selectItem, which highlights the tab and reports the
 * matching navigation destination id to the one registered OnSelectedListener.
 */
package com.lorsalin.offerwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class OfferWallNavigation extends ConstraintLayout implements View.OnClickListener {

    public View message;
    public View appView;

    public OfferWallNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OfferWallNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void selectItem(int menu) {
        // Maps tab view ids to destination ids; any other id is ignored and nothing changes.
        if (menu == R.id.menu_task) {
            updateSelection(message);
            notifyListener(R.id.offer_wall_navigation_task);
        } else if (menu == R.id.menu_app) {
            updateSelection(appView);
            notifyListener(R.id.offer_wall_navigation_app);
        }
    }

    public final void initView(Context context) {
        inflate(context, R.layout.offer_wall_navigation, this);
        message = findViewById(R.id.menu_task);
        message.setOnClickListener(this);
        // The task tab starts highlighted without notifying anyone, since no listener can be set
        // during construction.
        message.setSelected(true);
        appView = findViewById(R.id.menu_app);
        appView.setOnClickListener(this);
    }

    public final void notifyListener(int menu) {
        // Until setOnSelectedListener is called, a selection only updates the highlight.
        if (onSelectedListener != null) {
            onSelectedListener.onSelected(menu);
        }
    }

    public final void updateSelection(View view) {
        // Clearing both tabs first keeps exactly one of them selected.
        message.setSelected(false);
        appView.setSelected(false);
        view.setSelected(true);
    }

    public View getAppView() {
        return appView;
    }

    public View getTaskView() {
        return message;
    }

    @Override
    public void onClick(View view) {
        bs.tracking.ClickTracker.trackClick(view);
        int select = view.getId();
        selectItem(select);
    }

    public interface OnSelectedListener {
        void onSelected(int menu);
    }

    public OnSelectedListener onSelectedListener;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

}
