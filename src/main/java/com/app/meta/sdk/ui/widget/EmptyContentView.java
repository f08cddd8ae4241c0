/*
 * A centered text view used as a list's empty state; the owner sets its click action.
 */
package com.app.meta.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.meta.sdk.R;

/**
 * The "nothing here, tap to retry" text of an empty list.
 */
public class EmptyContentView extends AppCompatTextView {

    public EmptyContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Text given in the layout XML is kept; the default string is used only when none was
        // given.
        if (getText().length() == 0) {
            setText(R.string.meta_sdk_empty_content);
        }
    }
}
