/*
 * Connects a drink-report screen's views to the fields of a ReportDrinkActivity and sends clicks
 * on nine of them to the activity's onViewClicked. The constructor finds each required view by id
 * in the source view and casts it where a specific type is needed. Each clickable view is also
 * kept in a field of this class and given a debouncing listener. unbind clears the activity's
 * fields and detaches those listeners; it may run only once after construction, and a second call
 * throws IllegalStateException.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.widget.CustomCup;

public class ReportDrinkActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; unbind nulls it and uses that null to detect a repeated call.
   */
  public ReportDrinkActivity target;

  /**
   * The nine view fields keep their own references to the clickable views so unbind can still
   * remove the listeners after it has nulled the activity's fields.
   */
  public View viewBack;

  public View viewRecordInfo;

  public View viewDrink;

  public View viewCapacitySet;

  public View viewCapacityAll;

  public View viewCapacityHalf;

  public View viewCapacityOneThird;

  public View viewCapacityQuarter;

  public View viewCapacityLayout;

  @UiThread
  public ReportDrinkActivity_ViewBinding(ReportDrinkActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and handler, and it appears in the exception thrown
    // when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before storing it, so a layout with
    // another view type under this id fails here.
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    viewBack = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous click has
    // been processed, so rapid taps do not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler gets the clicked view itself, so one activity method serves all nine
        // clickable views.
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one step and get no field in this class,
    // because unbind has no listener to remove from them.
    target.mDrinkProgressValue = Utils.findRequiredViewAsType(source, R.id.drink_progress_value, "field 'mDrinkProgressValue'", TextView.class);
    target.mCurrentFinished = Utils.findRequiredViewAsType(source, R.id.current_finished, "field 'mCurrentFinished'", TextView.class);
    target.mWaveBezierView = Utils.findRequiredViewAsType(source, R.id.wave_bezier_view, "field 'mWaveBezierView'", CustomCup.class);
    view = Utils.findRequiredView(source, R.id.record_info, "field 'mRecordInfo' and method 'onViewClicked'");
    // Stored as a plain View with no cast, because the field only needs to be clickable.
    target.mRecordInfo = view;
    viewRecordInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.drink, "field 'mDrink' and method 'onViewClicked'");
    target.mDrink = view;
    viewDrink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDrinkCurrentCapacity = Utils.findRequiredViewAsType(source, R.id.drink_xml_current_capacity, "field 'mDrinkCurrentCapacity'", TextView.class);
    target.mSingleMaxTitle = Utils.findRequiredViewAsType(source, R.id.single_max_title, "field 'mSingleMaxTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.capacity_set, "field 'mCapacitySet' and method 'onViewClicked'");
    target.mCapacitySet = view;
    viewCapacitySet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View with no listener.
    target.mRatioPanel = Utils.findRequiredView(source, R.id.ratio_panel, "field 'mRatioPanel'");
    view = Utils.findRequiredView(source, R.id.capacity_all, "field 'mCapacityAll' and method 'onViewClicked'");
    target.mCapacityAll = Utils.castView(view, R.id.capacity_all, "field 'mCapacityAll'", TextView.class);
    viewCapacityAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.capacity_half, "field 'mCapacityHalf' and method 'onViewClicked'");
    target.mCapacityHalf = Utils.castView(view, R.id.capacity_half, "field 'mCapacityHalf'", TextView.class);
    viewCapacityHalf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.capacity_one_third, "field 'mCapacityOneThird' and method 'onViewClicked'");
    target.mCapacityOneThird = Utils.castView(view, R.id.capacity_one_third, "field 'mCapacityOneThird'", TextView.class);
    viewCapacityOneThird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.capacity_quarter, "field 'mCapacityQuarter' and method 'onViewClicked'");
    target.mCapacityQuarter = Utils.castView(view, R.id.capacity_quarter, "field 'mCapacityQuarter'", TextView.class);
    viewCapacityQuarter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.capacity_layout, "field 'mCapacityLayout' and method 'onViewClicked'");
    target.mCapacityLayout = view;
    viewCapacityLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCupMaxCapacity = Utils.findRequiredViewAsType(source, R.id.cup_max_capacity, "field 'mCupMaxCapacity'", TextView.class);
    target.mDrinkReport = Utils.findRequiredViewAsType(source, R.id.drink_report, "field 'mDrinkReport'", FrameLayout.class);
    target.mDrinkProgress = Utils.findRequiredViewAsType(source, R.id.drink_progress, "field 'mDrinkProgress'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDrinkActivity target = this.target;
    // Guards against a double unbind: the first call nulls target, so a second call fails here
    // instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the guard above fires even if a later step throws.
    this.target = null;

    target.mBack = null;
    target.mDrinkProgressValue = null;
    target.mCurrentFinished = null;
    target.mWaveBezierView = null;
    target.mRecordInfo = null;
    target.mDrink = null;
    target.mDrinkCurrentCapacity = null;
    target.mSingleMaxTitle = null;
    target.mCapacitySet = null;
    target.mRatioPanel = null;
    target.mCapacityAll = null;
    target.mCapacityHalf = null;
    target.mCapacityOneThird = null;
    target.mCapacityQuarter = null;
    target.mCapacityLayout = null;
    target.mCupMaxCapacity = null;
    target.mDrinkReport = null;
    target.mDrinkProgress = null;

    // Removing each listener drops the anonymous listeners, which hold the activity, from views
    // that may outlive it.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRecordInfo.setOnClickListener(null);
    viewRecordInfo = null;
    viewDrink.setOnClickListener(null);
    viewDrink = null;
    viewCapacitySet.setOnClickListener(null);
    viewCapacitySet = null;
    viewCapacityAll.setOnClickListener(null);
    viewCapacityAll = null;
    viewCapacityHalf.setOnClickListener(null);
    viewCapacityHalf = null;
    viewCapacityOneThird.setOnClickListener(null);
    viewCapacityOneThird = null;
    viewCapacityQuarter.setOnClickListener(null);
    viewCapacityQuarter = null;
    viewCapacityLayout.setOnClickListener(null);
    viewCapacityLayout = null;
  }
}
