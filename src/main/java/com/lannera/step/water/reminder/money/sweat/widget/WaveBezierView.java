/*
 * Draws a circular water-level gauge with two moving wave layers and an outer border ring. While
 * the view is attached, a looping animator sweeps wavePhase from 0 to 1 every two seconds and
 * invalidates the view on each frame. onDraw builds a back wave path and a front wave path from
 * wavePhase and progress, clips the canvas to each path in turn and fills the circle, so only the
 * part below each waterline shows. onMeasure uses the given size only in EXACTLY mode; otherwise
 * it keeps the 50 dp defaults.
 */
package com.lannera.step.water.reminder.money.sweat.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import bs.offerwall5.DensityUtil;

import com.lannera.step.water.reminder.money.sweat.R;

public class WaveBezierView extends View {
    /**
     * 50 dp default size, kept when the measure mode is not EXACTLY.
     */
    public int viewWidth = DensityUtil.dpToPx(getContext(), 50);
    public int viewHeight = DensityUtil.dpToPx(getContext(), 50);
    public int textSize;
    public Paint borderPaint, backWavePaint, frontWavePaint, textPaint;
    public Path wavePath;
    /**
     * Raw pixels, not dp. It also shrinks the radius of the filled circle.
     */
    public int strokeWidth = 6;
    public int backWaveColor, waveColor;
    /**
     * Animator value in 0..1; each wave shifts right by wavePhase * viewWidth.
     */
    public float wavePhase;
    /**
     * Filled fraction of the height: the waterline sits at viewHeight * (1 - progress), so 0 is
     * the bottom edge and 1 the top.
     */
    public float progress = 0.0F;
    public ValueAnimator waveAnimator;

    public WaveBezierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveBezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WaveBezierView);
        // Index 0 sets the back wave color and index 1 sets the front wave and border color, both
        // defaulting to the same blue.
        backWaveColor = ta.getColor(0,
                Color.rgb(41, 163, 254));
        waveColor = ta.getColor(1,
                Color.rgb(41, 163, 254));
        String text = (String) ta.getText(2);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(waveColor);
        borderPaint.setDither(true);

        backWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backWavePaint.setStyle(Paint.Style.FILL);
        backWavePaint.setColor(backWaveColor);
        backWavePaint.setDither(true);

        frontWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        frontWavePaint.setStyle(Paint.Style.FILL);
        frontWavePaint.setColor(waveColor);
        frontWavePaint.setDither(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Replaced in onMeasure by half the measured width.
        textSize = DensityUtil.dpToPx(getContext(), 50);

        wavePath = new Path();
    }

    public void startWaveAnimation() {
        // Created only once; a later attach calls start() again on the same animator.
        if (waveAnimator == null) {
            waveAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            waveAnimator.setDuration(2000L);
            waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveAnimator.setInterpolator(new LinearInterpolator());
            // RESTART jumps from a shift of one full width back to zero. The wave period is 4 *
            // quadLength, about one width, so the jump matches the frame before it.
            waveAnimator.setRepeatMode(ValueAnimator.RESTART);
            waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    wavePhase = (Float) animation.getAnimatedValue();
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
        if (waveAnimator != null) {
            // Cancelling stops the per-frame invalidate calls while detached; onAttachedToWindow
            // restarts the loop.
            waveAnimator.cancel();
        }
    }

    // 背面的波浪区域
    public final Path createBackWavePath(float wavePhase) {
        int quadLength = viewWidth / 4;
        // Quadratic segments peak at half their control offset, so the wave height is about
        // viewHeight / 36. For example, a 180 px view gives quadLength 45, quadRange 10 and a
        // crest of 5 px.
        int quadRange = viewHeight / 18;//设置一个波浪的范围
        Path path = new Path();
        //wavePhase可以设置背面和正面波浪水平移动量。
        int startX = (int) (-viewWidth + (wavePhase * viewWidth - quadLength / 2));
        path.moveTo(startX, viewHeight * (1 - progress));//通过progress控制高度
        // Five half-period segments alternate crest and trough across 10 * quadLength, about 2.5
        // widths. This covers the view for every phase.
        path.rQuadTo(quadLength, -quadRange, 2 * +quadLength, 0);
        path.rQuadTo(quadLength, quadRange, 2 * quadLength, 0);
        path.rQuadTo(quadLength, -quadRange, 2 * quadLength, 0);
        path.rQuadTo(quadLength, quadRange, 2 * quadLength, 0);
        path.rQuadTo(quadLength, -quadRange, 2 * quadLength, 0);
        // Dropping to the bottom edge and back closes the region under the waterline, which onDraw
        // uses as the clip.
        path.lineTo(startX + 2 * viewWidth, viewHeight);
        path.lineTo(startX, viewHeight);
        path.close();
        return path;
    }

    // 正面的波浪区域
    public final Path createFrontWavePath(float wavePhase) {
        Path path = new Path();
        // No half-segment offset, and the first segment dips downward, so the front wave runs
        // opposite to the back one. Four segments span exactly two widths.
        int startX = (int) (-viewWidth + wavePhase * viewWidth);
        path.moveTo(startX, viewHeight * (1 - progress));
        int quadLength = viewWidth / 4;
        int quadRange = viewHeight / 18;
        path.rQuadTo(quadLength, quadRange, 2 * quadLength, 0);
        path.rQuadTo(quadLength, -quadRange, 2 * quadLength, 0);
        path.rQuadTo(quadLength, quadRange, 2 * quadLength, 0);
        path.rQuadTo(quadLength, -quadRange, 2 * quadLength, 0);
        path.lineTo(startX + 2 * viewWidth, viewHeight);
        path.lineTo(startX, viewHeight);
        path.close();
        return path;
    }

    //调用此方法来改变波浪高度
    public void setProgress(float progress) {
        // Not clamped and does not invalidate; the next animator frame redraws with the new level.
        this.progress = progress;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // AT_MOST and UNSPECIFIED keep the current size, which starts at 50 dp.
        if (widthMode == MeasureSpec.EXACTLY) {
            this.viewWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            this.viewHeight = heightSize;
        }
        setMeasuredDimension(viewWidth, viewHeight);
        textSize = viewWidth / 2;
        textPaint.setTextSize(textSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背面的圆形波浪
        canvas.save();
        wavePath = createBackWavePath(wavePhase);
        canvas.clipPath(wavePath); //之后绘制的内容只显示在path范围内
        // A radius of viewWidth / 2 - strokeWidth + 1 reaches the inner edge of the border stroke.
        // For example, width 180 and stroke 6 give 85, against a border that spans 84..90.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - strokeWidth + 1, backWavePaint);
        // DST_OVER paints the wave path beneath what is already drawn inside the clip. The mode is
        // cleared right after so the next frame's circle draws normally.
        backWavePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawPath(wavePath, backWavePaint);
        backWavePaint.setXfermode(null);
        // Removing the back clip lets the front layer use its own clip.
        canvas.restore();

        //画正面的圆形波浪
        canvas.save();
        // Drawn after the back layer, so the front wave covers it where both overlap.
        wavePath = createFrontWavePath(wavePhase);
        canvas.clipPath(wavePath);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - strokeWidth + 1, frontWavePaint);
        frontWavePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawPath(wavePath, frontWavePaint);
        frontWavePaint.setXfermode(null);
        // With the clip gone, the border is drawn at radius viewWidth / 2 - strokeWidth / 2, so
        // its stroke ends at the view edge.
        canvas.restore();

        //画波浪外圆弧
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - strokeWidth / 2,
                borderPaint);
    }
}
