/*
 * Binds views from a health screen's inflated layout into fields of a HealthFragment, and sends
 * taps on eleven of those views to the fragment's single onViewClicked method. All work happens in
 * the constructor, which looks up each id under the given root view and writes the result straight
 * into the target's fields. Each clickable view is also kept in a field of this class, so unbind
 * can later remove its listener and drop the reference. The constructor must run on the UI thread
 * after the layout is inflated. unbind is the only teardown step.
 */
package com.lannera.step.water.reminder.money.sweat.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.widget.CustomCup;
import com.lannera.step.water.reminder.money.sweat.widget.RunStepProcessView;
import com.robinhood.ticker.TickerView;

public class HealthFragment_ViewBinding implements Unbinder {
  /**
   * Holds the views that got a click listener, one field per view. They are kept here only so
   * unbind can reach them again; each stays non-null from construction until unbind.
   */
  public View viewAssets;

  public View viewGoWithdraw;

  public View viewStep;

  public View viewDrink;

  public View viewProgress;

  public View viewFirstPop;

  public View viewSecondPop;

  public View viewThirdPop;

  public View viewFourthPop;

  public View viewVideoPop;

  public View viewDailyMore;

  /**
   * The description string passed with each lookup names the field or method it serves, and
   * ButterKnife uses it in the error it raises when a required view is missing or has the wrong
   * type. So a layout without any of these ids fails here, not later on first use.
   */
  @UiThread
  public HealthFragment_ViewBinding(final HealthFragment target, View source) {
    View view;
    target.mAssetValue = Utils.findRequiredViewAsType(source, R.id.assets_value, "field 'mAssetValue'", TickerView.class);
    target.mCashValue = Utils.findRequiredViewAsType(source, R.id.cash_value, "field 'mCashValue'", TextView.class);
    // Here the view serves as both a field and a click target. It is looked up as a plain View, so
    // no type check is needed before storing it.
    view = Utils.findRequiredView(source, R.id.go_withdraw, "field 'mGoWithdraw' and method 'onViewClicked'");
    target.mGoWithdraw = view;
    viewGoWithdraw = view;
    // ButterKnife's debouncing listener drops a second click that arrives before its pending
    // re-enable runs, so a rapid double tap reaches onViewClicked once. All eleven listeners call
    // the same handler, which has to tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAvatarIcon = Utils.findRequiredViewAsType(source, R.id.avatar_icon, "field 'mAvatarIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.step_view, "field 'mStepView' and method 'onViewClicked'");
    target.mStepView = view;
    viewStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mStepValue = Utils.findRequiredViewAsType(source, R.id.step_value, "field 'mStepValue'", TickerView.class);
    target.mRunStepProcessView = Utils.findRequiredViewAsType(source, R.id.step_progress_view, "field 'mRunStepProcessView'", RunStepProcessView.class);
    target.mStepPanel = Utils.findRequiredView(source, R.id.step_panel, "field 'mStepPanel'");
    view = Utils.findRequiredView(source, R.id.drink_view, "field 'mDrinkView' and method 'onViewClicked'");
    target.mDrinkView = view;
    viewDrink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.health_cup_progress, "field 'mWaveView'", CustomCup.class);
    // This view is needed as a TextView for the field but as a View for the listener. So it is
    // found once, then cast with a type check, and the uncast reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.health_progress, "field 'mProgressValue' and method 'onViewClicked'");
    target.mProgressValue = Utils.castView(view, R.id.health_progress, "field 'mProgressValue'", TextView.class);
    viewProgress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDrinkFinish = Utils.findRequiredViewAsType(source, R.id.drink_finish, "field 'mDrinkFinish'", TextView.class);
    target.mDrinkPanel = Utils.findRequiredView(source, R.id.drink_panel, "field 'mDrinkPanel'");
    target.mHealthPanel = Utils.findRequiredView(source, R.id.health_panel, "field 'mHealthPanel'");
    target.mShowGender = Utils.findRequiredViewAsType(source, R.id.show_gender, "field 'mShowGender'", ImageView.class);
    target.mHealthValue = Utils.findRequiredViewAsType(source, R.id.health_value, "field 'mHealthValue'", TickerView.class);
    target.mRatioTV = Utils.findRequiredViewAsType(source, R.id.ratio, "field 'mRatioTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.first_pop_view, "field 'mFirstPopView' and method 'onViewClicked'");
    target.mFirstPopView = view;
    viewFirstPop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_pop_view, "field 'mSecondPopView' and method 'onViewClicked'");
    target.mSecondPopView = view;
    viewSecondPop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_pop_view, "field 'mThirdPopView' and method 'onViewClicked'");
    target.mThirdPopView = view;
    viewThirdPop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fourth_pop_view, "field 'mFourthPopView' and method 'onViewClicked'");
    target.mFourthPopView = view;
    viewFourthPop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_pop, "field 'mVideoPop' and method 'onViewClicked'");
    target.mVideoPop = view;
    viewVideoPop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four animation views are only bound as fields. The taps for the pop-ups go to the
    // separate first to fourth pop views registered above.
    target.mFirstPop = Utils.findRequiredViewAsType(source, R.id.first_pop, "field 'mFirstPop'", LottieAnimationView.class);
    target.mSecondPop = Utils.findRequiredViewAsType(source, R.id.second_pop, "field 'mSecondPop'", LottieAnimationView.class);
    target.mThirdPop = Utils.findRequiredViewAsType(source, R.id.third_pop, "field 'mThirdPop'", LottieAnimationView.class);
    target.mFourthPop = Utils.findRequiredViewAsType(source, R.id.fourth_pop, "field 'mFourthPop'", LottieAnimationView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_content, "field 'mRootView'", NestedScrollView.class);
    target.mTipsIcon = Utils.findRequiredViewAsType(source, R.id.tips_icon, "field 'mTipsIcon'", ImageView.class);
    target.mTipsDesc = Utils.findRequiredViewAsType(source, R.id.tips_desc, "field 'mTipsDesc'", TextView.class);
    target.mTipPanel = Utils.findRequiredView(source, R.id.tips_panel, "field 'mTipPanel'");
    target.mDailyRecyclerView = Utils.findRequiredViewAsType(source, R.id.daily_tasks, "field 'mDailyRecyclerView'", RecyclerView.class);
    target.mInviteIcon = Utils.findRequiredViewAsType(source, R.id.invite_icon, "field 'mInviteIcon'", ImageView.class);
    // Both this view and the one below get a listener but no target field. The fragment can only
    // react to them through the View passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.daily_more_view, "method 'onViewClicked'");
    viewDailyMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.assets_view, "method 'onViewClicked'");
    viewAssets = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Removes every listener set in the constructor and clears the matching field, for all eleven
   * clickable views. The target's own view fields are left as they are. Call it at most once: a
   * second call would dereference the fields it nulled.
   */
  @Override
  public void unbind() {
    viewAssets.setOnClickListener(null);
    viewAssets = null;
    viewGoWithdraw.setOnClickListener(null);
    viewGoWithdraw = null;
    viewStep.setOnClickListener(null);
    viewStep = null;
    viewDrink.setOnClickListener(null);
    viewDrink = null;
    viewProgress.setOnClickListener(null);
    viewProgress = null;
    viewFirstPop.setOnClickListener(null);
    viewFirstPop = null;
    viewSecondPop.setOnClickListener(null);
    viewSecondPop = null;
    viewThirdPop.setOnClickListener(null);
    viewThirdPop = null;
    viewFourthPop.setOnClickListener(null);
    viewFourthPop = null;
    viewVideoPop.setOnClickListener(null);
    viewVideoPop = null;
    viewDailyMore.setOnClickListener(null);
    viewDailyMore = null;
  }
}
