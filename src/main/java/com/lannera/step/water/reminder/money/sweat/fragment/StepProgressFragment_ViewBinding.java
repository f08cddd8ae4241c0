/*
 * Looks up the step-progress views in an inflated layout by resource id and stores them in the
 * given fragment's fields: four reward views as plain Views, four status ImageViews, four goal
 * TextViews and the progress bar. Butter Knife's Utils throws when a required id is missing or the
 * view has another type, so a layout change that drops or retypes one of these ids fails here, at
 * binding time.
 */
package com.lannera.step.water.reminder.money.sweat.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.lannera.step.water.reminder.money.sweat.R;

public class StepProgressFragment_ViewBinding implements Unbinder {
    @UiThread
    public StepProgressFragment_ViewBinding(StepProgressFragment target, View source) {
        target.mReward10 = Utils.findRequiredView(source, R.id.reward10, "field 'mReward10'");
        target.mReward50 = Utils.findRequiredView(source, R.id.reward50, "field 'mReward50'");
        target.mReward75 = Utils.findRequiredView(source, R.id.reward75, "field 'mReward75'");
        target.mReward100 = Utils.findRequiredView(source, R.id.reward100, "field 'mReward100'");
        // The ids do not follow the field suffixes: mStatus10 reads status1 and mStatus100 reads
        // status4, and mGoal75 reads goal7, so match each view by its id argument and not by the
        // field name.
        target.mStatus10 = Utils.findRequiredViewAsType(source, R.id.status1, "field 'mStatus10'", ImageView.class);
        target.mStatus50 = Utils.findRequiredViewAsType(source, R.id.status5, "field 'mStatus50'", ImageView.class);
        target.mStatus75 = Utils.findRequiredViewAsType(source, R.id.status75, "field 'mStatus75'", ImageView.class);
        target.mStatus100 = Utils.findRequiredViewAsType(source, R.id.status4, "field 'mStatus100'", ImageView.class);
        target.mGoal10 = Utils.findRequiredViewAsType(source, R.id.goal1, "field 'mGoal10'", TextView.class);
        target.mGoal50 = Utils.findRequiredViewAsType(source, R.id.goal5, "field 'mGoal50'", TextView.class);
        target.mGoal75 = Utils.findRequiredViewAsType(source, R.id.goal7, "field 'mGoal75'", TextView.class);
        target.mGoal100 = Utils.findRequiredViewAsType(source, R.id.goal4, "field 'mGoal100'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pbTask, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
