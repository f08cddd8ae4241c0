/*
 * Shows drinking progress as six milestone cups on a progress bar, plus either a countdown to the
 * next drink or a time-to-drink prompt. The cup and bar state come only from the
 * DrinkProgressStatus LiveData observed in initData, which feeds updateProgressViews.
 * refreshProgress takes a list of drink records and counts drinks spaced at least two hours apart.
 * It passes that count to DrinkManager.claimReward and then picks countdown or prompt through
 * updateCountdown. All countdowns share the single countDownTimer field, and every update method
 * uses the views bound in initView.
 */
package com.lannera.step.water.reminder.money.sweat.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.drink.DrinkManager;
import app.drink.DrinkRecord;
import app.util.DateUtils;
import bs.offerwall5.NumberUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.drink.DrinkProgressStatus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DrinkProgressFragment  extends BFragment {


    @BindView(2131362763)
    public View mReward00;
    @BindView(2131362766)
    public View mReward20;
    @BindView(2131362767)
    public View mReward40;
    @BindView(2131362769)
    public View mReward60;
    @BindView(2131362771)
    public View mReward80;
    @BindView(2131362765)
    public View mReward100;
    @BindView(2131362914)
    public ImageView mStatus00;
    @BindView(2131362917)
    public ImageView mStatus20;
    @BindView(2131362918)
    public ImageView mStatus40;
    @BindView(2131362921)
    public ImageView mStatus60;
    @BindView(2131362923)
    public ImageView mStatus80;
    @BindView(2131362916)
    public ImageView mStatus100;
    @BindView(2131362212)
    public TextView mGoal00;
    @BindView(2131362215)
    public TextView mGoal20;
    @BindView(2131362216)
    public TextView mGoal40;
    @BindView(2131362219)
    public TextView mGoal60;
    @BindView(2131362221)
    public TextView mGoal80;
    @BindView(2131362214)
    public TextView mGoal100;
    @BindView(2131362079)
    public ProgressBar mProgressBar;
    @BindView(2131361999)
    public View mCountDownPanel;
    @BindView(2131362000)
    public TextView mCountdownText;
    @BindView(2131363076)
    public TextView mTimeToDrink;


    // 2小时的倒计时
    public int countdownDuration = 2 * 60 * 60 * 1000;
    /**
     * Read once when the fragment object is constructed; initView writes this value into every
     * reward tip.
     */
    public int goalAmount = DrinkManager.getInstance().getDefaultAmount();


    public static DrinkProgressFragment newInstance() {
        return new DrinkProgressFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drink_progress;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Observing with the view lifecycle owner ties the subscription to the fragment's view, so
        // updates stop when the view is destroyed; each emitted status repaints the cups and the
        // bar.
        DrinkManager.getInstance().getStatusLiveData().observe(getViewLifecycleOwner(), new Observer<DrinkProgressStatus>() {
            @Override
            public void onChanged(DrinkProgressStatus drinkProgressStatus) {
                updateProgressViews(drinkProgressStatus);
            }
        });
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        // Every reward tip gets the same text: the bottle_count format filled with goalAmount as
        // formatted by NumberUtil, written into the home_tip_content child of each reward view.
        String formatString = getResources().getString(R.string.bottle_count);
        ((TextView) mReward00.findViewById(R.id.home_tip_content)).setText(String.format(formatString, NumberUtil.formatNumber(goalAmount)));
        ((TextView) mReward20.findViewById(R.id.home_tip_content)).setText(String.format(formatString, NumberUtil.formatNumber(goalAmount)));
        ((TextView) mReward40.findViewById(R.id.home_tip_content)).setText(String.format(formatString, NumberUtil.formatNumber(goalAmount)));
        ((TextView) mReward60.findViewById(R.id.home_tip_content)).setText(String.format(formatString, NumberUtil.formatNumber(goalAmount)));
        ((TextView) mReward80.findViewById(R.id.home_tip_content)).setText(String.format(formatString, NumberUtil.formatNumber(goalAmount)));
        ((TextView) mReward100.findViewById(R.id.home_tip_content)).setText(String.format(formatString, NumberUtil.formatNumber(goalAmount)));
    }

    public void refreshProgress(List<DrinkRecord> drinkRecords) {
        // With no records the step count is zero, which claims with 0 and shows the time-to-drink
        // prompt; this is the only path that passes a null record.
        if (drinkRecords == null || drinkRecords.size() == 0) {
            showProgress(0, null);
            return;
        }

        // Sorts the caller's list in place by ascending time, so the walk below sees drinks in
        // order.
        Collections.sort(drinkRecords, new Comparator<DrinkRecord>() {
            @Override
            public int compare(DrinkRecord o1, DrinkRecord o2) {
                return (int) (o1.time - o2.time);
            }
        });

        // Greedy count: the first record always counts, because its own difference is 0 and it
        // only seeds endRecord and lastTime. Each later record counts only if it is at least
        // countdownDuration after the last counted one. Example with drinks at 8:00, 9:00, 10:30
        // and 13:00: 8:00 gives 1; 9:00 is skipped; 10:30 gives 2; 13:00 gives 3, and endRecord is
        // 13:00.
        int progress = 1;
        DrinkRecord endRecord = null;
        long lastTime = -1;
        for (DrinkRecord record : drinkRecords) {
            if (lastTime == -1) {
                endRecord = record;
                lastTime = record.time;
            }

            if (record.time - lastTime >= countdownDuration) {
                endRecord = record;
                lastTime = record.time;
                progress += 1;
            }
        }

        // Clamps to six, the value that sends updateCountdown to its last branch.
        if (progress >= 6) progress = 6;
        showProgress(progress, endRecord);

    }

    public final void showProgress(int progress, DrinkRecord lastRecord) {
        // The step count goes to claimReward first, then to the countdown choice; lastRecord is
        // only read when progress is between 1 and 5.
        DrinkManager.getInstance().claimReward(getContext(), progress);
        updateCountdown(lastRecord, progress);
    }

    /**
     * Three cases. No progress shows the prompt. A count of 1 to 5 counts down to two hours after
     * the last counted drink, or shows the prompt if that moment has passed. A count of 6 or more
     * counts down to the time given by DateUtils.getDaysAgoMillis(-1). Example: last counted drink
     * at 13:00 and now 14:30 gives 13:00 + 2 h − 14:30 = 30 min, so startCountdown gets 1,800,000
     * ms.
     */
    public final void updateCountdown(DrinkRecord lastestRecord, int progress) {
        long nowTime = System.currentTimeMillis();
        if (progress <= 0) {
            showTimeToDrink();
        } else if (progress <= 5) {
            long timeToDrink = lastestRecord.time + countdownDuration;
            if (nowTime > timeToDrink) {
                showTimeToDrink();
            } else {
                showCountdown();
                // The local variable hides the field of the same name, so this.countdownDuration
                // is needed here to reach the two-hour value.
                long countdownDuration = lastestRecord.time + this.countdownDuration - nowTime;
                startCountdown(countdownDuration);
            }
        } else {
            showCountdown();
            long tomorrowMillis = DateUtils.getDaysAgoMillis(-1);
            long restTime = tomorrowMillis - nowTime;
            startCountdown(restTime);
        }
    }

    /**
     * Holds the one running timer so that startCountdown can cancel it before starting another; it
     * is null until the first countdown.
     */
    public CountDownTimer countDownTimer;

    public final void startCountdown(long millisRemaining) {
        // Ticks once a second. A tick that finds the panel hidden cancels the timer, so switching
        // to the prompt stops it on the next tick. The previous countdown stops first.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down from millisRemaining at a 1000 ms interval and writes each remainder through
        // DateUtils.formatDuration.
        countDownTimer = new CountDownTimer(millisRemaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mCountDownPanel.getVisibility() == View.VISIBLE) {
                    long millis = millisUntilFinished;
                    mCountdownText.setText(DateUtils.formatDuration(millis));
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                cancel();
                showTimeToDrink();
            }
        };
        countDownTimer.start();
    }

    /**
     * The countdown panel and the prompt are shown one at a time; GONE also removes the hidden one
     * from layout.
     */
    private void showTimeToDrink() {
        mCountDownPanel.setVisibility(View.GONE);
        mTimeToDrink.setVisibility(View.VISIBLE);
    }

    private void showCountdown() {
        mCountDownPanel.setVisibility(View.VISIBLE);
        mTimeToDrink.setVisibility(View.GONE);
    }

    /**
     * Each milestone flag either selects its cup and hides its reward tip, or unselects the cup
     * and shows the tip. INVISIBLE keeps the tip's space, so the row does not shift. The bar takes
     * the value of the last true flag in the order 0, 20, 40, 60, 80, 100. With only mPercent20
     * and mPercent60 true it is set to 60; with none true it stays 0.
     */
    public final void updateProgressViews(DrinkProgressStatus progressStatus) {
        int progress = 0;
        if (progressStatus.mPercent00) {
            mStatus00.setSelected(true);
            mReward00.setVisibility(View.INVISIBLE);
            progress = 0;
        } else {
            mStatus00.setSelected(false);
            mReward00.setVisibility(View.VISIBLE);
            progress = 0;
        }

        if (progressStatus.mPercent20) {
            mStatus20.setSelected(true);
            mReward20.setVisibility(View.INVISIBLE);
            progress = 20;
        } else {
            mStatus20.setSelected(false);
            mReward20.setVisibility(View.VISIBLE);
        }

        if (progressStatus.mPercent40) {
            mStatus40.setSelected(true);
            mReward40.setVisibility(View.INVISIBLE);
            progress = 40;
        } else {
            mStatus40.setSelected(false);
            mReward40.setVisibility(View.VISIBLE);
        }


        if (progressStatus.mPercent60) {
            mStatus60.setSelected(true);
            mReward60.setVisibility(View.INVISIBLE);
            progress = 60;
        } else {
            mStatus60.setSelected(false);
            mReward60.setVisibility(View.VISIBLE);
        }

        if (progressStatus.mPercent80) {
            mStatus80.setSelected(true);
            mReward80.setVisibility(View.INVISIBLE);
            progress = 80;
        } else {
            mStatus80.setSelected(false);
            mReward80.setVisibility(View.VISIBLE);
        }

        if (progressStatus.mPercent100) {
            mStatus100.setSelected(true);
            mReward100.setVisibility(View.INVISIBLE);
            progress = 100;
        } else {
            mStatus100.setSelected(false);
            mReward100.setVisibility(View.VISIBLE);
        }

        mProgressBar.setProgress(progress);
    }


}
