/*
 * Describes one animated segment: a start and end value of type T, the frames where it begins and
 * ends, and either one interpolator or separate x and y interpolators. getStartProgress and
 * getEndProgress turn frames into the owning composition's 0–1 progress on first use and cache the
 * results in public fields. containsProgress uses them to pick the segment active at a given
 * progress. The typed getters unbox startValue and endValue once into cached float or int fields.
 * A keyframe built from a single value has no composition and spans the whole 0–1 range.
 */
package bs.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

/**
 * A single keyframe: its start/end values, start/end frames and the interpolators
 * used between them.
 */
public class Keyframe<T> {

    /**
     * Sentinels meaning the float and int caches below are not filled yet; each getter fills its
     * cache only while it still holds its sentinel.
     */
    private static final float UNSET_FLOAT = -3987645.8f;
    private static final int UNSET_INT = 784923401;

    @Nullable
    public final LottieComposition composition;
    @Nullable
    public final T startValue;
    @Nullable
    public T endValue;

    public float startValueFloat = UNSET_FLOAT;
    public float endValueFloat = UNSET_FLOAT;

    public int startValueInt = UNSET_INT;
    public int endValueInt = UNSET_INT;

    @Nullable
    public final Interpolator interpolator;
    @Nullable
    public final Interpolator xInterpolator;
    @Nullable
    public final Interpolator yInterpolator;

    public PointF startValuePoint = null;
    public PointF endValuePoint = null;

    public final float startFrame;
    /**
     * Null means the keyframe runs to the end of the composition, so getEndProgress returns 1.
     */
    @Nullable
    public Float endFrame;

    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative number. Here it marks a
     * progress that has not been computed yet.
     */
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;

    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Variant with separate x and y interpolators; the single interpolator is left null.
     */
    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator xInterpolator, @Nullable Interpolator yInterpolator,
                    float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator interpolator, @Nullable Interpolator xInterpolator,
                    @Nullable Interpolator yInterpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Static keyframe with one value at both ends. With no composition, getStartProgress returns 0
     * and getEndProgress returns 1, so containsProgress is true for any progress in [0, 1). The
     * progress methods never read the extreme frame values set here.
     */
    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Whether this keyframe is between the specified progress.
     *
     * @param progress The progress between 0 and 1.
     */
    public boolean containsProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
        // Half-open range, start inclusive and end exclusive, so adjacent keyframes never both
        // match. Example: start 0.25 and end 0.5 contain 0.25 but not 0.5.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    /**
     * The progress in the animation (between 0 and 1) where this keyframe starts
     */
    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (startProgress == Float.MIN_VALUE) {
            // Example: composition start frame 10, duration 100 frames and startFrame 35 give (35
            // - 10) / 100 = 0.25.
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    /**
     * The progress in the animation (between 0 and 1) where this keyframe ends
     */
    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                // Adds the keyframe's own length, as composition progress, to its start progress.
                // Example: startFrame 35, endFrame 60 and duration 100 give 0.25 + 25 / 100 = 0.5.
                float startProgress = getStartProgress();
                float endValueProgress = (endFrame - startFrame) / composition.getDurationFrames();
                endProgress = startProgress + endValueProgress;
            }
        }
        return endProgress;
    }

    /**
     * Whether this keyframe has no interpolator at all.
     */
    public boolean hasNoInterpolator() {
        return interpolator == null && xInterpolator == null && yInterpolator == null;
    }


    /**
     * startValue must be a non-null Float. Otherwise the cast throws ClassCastException, or
     * unboxing null throws NullPointerException.
     */
    public float getStartValueFloat() {
        if (startValueFloat == UNSET_FLOAT) {
            //noinspection ConstantConditions
            startValueFloat = (Float) startValue;
        }
        return startValueFloat;
    }

    public float getEndValueFloat() {
        if (endValueFloat == UNSET_FLOAT) {
            //noinspection ConstantConditions
            endValueFloat = (Float) endValue;
        }
        return endValueFloat;
    }

    /**
     * Same caching as the float getters, but startValue must be a non-null Integer.
     */
    public int getStartValueInt() {
        if (startValueInt == UNSET_INT) {
            //noinspection ConstantConditions
            startValueInt = (Integer) startValue;
        }
        return startValueInt;
    }

    public int getEndValueInt() {
        if (endValueInt == UNSET_INT) {
            //noinspection ConstantConditions
            endValueInt = (Integer) endValue;
        }
        return endValueInt;
    }

    @Override
    public String toString() {
        return "Keyframe{" + "startValue=" + startValue + ", endValue=" + endValue + ", startFrame="
                + startFrame + ", endFrame=" + endFrame + ", interpolator=" + interpolator + '}';
    }
}
