/*
 * Drives the water-intake screen: a cup drawing, a percentage label, report and progress
 * fragments, and a pop-up panel of partial-cup amounts. DrinkManager is the shared source of data:
 * onCreate binds the views and attaches the fragments, then observes the manager's target,
 * progress, cup-size and record LiveData. Taps call addDrink on DrinkManager, and its LiveData
 * changes come back through the observers to redraw the percentage, totals, cup and progress
 * fragment. Amounts are shown in ml when the metric preference is on and converted to oz
 * otherwise. A touch interceptor closes the ratio panel on any tap outside both the panel and the
 * capacity button.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import bs.d5.LuckyHealthPrefs;

import bs.drink.CupCapacityDialog;
import app.drink.DrinkManager;
import app.drink.DrinkRecord;
import bs.drink.DrinkRecordDialog;
import app.event.EventReporter;
import bs.offerwall5.DensityUtil;
import bs.offerwall5.Logger;
import app.util.UnitConverter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;
import com.lannera.step.water.reminder.money.sweat.fragment.DrinkProgressFragment;
import com.lannera.step.water.reminder.money.sweat.fragment.DrinkReportFragment;
import com.lannera.step.water.reminder.money.sweat.widget.CustomCup;

import java.util.List;

/**
 * reports_page喝水上报页
 */
public class ReportDrinkActivity extends BaseActivity {

  /**
   * These views stay null until ButterKnife.bind runs in setupFragments.
   */
  @BindView(R.id.back) public ImageView mBack;
  @BindView(R.id.wave_bezier_view) public CustomCup mWaveBezierView;
  @BindView(R.id.record_info) public View mRecordInfo;
  @BindView(R.id.ratio_panel) public View mRatioPanel;
  @BindView(R.id.drink_report) public FrameLayout mDrinkReport;
  @BindView(R.id.drink_progress) public FrameLayout mDrinkProgress;
  @BindView(R.id.capacity_set) public View mCapacitySet;
  @BindView(R.id.capacity_layout) public View mCapacityLayout;
  @BindView(R.id.capacity_one_third) public TextView mCapacityOneThird;
  @BindView(R.id.capacity_half) public TextView mCapacityHalf;
  @BindView(R.id.capacity_quarter) public TextView mCapacityQuarter;
  @BindView(R.id.capacity_all) public TextView mCapacityAll;
  @BindView(R.id.drink_progress_value) public TextView mDrinkProgressValue;
  @BindView(R.id.drink) public View mDrink;
  @BindView(R.id.cup_max_capacity) public TextView mCupMaxCapacity;
  @BindView(R.id.drink_xml_current_capacity) public TextView mDrinkCurrentCapacity;
  @BindView(R.id.current_finished) public TextView mCurrentFinished;
  @BindView(R.id.single_max_title) public TextView mSingleMaxTitle;
  /**
   * Kept so that the observers and onResume can reach the fragments; each one may be restored from
   * the FragmentManager rather than newly created.
   */
  public DrinkReportFragment reportFragment;
  public DrinkProgressFragment progressFragment;

