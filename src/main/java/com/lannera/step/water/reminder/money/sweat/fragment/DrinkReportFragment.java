/*
 * Draws a weekly line chart of drink amounts inside an EchartsView WebView, with previous and next
 * arrows that page through weeks. chartOptions is the shared state: its type picks the period, its
 * offset counts pages from the current one, and its two flags decide whether the arrows work.
 * Nothing is drawn until the chart page reports that it has finished loading. After that, each
 * refresh recomputes the arrow state and sums the shown week's records per day, converting to
 * ounces when the cm/kg unit setting is off. It then pushes the series, date range and highest
 * daily total to the views. The refreshing flag blocks arrow clicks while a refresh runs.
 */
package com.lannera.step.water.reminder.money.sweat.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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
import app.drink.DrinkManager;
import app.drink.DrinkRecord;
import bs.d5.LuckyHealthPrefs;
import bs.tracking.ClickTracker;
import app.util.CalendarUtils;
import app.util.DateUtils;
import bs.offerwall5.DensityUtil;
import app.util.ToastUtils;
import app.util.UnitConverter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.step.RunService;
import com.lannera.step.water.reminder.money.sweat.third.echarts.EchartsView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DrinkReportFragment extends BFragment {
    public Object[] chartLabels;   // 图表X轴坐标信息
    /**
     * Shared by refreshLineChart, updateArrowState and the click handler; initOptions creates it.
     */
    public ReportOptions chartOptions;
    @BindView(R.id.report_linechart)
    public EchartsView lineChart; // 统计图表
    @BindView(R.id.report_date)
    public TextView tvDate; // 日期
    @BindView(R.id.report_data_max_value)
    public TextView tvMaxValue; // 最大值
    @BindView(R.id.iv_pre)
    public ImageView ivPre;
    @BindView(R.id.iv_next)
    public ImageView ivNext;
    @BindView(R.id.report_data_max_value_label)
    public TextView tvChartTitle;
    /**
     * Becomes true once the chart page has loaded; until then refreshLineChart returns without
     * drawing.
     */
    public boolean chartReady = false;
    /**
     * Starts true, so arrow clicks are ignored until the first refresh has run to its end.
     */
    public boolean refreshing = true;
    private SimpleDateFormat ymdSDF = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private SimpleDateFormat mmmSDF = new SimpleDateFormat("MMM", Locale.getDefault());

    // 图表数据类型
    public int dateType = 1;


    /**
     * Packs timeInstance and dataType into the argument Bundle that onCreate requires.
     */
    public static DrinkReportFragment newInstance(int timeInstance, int dataType) {
        Bundle args = new Bundle();
        args.putInt("timeInstance", timeInstance);
        args.putInt("dataType", dataType);
        DrinkReportFragment fragment = new DrinkReportFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public DrinkReportFragment() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);

        // The week labels are loaded once and reused as the X axis by every weekly refresh.
        chartLabels = getResources().getStringArray(R.array.steps_report_chart_x_label_week_type);

        initOptions(); // 首次进入统计页面默认WEEK图表

        lineChart.setBackgroundColor(Color.TRANSPARENT);
        // The first draw waits for the chart page: onPageFinished marks the chart ready and draws
        // at once with the current options. The ClickTracker calls report each page event before
        // the default handling runs.
        lineChart.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ClickTracker.trackPageFinished(this, view, url);
                super.onPageFinished(view, url);
                chartReady = true;
                refreshLineChart(chartOptions);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ClickTracker.trackPageStarted(this, view, url, favicon);
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    /**
     * 计算上一页、下一页的起始结束日期
     */

    public final void computeDateRange(ReportOptions options, int[] nextArg, int[] preArg) {
        // Results go into slots 0 and 1 as [start, end] yyyyMMdd keys, so both arrays need at
        // least two slots; otherwise nothing is written.
        if (nextArg == null || nextArg.length < 2 || preArg == null || preArg.length < 2) {
            return;
        }
        int nowCodeInt = RunService.getTodayDate();
        long nowInMillis = System.currentTimeMillis();

        // The code from RunService.getTodayDate() is read as yyyyMMdd. Year is everything but the last four
        // digits, and month is the two digits before the day.
        String codeStr = String.valueOf(nowCodeInt);
        int codeYear = Integer.parseInt(codeStr.substring(0, codeStr.length() - 4));
        int codeMonth = Integer.parseInt(codeStr.substring(4, codeStr.length() - 2));
        long startTimeStamp, endTimeStamp;
        int currentWeek;
        int startCodeInt, endCodeInt;

        // The next page is one offset beyond the current one. Type 0 moves by days, type 1 by
        // weeks and type 2 by months; any other type yields keys of 0.
        int offset = options.offset + 1;
        switch (options.type) {
            case 0: // 日
                startTimeStamp = nowInMillis + offset * (long) (24 * 60 * 60 * 1000);
                startCodeInt = RunService.toDateKey(startTimeStamp);
                endCodeInt = startCodeInt;
                break;
            case 1: // 周
                currentWeek = CalendarUtils.getCurrentWeekday() - 1;
                // currentWeek is today's 0-based weekday. The start steps back to the week's first
                // day and the end steps forward to its seventh, then both shift by offset weeks.
                // Example: currentWeek 2 and offset 1 give start = now − 2 days + 7 days and end =
                // now + 4 days + 7 days, each turned into a key by RunService.toDateKey.
                startTimeStamp = nowInMillis - currentWeek * (24 * 60 * 60 * 1000) + offset * (long) (24 * 60 * 60 * 1000 * 7);
                endTimeStamp = nowInMillis + (6 - currentWeek) * (24 * 60 * 60 * 1000) + offset * (long) (24 * 60 * 60 * 1000 * 7);

                startCodeInt = RunService.toDateKey(startTimeStamp);
                endCodeInt = RunService.toDateKey(endTimeStamp);
                break;
            case 2: {
                // 月份
                int targetYear = codeYear + offset / 12;
                int targetMonth = codeMonth + offset % 12;
                //获取目标年月的天数
                int maxDays = CalendarUtils.getDaysInMonth(targetYear, targetMonth);

                startCodeInt = Integer.parseInt(
                        String.valueOf(targetYear)
                                + String.format("%02d", targetMonth)
                                + String.format("%02d", 1)
                );
                endCodeInt = Integer.parseInt(
                        String.valueOf(targetYear)
                                + String.format("%02d", targetMonth)
                                + String.format("%02d", maxDays)
                );
            }
            break;
            default:
                startCodeInt = 0;
                endCodeInt = 0;
        }
        nextArg[0] = startCodeInt; // 起始日期
        nextArg[1] = endCodeInt; // 结束日期

        // pre 计算日期
        offset = options.offset - 1;
        switch (options.type) {
            case 0: // 日
                startTimeStamp = nowInMillis + offset * (long) (24 * 60 * 60 * 1000);
                startCodeInt = RunService.toDateKey(startTimeStamp);
                endCodeInt = startCodeInt;
                break;
            case 1: // 周
                currentWeek = CalendarUtils.getCurrentWeekday() - 1;
                startTimeStamp = nowInMillis - currentWeek * (24 * 60 * 60 * 1000) + offset * (long) (24 * 60 * 60 * 1000 * 7);
                endTimeStamp = nowInMillis + (6 - currentWeek) * (24 * 60 * 60 * 1000) + offset * (long) (24 * 60 * 60 * 1000 * 7);
                startCodeInt = RunService.toDateKey(startTimeStamp);
                endCodeInt = RunService.toDateKey(endTimeStamp);
                break;
            case 2: {
                // 月份
                int targetYear = codeYear + offset / 12;
                int targetMonth = codeMonth + offset % 12;
                //获取目标年月的天数
                int maxDays = CalendarUtils.getDaysInMonth(targetYear, targetMonth);

                startCodeInt = Integer.parseInt(
                        String.valueOf(targetYear)
                                + String.format("%02d", targetMonth)
                                + String.format("%02d", 1)
                );
                endCodeInt = Integer.parseInt(
                        String.valueOf(targetYear)
                                + String.format("%02d", targetMonth)
                                + String.format("%02d", maxDays)
                );
            }
            break;
            default:
                startCodeInt = 0;
                endCodeInt = 0;
        }
        preArg[0] = startCodeInt;
        preArg[1] = endCodeInt;
    }

    /**
     * Resets to the current page of dateType with both arrows off; updateArrowState then
     * recomputes the flags from the stored records straight away.
     */
    public final void initOptions() {
        if (chartOptions == null) {
            chartOptions = new ReportOptions();
        }
        chartOptions.type = dateType;
        chartOptions.offset = 0;
        chartOptions.canGoPrevious = false;
        chartOptions.canGoNext = false;
        updateArrowState(chartOptions);
    }

    /**
     * Guards run in order: options present, activity alive, chart page loaded. Any failure logs
     * and leaves the views as they were.
     */
    public final void refreshLineChart(ReportOptions options) {
        if (options == null) {
            Log.e(" ReportFragment", "refreshLineChart: error, options == null");
            return;
        }

        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            Log.e(" ReportFragment", "refreshLineChart: error, isFinishing");
            return;
        }

        if (!chartReady) {
            Log.e(" ReportFragment", "refreshLineChart: chart unready, do not refresh");
            return;
        }

        // Marked busy before the arrow state and data are recomputed and cleared only at the end,
        // so clicks made in between are dropped.
        refreshing = true;
        updateArrowState(chartOptions);

        // Seven daily slots in ml, zero by default; types other than week leave them at zero and
        // the X labels null.
        Integer[] chartData = new Integer[]{0, 0, 0, 0, 0, 0, 0};
        int maxValue = 0; // 最大值初始化为0
        Object[] xLabels = null;

        StringBuilder rangeStrSb = new StringBuilder("");

        switch (options.type) {
            case 1: { // 周
                int codeDayOfWeek = CalendarUtils.getDayOfWeekToday() - 1;
                long weekStartTimeStamp, weekEndTimeStamp;
                long todayStartInMillis = DateUtils.getTodayStartMillis();
                // The week runs from the start of its first day to one millisecond before the next
                // week begins. Example: codeDayOfWeek 2 and offset -1 give start = todayStart − 9
                // days and end = todayStart − 2 days − 1 ms, which is the seven days just before
                // the current week.
                weekStartTimeStamp = todayStartInMillis - codeDayOfWeek * (24 * 60 * 60 * 1000) + options.offset * (long) (24 * 60 * 60 * 1000 * 7);
                weekEndTimeStamp = todayStartInMillis + (7 - codeDayOfWeek) * (24 * 60 * 60 * 1000) + options.offset * (long) (24 * 60 * 60 * 1000 * 7) - 1;
                xLabels = chartLabels;


                List<DrinkRecord> resultList = DrinkManager.getInstance().getRecordsBetween(weekStartTimeStamp, weekEndTimeStamp);
                if (resultList != null && resultList.size() > 0) {
                    chartData = new Integer[]{0, 0, 0, 0, 0, 0, 0};
                    // Each record adds its amount to the slot for its weekday. maxValue follows
                    // the largest running day total, so it ends as the highest daily sum.
                    for (DrinkRecord dayRecord : resultList) {
                        int weekIndex = CalendarUtils.getWeekdayOfDate(new Date(dayRecord.time)) - 1;
                        chartData[weekIndex] += dayRecord.amount;
                        if (chartData[weekIndex] > maxValue) {
                            maxValue = chartData[weekIndex];
                        }
                    }

                    // 标题信息
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM d", Locale.getDefault());
                    // The range title is built only when the week has records; an empty week
                    // leaves tvDate blank.
                    rangeStrSb.append(sdf.format(new Date(weekStartTimeStamp)))
                            .append(" - ")
                            .append(sdf.format(new Date(weekEndTimeStamp)));


                }
                break;
            }
        }


        // 加载数据到图表
        String unitStr;
        // When the cm/kg setting is on, values stay in ml. Otherwise the label switches to ounces
        // and maxValue is converted here, before the chart check, so the max text uses the shown
        // unit.
        if (LuckyHealthPrefs.instance.getUseUnitCmKg(getContext())) {
            unitStr = getString(R.string.unit_drink_ml);
        } else {
            unitStr = getString(R.string.unit_drink_ounce);
            maxValue = UnitConverter.mlToOz(maxValue); // 最大值换算单位
        }

        // lineChart is null after onDestroyView, so the chart, date and max-value views are then
        // skipped; the per-day values are converted to ounces only on this path.
        if (lineChart != null) {
            if (!LuckyHealthPrefs.instance.getUseUnitCmKg(getContext())) {
                for (int i = 0, len = chartData.length; i < len; i++) {
                    chartData[i] = UnitConverter.mlToOz(chartData[i]);
                }
            }
            lineChart.refreshEchartsWithOption(LineChartOptions.create(getContext(), xLabels, chartData, unitStr, chartOptions.type));

            // 更新"日期"
            tvDate.setText(rangeStrSb.toString());
            // The highlight text is located inside the formatted max-value string, and that first
            // occurrence gets red colour, 12 dp size and normal style.
            String fullStr = String.format(getString(R.string.drink_report_max_value_text), maxValue);
            String unitSubStr = getString(R.string.data_max_value_highlight);
            int unitIndexBegin = fullStr.indexOf(unitSubStr);
            int unitIndexEnd = unitIndexBegin + unitSubStr.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(fullStr);
            ForegroundColorSpan indicatorRedSpan = new ForegroundColorSpan(getResources().getColor(R.color.indicator_red));
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtil.dpToPx(getContext(), 12.0F));
            StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
            spannableStringBuilder.setSpan(indicatorRedSpan, unitIndexBegin, unitIndexEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(absoluteSizeSpan, unitIndexBegin, unitIndexEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(styleSpan, unitIndexBegin, unitIndexEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvMaxValue.setText(spannableStringBuilder); // 最大值
        }


        refreshing = false;
    }

    /**
     * Redraws with the current options only when result is true; requestType is not read.
     */
    public void onDataReady(int requestType, boolean result) {
        if (result) {
            refreshLineChart(chartOptions);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.report_fragment_layout;
    }

    /**
     * 刷新按钮 ivPre、ivNext 的显示状态
     */
    public final void updateArrowState(ReportOptions options) {
        // Computes the key ranges of the neighbouring pages, then enables each arrow only if
        // stored records reach into that page. Previous works when the oldest record's key is at
        // or before the previous page's end key. Next works when the newest record's key is at or
        // after the next page's start key. yyyyMMdd keys sort like the dates, so plain int
        // comparison suffices. Example: with the newest record today and next week starting after
        // today, next stays off.
        int[] next = new int[2];
        int[] pre = new int[2];
        computeDateRange(options, next, pre);
        // The stored drink records give the date range: oldest and newest record, today when empty.
        List<DrinkRecord> allRecords = DrinkManager.getInstance().getRecordsBetween(0, Long.MAX_VALUE);
        int[] datesRange = {RunService.getTodayDate(), RunService.getTodayDate()};
        if (allRecords != null && !allRecords.isEmpty()) {
            datesRange[0] = RunService.toDateKey(allRecords.get(0).time);
            datesRange[1] = RunService.toDateKey(allRecords.get(allRecords.size() - 1).time);
        }
        options.canGoPrevious = datesRange[0] <= pre[1];
        options.canGoNext = datesRange[1] >= next[0];
        if (ivPre != null) {
            ivPre.setClickable(options.canGoPrevious);
            // Disabled arrows are made unclickable and drawn at 30% opacity; ivNext is bound in
            // the same pass as ivPre, so one null check covers both.
            ivPre.setAlpha(options.canGoPrevious ? 1.0f : 0.3f);
            ivNext.setClickable(options.canGoNext);
            ivNext.setAlpha(options.canGoNext ? 1.0f : 0.3f);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, so an instance
        // made without a Bundle fails here.
        requireArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the WebView and clearing the field makes later refreshes skip the chart
        // branch.
        if (lineChart != null) {
            lineChart.destroy();
            lineChart = null;
        }
    }


    @OnClick({
            R.id.iv_pre,
            R.id.iv_next,
    })
    public void onViewClicked(View view) {
        // Clicks during a refresh are dropped. Otherwise the offset moves one page and the chart
        // is redrawn, or a toast reports that no more data lies in that direction.
        if (refreshing) {
            Log.d(" ReportFragment", "onViewClicked: 表格刷新中不接受点击事件");
            return;
        }
        switch (view.getId()) {
            case R.id.iv_pre:
                if ((chartOptions.canGoPrevious)) {
                    chartOptions.offset -= 1;
                    refreshLineChart(chartOptions);
                } else {
                    ToastUtils.showToast(getContext(), getString(R.string.can_not_select_more_data));
                }
                break;
            case R.id.iv_next:
                if (chartOptions.canGoNext) {
                    chartOptions.offset += 1;
                    refreshLineChart(chartOptions);
                } else {
                    ToastUtils.showToast(getContext(), getString(R.string.can_not_select_more_data));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Paging state for the chart: type as in dateType, an offset of 0 for the current page,
     * negative for earlier ones and positive for later ones, and the two flags that
     * updateArrowState sets.
     */
    public static class ReportOptions {
        public int type; // 图表的DateType类型
        public int offset; // 统计数据时间偏移量, 用于统计上一页, 下一页的时间偏移量
        public boolean canGoPrevious;
        public boolean canGoNext;
    }

}
