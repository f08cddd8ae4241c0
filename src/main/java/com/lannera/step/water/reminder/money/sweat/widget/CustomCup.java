/*
 * Animates a cup of water. Each frame draws the scaled back image first, then draws the front
 * image twice, each time clipped to a wave-shaped path. Each path's top sits at the water level
 * and its horizontal shift follows waveOffset. While the view is attached, a ValueAnimator runs
 * from 0 to 1 every 2 seconds and invalidates on each frame, so the waves scroll. setProgress only
 * stores the level, and the next animated frame picks it up.
 */
package com.lannera.step.water.reminder.money.sweat.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import bs.offerwall5.DensityUtil;

import com.lannera.step.water.reminder.money.sweat.R;

public class CustomCup extends View {
    public Paint frontPaint, backPaint;
    public Path clipPath;


    public float waveOffset;
    public ValueAnimator waveAnimator;
    public Bitmap frontBitmap;
    public Bitmap backBitmap;
    public Matrix matrix;
    /**
     * Field initializers run after View's constructor, so getContext() is already set here; the
     * cup is 50dp square unless measuring gives an exact size.
     */
    public int cupWidth = DensityUtil.dpToPx(getContext(), 50);
    public int cupHeight = DensityUtil.dpToPx(getContext(), 50);
    /**
     * Water height as a fraction of cupHeight, measured up from the bottom; the wave baseline is
     * at (1 - level) * cupHeight.
     */
    public float level = 0f;

    public CustomCup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * One wave period is cupWidth: an up quad and a down quad, each 2 * intervalWidth wide. The
     * path starts about one cupWidth to the left and moves right by progress * cupWidth, so
     * progress 1 gives the same shape as progress 0 and the animation restart shows no jump.
     */
    public final Path createFrontWavePath(float progress) {
        int intervalWidth = cupWidth / 4;
        int deep = cupHeight / 18;
        Path path = new Path();
        // For cupWidth 200, intervalWidth is 50 and at progress 0 startX is -200 - 25 = -225, half
        // an interval behind the back wave's start.
        int startX = (int) (-cupWidth + (progress * cupWidth - intervalWidth / 2));
        path.moveTo(startX, (1f - level) * cupHeight);

        // Relative quads end at the baseline height; -deep puts the control point above it, so
        // this wave begins with a crest while the back wave begins with a trough. deep is
        // cupHeight/18, e.g. 10px for a 180px cup.
        path.rQuadTo(intervalWidth, -deep, intervalWidth * 2, 0);
        path.rQuadTo(intervalWidth, deep, intervalWidth * 2, 0);
        path.rQuadTo(intervalWidth, -deep, intervalWidth * 2, 0);
        path.rQuadTo(intervalWidth, deep, intervalWidth * 2, 0);
        path.rQuadTo(intervalWidth, -deep, intervalWidth * 2, 0);

        // Closes the shape down at the view bottom so the clip covers the water body, not just the
        // wave line.
        path.lineTo(startX + (2 * cupWidth), cupHeight);
        path.lineTo(startX, cupHeight);
        path.close();
        return path;
    }

    public final Path createBackWavePath(float progress) {
        Path path = new Path();
        int startX = (int) (-cupWidth + progress * cupWidth);
        path.moveTo(startX, (1f - level) * cupHeight);

        int intervalWidth = cupWidth / 4;
        int deep = cupHeight / 18;
        path.rQuadTo(intervalWidth, deep, intervalWidth * 2, 0);
        path.rQuadTo(intervalWidth, -deep, intervalWidth * 2, 0);
        path.rQuadTo(intervalWidth, deep, intervalWidth * 2, 0);
        path.rQuadTo(intervalWidth, -deep, intervalWidth * 2, 0);

        path.lineTo(startX + (2 * cupWidth), cupHeight);
        path.lineTo(startX, cupHeight);
        path.close();
        return path;
    }

    public final void initPaints(Context context, AttributeSet attrs) {
        frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        frontPaint.setStyle(Paint.Style.FILL);
        frontPaint.setDither(true);
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setDither(true);
        clipPath = new Path();

        // Both drawables must be BitmapDrawables, or the casts below throw.
        Drawable frontDrawable = getResources().getDrawable(R.drawable.cup_front);
        Drawable backDrawable = getResources().getDrawable(R.drawable.cup_back);
        frontBitmap = ((BitmapDrawable) frontDrawable).getBitmap();
        backBitmap = ((BitmapDrawable) backDrawable).getBitmap();

    }

    public CustomCup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context, attrs);
    }

    /**
     * Returns a new bitmap stretched to the given size, e.g. 100x100 to 200x150 scales by 2 and
     * 1.5; a null bitmap gives null.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) {
            return null;
        } else {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            float scaleWidth = (float) newWidth / (float) width;
            float scaleHeight = (float) newHeight / (float) height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        }
    }

    public void startWaveAnimation() {
        // The animator is built once and kept, so reattaching restarts the same animator with its
        // single listener.
        if (waveAnimator == null) {
            waveAnimator = ValueAnimator.ofFloat(0, 1);
            waveAnimator.setDuration(2000);
            waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveAnimator.setInterpolator(new LinearInterpolator());
            waveAnimator.setRepeatMode(ValueAnimator.RESTART);
            waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    waveOffset = (Float) animator.getAnimatedValue();
                    invalidate();
                }
            });
        }
        waveAnimator.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startWaveAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinite animator so it no longer invalidates a detached view.
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (matrix == null) {
            matrix = new Matrix();
        }
        // Scaling runs on every draw so the images follow the current cupWidth and cupHeight;
        // matrix stays identity, placing each bitmap at the top-left.
        canvas.drawBitmap(scaleBitmap(backBitmap, cupWidth, cupHeight), matrix, null);

        // save and restore keep each wave clip to its own pass.
        canvas.save();
        clipPath = createFrontWavePath(waveOffset);
        canvas.clipPath(clipPath);

        Bitmap frontBtm = scaleBitmap(frontBitmap, cupWidth, cupHeight);

        canvas.drawBitmap(frontBtm, matrix, null);
        // DST_OVER paints the path fill behind the pixels already drawn, so inside the wave it
        // only shows where the front image is transparent.
        frontPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawPath(clipPath, frontPaint);
        frontPaint.setXfermode(null);
        canvas.restore();

        canvas.save();
        clipPath = createBackWavePath(waveOffset);
        canvas.clipPath(clipPath);
        // The back wave also shows the front image, clipped to the opposite-phase path.
        canvas.drawBitmap(scaleBitmap(frontBitmap, cupWidth, cupHeight), matrix, null);
        backPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawPath(clipPath, backPaint);
        backPaint.setXfermode(null);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only an exact spec replaces the cup size; otherwise the size stored so far (50dp at
        // first) is reported.
        if (widthMode == MeasureSpec.EXACTLY) {
            cupWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            cupHeight = heightSize;
        }
        setMeasuredDimension(cupWidth, cupHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setProgress(float value) {
        // Nonzero levels below 0.2 are raised to 0.2, and levels above 0.85 up to 1 are lowered to
        // 0.85. A level of 0 and values outside 0..1 pass through unchanged. No redraw is
        // requested here; the running wave animation draws the new level.
        if (0 < value && value < 0.2f) {
            value = 0.2f;
        } else if (0.850f < value && value <= 1) {
            value = 0.850f;
        }
        level = value;
    }
}
