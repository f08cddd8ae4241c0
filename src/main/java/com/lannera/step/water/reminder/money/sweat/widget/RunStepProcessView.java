/*
 * Draws a ring-shaped progress indicator: a full track arc, then a progress arc on top of it, both
 * with round caps. onSizeChanged sets the arc's square bounds, inset by the stroke width, and
 * works out the track and progress sweep angles. setProcess clamps the value and recomputes the
 * progress sweep. draw paints nothing until a size has arrived, then fills the progress arc with a
 * sweep gradient if gradient colors are set, or with processColor if not.
 */
package com.lannera.step.water.reminder.money.sweat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import bs.offerwall5.DensityUtil;

import com.lannera.step.water.reminder.money.sweat.R;

public class RunStepProcessView extends View {
    /**
     * Translucent white for the track, used until setBackgroundColor replaces the track paint's
     * color.
     */
    public static final int defaultTrackColor = Color.parseColor("#CCFFFFFF");

    public Paint trackPaint;
    public Paint progressPaint;
    public float process = 0f;
    public float maxProcess = 1f;
    /**
     * -1 means the view has not been sized yet, and draw skips all drawing while either size is
     * still -1.
     */
    public int viewWidth = -1;
    public int viewHeight = -1;
    public int strokeWidth;
    public int processColor = Color.parseColor("#25E4C2");
    public RectF arcRect = null;
    /**
     * Fraction of a full turn the track covers: 1 gives 360 degrees and 0.75 would give 270.
     */
    public float sweepFraction = 1f;
    public float fullSweepAngle;
    /**
     * Canvas angles start at 3 o'clock and run clockwise, so -90 starts both arcs at 12 o'clock.
     */
    public float startAngle = -90f;
    public float progressSweep = 0f;

    public int[] gradientColors = null;

    public RunStepProcessView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RunStepProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RunStepProcessView);
        // Styleable index 0 is read in pixels and falls back to 3 dp.
        float strokeWidthPx = typedArray.getDimension(0, DensityUtil.dpToPx(getContext(), 3f));
        // Rounded to whole pixels because the same value also insets the arc rectangle.
        strokeWidth = Math.round(strokeWidthPx);
        typedArray.recycle();
        initPaints();
    }

    public final void initPaints() {
        trackPaint = new Paint();
        trackPaint.setColor(defaultTrackColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setColor(processColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (viewHeight == -1 || viewWidth == -1 || arcRect == null) {
            return;
        }
        canvas.drawArc(arcRect, startAngle, fullSweepAngle, false, trackPaint);
        if (gradientColors != null) {
            // The gradient is centered at half the width on both axes, matching the square arc
            // rectangle. The -90 rotation moves the gradient's first color from 3 o'clock to 12
            // o'clock, where the arc begins.
            SweepGradient sweepGradient = new SweepGradient(viewWidth / 2, viewWidth / 2, gradientColors, null);
            Matrix matrix = new Matrix();
            matrix.setRotate(-90, viewWidth / 2, viewWidth / 2);
            sweepGradient.setLocalMatrix(matrix);
            progressPaint.setShader(sweepGradient);
        } else {
            progressPaint.setColor(processColor);
        }
        canvas.drawArc(arcRect, startAngle, progressSweep, false, progressPaint);
        // Clearing the shader lets a later switch back to a solid color show, because a paint's
        // shader overrides its color.
        progressPaint.setShader(null);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Right and bottom both come from the width, so the arc is a circle. For example, width
        // 200 and stroke 9 give bounds 9..191.
        arcRect = new RectF(0 + strokeWidth, 0 + strokeWidth, viewWidth - strokeWidth, viewWidth - strokeWidth);
        fullSweepAngle = 360f * sweepFraction;
        // For example, sweepFraction 1, process 0.5 and maxProcess 1 give a 180 degree progress
        // arc.
        progressSweep = fullSweepAngle * process / maxProcess;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Recolors the track, not the view's own background.
        trackPaint.setColor(color);
        postInvalidateOnAnimation();
    }

    public void setProcess(float p){
        process = Math.max(p, 0f);
        process = Math.min(process, 1f);
        // Before the first size change fullSweepAngle is 0, so this stays 0 until onSizeChanged
        // recomputes it from the stored process.
        progressSweep = fullSweepAngle * process / maxProcess;
        postInvalidateOnAnimation();
    }

    public void setProcessColor(int color) {
        processColor = color;
        postInvalidateOnAnimation();
    }

    public void setProgressGradientColor(int[] colors) {
        this.gradientColors = colors;
        postInvalidateOnAnimation();
    }

    public void setWidth(int strokeWidth) {

    }
}
