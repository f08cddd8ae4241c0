/*
 * Builds fresh, endlessly repeating animations on each call; callers start them on a view and
 * clear them to stop.
 */
package app.util;

import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * The attention animations of entry icons and buttons.
 */
public final class AnimationFactory {

    private AnimationFactory() {
    }

    /** A slow grow-and-shrink around the centre that repeats until cleared. */
    public static Animation createPulseAnimation() {
        // Both axes grow to 110 % around the view's centre.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(600L);
        // REVERSE makes each repeat shrink back, so a full pulse in and out takes 1 200 ms.
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    /** A wiggle of cycles swings around the centre, repeated after a pause until cleared. */
    public static Animation createShakeAnimation(int cycles) {
        RotateAnimation animation = new RotateAnimation(-10f, 10f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The cycle interpolator swings the angle back and forth cycles times within the 1 000 ms,
        // starting and ending at -10°.
        animation.setInterpolator(new CycleInterpolator(cycles));
        animation.setDuration(1000L);
        animation.setStartOffset(1500L);
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }
}
