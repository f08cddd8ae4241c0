/*
 * Draws a horizontal pill-shaped progress bar: a rounded gradient track with a gradient fill over
 * it, the fill being progress/max of the view width. onDraw builds the fill from a left half-disc,
 * a straight middle and a right half-disc. drawLeftCap and drawRightCap paint the half-discs as
 * vertical lines spaced 0.1px apart, clipped to a circle of radius height/2. Width and height come
 * from onMeasure and onSizeChanged, and setProgress clamps the value and requests a redraw.
 */
package com.lannera.step.water.reminder.money.sweat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

public class CircleRadiusProgressBar extends View {

    public int progress = 0;
    public int max = 100;
    public final Paint bgPaint = new Paint();
    public final Paint progressPaint;

    public int progressStartColor, progressEndColor;
    public int bgStartColor, bgEndColor;

    public float width, height;

    public CircleRadiusProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setAntiAlias(true);
        // Clears any background so only the drawn track shows; setBackgroundColor below is also
        // routed to the track gradient.
        setBackgroundResource(0);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
    }

    public void setBackgroundColors(@ColorInt int startColor, @ColorInt int endColor) {
        bgStartColor = startColor;
        bgEndColor = endColor;
    }

    public void setProgressColors(@ColorInt int startColor, @ColorInt int endColor) {
        progressStartColor = startColor;
        progressEndColor = endColor;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = height / 2f;
        // Width of the fill in pixels, e.g. progress 50 of max 100 on a 200px bar gives 100px.
        float progressWidth = width * (progress * 1f / max);

        // The track shader is built on the first draw from the colors set by then, and that same
        // shader is used on later draws.
        if (bgPaint.getShader() == null) {
            bgPaint.setShader(new LinearGradient(0, 0, width, 0, bgStartColor, bgEndColor, Shader.TileMode.CLAMP));
        }

        canvas.drawRoundRect(0, 0, width, height, radius, radius, bgPaint);

        LinearGradient progressShader = new LinearGradient(0, 0, progressWidth, 0, progressStartColor, progressEndColor, Shader.TileMode.CLAMP);
        progressPaint.setShader(progressShader);
        // With width 200 and height 20 (radius 10): a fill of 10px or less is only part of the
        // left cap; 190px or more gets the full left cap, a middle up to 190 and the right cap up
        // to the fill edge; anything between gets the full left cap and a rectangle from 10 to the
        // fill edge.
        if (progressWidth <= radius) {
            drawLeftCap(canvas, progressWidth);
        } else if (progressWidth >= width - radius) {
            drawLeftCap(canvas, radius);
            canvas.drawRect(radius, 0, width - radius, height, progressPaint);
            drawRightCap(canvas, progressWidth);
        } else {
            drawLeftCap(canvas, radius);
            canvas.drawRect(radius, 0, progressWidth, height, progressPaint);
        }
    }

    public final void drawRightCap(Canvas canvas, float progressWidth) {
        float radius = height / 2f;
        float startX = width - radius;
        float x = startX;
        // Each step draws a vertical chord of the circle centred at (width - radius, height/2);
        // its half-height y shrinks from radius at startX to 0 at the right edge.
        while (x <= progressWidth) {
            float y = (float) Math.sqrt(Math.pow(radius, 2) - Math.pow(x - startX, 2));
            float startY = (height - y * 2) / 2f;
            float endY = startY + y * 2;
            canvas.drawLine(x, startY, x, endY, progressPaint);
            x += 0.1;
        }
    }

    public final void drawLeftCap(Canvas canvas, float progressWidth) {
        float radius = height / 2f;
        float x = 0;
        while (x <= progressWidth) {
            // Half-height of the chord of the circle centred at (radius, height/2): 0 at x=0 and
            // radius at x=radius, so stopping at radius paints a full half-disc.
            float y = (float) Math.sqrt(Math.pow(radius, 2) - Math.pow(radius - x, 2));
            float startY = (height - y * 2) / 2;
            float endY = startY + y * 2;
            canvas.drawLine(x, startY, x, endY, progressPaint);
            x += 0.1;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        invalidate();
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        setBackgroundColors(color, color);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        // Clamps into 0..max using the max in effect now; setMax neither reclamps nor redraws.
        this.progress = Math.min(Math.max(progress, 0), max);
        invalidate();
    }

    public void setProgressColor(@ColorInt int color) {
        setProgressColors(color, color);
    }
}
