/*
 * Binds each field of DrinkProgressFragment to its view inside a given root: the six reward tips,
 * six cup images, six goal texts, the progress bar, the countdown panel and its text, and the
 * time-to-drink prompt. The constructor does all lookups at once, each by its R.id.
 * findRequiredViewAsType also checks that the view has the expected type. No listeners are
 * attached here, and unbind does no work.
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

public class DrinkProgressFragment_ViewBinding implements Unbinder {

    @UiThread
    public DrinkProgressFragment_ViewBinding(DrinkProgressFragment target, View source) {
        target.mReward00 = Utils.findRequiredView(source, R.id.reward_current_00, "field 'mReward00'");
        target.mReward20 = Utils.findRequiredView(source, R.id.reward_current_20, "field 'mReward20'");
        target.mReward40 = Utils.findRequiredView(source, R.id.reward_current_40, "field 'mReward40'");
        target.mReward60 = Utils.findRequiredView(source, R.id.reward_current_60, "field 'mReward60'");
        target.mReward80 = Utils.findRequiredView(source, R.id.reward_current_80, "field 'mReward80'");
        target.mReward100 = Utils.findRequiredView(source, R.id.reward_current_100, "field 'mReward100'");
        target.mStatus00 = Utils.findRequiredViewAsType(source, R.id.iv_cup_00, "field 'mStatus00'", ImageView.class);
        target.mStatus20 = Utils.findRequiredViewAsType(source, R.id.iv_cup_20, "field 'mStatus20'", ImageView.class);
        target.mStatus40 = Utils.findRequiredViewAsType(source, R.id.iv_cup_40, "field 'mStatus40'", ImageView.class);
        target.mStatus60 = Utils.findRequiredViewAsType(source, R.id.iv_cup_60, "field 'mStatus60'", ImageView.class);
        target.mStatus80 = Utils.findRequiredViewAsType(source, R.id.iv_cup_80, "field 'mStatus80'", ImageView.class);
        target.mStatus100 = Utils.findRequiredViewAsType(source, R.id.iv_cup_100, "field 'mStatus100'", ImageView.class);
        target.mGoal00 = Utils.findRequiredViewAsType(source, R.id.goal_amount_00, "field 'mGoal00'", TextView.class);
        target.mGoal20 = Utils.findRequiredViewAsType(source, R.id.goal_amount_20, "field 'mGoal20'", TextView.class);
        target.mGoal40 = Utils.findRequiredViewAsType(source, R.id.goal_amount_40, "field 'mGoal40'", TextView.class);
        target.mGoal60 = Utils.findRequiredViewAsType(source, R.id.goal_amount_60, "field 'mGoal60'", TextView.class);
        target.mGoal80 = Utils.findRequiredViewAsType(source, R.id.goal_amount_80, "field 'mGoal80'", TextView.class);
        target.mGoal100 = Utils.findRequiredViewAsType(source, R.id.goal_amount_100, "field 'mGoal100'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.step_ProgressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mCountDownPanel = Utils.findRequiredView(source, R.id.countdown_panel, "field 'mCountDownPanel'");
        target.mCountdownText = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'mCountdownText'", TextView.class);
        target.mTimeToDrink = Utils.findRequiredViewAsType(source, R.id.tv_time_to_drink, "field 'mTimeToDrink'", TextView.class);
    }

    /**
     * Leaves every bound field in place, so the fragment keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
