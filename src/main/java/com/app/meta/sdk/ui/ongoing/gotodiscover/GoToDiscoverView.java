/*
 * A full-width row holding one action button; a tap goes to the listener set by the owner, and
 * nothing happens if no listener is set.
 */
package com.app.meta.sdk.ui.ongoing.gotodiscover;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.meta.sdk.R;

/**
 * The last row of the Accepted list: a button to the Discover tab.
 */
public class GoToDiscoverView extends FrameLayout {

    public interface OnGoToDiscoverListener {
        void onGoToDiscover();
    }

    public OnGoToDiscoverListener listener;

    public GoToDiscoverView(Context context) {
        super(context);
        // Full width and wrap-content height, so the row spans a list's width without LayoutParams
        // from the parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Passing this as root attaches the layout directly under this FrameLayout.
        inflate(context, R.layout.meta_sdk_customview_goto_discover, this);
        TextView button = findViewById(R.id.textView_action);
        button.setOnClickListener(v -> {
            // Read at click time, so a listener set after construction still receives taps.
            if (listener != null) {
                listener.onGoToDiscover();
            }
        });
    }

    public void setListener(OnGoToDiscoverListener listener) {
        this.listener = listener;
    }
}
