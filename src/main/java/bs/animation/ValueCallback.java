/*
 * Holds a fixed value and hands it back for each animation frame. getValueInternal copies the
 * segment's frames, values and progress figures into the single reused frameInfo, then passes it
 * to getValue. Subclasses can override getValue to compute a result from that data; the base
 * version ignores it and returns value.
 */
package bs.animation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;

/**
 * Supplies a property's value; by default always the value it was created with.
 */
public class ValueCallback<T> {

    /**
     * Reused across calls, so it only ever holds the most recent frame's data.
     */
    public final LottieFrameInfo<T> frameInfo = new LottieFrameInfo<>();

    @Nullable
    public T value = null;

    public ValueCallback(@Nullable T value) {
        this.value = value;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setAnimation(@Nullable BaseKeyframeAnimation<?, ?> animation) {
    }

    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final T getValueInternal(float startFrame, float endFrame, T startValue, T endValue,
                                    float linearProgress, float interpolatedProgress, float overallProgress) {
        this.frameInfo.set(startFrame, endFrame, startValue, endValue, linearProgress, interpolatedProgress,
                overallProgress);
        return this.getValue(this.frameInfo);
    }

    @Nullable
    public T getValue(LottieFrameInfo<T> frameInfo) {
        return this.value;
    }
}
