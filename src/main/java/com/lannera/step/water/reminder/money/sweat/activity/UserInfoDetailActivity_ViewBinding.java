package com.lannera.step.water.reminder.money.sweat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import bs.binding.DebouncedClickListener;
import bs.binding.ViewBinder;

import butterknife.Unbinder;

import com.lannera.step.water.reminder.money.sweat.R;

/**
 * Binds the fields and routes clicks on the unit icon, the metric fields and the imperial spacers
 * through DebouncedClickListener to onViewClicked.
 */
public class UserInfoDetailActivity_ViewBinding implements Unbinder {
  public UserInfoDetailActivity target;

  /**
   * Every view given a click listener here is also kept in its own field.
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
    target.mBack = ViewBinder.findRequiredViewAsType(source, 2131363137, "field 'mBack'", ImageView.class);
    target.mFemalePanel = ViewBinder.findRequiredView(source, R.id.female_panel, "field 'mFemalePanel'");
    target.mFemaleIcon = ViewBinder.findRequiredViewAsType(source, R.id.female, "field 'mFemaleIcon'", ImageView.class);
    target.mFemaleSelect = ViewBinder.findRequiredViewAsType(source, R.id.female_select, "field 'mFemaleSelect'", ImageView.class);
    target.mMalePanel = ViewBinder.findRequiredView(source, R.id.male_panel, "field 'mMalePanel'");
    target.mMaleIcon = ViewBinder.findRequiredViewAsType(source, R.id.male, "field 'mMaleIcon'", ImageView.class);
    target.mMaleSelect = ViewBinder.findRequiredViewAsType(source, R.id.male_select, "field 'mMaleSelect'", ImageView.class);
    target.mCMKGPanel = ViewBinder.findRequiredView(source, R.id.cm_kg_panel, "field 'mCMKGPanel'");
    target.mHeight = ViewBinder.findRequiredViewAsType(source, 2131362309, "field 'mHeight'", EditText.class);
    target.mWeight = ViewBinder.findRequiredViewAsType(source, 2131362315, "field 'mWeight'", EditText.class);
    // unit_type_iv is both a bound field and a click target, so it is looked up once, cast for the
    // field and reused for the listener.
    view = ViewBinder.findRequiredView(source, R.id.unit_type_iv, "field 'mUnitTypeIV' and method 'onViewClicked'");
    target.mUnitTypeIV = ViewBinder.castView(view, R.id.unit_type_iv, "field 'mUnitTypeIV'", ImageView.class);
    unitTypeView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mINLBSPanel = ViewBinder.findRequiredView(source, R.id.in_lbs_panel, "field 'mINLBSPanel'");
    target.mHeightFT = ViewBinder.findRequiredViewAsType(source, 2131362310, "field 'mHeightFT'", EditText.class);
    target.mHeightIN = ViewBinder.findRequiredViewAsType(source, 2131362312, "field 'mHeightIN'", EditText.class);
    target.mWeightLBS = ViewBinder.findRequiredViewAsType(source, 2131362316, "field 'mWeightLBS'", EditText.class);
    target.mContinue = ViewBinder.findRequiredViewAsType(source, R.id.continue_tv, "field 'mContinue'", TextView.class);
    // These ids must match the @OnClick list on onViewClicked. A new click target needs both a
    // lookup here and a case in that switch.
    view = ViewBinder.findRequiredView(source, R.id.weight, "method 'onViewClicked'");
    weightView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ViewBinder.findRequiredView(source, R.id.height, "method 'onViewClicked'");
    heightView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // height_spacer1 focuses the feet field, height_spacer3 the inches field and weight_spacer2
    // the lbs field in onViewClicked.
    view = ViewBinder.findRequiredView(source, R.id.height_spacer1, "method 'onViewClicked'");
    heightFtView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ViewBinder.findRequiredView(source, R.id.height_spacer3, "method 'onViewClicked'");
    heightInView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ViewBinder.findRequiredView(source, R.id.weight_spacer2, "method 'onViewClicked'");
    weightLbsView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
