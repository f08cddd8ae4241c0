/*
 * Draws a full circular progress ring: a light track circle and a colored arc that starts at the
 * top and runs clockwise for the progress fraction. onSizeChanged sets the square bounds and the
 * sweeps. setProcess and the color setters update the sweep or a paint, then request a redraw on
 * the next animation frame.
 */
package com.lannera.step.water.reminder.money.sweat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import bs.offerwall5.DensityUtil;

/**
 * U can draw a process
 */

public class RunDayProcessView extends View {

    public static final int ringBackgroundColor = Color.parseColor("#CCFFFFFF");
    public static final int  ringProgressColor = Color.parseColor("#25E4C2");

    public Paint backgroundPaint;

    public Paint progressPaint;
    public float process = 0f;
    public float maxProcess = 1f;

    public int viewWidth = -1, viewHeight = -1;
    public RectF arcRect = null;

    public float ratio = 1f;
    /**
     * -90 is the top of the circle in canvas angles, which run clockwise from 3 o'clock.
     */
    public float startAngle = -90;
    public float sweepFull, progressSweep = 0f;
    public int strokeWidth;


    public RunDayProcessView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RunDayProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        strokeWidth = DensityUtil.dpToPx(getContext(), 3);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ringBackgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint =new Paint();
        progressPaint.setColor(ringProgressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Nothing of the ring is drawn until onSizeChanged has supplied a size.
        if (viewHeight == -1 || viewWidth == -1 || arcRect == null)
            return;
        // The track goes first so the progress arc is painted over it.
        canvas.drawArc(arcRect, startAngle, sweepFull, false,  backgroundPaint);
        canvas.drawArc(arcRect, startAngle, progressSweep, false, progressPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
        // the arc bounds are a square based on the view width
        arcRect = new RectF(0+ strokeWidth, 0 + strokeWidth, viewWidth- strokeWidth, viewWidth- strokeWidth);
        sweepFull = 360 * ratio;
        // Recomputes from the stored process, because a setProcess before layout multiplied by a
        // sweepFull that was still 0.
        progressSweep = sweepFull * process / maxProcess;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Recolors the ring track; the View's own background is left unchanged.
        this.backgroundPaint.setColor(color);
        postInvalidateOnAnimation();
    }

    public void setProcess(float process) {
        this.process = Math.max(process, 0f);
        this.process = Math.min(this.process, 1f);

        // With sweepFull 360, process 0.25 gives a 90° arc ending at 3 o'clock; inputs outside
        // 0..1 are clamped first.
        progressSweep = sweepFull * this.process / maxProcess;
        postInvalidateOnAnimation();
    }

    public void setProcessColor(int color) {
        progressPaint.setColor(color);
        postInvalidateOnAnimation();
    }
}
