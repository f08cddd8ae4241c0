/*
 * Text view that makes itself clickable and, on API 21 and up, wraps its existing background in a
 * ripple unless the styled attribute turns this off, then loads a state list animator from a
 * resource.
 */
package com.lannera.step.water.reminder.money.sweat.widget;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lannera.step.water.reminder.money.sweat.R;

public class ClickAbleTextView extends AppCompatTextView {

    public ClickAbleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRipple(context, attrs);
    }

    public ClickAbleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRipple(context, attrs);
    }

    public final void initRipple(Context context, AttributeSet attrs) {
        this.setClickable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Load attributes
            final TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.RippleView);

            // Index 0 of the RippleView styleable; when the attribute is missing, the ripple stays
            // on.
            final boolean hasRipple = typedArray.getBoolean(0, true);

            // The value is read before this because a TypedArray must not be used after it is
            // recycled.
            typedArray.recycle();


            if (hasRipple) {

                Drawable background = getBackground();
                // The old background is both the content and the mask, so the ripple is limited to
                // the background's shape.
                RippleDrawable rippleDrawable = new RippleDrawable(
                        ColorStateList.valueOf(
                                Color.parseColor("#66ffffff")),
                        background, background);

                setBackground(rippleDrawable);
            }


            this.setStateListAnimator(AnimatorInflater.loadStateListAnimator(
                    context, 2130837534));

        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
