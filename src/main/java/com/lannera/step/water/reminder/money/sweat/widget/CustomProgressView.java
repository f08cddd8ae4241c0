package com.lannera.step.water.reminder.money.sweat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import bs.offerwall5.DensityUtil;

import com.lannera.step.water.reminder.money.sweat.R;

import java.util.ArrayList;
import java.util.List;

public class CustomProgressView extends ConstraintLayout {
    public Context context;
    public ConstraintLayout container;
    public ProgressBar progressBar;
    public List<ImageView> icons = new ArrayList<>();
    public int frequency = 0;
    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_custom_progress, this, true);
        // container is the ConstraintLayout from the inflated layout, and every generated view is
        // added to it.
        container =  findViewById(R.id.container);


    }
    public CustomProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void updateProgress(int score, int lastActiveDays) {
        setFrequency(lastActiveDays);
        int value = score;

        if (value < 0)
            return;
        if (value > frequency) {
            value = frequency;
        }
        for (int i=0; i < value; ++i) {
            icons.get(i).setImageResource(R.drawable.habit_progress_done);
        }
        // Integer percent, e.g. score 2 of 3 gives 66; a frequency of 0 or less gives 0 instead of
        // dividing by zero.
        int progress = frequency > 0 ? 100 * value / frequency : 0;

        progressBar.setProgress(progress);
        invalidate();
    }
    public void setFrequency(int frequency) {
        icons.clear();
        container.removeAllViews();

        // A fresh bar is created each time because removeAllViews dropped the old one; progressBar
        // must be set here before updateProgress uses it.
        ProgressBar ve = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        ve.setProgressDrawable(context.getDrawable(R.drawable.custom_progress_drawable));
        ve.setMax(100);
        // The icons below constrain to this id, so it must be set before they are added.
        ve.setId(R.id.seekBar);


        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(context, 6));

        // Constraining all four sides centres the bar vertically in the container and stretches it
        // across.
        params.topToTop = R.id.container;
        params.bottomToBottom = R.id.container;
        params.startToStart =  R.id.container;
        params.endToEnd =  R.id.container;

        ve.setLayoutParams(params);
        container.addView(ve);

        progressBar = ve;
        this.frequency = frequency;
        for (int i =0; i< frequency; ++i) {
            ImageView start = new ImageView(context);
            start.setImageResource(R.drawable.habit_progress_todo);
            icons.add(start);
            ConstraintLayout.LayoutParams startParam = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            startParam.topToTop = R.id.seekBar;
            startParam.bottomToBottom = R.id.seekBar;
            startParam.startToStart = R.id.seekBar;
            startParam.endToEnd = R.id.seekBar;
            // Bias (i+1)/frequency places icon i along the bar, e.g. frequency 4 gives 0.25, 0.5,
            // 0.75 and 1.0, so the last icon sits at the right end and none at the start.
            startParam.horizontalBias = (i + 1) * 1f/frequency;
            start.setLayoutParams(startParam);
            container.addView(start);
        }


    }
}