  public static void launchReportDrink(Context context) {
    Intent intent = new Intent(context, ReportDrinkActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * While the ratio panel is open, touches inside the panel or inside the capacity button pass
   * through. Any other touch closes the panel and is consumed, so it reaches no view beneath.
   * Edges count as inside: a panel at screen x 100 that is 200 wide accepts raw x from 100 to 300.
   */
  @Override public boolean dispatchTouchEvent(MotionEvent event) {
    Logger.debug("ReportStepActivity", "event get" + event.getAction());
    if (mRatioPanel.getVisibility() == View.VISIBLE) {
      int[] panelLocation = new int[2];
      mRatioPanel.getLocationOnScreen(panelLocation);
      if (((int) event.getRawX() >= panelLocation[0]) && (((int) event.getRawX()) <= panelLocation[0]
          + mRatioPanel.getWidth()) && (((int) event.getRawY() >= panelLocation[1]) && (((int) event.getRawY()
          <= panelLocation[1] + mRatioPanel.getHeight())))) {
        return super.dispatchTouchEvent(event);
      }
      int location[] = new int[2];
      mCapacitySet.getLocationOnScreen(location);
      if (((int) event.getRawX() >= location[0]) && (((int) event.getRawX()) <= location[0]
          + mCapacitySet.getWidth()) && (((int) event.getRawY() >= location[1]) && (((int) event.getRawY()
          <= location[1] + mCapacitySet.getHeight())))) {
        return super.dispatchTouchEvent(event);
      }
      mRatioPanel.setVisibility(View.GONE);
      return true;
    }

    return super.dispatchTouchEvent(event);
  }

  public final void observeViewModel() {
    DrinkManager.getInstance().getTargetLiveData().observe(this, new Observer<Integer>() {
      @Override public void onChanged(Integer target) {
        // Recomputes progress against the new goal, so 1000 ml drunk of a 2000 ml goal gives 0.5.
        // The int target is widened to float, so a target of 0 yields Infinity, or NaN when
        // nothing has been drunk, rather than an exception.
        float progress = (float) DrinkManager.getInstance().getTotalAmount() / target;
        pushProgress(ReportDrinkActivity.this, progress);
      }
    });
    DrinkManager.getInstance().getProgressLiveData().observe(this, new Observer<Float>() {
      @Override public void onChanged(Float drinkProgress) {
        pushProgress(ReportDrinkActivity.this, drinkProgress);
      }
    });
    // A cup-size change refreshes the current-capacity label and the maximum-capacity label,
    // showing the latter in ml or converted to oz according to the unit preference.
    DrinkManager.getInstance().getCupSizeLiveData().observe(this, new Observer<Integer>() {
      @Override public void onChanged(Integer integer) {
        refreshCapacity(ReportDrinkActivity.this);
        if (LuckyHealthPrefs.instance.getUseUnitCmKg(getApplicationContext())) {
          String capacityText = getResources().getString(R.string.drink_cup_current_capacity_format);
          String capacity = String.format(capacityText, integer);
          mCupMaxCapacity.setText(capacity);
        } else {
          String capacityText = getResources().getString(R.string.drink_cup_current_capacity_format_oz);
          String capacity = String.format(capacityText, UnitConverter.mlToOz(integer));
          mCupMaxCapacity.setText(capacity);
        }
      }
    });
    DrinkManager.getInstance().getRecordsLiveData().observe(this, new Observer<List<DrinkRecord>>() {
      @Override public void onChanged(List<DrinkRecord> drinkRecords) {
        // Records are forwarded only once the progress fragment exists.
        if (progressFragment != null) {
          progressFragment.refreshProgress(drinkRecords);
        }
      }
    });
  }

  public final void setupFragments() {
    // Binding has to come first because the title line below and the rest of the activity use the
    // bound views.
    ButterKnife.bind(this);
    if (LuckyHealthPrefs.instance.getUseUnitCmKg(getApplicationContext())) {
      mSingleMaxTitle.setText(R.string.single_max_capacity);
    } else {
      mSingleMaxTitle.setText(R.string.single_max_capacity_oz);
    }
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    // After recreation the FragmentManager restores fragments into their containers, so looking
    // them up by id first avoids adding a second copy. Only missing fragments are created and
    // added; fragments that are found are shown.
    if (reportFragment == null) {
      reportFragment = (DrinkReportFragment) fm.findFragmentById(R.id.drink_report);
    }
    if (progressFragment == null) {
      progressFragment = (DrinkProgressFragment) fm.findFragmentById(R.id.drink_progress);
    }
    if (reportFragment == null) {
      reportFragment = DrinkReportFragment.newInstance(0, 0);
      transaction.add(R.id.drink_report, reportFragment);
    } else {
      transaction.show(reportFragment);
    }
    if (progressFragment == null) {
      progressFragment = DrinkProgressFragment.newInstance();
      transaction.add(R.id.drink_progress, progressFragment);
    } else {
      transaction.show(progressFragment);
    }

    // Allowing state loss stops the commit from throwing if the activity state was already saved,
    // though the transaction may then be lost.
    transaction.commitAllowingStateLoss();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report_drink);
    setupFragments();
    // Loads cup size, goal and today's records, which the observers and ratio buttons read.
    DrinkManager.getInstance().refreshState(this);
    // LiveData delivers its current value to each new observer once the activity starts, so the
    // first render needs no extra call.
    observeViewModel();
    EventReporter.reportDrinkPageShow(getApplicationContext());
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void onResume() {
    super.onResume();

    if (reportFragment != null) {
      // Signals the report fragment on each return to the screen, with the same arguments that
      // updateProgressView uses.
      reportFragment.onDataReady(1, true);
    }
  }

  public final void updateCapacityText() {
    int capacity = DrinkManager.getInstance().getCupSize();
    if (LuckyHealthPrefs.instance.getUseUnitCmKg(getApplicationContext())) {
      String capacityText = this.getResources().getString(R.string.drink_cup_current_capacity_format);
      String value = String.format(capacityText, capacity);
      mDrinkCurrentCapacity.setText(value);
    } else {
      String capacityText = this.getResources().getString(R.string.drink_cup_current_capacity_format_oz);
      String value = String.format(capacityText, UnitConverter.mlToOz(capacity));
      mDrinkCurrentCapacity.setText(value);
    }
  }

  /**
   * Static forwarders let the anonymous observers call the instance update through the outer
   * activity reference.
   */
  public static void refreshCapacity(ReportDrinkActivity activity) {
    activity.updateCapacityText();
  }

  public final void updateProgressView(float progress) {
    // The cast truncates toward zero: 0.456 becomes 45 and 0.999 becomes 99, so 100% shows only at
    // a progress of 1 or more.
    int drink_progress = (int) (progress * 100f);
    String progressString = (drink_progress) + "%";
    // index is the length of the digits, for example 2 for 45%, so both spans cover the number and
    // leave the percent sign in the default style.
    int index = progressString.indexOf("%");
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    spannableStringBuilder.append(progressString);
    spannableStringBuilder.setSpan(
        new ForegroundColorSpan(getResources().getColor(R.color.drink_report_header_value)), 0, index,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    spannableStringBuilder.setSpan(
        new AbsoluteSizeSpan(DensityUtil.dpToPx(getApplicationContext(), 32f)), 0, index,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    mDrinkProgressValue.setText(spannableStringBuilder);
    mDrinkProgressValue.setMovementMethod(LinkMovementMethod.getInstance());

    if (reportFragment != null) {
      reportFragment.onDataReady(1, true);
    }
    // Shows the amount drunk over the goal, either as ml values or with both converted to oz.
    if (LuckyHealthPrefs.instance.getUseUnitCmKg(getApplicationContext())) {
      String finished = String.format(getString(R.string.drank_current_finished),
          DrinkManager.getInstance().getTotalAmount(), DrinkManager.getInstance().getTargetValue());
      mCurrentFinished.setText(finished);
    } else {
      String finished = String.format(getString(R.string.drank_current_finished_oz),
          UnitConverter.mlToOz(DrinkManager.getInstance().getTotalAmount()),
          UnitConverter.mlToOz(DrinkManager.getInstance().getTargetValue()));
      mCurrentFinished.setText(finished);
    }
    // The cup drawing gets the raw progress, not the truncated percentage.
    mWaveBezierView.setProgress(progress);
  }

  public static void pushProgress(ReportDrinkActivity activity, float progress) {
    activity.updateProgressView(progress);
  }

  /**
   * One handler serves every bound button. The ratio buttons add their fraction of a cup through
   * DrinkManager and close the panel, and totals then update through the LiveData observers rather
   * than here.
   */
  @OnClick({
      R.id.back, R.id.capacity_set, R.id.capacity_layout, R.id.capacity_one_third, R.id.capacity_half,
      R.id.capacity_quarter, R.id.capacity_all, R.id.drink, R.id.record_info
  }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.drink:
        // The drink button logs a full cup, with the same arguments as the full-cup ratio option.
        DrinkManager.getInstance().addDrink(1, -1, 1);
        break;
      // The braces scope this dialog variable, so the capacity_set case can declare its own
      // variable of the same name in the same switch.
      case R.id.record_info: {
        DrinkRecordDialog dialog = new DrinkRecordDialog(this);
        dialog.show();
        EventReporter.reportDrinkRecordClick(getApplicationContext());
      }
      break;
      case R.id.capacity_set:
        CupCapacityDialog dialog = new CupCapacityDialog(this);
        dialog.show();
        EventReporter.reportCupCapacityClick(getApplicationContext());
        break;
      case R.id.capacity_layout:
        // Toggles the panel; on opening, the full-cup option is preselected and the other options
        // are cleared.
        if (mRatioPanel.getVisibility() == View.VISIBLE) {

          mRatioPanel.setVisibility(View.GONE);
        } else {
          mRatioPanel.setVisibility(View.VISIBLE);
          mCapacityOneThird.setSelected(false);
          mCapacityHalf.setSelected(false);
          mCapacityQuarter.setSelected(false);
          mCapacityAll.setSelected(true);
        }
        break;
      case R.id.capacity_one_third:
        DrinkManager.getInstance().addDrink(0.33f, 1, 1);
        mRatioPanel.setVisibility(View.GONE);
        break;
      case R.id.capacity_half:
        DrinkManager.getInstance().addDrink(0.5f, 2, 1);
        mRatioPanel.setVisibility(View.GONE);
        break;
      case R.id.capacity_quarter:
        DrinkManager.getInstance().addDrink(0.25f, 0, 1);
        mRatioPanel.setVisibility(View.GONE);
        break;
      case R.id.capacity_all:

        DrinkManager.getInstance().addDrink(1f, -1, 1);
        mRatioPanel.setVisibility(View.GONE);
        break;
    }
  }
}
