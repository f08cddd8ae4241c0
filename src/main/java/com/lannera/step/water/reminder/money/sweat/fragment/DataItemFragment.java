/*
 * Shows one line chart of stored activity for a day (hourly values), a week or a month (daily
 * values), as raw steps or converted to calories, minutes or distance. onCreate reads the range
 * kind and data kind from the arguments. initView binds views, loads axis labels, builds the
 * shared ChartOptions and waits for the chart's web page to finish loading before the first draw.
 * refreshLineChart turns today plus options.offset into a date window, queries StepDatabase,
 * converts the records with convertSteps, lines them up with the axis slots and pushes them to the
 * chart along with the date and peak texts. The arrows move offset by one period, and
 * updateNavigation enables each arrow only when stored data reaches into the neighbouring window.
 */
package com.lannera.step.water.reminder.money.sweat.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import support.chart.LineChartOptions;
import app.steps.StepDatabase;
import app.stats.DensityUtil;
import bs.tracking.ClickTracker;
import app.util.CalendarUtils;
import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.step.RunService;
import com.lannera.step.water.reminder.money.sweat.step.StepData;
import com.lannera.step.water.reminder.money.sweat.third.echarts.EchartsView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DataItemFragment extends BFragment {

    @BindView(2131363108)
    public TextView tvDate;
    @BindView(2131362384)
    public EchartsView lineChart;
    @BindView(2131363111)
    public TextView tvMaxValue;
    @BindView(2131362344)
    public ImageView ivPre;
    @BindView(2131362342)
    public ImageView ivNext;
    @BindView(2131363106)
    public TextView tvChartTitle;
    /**
     * Axis labels loaded from string arrays in initView; day charts use hourLabels and week charts
     * use weekLabels as their x values, while month charts build theirs in buildLabels.
     */
    public Object[] hourLabels;
    public Object[] weekLabels;

    /**
     * Parses the integer yyyyMMdd keys in buildLabels; monthFormat yields the locale's short month
     * name for the month labels and the month-view date text.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    public SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());

    private static final String TAG = " ReportFragment";

    /**
     * The single mutable view state read by refreshLineChart, updateNavigation and onViewClicked;
     * initOptions creates it once and reuses it afterwards.
     */
    public ChartOptions options;

    // 图表是否加载完成
    public boolean chartReady = false;

    // 数据刷新中，在刷新完之前不接受点击事件
    public boolean refreshing = true;

    /**
     * Argument key for the range kind: 0 is a day, 1 a week, 2 a month.
     */
    private static final String ARG_ROUND_TYPE = "timeInstance";

    /**
     * Range kind copied into options by initOptions; values other than 0 to 2 give zero windows in
     * computeDateRanges and no chart points in refreshLineChart.
     */
    public int timeInstance = 0;

    private static final String ARG_DATA_TYPE = "dataType";

    /**
     * Data kind: 1 is calories, 2 minutes, 3 distance, and anything else raw steps, matching the
     * units chosen in refreshLineChart.
     */
    public int dataType = 0;

    /**
     * Both values go into the arguments Bundle so the platform can recreate the fragment with
     * them; onCreate reads them back.
     */
    public static DataItemFragment newInstance(int roundType, int dataType) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ROUND_TYPE, roundType);
        bundle.putInt(ARG_DATA_TYPE, dataType);
        DataItemFragment dataItemFragment = new DataItemFragment();
        dataItemFragment.setArguments(bundle);
        return dataItemFragment;
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data_item;
    }

    @Override
    public void initView(View view) {
        // Views must be bound before initOptions, because its updateNavigation call sets the arrow
        // states.
        ButterKnife.bind(this, view);
        Resources resources = getResources();
        hourLabels = resources.getStringArray(R.array.steps_report_chart_x_label_day_type);
        weekLabels = resources.getStringArray(R.array.steps_report_chart_x_label_week_type);
        // options must exist before the page-finished callback below refreshes with it, and before
        // updateChartTitle reads its timeInstance.
        initOptions();
        lineChart.setBackgroundColor(Color.TRANSPARENT);
        lineChart.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                ClickTracker.trackPageFinished(this, view, url);
                super.onPageFinished(view, url);

                // The flag is set first because refreshLineChart returns early while it is false;
                // every finished page load triggers a full redraw.
                chartReady = true;
                refreshLineChart(options);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ClickTracker.trackPageStarted(this, view, url, favicon);
                super.onPageStarted(view, url, favicon);
            }
        });
        updateChartTitle(options.timeInstance);
    }

    /**
     * 把步数数据转化成卡路里、运动时间或距离数据
     *
     * @param dataType     dataTypeCalo = 1;dataTypeMinuts = 2;dataTypeDistance = 3;
     */
    public final List<StepData> convertSteps(List<StepData> stepDataList, int dataType, int timeInstance) {
        // Converts in place: the StepData objects and their hourly arrays are overwritten, and the
        // same list is returned; null or empty input comes back unchanged. For the day view only
        // the first record is used: each hourly step count becomes the converted value, and the
        // record's step total becomes the sum of those rounded hourly values. For the other views,
        // each record's step total is converted on its own.
        if (stepDataList == null || stepDataList.isEmpty()) {
            return stepDataList;
        }
        StepDatabase database = StepDatabase.getInstance(getActivity());
        // Read once and passed to getUnitFactor for every record.
        boolean isStepLengthAuto = database.isStepLengthAuto();
        float sum = 0.0f;
        if (dataType == 1) {
            if (timeInstance == 0) {
                StepData stepData = stepDataList.get(0);
                Object[] objects = stepData.getStepsForHour();
                float lengthConfig = getUnitFactor(isStepLengthAuto, stepData);
                if (objects != null) {
                    for (int i = 0; i < objects.length; i++) {
                        // The hourly array must still hold Integer step counts here; after this
                        // loop it holds formatted Float values instead.
                        int oldValue = (int) objects[i];
                        objects[i] = DensityUtil.calculateCalories(stepData.getWeight(), lengthConfig, oldValue);
                        objects[i] = DensityUtil.formatValue((Float) objects[i]);
                        // Summing the formatted values keeps the day total equal to what the
                        // hourly points show.
                        sum += (float) objects[i];
                    }
                }
                stepData.setStep(sum);
            } else {
                for (StepData stepData : stepDataList) {
                    float lengthConfig = getUnitFactor(isStepLengthAuto, stepData);
                    float step = DensityUtil.calculateCalories(stepData.getWeight(), lengthConfig,
                            Float.parseFloat(String.valueOf(stepData.getStep())));
                    step = DensityUtil.formatValue(step);
                    stepData.setStep(step);
                }
            }
        } else if (dataType == 2) {
            if (timeInstance == 0) {
                StepData stepData = stepDataList.get(0);
                Object[] objects = stepData.getStepsForHour();
                if (objects != null) {
                    int daySteps = (Integer) stepData.getStep();
                    // Spreads the record's getTime() evenly over its steps; zero steps give a rate
                    // of 0 instead of a division by zero. Example: getTime() 3000 with 6000 steps
                    // gives 0.5 per step, so an hour of 400 steps passes 200 to calculateMinutes.
                    float minutsPerStep = daySteps == 0 ? 0.0f : stepData.getTime() * 1.0f / daySteps;
                    for (int i = 0; i < objects.length; i++) {
                        float minutsTemp = DensityUtil.calculateMinutes((int) objects[i] * minutsPerStep);
                        objects[i] = DensityUtil.formatValue(minutsTemp);
                        sum += (float) objects[i];
                    }
                }
                stepData.setStep(sum);
            } else {
                for (StepData stepData : stepDataList) {
                    // Week and month values come from each record's own getTime(), ignoring its
                    // step count.
                    float step = DensityUtil.calculateMinutes(stepData.getTime());
                    step = DensityUtil.formatValue(step);
                    stepData.setStep(step);
                }
            }
        } else if (dataType == 3) {
            if (timeInstance == 0) {
                StepData stepData = stepDataList.get(0);
                Object[] objects = stepData.getStepsForHour();
                float lengthConfig = getUnitFactor(isStepLengthAuto, stepData);
                if (objects != null) {
                    for (int i = 0; i < objects.length; i++) {
                        int oldValue = (int) objects[i];
                        // Hourly distance is steps times the length factor, passed through
                        // calculateDistance and then rounded; for example, 1000 steps at a factor
                        // of 0.7 pass 700 to calculateDistance.
                        objects[i] = DensityUtil.formatValue(DensityUtil.calculateDistance(oldValue * lengthConfig));
                        sum += (float) objects[i];
                    }
                }
                stepData.setStep(sum);
            } else {
                for (StepData stepData : stepDataList) {
                    float lengthConfig = getUnitFactor(isStepLengthAuto, stepData);
                    // getStep() must still hold the raw Integer count here, so the cast assumes
                    // this record has not been converted before.
                    float distance = DensityUtil.calculateDistance((Integer) stepData.getStep() * lengthConfig);
                    distance = DensityUtil.formatValue(distance);
                    stepData.setStep(distance);
                }
            }
        }
        return stepDataList;
    }

    /**
     * 步长：自动步长时按身高计算，否则读取设置的步长
     */
    public final float getUnitFactor(boolean isStepLengthAuto, StepData stepData) {
        float lengthConfig;
        // With auto step length, each record's own height sets the length; otherwise the stored
        // setting is read from the database on every call, which is once per record in the week
        // and month loops.
        if (isStepLengthAuto) {
            lengthConfig = DensityUtil.stepLengthForHeight(stepData.getHeight());
        } else {
            StepDatabase database = StepDatabase.getInstance(getActivity());
            lengthConfig = database.readStepLength();
        }
        return lengthConfig;
    }

    /**
     * 初始化图表参数
     */
    public final void initOptions() {
        // Reuses an existing options object but resets it to the current period (offset 0) with
        // both arrows off, then lets updateNavigation recompute the arrows from stored data;
        // initView calls this, so a recreated view starts again at the current period.
        if (options == null) {
            options = new ChartOptions();
        }
        options.dataType = dataType;
        options.timeInstance = timeInstance;
        options.offset = 0;
        options.canPrev = false;
        options.canNext = false;
        updateNavigation(options);
    }

    public final void computeDateRanges(ChartOptions options, int[] dateAfterRange, int[] datePreRange) {
        // Both arrays need at least two slots, or nothing is written. dateAfterRange receives the
        // [start, end] keys of the window one period after options.offset, and datePreRange those
        // of the window one period before.
        if (dateAfterRange == null || dateAfterRange.length < 2 || datePreRange == null || datePreRange.length < 2) {
            return;
        }
        int dateMax = RunService.getTodayDate();
        String dateMaxString = String.valueOf(dateMax);
        // The value is read as an 8-digit yyyyMMdd: the leading digits are the year and digits 5–6
        // the month.
        int year = Integer.parseInt(dateMaxString.substring(0, dateMaxString.length() - 4));
        // Year and month feed only the month-window arithmetic below; the day and week windows use
        // millisecond offsets from the current time instead.
        int month = Integer.parseInt(dateMaxString.substring(4, dateMaxString.length() - 2));
        long currentTime = System.currentTimeMillis();

        int dateAfter = options.offset + 1;
        int afterStartDate;
        int afterEndDate;
        if (options.timeInstance == 0) {
            // A day window starts and ends on the same key: today shifted by dateAfter whole days.
            afterStartDate = RunService.toDateKey(currentTime + dateAfter * 24 * 3600 * 1000L);
            afterEndDate = afterStartDate;
        } else if (options.timeInstance == 1) {
            // currentWeekday counts the days back to the week's first day; the window runs from
            // that day to six days later, shifted by dateAfter weeks. Example: currentWeekday 2
            // gives today minus 2 days through today plus 4 days.
            int currentWeekday = CalendarUtils.getCurrentWeekday() - 1;
            long timeOffset = dateAfter * 7 * 24 * 3600 * 1000L;

            afterStartDate = RunService.toDateKey(currentTime - currentWeekday * 24 * 3600 * 1000L + timeOffset);
            afterEndDate = RunService.toDateKey(currentTime + (6 - currentWeekday) * 24 * 3600 * 1000L + timeOffset);
        } else if (options.timeInstance == 2) {
            // Java's % keeps the sign, so a negative offset can push the month below 1, and the
            // check below carries it into the previous year. Example: month 11 with dateAfter 3
            // gives 14, which is adjusted to month 2 of the next year.
            int afterYear = year + dateAfter / 12;
            int afterMonth = month + dateAfter % 12;
            // 月份越界时调整到相邻年份
            if (afterMonth > 12) {
                afterMonth -= 12;
                afterYear++;
            } else if (afterMonth < 1) {
                afterMonth += 12;
                afterYear--;
            }
            int endDay = CalendarUtils.getDaysInMonth(afterYear, afterMonth);

            // Keys are built as text from the year plus a zero-padded month and day, then parsed;
            // the window runs from day 01 to the month's last day.
            afterStartDate = Integer.parseInt(afterYear + String.format("%02d", afterMonth) + String.format("%02d", 1));
            afterEndDate = Integer.parseInt(afterYear + String.format("%02d", afterMonth) + String.format("%02d", endDay));
        } else {
            // Unknown range kinds give a window of zeros.
            afterStartDate = 0;
            afterEndDate = 0;
        }
        dateAfterRange[0] = afterStartDate;
        dateAfterRange[1] = afterEndDate;

        int dateBefore = options.offset - 1;
        int beforeStartDate;
        int beforeEndDate;
        if (options.timeInstance == 0) {
            beforeStartDate = RunService.toDateKey(currentTime + dateBefore * 24 * 3600 * 1000L);
            beforeEndDate = beforeStartDate;
        } else if (options.timeInstance == 1) {
            int currentWeekday = CalendarUtils.getCurrentWeekday() - 1;
            long timeOffset = dateBefore * 7 * 24 * 3600 * 1000L;

            beforeStartDate = RunService.toDateKey(currentTime - currentWeekday * 24 * 3600 * 1000L + timeOffset);
            beforeEndDate = RunService.toDateKey(currentTime + (6 - currentWeekday) * 24 * 3600 * 1000L + timeOffset);
        } else if (options.timeInstance == 2) {
            // Same carry rule as for the window after. Example: month 1 with dateBefore -1 gives
            // 0, which is adjusted to month 12 of the previous year.
            int beforeYear = year + dateBefore / 12;
            int beforeMonth = month + dateBefore % 12;
            // 月份越界时调整到相邻年份
            if (beforeMonth > 12) {
                beforeMonth -= 12;
                beforeYear++;
            } else if (beforeMonth < 1) {
                beforeMonth += 12;
                beforeYear--;
            }
            int endDay = CalendarUtils.getDaysInMonth(beforeYear, beforeMonth);

            beforeStartDate = Integer.parseInt(beforeYear + String.format("%02d", beforeMonth) + String.format("%02d", 1));
            beforeEndDate = Integer.parseInt(beforeYear + String.format("%02d", beforeMonth) + String.format("%02d", endDay));
        } else {
            beforeStartDate = 0;
            beforeEndDate = 0;
        }
        datePreRange[0] = beforeStartDate;
        datePreRange[1] = beforeEndDate;
    }

    /**
     * Takes the month name from startDate and the label count from the last two digits of endDate,
     * giving labels "<month> 1" through "<month> n"; both keys are taken to lie in one month. For
     * example, an end key ending in 30 gives 30 labels. A parse failure is printed and null is
     * returned.
     */
    public final Object[] buildLabels(int startDate, int endDate) {
        try {
            Date date = dateFormat.parse("" + startDate);
            String month = monthFormat.format(date);
            String endDateString = String.valueOf(endDate);
            // dd
            endDateString = endDateString.substring(endDateString.length() - 2);
            int dayCount = Integer.parseInt(endDateString);
            Object[] objects = new Object[dayCount];
            for (int pos = 0; pos < dayCount; pos++) {
                objects[pos] = month + " " + String.valueOf(pos + 1);
            }
            return objects;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 刷新图表，根据options的参数
     */
    public final void refreshLineChart(ChartOptions options) {
        // Returns without drawing when options is missing, when the activity is gone or finishing,
        // or when the chart page has not loaded yet; these early returns leave refreshing
        // unchanged.
        if (options == null) {
            Log.e(TAG, "refreshLineChart: error, options == null");
            return;
        }
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            Log.e(TAG, "refreshLineChart: error, isFinishing");
            return;
        }
        if (!chartReady) {
            Log.e(TAG, "refreshLineChart: chart unready, do not refresh");
            return;
        }
        // Clicks are blocked from here until the end of the method.
        refreshing = true;
        // Arrow state is recomputed for the field options before drawing; every shown caller
        // passes that same object.
        updateNavigation(this.options);

        StringBuilder dateString = new StringBuilder();
        int dateMax = RunService.getTodayDate();
        long currentTime = System.currentTimeMillis();
        String dateMaxString = String.valueOf(dateMax);
        // Parsed from the yyyyMMdd key as in computeDateRanges; only the month view uses them.
        int year = Integer.parseInt(dateMaxString.substring(0, dateMaxString.length() - 4));
        int month = Integer.parseInt(dateMaxString.substring(4, dateMaxString.length() - 2));

        Object[] pointXs = null;
        Object[] pointYs = null;
        // Only the day view computes a peak; week and month leave it at 0, which hides tvMaxValue.
        int maxValue = 0;
        if (options.timeInstance == 0) {
            // Day window: today shifted by offset days, queried as a single-key range.
            long time = currentTime + options.offset * 24 * 3600 * 1000L;
            int startDate = RunService.toDateKey(time);
            int endDate = startDate;

            StepDatabase database = StepDatabase.getInstance(getActivity());
            List<StepData> stepDataList = database.queryStepData(startDate, endDate);

            stepDataList = convertSteps(stepDataList, options.dataType, options.timeInstance);

            pointXs = hourLabels;
            // With no record or no hourly array, pointYs stays null and the chart receives no
            // values.
            if (stepDataList != null && stepDataList.size() > 0 && stepDataList.get(0).getStepsForHour() != null) {
                pointYs = stepDataList.get(0).getStepsForHour();
            }
            // 最大值
            if (pointYs != null) {
                for (Object value : pointYs) {
                    // intValue truncates converted values, so a peak of 2.7 kcal shows as 2.
                    maxValue = ((Number) value).intValue() > maxValue ? ((Number) value).intValue() : maxValue;
                }
            }

            SimpleDateFormat ld = new SimpleDateFormat("MMM d", Locale.getDefault());
            dateString.append(ld.format(new Date(time)));
        } else if (options.timeInstance == 1) {
            int currentWeekday = CalendarUtils.getCurrentWeekday() - 1;
            // The week spans from its first day to six days later, shifted by offset weeks, as in
            // computeDateRanges.
            long startTime = currentTime - currentWeekday * 24 * 3600 * 1000L + options.offset * 7 * 24 * 3600 * 1000L;
            long endTime = currentTime + (6 - currentWeekday) * 24 * 3600 * 1000L + options.offset * 7 * 24 * 3600 * 1000L;

            int startDate = RunService.toDateKey(startTime);
            int endDate = RunService.toDateKey(endTime);

            // 获取数据库中数据的日期范围
            int[] dateRange = new int[2];
            StepDatabase.getInstance(getActivity()).fillDateRange(dateRange);

            StepDatabase database = StepDatabase.getInstance(getActivity());
            List<StepData> stepDataList = database.queryStepData(startDate, endDate);

            stepDataList = convertSteps(stepDataList, options.dataType, options.timeInstance);
            int index = 0;
            pointXs = weekLabels;
            pointYs = new Object[7];
            // Slots are filled from the last day backwards while index walks forward through the
            // list, so records match only when they come newest first. A record whose date differs
            // from the slot's date leaves that slot at 0 and is tried again on the next earlier
            // day.
            for (int i = 6; i >= 0; i--) {
                long time = startTime + i * 24 * 3600 * 1000L;
                int dd = RunService.toDateKey(time);
                if (stepDataList == null || index >= stepDataList.size() || stepDataList.get(index).getDate() != dd) {
                    pointYs[i] = 0;
                } else {
                    pointYs[i] = stepDataList.get(index).getStep();
                    index++;
                }

                if (dd >= dateRange[0] && dd <= dateRange[1]) {
                }
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d", Locale.getDefault());
            dateString.append(simpleDateFormat.format(new Date(startTime)));
            dateString.append(" - ");
            dateString.append(simpleDateFormat.format(new Date(endTime)));
        } else if (options.timeInstance == 2) {
            // Shifts the current month by offset months, with the same carry into neighbouring
            // years as computeDateRanges.
            year = year + options.offset / 12;
            month = month + options.offset % 12;
            // 月份越界时调整到相邻年份
            if (month > 12) {
                month -= 12;
                year++;
            } else if (month < 1) {
                month += 12;
                year--;
            }
            int endDay = CalendarUtils.getDaysInMonth(year, month);
            int startDate = Integer.parseInt(year + String.format("%02d", month) + String.format("%02d", 1));
            int endDate = Integer.parseInt(year + String.format("%02d", month) + String.format("%02d", endDay));

            // 获取数据库中数据的日期范围
            int[] dateRange = new int[2];
            StepDatabase.getInstance(getActivity()).fillDateRange(dateRange);

            StepDatabase database = StepDatabase.getInstance(getActivity());
            List<StepData> stepDataList = database.queryStepData(startDate, endDate);

            stepDataList = convertSteps(stepDataList, options.dataType, options.timeInstance);
            int index = 0;
            // One label and one value slot per day of the month.
            pointXs = buildLabels(startDate, endDate);
            pointYs = new Object[endDay];
            // Same newest-first matching as the week view, using each day's yyyyMMdd key.
            for (int i = endDay - 1; i >= 0; i--) {
                int start = Integer.parseInt(year + String.format("%02d", month) + String.format("%02d", i + 1));
                if (stepDataList == null || index >= stepDataList.size() || stepDataList.get(index).getDate() != start) {
                    pointYs[i] = 0;
                } else {
                    pointYs[i] = stepDataList.get(index).getStep();
                    index++;
                }
                if (start >= dateRange[0] && start <= dateRange[1]) {
                }
            }

            // Only the month part of this date is shown, through monthFormat.
            Date selectDate = new Date(year, month - 1, 1);
            dateString.append(monthFormat.format(selectDate));
        }


        // Unit text passed to the chart; the step unit comes from resources, while the others are
        // fixed strings.
        String unit = "";
        if (options.dataType == 2) {
            unit = "Min";
        } else if (options.dataType == 1) {
            unit = "Kcal";
        } else if (options.dataType == 3) {
            unit = "Km";
        } else {
            unit = getString(R.string.step_unit);
        }

        // lineChart is nulled in onDestroyView, so a refresh after the view is gone skips all view
        // updates.
        if (lineChart != null) {
            lineChart.refreshEchartsWithOption(
                    LineChartOptions.create(getContext(), pointXs, pointYs, unit, this.options.timeInstance));

            tvDate.setText(dateString.toString());
            tvMaxValue.setVisibility(maxValue <= 0 ? View.GONE : View.VISIBLE);
            // The max text is formatted from a resource, and the first occurrence of the highlight
            // resource text within it is styled red, 12dp and normal weight.
            String maxStr = String.format(getString(R.string.data_max_value_text), maxValue);

            int valueIndexA = maxStr.indexOf(getString(R.string.data_max_value_highlight));
            int valueIndexB = valueIndexA + getString(R.string.data_max_value_highlight).length();
            SpannableStringBuilder styledText = new SpannableStringBuilder();
            styledText.append(maxStr);
            styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.indicator_red)), valueIndexA, valueIndexB,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            styledText.setSpan(new AbsoluteSizeSpan(bs.offerwall5.DensityUtil.dpToPx(getContext(), 12)), valueIndexA, valueIndexB,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            styledText.setSpan(new StyleSpan(Typeface.NORMAL), valueIndexA, valueIndexB,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvMaxValue.setText(styledText);
        }

        // Reached only after a full refresh; since the flag starts true, arrow clicks are ignored
        // until the first such refresh completes.
        refreshing = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without arguments, so instances
        // should come from newInstance.
        Bundle arguments = requireArguments();
        timeInstance = arguments.getInt(ARG_ROUND_TYPE);
        dataType = arguments.getInt(ARG_DATA_TYPE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (lineChart != null) {
            // The web chart is destroyed and the field cleared, so later refreshes skip the chart
            // and text updates.
            lineChart.destroy();
            lineChart = null;
        }
    }

    @OnClick({R.id.ivPre, R.id.ivNext})
    public void onViewClicked(View view) {
        // Clicks during a refresh, or before the first refresh has finished, are dropped.
        if (refreshing) {
            Log.d(TAG, "onViewClicked: 表格刷新中不接受点击事件");
            return;
        }
        switch (view.getId()) {
            case R.id.ivPre:
                // canPrev and canNext reflect the last updateNavigation call; changing offset and
                // refreshing recomputes them for the new window.
                if (options.canPrev) {
                    options.offset--;
                    refreshLineChart(options);
                } else {
                    ToastUtils.showToast(getContext(), getString(R.string.can_not_select_more_data));
                }
                break;
            case R.id.ivNext:
                if (options.canNext) {
                    options.offset++;
                    refreshLineChart(options);
                } else {
                    ToastUtils.showToast(getContext(), getString(R.string.can_not_select_more_data));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换显示的数据
     */
    public void setDataType(int dataType, boolean isRefreshDirectly) {
        // Refreshes only when the kind changes, unless forced. The new kind is stored even when
        // the chart is not ready, so the first draw after the page loads uses it.
        if (options.dataType != dataType || isRefreshDirectly) {
            options.dataType = dataType;
            refreshLineChart(options);
        }
    }

    /**
     * 只设置箭头按钮的状态，具体逻辑到refreshLineChart中处理
     */
    public final void updateNavigation(ChartOptions options) {
        // Only the next window's start and the previous window's end matter: tempRange[0] is
        // compared as the earliest stored key and tempRange[1] as the latest. Example: in the day
        // view at offset 0, canNext needs a stored key on or after tomorrow's.
        int[] dateAfterRange = new int[2];
        int[] dateBeforeRange = new int[2];
        computeDateRanges(options, dateAfterRange, dateBeforeRange);

        int afterStartDate = dateAfterRange[0];

        int beforeEndDate = dateBeforeRange[1];

        int[] tempRange = StepDatabase.getInstance(getActivity()).getDateRange();
        boolean canPrev = tempRange[0] <= beforeEndDate;

        boolean canNext = tempRange[1] >= afterStartDate;

        options.canPrev = canPrev;
        options.canNext = canNext;

        // ivPre is null before view binding, and ivNext is bound at the same time, so one check
        // covers both. Disabled arrows are made unclickable and dimmed to 30% opacity.
        if (ivPre != null) {
            ivPre.setClickable(canPrev);
            ivPre.setAlpha(canPrev ? 1.0f : 0.3f);
            ivNext.setClickable(canNext);
            ivNext.setAlpha(canNext ? 1.0f : 0.3f);
        }
    }

    /**
     * 根据时间范围更新图表title
     */
    public final void updateChartTitle(int timeInstance) {
        int stridRes;
        // Any range kind other than 0 or 1 gets the month title.
        if (timeInstance == 0) {
            stridRes = R.string.chart_title_day;
        } else if (timeInstance == 1) {
            stridRes = R.string.chart_title_week;
        } else {
            stridRes = R.string.chart_title_month;
        }
        tvChartTitle.setText(stridRes);
    }

    /**
     * Mutable view state shared by refresh, navigation and click handling; canPrev and canNext are
     * written by updateNavigation, and the other fields are its inputs.
     */
    public static class ChartOptions {
        public boolean canPrev;
        public boolean canNext;
        public int timeInstance;
        public int dataType;
        /**
         * Number of periods away from the current one, in the units of timeInstance (days, weeks
         * or months); 0 is the current period and negative values are earlier.
         */
        public int offset;
    }
}
