/*
 * Binds DrinkReportFragment's date text, chart view, max-value text, chart title and both arrow
 * images in one constructor, and wires both arrows to the fragment's onViewClicked. Each arrow's
 * listener is a DebouncingOnClickListener, which drops clicks arriving in quick succession before
 * passing the view on. preView and nextView keep the arrow views. unbind does nothing, so fields
 * and listeners stay set.
 */
package com.lannera.step.water.reminder.money.sweat.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.third.echarts.EchartsView;

public class DrinkReportFragment_ViewBinding implements Unbinder {

    public View preView;
    public View nextView;

    @UiThread
    public DrinkReportFragment_ViewBinding(DrinkReportFragment target, View source) {
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.report_date, "field 'tvDate'", TextView.class);
        target.lineChart = Utils.findRequiredViewAsType(source, R.id.report_linechart, "field 'lineChart'", EchartsView.class);
        target.tvMaxValue = Utils.findRequiredViewAsType(source, R.id.report_data_max_value, "field 'tvMaxValue'", TextView.class);
        // A single lookup serves both the field and the click binding: the view is cast to
        // ImageView for ivPre, then the same view gets the listener; ivNext follows the same
        // steps.
        View view = Utils.findRequiredView(source, R.id.iv_pre, "field 'ivPre' and method 'onViewClicked'");
        target.ivPre = Utils.castView(view, R.id.iv_pre, "field 'ivPre'", ImageView.class);
        preView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
        target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvChartTitle = Utils.findRequiredViewAsType(source, R.id.report_data_max_value_label, "field 'tvChartTitle'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
