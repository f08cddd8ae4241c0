package com.lannera.step.water.reminder.money.sweat.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import bs.binding.ViewBinder;

import butterknife.Unbinder;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.widget.RunDayProcessView;
import com.lannera.step.water.reminder.money.sweat.widget.RunStepProcessView;

/**
 * Binds the report screen's views onto fields of the target activity, looking each one up under
 * source. The constructor runs on the UI thread.
 */
public class ReportStepActivity_ViewBinding implements Unbinder {
  public ReportStepActivity target;

  @UiThread
  public ReportStepActivity_ViewBinding(ReportStepActivity target, View source) {
    this.target = target;

    target.mBack = ViewBinder.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mStepProgress = ViewBinder.findRequiredViewAsType(source, R.id.step_progress, "field 'mStepProgress'", RunStepProcessView.class);
    target.mStepValue = ViewBinder.findRequiredViewAsType(source, R.id.step_value, "field 'mStepValue'", TextView.class);
    target.mStepGoal = ViewBinder.findRequiredViewAsType(source, R.id.step_goal, "field 'mStepGoal'", TextView.class);
    target.mStepDistance = ViewBinder.findRequiredViewAsType(source, R.id.step_distance, "field 'mStepDistance'", TextView.class);
    target.mStepKal = ViewBinder.findRequiredViewAsType(source, R.id.step_kal, "field 'mStepKal'", TextView.class);
    target.mStepTime = ViewBinder.findRequiredViewAsType(source, R.id.step_time, "field 'mStepTime'", TextView.class);
    target.mStepReport = ViewBinder.findRequiredViewAsType(source, R.id.step_report, "field 'mStepReport'", FrameLayout.class);
    target.mDailyAverage = ViewBinder.findRequiredViewAsType(source, R.id.daily_average, "field 'mDailyAverage'", TextView.class);
    // The three week arrays list their ids in the order 1, 7, 6, 5, 4, 3, 2. Index 0 holds the _1
    // view, and each index i from 1 to 6 holds the _(8 - i) view. For example, index 1 is
    // average_7 and index 6 is average_2.
    target.mWeekProgress = ViewBinder.collectViews(new RunDayProcessView[]{
        ViewBinder.findRequiredViewAsType(source, R.id.average_1, "field 'mWeekProgress'", RunDayProcessView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.average_7, "field 'mWeekProgress'", RunDayProcessView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.average_6, "field 'mWeekProgress'", RunDayProcessView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.average_5, "field 'mWeekProgress'", RunDayProcessView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.average_4, "field 'mWeekProgress'", RunDayProcessView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.average_3, "field 'mWeekProgress'", RunDayProcessView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.average_2, "field 'mWeekProgress'", RunDayProcessView.class)});
    // Same index order as mWeekProgress. Index i here and in mWeeksText names the same slot as
    // index i in mWeekProgress, so reordering one array alone would pair bars, icons and labels
    // wrongly.
    target.mWeekStatus = ViewBinder.collectViews(new ImageView[]{
        ViewBinder.findRequiredViewAsType(source, R.id.status_1, "field 'mWeekStatus'", ImageView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.status_7, "field 'mWeekStatus'", ImageView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.status_6, "field 'mWeekStatus'", ImageView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.status_5, "field 'mWeekStatus'", ImageView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.status_4, "field 'mWeekStatus'", ImageView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.status_3, "field 'mWeekStatus'", ImageView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.status_2, "field 'mWeekStatus'", ImageView.class)});
    // Same order again: weeks_1 first, then weeks_7 down to weeks_2.
    target.mWeeksText = ViewBinder.collectViews(new TextView[]{
        ViewBinder.findRequiredViewAsType(source, R.id.weeks_1, "field 'mWeeksText'", TextView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.weeks_7, "field 'mWeeksText'", TextView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.weeks_6, "field 'mWeeksText'", TextView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.weeks_5, "field 'mWeeksText'", TextView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.weeks_4, "field 'mWeeksText'", TextView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.weeks_3, "field 'mWeeksText'", TextView.class), 
        ViewBinder.findRequiredViewAsType(source, R.id.weeks_2, "field 'mWeeksText'", TextView.class)});
  }
}
