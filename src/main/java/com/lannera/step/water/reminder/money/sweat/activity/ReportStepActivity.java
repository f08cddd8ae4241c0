/*
 * Shows a step report: a bar per day of the current week with a daily average, and today's steps,
 * distance, active time, calories and goal. On Android Q and later, onCreate first asks for the
 * activity-recognition permission if it is missing, and binds RunService only once the permission
 * is granted. After the service connects, it pushes step counts through a callback that is
 * reposted to the main thread into refreshStats, which recomputes every figure. StepEvents from
 * EventBus, registered in initView and unregistered in onDestroy, reload the target, the weight or
 * the height and refresh the figures. stepCount, stepTarget, userWeight and todayIndex are shared
 * by these paths.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import app.callback.StepCallback;
import app.event.EventReporter;
import bs.d5.LuckyHealthPrefs;
import app.stats.DensityUtil;
import app.stats.StepEvent;
import app.steps.StepDatabase;
import bs.tracking.ClickTracker;
import app.util.CalendarUtils;
import bs.offerwall5.Logger;
import bs.offerwall5.NumberUtil;
import bs.adcore.MainThreadHandler;
import app.util.UnitConverter;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;
import com.lannera.step.water.reminder.money.sweat.fragment.DataItemFragment;
import com.lannera.step.water.reminder.money.sweat.fragment.StepProgressFragment;
import com.lannera.step.water.reminder.money.sweat.step.RunService;
import com.lannera.step.water.reminder.money.sweat.step.StepData;
import com.lannera.step.water.reminder.money.sweat.widget.RunDayProcessView;
import com.lannera.step.water.reminder.money.sweat.widget.RunStepProcessView;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportStepActivity extends BaseActivity {

    /**
     * Passed to the data fragment on resume; this class never changes it from 0.
     */
    public int dataPosition = 0;
    /**
     * Set in updateWeekChart to CalendarUtils.getCurrentWeekday() minus one; weekSlot turns it
     * into the array slot of today's bar.
     */
    public int todayIndex = 0;
    /**
     * Last count given to refreshStats; the event handlers reuse it to redraw without a new
     * reading.
     */
    public int stepCount = 0;
    /**
     * Daily goal read from StepDatabase; it stays 0 until initView runs, and updateWeekProgress
     * treats a goal of 0 or less as zero progress.
     */
    public int stepTarget = 0;

    public float userWeight = 0.0f;

    /**
     * Set on connection; bound stores bindService's result and decides whether unbindRunService
     * calls unbindService.
     */
    public RunService runService;
    public boolean bound = false;

    @BindView(R.id.back)
    public ImageView mBack;
    @BindView(R.id.step_report)
    public FrameLayout mStepReport;
    /**
     * The ids are listed in the order 1,7,6,5,4,3,2, so slot 0 holds average_1, slot 1 holds
     * average_7, and so on; updateWeekChart fills slot i with the day startTime plus i days.
     */
    @BindViews({
        R.id.average_1,
        R.id.average_7,
        R.id.average_6,
        R.id.average_5,
        R.id.average_4,
        R.id.average_3,
        R.id.average_2})
    public RunDayProcessView[] mWeekProgress;
    @BindViews({
        R.id.status_1,
        R.id.status_7,
        R.id.status_6,
        R.id.status_5,
        R.id.status_4,
        R.id.status_3,
        R.id.status_2})
    public ImageView[] mWeekStatus;
    @BindViews({
        R.id.weeks_1,
        R.id.weeks_7,
        R.id.weeks_6,
        R.id.weeks_5,
        R.id.weeks_4,
        R.id.weeks_3,
        R.id.weeks_2})
    public TextView[] mWeeksText;
    @BindView(R.id.daily_average)
    public TextView mDailyAverage;
    @BindView(R.id.step_progress)
    public RunStepProcessView mStepProgress;
    @BindView(R.id.step_value)
    public TextView mStepValue;
    @BindView(R.id.step_distance)
    public TextView mStepDistance;
    @BindView(R.id.step_time)
    public TextView mStepTime;
    @BindView(R.id.step_kal)
    public TextView mStepKal;
    @BindView(R.id.step_goal)
    public TextView mStepGoal;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ReportStepActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_steps_report);
    // Binding is posted to the main thread, so the connection callback that fills the views runs
    // only after onCreate has returned and initView has bound them.
    startStepTracking();
    initView();
    EventReporter.reportStepPageShow(getApplicationContext());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Pairs with the register call in initView.
    EventBus.getDefault().unregister(this);
    unbindRunService();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final StepEvent event) {
        Logger.debug("ReportStepActivity", "event.type=" + event.type);
        int e = event.type;
        // Type 3 reloads the goal, 0 rereads the height and redraws, 1 rereads the weight and
        // redraws, 5 redraws with the current count; any other type is ignored.
        if (e == 3) {
            refreshTarget();
        } else if (e == 0) {
            resetAndRefresh();
        } else if (e == 1) {
            reloadCurrentSteps();
        } else if (e == 5) {
            refreshStats(stepCount);
        }
    }

  @Override
    public void onResume() {
        super.onResume();

        // The update helpers check for null, so this is harmless if the fragments were never
        // created.
        updateDataFragment(dataItemFragment, dataPosition, true);
        updateProgressFragment(stepProgressFragment, stepCount);
    }
    public StepProgressFragment stepProgressFragment;
    public DataItemFragment dataItemFragment;

    /**
     * Computes a seven-day window that contains today, then colours each bar by whether its day is
     * before, on or after today. With todayIndex 2 the window starts 3 days back and ends 3 days
     * ahead, and today lands in slot 3. With todayIndex 6 or more the window starts today, so
     * today lands in slot 0. Both cases agree with weekSlot.
     */
    public final void updateWeekChart() {
        long currentTime = System.currentTimeMillis();
        todayIndex = CalendarUtils.getCurrentWeekday() - 1;
        long startTime = currentTime - 86400000L * (todayIndex + 1);
        long todayTime = currentTime + 86400000L * (6 - todayIndex - 1);
        if (todayIndex >= 6) {
            startTime = currentTime;
            todayTime = currentTime + 86400000L * 6;
        }
        int startDate = RunService.toDateKey(startTime);
        int endDate = RunService.toDateKey(todayTime);

        // 周历步数
        StepDatabase stepDatabase = StepDatabase.getInstance(getApplicationContext());
        // Records are matched to days in list order while the loop visits days from latest to
        // earliest, so every record is picked up only if the list is ordered newest date first; a
        // day with no matching record gets a zero bar and keeps dataIndex in place.
        List<StepData> dbDataList = stepDatabase.queryStepData(startDate, endDate);
        int dataIndex = 0;

        int daysWithData = 0;
        int totalSteps = 0;

        for (int i = 6; i >= 0; i--) {

            int itemStartDate = RunService.toDateKey(startTime + 86400000L * i);
            // Label index is the weekday of that bar's date minus one, into the week-label string
            // array.
            mWeeksText[i].setText(getResources().getStringArray(R.array.steps_report_chart_x_label_week_type)[CalendarUtils.getWeekdayOfDate(new Date(startTime + 86400000L * i)) - 1]);

            float process = 0f;
            int bgColor = getResources().getColor(R.color.color_element_background);
            int processColor = getResources().getColor(R.color.color_element_background);
            if (dbDataList == null || dataIndex >= dbDataList.size() || dbDataList.get(dataIndex).getDate() != itemStartDate) {
                mWeekProgress[i].setProcess(0f);
            } else {
                StepData stepsNode = dbDataList.get(dataIndex);
                int steps = ((Number) stepsNode.getStep()).intValue();
                int target = stepsNode.getTarget();
                totalSteps += steps;
                daysWithData++;
                // Ratio of steps to that record's own goal, e.g. 5000 of 8000 gives 0.625; it can
                // exceed 1.
                process = steps * 1f / target;
                mWeekProgress[i].setProcess(process);

                dataIndex++;
            }
            // Slots above today's slot are later days and get the plain background; today's slot
            // gets the prompt colour and a bold label; earlier slots get a status icon.
            int progressIndex = weekSlot(todayIndex);
            if (progressIndex < i) {
                processColor = getResources().getColor(R.color.color_element_background);
                bgColor = getResources().getColor(R.color.color_element_background);
            } else if (progressIndex == i) {
                processColor = getResources().getColor(R.color.color_element_prompt_background);
                bgColor = getResources().getColor(R.color.color_element_background);

                int textColor = getResources().getColor(R.color.color_element_indent_normal);
                mWeeksText[i].setTextColor(textColor);
                // Always BOLD here, since this branch runs only when progressIndex equals i.
                int tf = progressIndex == i ? Typeface.BOLD : Typeface.NORMAL;
                mWeeksText[i].setTypeface(Typeface.defaultFromStyle(tf));
            } else {
                processColor = getResources().getColor(R.color.color_element_font_normal);
                // Status thresholds: 0.25 or less gives icon c, below 1 gives icon b, 1 or more
                // gives icon a; e.g. 0.625 gives b.
                if (process <= 0.25) {
                    mWeekStatus[i].setImageResource(R.mipmap.ic_step_week_status_c);
                } else if (process < 1) {
                    mWeekStatus[i].setImageResource(R.mipmap.ic_step_week_status_b);
                } else {
                    mWeekStatus[i].setImageResource(R.mipmap.ic_step_week_status_a);
                }
            }
            mWeekProgress[i].setProcessColor(processColor);
            mWeekProgress[i].setBackgroundColor(bgColor);
        }

        // Averages only over days that have a record, with integer division, e.g. 20000 steps over
        // 3 days gives 6666; with no records it shows 0.
        int avg = daysWithData <= 0 ? 0 : totalSteps / daysWithData;
        String formatText = String.format(getString(R.string.daily_average_day), avg);
        String steps_per_day = getString(R.string.steps_per_day);
        // The three spans restyle the steps-per-day text inside the formatted sentence to 12dp,
        // normal weight and the indent colour.
        int daIndex = formatText.indexOf(steps_per_day);
        int daLength = steps_per_day.length();
        SpannableStringBuilder daBuilder = new SpannableStringBuilder();
        daBuilder.append(formatText);
        ForegroundColorSpan daSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_element_indent_normal));
        AbsoluteSizeSpan daSizeSpan = new AbsoluteSizeSpan(bs.offerwall5.DensityUtil.dpToPx(getApplicationContext(), 12));
        StyleSpan daStyleNormal = new StyleSpan(Typeface.NORMAL);
        daBuilder.setSpan(daSpan, daIndex, daIndex + daLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        daBuilder.setSpan(daSizeSpan, daIndex, daIndex + daLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        daBuilder.setSpan(daStyleNormal, daIndex, daIndex + daLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mDailyAverage.setText(daBuilder);

    }

    /**
     * Maps todayIndex to today's bar slot: 2 gives 3 and 6 wraps to 0, matching where today's date
     * falls in updateWeekChart's window.
     */
    public final int weekSlot(int todayIndex) {
        return (todayIndex + 1) % 7;
    }

    public final void initView() {
        // Must come first, because updateWeekChart and the goal text below use the bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        updateWeekChart();

        stepTarget = StepDatabase.getInstance(getApplicationContext()).readTarget();
        String formatNumber = NumberUtil.formatNumber(stepTarget);
        mStepGoal.setText(String.format(getString(R.string.daily_steps_target), formatNumber));

        StepDatabase.getInstance(getApplicationContext()).readHeight();
        // Read once here and again on event type 1; refreshStats uses it for calories.
        userWeight = StepDatabase.getInstance(getApplicationContext()).readWeight();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Fragments are added only when missing and are otherwise just shown, so a repeated call
        // does not stack duplicates.
        if (dataItemFragment == null) {
            fragmentTransaction.add(R.id.action_container, dataItemFragment = DataItemFragment.newInstance(0, 0));
        } else {
            fragmentTransaction.show(dataItemFragment);
        }
        if (stepProgressFragment == null) {
            fragmentTransaction.add(R.id.data_container, stepProgressFragment = StepProgressFragment.newInstance());
        } else {
            fragmentTransaction.show(stepProgressFragment);
        }
        // Allowing state loss keeps the commit from throwing if the activity's state has already
        // been saved.
        fragmentTransaction.commitAllowingStateLoss();

        // Replaces any earlier click listener on the back button with one that records the click
        // and closes the screen.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewClick(v);
                finish();
            }
        });
    }

    public final void updateProgressFragment(StepProgressFragment fragment, int step) {
        if (fragment != null) {
            fragment.updateProgress(step);
        }
    }

    public final void updateDataFragment(DataItemFragment fragment, int dataPosition, boolean autoHide) {
        if (fragment != null) {
            fragment.setDataType(dataPosition, autoHide);
        }
    }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // 1000 is the request code used by ensureActivityPermission.
    if (requestCode == 1000) {
      boolean isAllow = false;
      for (int i = 0; i < permissions.length; i++) {
        // The service is bound only when the activity-recognition entry is granted; otherwise the
        // dialog below explains why the permission is needed, unless the activity is closing.
        if (permissions[i].equals(Manifest.permission.ACTIVITY_RECOGNITION)) {
          if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
            isAllow = true;

            bindRunService();
            break;
          }
        }
      }
      if (!isAllow) {
        if (!isFinishing()) {
          new AlertDialog.Builder(this)
              .setMessage(R.string.use_step_permis_desc)
              .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  ClickTracker.trackDialogClick(dialog, which);
                  dialog.dismiss();
                }
              })
              .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  ClickTracker.trackDialogClick(dialog, which);

                  // shouldShowRequestPermissionRationale returns false when the system will no
                  // longer show the prompt, so the user is sent to this app's settings page;
                  // otherwise the permission is requested again.
                  if (!ActivityCompat.shouldShowRequestPermissionRationale(
                      ReportStepActivity.this, Manifest.permission.ACTIVITY_RECOGNITION)) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(),
                        null);
                    intent.setData(uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                  } else {
                    // Request permission from the user
                    ensureActivityPermission();
                  }
                }
              })
              .create()
              .show();
        }
      }
    }
  }

    /**
     * Recomputes all of today's figures from value. Any exception ends the refresh early, leaving
     * the later labels unchanged; it is printed, not rethrown.
     */
    public final void refreshStats(int value) {
        try {
            if (isFinishedOrDestroyed()) {
                return;
            }

            stepCount = value;
            Logger.debug("ReportStepActivity", "current step value" + stepCount);

            if (mStepValue != null)
                mStepValue.setText(NumberUtil.formatNumber(stepCount));
            StepDatabase stepDatabase = StepDatabase.getInstance(getApplicationContext());
            float height;
            // Uses the height-based value when the step length is automatic, otherwise the stored
            // step length; the same value also feeds the calorie calculation.
            if (stepDatabase.isStepLengthAuto()) {
                height = stepDatabase.getHeightInPx();
            } else {
                height = stepDatabase.readStepLength();
            }
            float distance = DensityUtil.calculateDistance(height * stepCount);
            // The unit preference decides between kilometres and miles, and the styled suffix
            // follows the choice.
            if (LuckyHealthPrefs.instance.getUseUnitCmKg(getApplicationContext())) {
                String formatDistance = String.format(getString(R.string.distance2), distance);
                mStepDistance.setText(styleUnit(formatDistance, "km"));
            } else {
                //mile
                String formatDistance = String.format(getString(R.string.distance_miles), UnitConverter.kmToMiles(distance));
                mStepDistance.setText(styleUnit(formatDistance, "mi"));
            }

            // Active time comes from the bound service, so it is read only while runService is
            // set.
            long time = DensityUtil.millisToSeconds(runService.getActiveMillis());
            String strTime = DensityUtil.formatDuration(time);
            // Branches are checked in this order, so a string containing both h and d is styled on
            // those two units; if none match, the label keeps its previous text.
            if (strTime.contains("h") && strTime.contains("d")) {
                mStepTime.setText(styleTwoUnits(strTime, "h", "d"));
            } else if (strTime.contains("h") && strTime.contains("m")) {
                mStepTime.setText(styleTwoUnits(strTime, "h", "m"));
            } else if (strTime.contains("m") && strTime.contains("s")) {
                mStepTime.setText(styleTwoUnits(strTime, "m", "s"));
            } else if (strTime.contains("s")) {
                mStepTime.setText(styleUnit(strTime, "s"));
            }

            float subCal = DensityUtil.calculateCalories(userWeight, height, stepCount);
            float kCal = DensityUtil.formatValue(subCal);
            // Calories are shown truncated to a whole number.
            String formatKcal = String.format(getString(R.string.calories), (int) kCal);
            mStepKal.setText(styleUnit(formatKcal, "kcal"));

            updateWeekProgress(stepCount, stepTarget);

            updateProgressFragment(stepProgressFragment, this.stepCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates only today's weekly bar and the large progress view; a goal of 0 or less gives 0
     * instead of dividing.
     */
    public final void updateWeekProgress(int step, int target) {
        float progress;
        if (target <= 0) {
            progress = 0f;
        } else {
            progress = step * 1f / target;
        }
        int weekIndex = weekSlot(todayIndex);
        mWeekProgress[weekIndex].setProcess(progress);
        mStepProgress.setProcess(progress);
        int color = getResources().getColor(R.color.color_element_primary);
        color = getResources().getColor(R.color.color_element_highlight);

        color = getResources().getColor(R.color.color_color_main);
        mStepProgress.setProcessColor(color);

        int dayBgColor = getResources().getColor(R.color.color_element_background);
        mStepProgress.setBackgroundColor(dayBgColor);
    }

    /**
     * Rereads the goal so that both the goal text and today's progress use the new value.
     */
    public final void refreshTarget() {
        stepTarget = StepDatabase.getInstance(getApplicationContext()).readTarget();
        Logger.debug("ReportStepActivity", "curTarget = " + stepTarget);
        String targetStr = NumberUtil.formatNumber(stepTarget);
        mStepGoal.setText(String.format(getString(R.string.daily_steps_target), targetStr));
        updateWeekProgress(stepCount, stepTarget);
    }

    /**
     * The height read is not stored; the redraw picks up height through StepDatabase inside
     * refreshStats.
     */
    public final void resetAndRefresh() {
        StepDatabase.getInstance(getApplicationContext()).readHeight();
        refreshStats(stepCount);
    }

    public final void reloadCurrentSteps() {
        StepDatabase stepDatabase = StepDatabase.getInstance(getApplicationContext());
        userWeight = stepDatabase.readWeight();
        refreshStats(stepCount);
    }

    /**
     * The callback is removed under serviceConnection.toString(), the same key onServiceConnected
     * registered it with, because this inside the connection is that same object.
     */
    public final void unbindRunService() {
        if (bound) {
            if (runService != null) {
                runService.setCallback(serviceConnection.toString(), null);
            }
            unbindService(serviceConnection);
        }
    }

    public final boolean isFinishedOrDestroyed() {
    return isFinishing() || isDestroyed();
  }

  /**
   * Returns true only when a permission request was issued; startStepTracking then leaves binding
   * to onRequestPermissionsResult.
   */
  public final boolean ensureActivityPermission() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      // Do not need to check permission for SDK 28 or below
      return false;
    }
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION)
        == PackageManager.PERMISSION_GRANTED) {
      return false;
    }
    requestPermissions(new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 1000);
    return true;
  }

    /**
     * Colours and sizes the first occurrence of unit to 14dp, e.g. "3.2 km" with "km" styles
     * characters 4 to 6.
     */
    public final SpannableStringBuilder styleUnit(String source, String unit) {
        int kgIndex = source.indexOf(unit);
        int kgLength = unit.length();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(source);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_element_font_important));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(bs.offerwall5.DensityUtil.dpToPx(getApplicationContext(), 14));

        builder.setSpan(span, kgIndex, kgIndex + kgLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(sizeSpan, kgIndex, kgIndex + kgLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Styles the first occurrence of each unit, e.g. "1h 5m" with h and m styles characters 1 and
     * 4; the two span flags differ only in how text inserted later at a span's edge is treated.
     */
    public final SpannableStringBuilder styleTwoUnits(String source, String unit1, String unit2) {
        int kgIndex1 = source.indexOf(unit1);
        int kgLength1 = unit1.length();
        int kgIndex2 = source.indexOf(unit2);
        int kgLength2 = unit2.length();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(source);

        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.color_element_font_important));
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(bs.offerwall5.DensityUtil.dpToPx(getApplicationContext(), 14));
        builder.setSpan(span1, kgIndex1, kgIndex1 + kgLength1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(sizeSpan1, kgIndex1, kgIndex1 + kgLength1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.color_element_font_important));
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(bs.offerwall5.DensityUtil.dpToPx(getApplicationContext(), 14));
        builder.setSpan(span2, kgIndex2, kgIndex2 + kgLength2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(sizeSpan2, kgIndex2, kgIndex2 + kgLength2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * The binder cast assumes the service runs in this process and returns RunService.LocalBinder;
     * any exception during setup is swallowed.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {

            try {
                runService = ((RunService.LocalBinder) binder).getService();

                // The callback may be called off the main thread, so each update is reposted to
                // the main thread before refreshStats touches views.
                runService.setCallback(this.toString(), new StepCallback() {

                    @Override
                    public void onStepChanged(final int steps, int seconds) {
                        Logger.debug("ReportStepActivity", "数据更新 = " + steps + "," + seconds);
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshStats(steps);
                            }
                        });
                    }
                });

                // Fills the screen with today's count at once rather than waiting for the next
                // step change.
                int todaySteps = runService.getTodaySteps();
                refreshStats(todaySteps);
            } catch (Exception e) {

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public final void startStepTracking() {
        // Binds at once when no permission request was needed; otherwise binding waits for the
        // permission result.
        if (!ensureActivityPermission()) {
            bindRunService();
        }
    }

    public final void bindRunService() {
        // Posted so binding happens after the current main-thread work; the finishing check runs
        // at execution time because the activity may close first.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishedOrDestroyed()) {
                    return;
                }
                Intent intent = new Intent(getApplicationContext(),
                        com.lannera.step.water.reminder.money.sweat.step.RunService.class);
                // BIND_AUTO_CREATE starts the service if it is not already running.
                bound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        });
    }
}
