/*
 * Looks up the step report screen's views in an inflated layout, stores them in a
 * ReportStepActivity's fields, and clears those fields again on unbind. The constructor must run
 * on the UI thread once the layout exists. Every lookup is required, so a missing id or a view of
 * the wrong type throws and the screen fails to bind. Three seven-element arrays gather the
 * per-day progress views, status icons and day labels in one shared slot order.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.widget.RunDayProcessView;
import com.lannera.step.water.reminder.money.sweat.widget.RunStepProcessView;

public class ReportStepActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; a null value marks bindings that are
   * already cleared.
   */
  public ReportStepActivity target;

  /**
   * Each findRequiredViewAsType call finds the view under source and also checks its class. The
   * quoted field text appears only in the exception message when either check fails.
   */
  @UiThread
  public ReportStepActivity_ViewBinding(ReportStepActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mStepProgress = Utils.findRequiredViewAsType(source, R.id.step_progress, "field 'mStepProgress'", RunStepProcessView.class);
    target.mStepValue = Utils.findRequiredViewAsType(source, R.id.step_value, "field 'mStepValue'", TextView.class);
    target.mStepGoal = Utils.findRequiredViewAsType(source, R.id.step_goal, "field 'mStepGoal'", TextView.class);
    target.mStepDistance = Utils.findRequiredViewAsType(source, R.id.step_distance, "field 'mStepDistance'", TextView.class);
    target.mStepKal = Utils.findRequiredViewAsType(source, R.id.step_kal, "field 'mStepKal'", TextView.class);
    target.mStepTime = Utils.findRequiredViewAsType(source, R.id.step_time, "field 'mStepTime'", TextView.class);
    target.mStepReport = Utils.findRequiredViewAsType(source, R.id.step_report, "field 'mStepReport'", FrameLayout.class);
    target.mDailyAverage = Utils.findRequiredViewAsType(source, R.id.daily_average, "field 'mDailyAverage'", TextView.class);
    // Slot order is average_1, then average_7 down to average_2. So index 0 holds average_1, index
    // 1 holds average_7 and index 6 holds average_2, and code that indexes this array must follow
    // this order, not the id numbers. Required lookups throw rather than return null, so the null
    // filter keeps all seven entries.
    target.mWeekProgress = Utils.arrayFilteringNull(new RunDayProcessView[]{
        Utils.findRequiredViewAsType(source, R.id.average_1, "field 'mWeekProgress'", RunDayProcessView.class), 
        Utils.findRequiredViewAsType(source, R.id.average_7, "field 'mWeekProgress'", RunDayProcessView.class), 
        Utils.findRequiredViewAsType(source, R.id.average_6, "field 'mWeekProgress'", RunDayProcessView.class), 
        Utils.findRequiredViewAsType(source, R.id.average_5, "field 'mWeekProgress'", RunDayProcessView.class), 
        Utils.findRequiredViewAsType(source, R.id.average_4, "field 'mWeekProgress'", RunDayProcessView.class), 
        Utils.findRequiredViewAsType(source, R.id.average_3, "field 'mWeekProgress'", RunDayProcessView.class), 
        Utils.findRequiredViewAsType(source, R.id.average_2, "field 'mWeekProgress'", RunDayProcessView.class)});
    // Same slot order as mWeekProgress (status_1, then status_7 down to status_2), so index i of
    // both arrays refers to the same day slot.
    target.mWeekStatus = Utils.arrayFilteringNull(new ImageView[]{
        Utils.findRequiredViewAsType(source, R.id.status_1, "field 'mWeekStatus'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.status_7, "field 'mWeekStatus'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.status_6, "field 'mWeekStatus'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.status_5, "field 'mWeekStatus'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.status_4, "field 'mWeekStatus'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.status_3, "field 'mWeekStatus'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.status_2, "field 'mWeekStatus'", ImageView.class)});
    // Labels follow the same order, so mWeeksText[1] is weeks_7 and belongs with mWeekProgress[1]
    // and mWeekStatus[1].
    target.mWeeksText = Utils.arrayFilteringNull(new TextView[]{
        Utils.findRequiredViewAsType(source, R.id.weeks_1, "field 'mWeeksText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.weeks_7, "field 'mWeeksText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.weeks_6, "field 'mWeeksText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.weeks_5, "field 'mWeeksText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.weeks_4, "field 'mWeeksText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.weeks_3, "field 'mWeeksText'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.weeks_2, "field 'mWeeksText'", TextView.class)});
  }

  /**
   * Drops the activity's view references so they don't outlive the layout; it may run only once.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReportStepActivity target = this.target;
    // A second call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above trips on any later call.
    this.target = null;

    target.mBack = null;
    target.mStepProgress = null;
    target.mStepValue = null;
    target.mStepGoal = null;
    target.mStepDistance = null;
    target.mStepKal = null;
    target.mStepTime = null;
    target.mStepReport = null;
    target.mDailyAverage = null;
    target.mWeekProgress = null;
    target.mWeekStatus = null;
    target.mWeeksText = null;
  }
}
