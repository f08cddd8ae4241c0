/*
 * Draws an open ring gauge: a background arc of 70% of a circle with its gap centred at the
 * bottom, and a highlight arc over it for the progress fraction. A pre-rendered dot bitmap sits at
 * the end of the progress. onSizeChanged derives the arc bounds, angles and dot position from the
 * view size. setProcess recomputes the sweep and dot for a new value and schedules a redraw, and
 * drawing is skipped until a size is known.
 */
package com.lannera.step.water.reminder.money.sweat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import bs.offerwall5.DensityUtil;

import com.lannera.step.water.reminder.money.sweat.R;

/**
 * Draw a process
 */

public class RunBigProcessView extends View {

    /**
     * Static, so colors read from one view's attributes in the constructor remain the defaults for
     * every view created after it.
     */
    public static int defaultRingColor = Color.parseColor("#297365");
    public static int defaultHighlightColor = Color.parseColor("#FFFFFF");

    public Paint ringPaint;

    public Paint progressPaint;
    public int viewWidth = -1, viewHeight = -1;
    public float process = 0f;
    public float maxProcess = 1f;

    public RectF arcRect = null;
    public float ratio = 0.7f;
    public float startAngle, sweepAngle, progressSweep = 0f;

    public int strokeWidth;
    public Bitmap dotBitmap;
    public static int defaultDotColor = Color.parseColor("#FF12C56F");
    public Paint dotPaint;
    public Point dotPosition = new Point();
    public int radius;

    public int dotSize;

    public RunBigProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RunBigProcessView);
        defaultRingColor = typedArray.getColor(0, defaultRingColor);
        defaultHighlightColor = typedArray.getColor(1, defaultHighlightColor);
        defaultDotColor =  typedArray.getColor(2, defaultDotColor);
        typedArray.recycle();

        initPaints();
    }

    public RunBigProcessView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void initPaints() {
        strokeWidth = DensityUtil.dpToPx(getContext(), 7);
        dotSize = DensityUtil.dpToPx(getContext(), 15);
        // Only this later 20dp size is kept for the dot bitmap.
        dotSize = DensityUtil.dpToPx(getContext(), 20);



        ringPaint = new Paint();
        ringPaint.setColor(defaultRingColor);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint =new Paint();
        progressPaint.setColor(defaultHighlightColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The dot is rendered once into its own bitmap: an outer colored circle with a soft
        // shadow, inset 3dp from the bitmap edge, then a white centre inset 5dp.
        dotBitmap = Bitmap.createBitmap(dotSize, dotSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dotBitmap);

        dotPaint.setShadowLayer(DensityUtil.dpToPx(getContext(), 2), 0, DensityUtil.dpToPx(getContext(), 1), Color.parseColor("#FFB4FFAD"));
        dotPaint.setColor(defaultDotColor);
        canvas.drawCircle(dotSize/2, dotSize/2, dotSize/2 - DensityUtil.dpToPx(getContext(), 3), dotPaint);
        // A shadow radius of 0 removes the shadow layer, so the white centre and the later bitmap
        // draw have no shadow.
        dotPaint.setShadowLayer(0, 0 ,3, Color.WHITE);
        dotPaint.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawCircle(dotSize/2, dotSize/2, dotSize/2 - DensityUtil.dpToPx(getContext(), 5), dotPaint);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Before the first onSizeChanged the sizes are -1 and arcRect is null, so only the default
        // View drawing happens.
        if (viewHeight == -1 || viewWidth == -1 || arcRect == null)
            return;
        // The track is drawn first so the progress arc and then the dot land on top of it.
        canvas.drawArc(arcRect, startAngle, sweepAngle, false,  ringPaint);

        canvas.drawArc(arcRect, startAngle, progressSweep, false,  progressPaint);
        canvas.drawBitmap(dotBitmap, dotPosition.x, dotPosition.y, dotPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
        // the arc bounds are a square based on the view width
        arcRect = new RectF(0+strokeWidth, 0+strokeWidth, viewWidth-strokeWidth, viewWidth-strokeWidth);
        // With ratio 0.7 the arc sweeps 252°, leaving a 108° gap. Starting at 90 + 54 = 144°
        // (clockwise from 3 o'clock) centres that gap on the bottom, and the arc ends at 36°.
        startAngle = (90f +  (1f - ratio) * 360 / 2);
        sweepAngle = (360 * ratio);
        // Recomputed here so a process set before layout, when sweepAngle was still 0, shows once
        // the size is known.
        progressSweep = sweepAngle * process / maxProcess;

        radius = (Math.min(w, h) - strokeWidth - strokeWidth)/2;

        // Angle of the dot, measured clockwise from straight down: 54° plus the progress sweep. At
        // process 0.5 it is 54 + 126 = 180°, so sin is 0 and cos is -1, which puts the dot at the
        // top centre; at 0 it sits at the arc's start, lower left.
        double areAngle = (process / maxProcess * sweepAngle + (1f - ratio) * 360 / 2) / 180f * Math.PI;
        // Subtracting half the bitmap size centres the dot on a point of the circle of radius
        // (min(w, h) - 2 * strokeWidth) / 2.
        dotPosition.x = (int) (w / 2 - radius * Math.sin(areAngle)) - dotBitmap.getWidth()/2;
        dotPosition.y = (int) (h / 2 + radius * Math.cos(areAngle)) - dotBitmap.getHeight()/2;
    }


    public void setProcess(float process) {
        // Clamped to 0..1, the same span as maxProcess, so progressSweep never exceeds the
        // background arc.
        this.process = Math.max(process, 0f);
        this.process = Math.min(this.process, 1f);

        progressSweep = sweepAngle * this.process / maxProcess;
        // Uses the stored view size; before layout that is -1, but draw skips until onSizeChanged
        // recomputes everything.
        radius = (Math.min(viewWidth, viewHeight) - strokeWidth - strokeWidth)/2;

        double areAngle = (this.process / maxProcess * sweepAngle + (1f - ratio) * 360 / 2) / 180f * Math.PI;
        dotPosition.x = (int) (viewWidth / 2 - radius * Math.sin(areAngle)) - dotBitmap.getWidth()/2;
        dotPosition.y = (int) (viewHeight / 2 + radius * Math.cos(areAngle)) - dotBitmap.getHeight()/2;

        postInvalidateOnAnimation();
    }
}
