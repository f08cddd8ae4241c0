/*
 * Wires the fragment's view fields to views looked up by id in its inflated layout, and routes
 * clicks on both arrow views to onViewClicked. Each lookup fails if the view is missing or of
 * another type, so the layout must contain all six ids. The arrow listeners are ButterKnife
 * debouncing listeners, which drop repeated clicks that arrive in quick succession.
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

public class DataItemFragment_ViewBinding implements Unbinder {

    public View ivNextView;

    public View ivPreView;

    @UiThread
    public DataItemFragment_ViewBinding  (DataItemFragment target, View source) {
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", EchartsView.class);
        target.tvMaxValue = Utils.findRequiredViewAsType(source, R.id.tvMaxValue, "field 'tvMaxValue'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ivPre, "field 'ivPre' and method 'onViewClicked'");
        target.ivPre = Utils.castView(view, R.id.ivPre, "field 'ivPre'", ImageView.class);
        // Keeps references to the arrow views that received listeners.
        ivPreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Both arrows share one handler, which tells them apart by view id.
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onViewClicked'");
        target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
        ivNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvChartTitle = Utils.findRequiredViewAsType(source, R.id.tvChartTitle, "field 'tvChartTitle'", TextView.class);
    }

    @Override
    public void unbind() {

    }
}
