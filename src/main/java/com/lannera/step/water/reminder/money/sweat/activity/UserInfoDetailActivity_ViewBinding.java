/*
 * Binds UserInfoDetailActivity's views from the inflated layout and attaches click handlers that
 * forward to its onViewClicked. The constructor looks up each required view and keeps the six
 * clickable views in fields. A missing id or a wrong view type throws an exception that names the
 * field or method. unbind detaches those click listeners and drops the references, and it may run
 * only once.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.lannera.step.water.reminder.money.sweat.R;

public class UserInfoDetailActivity_ViewBinding implements Unbinder {
  public UserInfoDetailActivity target;

  /**
   * These six view fields exist so unbind can remove the listeners the constructor sets.
   */
  public View unitTypeView;

  public View weightView;

  public View heightView;

  public View heightFtView;

  public View heightInView;

  public View weightLbsView;

  @UiThread
  public UserInfoDetailActivity_ViewBinding(UserInfoDetailActivity target, View source) {
    this.target = target;

    View view;
    // Plain findRequiredView serves the panels typed as View; the AsType variant also checks the
    // view's class.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.user_info_back, "field 'mBack'", ImageView.class);
    target.mFemalePanel = Utils.findRequiredView(source, R.id.female_panel, "field 'mFemalePanel'");
    target.mFemaleIcon = Utils.findRequiredViewAsType(source, R.id.female, "field 'mFemaleIcon'", ImageView.class);
    target.mFemaleSelect = Utils.findRequiredViewAsType(source, R.id.female_select, "field 'mFemaleSelect'", ImageView.class);
    target.mMalePanel = Utils.findRequiredView(source, R.id.male_panel, "field 'mMalePanel'");
    target.mMaleIcon = Utils.findRequiredViewAsType(source, R.id.male, "field 'mMaleIcon'", ImageView.class);
    target.mMaleSelect = Utils.findRequiredViewAsType(source, R.id.male_select, "field 'mMaleSelect'", ImageView.class);
    target.mCMKGPanel = Utils.findRequiredView(source, R.id.cm_kg_panel, "field 'mCMKGPanel'");
    target.mHeight = Utils.findRequiredViewAsType(source, R.id.height_cm_input, "field 'mHeight'", EditText.class);
    target.mWeight = Utils.findRequiredViewAsType(source, R.id.weight_kg_input, "field 'mWeight'", EditText.class);
    // This view is both a field and a click target, so it is found once and then cast, and the
    // same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.unit_type_iv, "field 'mUnitTypeIV' and method 'onViewClicked'");
    target.mUnitTypeIV = Utils.castView(view, R.id.unit_type_iv, "field 'mUnitTypeIV'", ImageView.class);
    unitTypeView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession. Each handler calls
    // onViewClicked on the captured target with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mINLBSPanel = Utils.findRequiredView(source, R.id.in_lbs_panel, "field 'mINLBSPanel'");
    target.mHeightFT = Utils.findRequiredViewAsType(source, R.id.height_ft_input, "field 'mHeightFT'", EditText.class);
    target.mHeightIN = Utils.findRequiredViewAsType(source, R.id.height_in_input, "field 'mHeightIN'", EditText.class);
    target.mWeightLBS = Utils.findRequiredViewAsType(source, R.id.weight_lbs_input, "field 'mWeightLBS'", EditText.class);
    target.mContinue = Utils.findRequiredViewAsType(source, R.id.continue_tv, "field 'mContinue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.weight, "method 'onViewClicked'");
    weightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.height, "method 'onViewClicked'");
    heightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Spacer views are stored under the names of the inputs they focus: height_spacer1 for feet,
    // height_spacer3 for inches and weight_spacer2 for pounds.
    view = Utils.findRequiredView(source, R.id.height_spacer1, "method 'onViewClicked'");
    heightFtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.height_spacer3, "method 'onViewClicked'");
    heightInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weight_spacer2, "method 'onViewClicked'");
    weightLbsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoDetailActivity target = this.target;
    // A second call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Clearing each listener releases the handler that refers to the activity.
    unitTypeView.setOnClickListener(null);
    unitTypeView = null;
    weightView.setOnClickListener(null);
    weightView = null;
    heightView.setOnClickListener(null);
    heightView = null;
    heightFtView.setOnClickListener(null);
    heightFtView = null;
    heightInView.setOnClickListener(null);
    heightInView = null;
    weightLbsView.setOnClickListener(null);
    weightLbsView = null;
  }
}
