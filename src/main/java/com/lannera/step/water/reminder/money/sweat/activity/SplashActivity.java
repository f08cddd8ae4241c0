/*
 * Shows a splash progress animation, then after a fixed delay picks the next screen from stored
 * preferences and closes itself. onCreate exits at once when a home screen already exists.
 * Otherwise it inflates the layout, starts the animation and posts one delayed navigation on the
 * shared handler. startLoading sets the delay before scheduleNavigation posts it. The pause and
 * destroy callbacks remove that post, so navigation cannot run once the activity is finishing.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import bs.app.ActivityHolder;
import bs.app.GlobalViewModel;
import app.event.EventReporter;
import bs.d5.LuckyHealthPrefs;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;

/**
 * Runs a progress animation, then after delayMillis opens the home screen if user info is stored,
 * else the body-data screen on a first run (no body data yet), or the login screen otherwise.
 */
public class SplashActivity extends BaseActivity {
    /**
     * Created lazily on the first startProgressAnimation call and reused afterwards.
     */
    public ValueAnimator progressAnimator = null;
    public ProgressBar progressBar;
    public TextView percentText;
    /**
     * Carries the single delayed navigation; removeCallbacksAndMessages(null) on it cancels that
     * post.
     */
    public Handler handler = new Handler();
    /**
     * Delay in milliseconds before navigateNext runs: 2000 normally, raised to 3000 by
     * startLoading when no user info is stored.
     */
    public int delayMillis = 2000;

    @Override
    public void applyBaseSettings() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableImmersiveMode();

        // A launch whose "from" extra is "notify" is reported as an app open before anything else,
        // even when the activity then closes at once.
        String from = getIntent().getStringExtra("from");
        if ("notify".equals(from)) {
            EventReporter.reportOpenApp(getApplicationContext(), "permanent");
        }

        // 如果已经有主页，销毁自己
        if (ActivityHolder.getHomeActivity() != null) {
            // finish() only marks the activity as finishing, so return before the layout, loading
            // and a second navigation to home.
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);

        startLoading();

        // Initialises the shared view model only when it is not yet initialised.
        if(!GlobalViewModel.getInstance().isInitialized())
            GlobalViewModel.getInstance().init(this);
    }

    public final void startLoading() {
        startProgressAnimation();

        // first launch without a user profile waits longer
        if (TextUtils.isEmpty(LuckyHealthPrefs.instance.getUserInfo(this))) {
            // Must be set before scheduleNavigation, which reads delayMillis at the moment it
            // posts.
            delayMillis = 3000;
        }

        scheduleNavigation();
    }

    /**
     * Checked in this order: stored user info leads to home. Without it, missing body data leads
     * to the body-data screen, and existing body data leads to login.
     */
    public final void navigateNext() {
        if (!TextUtils.isEmpty(LuckyHealthPrefs.instance.getUserInfo(getApplicationContext()))) {
            HomeActivity.startHome(this);
        } else if (TextUtils.isEmpty(LuckyHealthPrefs.instance.getUserPhysicalDetail(getApplicationContext()))) {
            // First run: the body-data screen without "from" stores the data, then opens login.
            startActivity(new Intent(this, UserInfoDetailActivity.class));
        } else {
            UserLoginActivity.launch(this);
        }

        // Finishing here makes onPause see isFinishing, which stops the animation.
        finish();
    }

    /**
     * 开启进度条动画
     */
    public final void startProgressAnimation() {
        if (progressBar == null) {
            progressBar = findViewById(R.id.boot_progress);
        }

        if (percentText == null) {
            percentText = findViewById(R.id.boot_percent);
        }

        if (progressAnimator == null) {
            // Runs from 0 to 99 over 8000 ms with strong deceleration, so the bar climbs fast at
            // first. The navigation at 2000 or 3000 ms finishes the screen, and with it the
            // animation, well before 99.
            progressAnimator = ValueAnimator.ofInt(0, 99);
            progressAnimator.setInterpolator(new DecelerateInterpolator(3.0f));
            progressAnimator.setDuration(8000);
            progressAnimator.setRepeatCount(0);
            progressAnimator.addUpdateListener(animation -> {
                // Each frame writes the value to the bar and to the text as a percentage such as
                // "42%".
                int current = (int) animation.getAnimatedValue();
                progressBar.setProgress(current);
                String num = (current < 0 ? "0" : "") + current + "%";
                percentText.setText(num);
            });
        }

        // Calling start again restarts the same animator from 0.
        progressAnimator.start();
    }

    /**
     * 取消进度条动画
     */
    public final void cancelProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    /**
     * 延迟执行添加首次进入延时
     */
    public final void scheduleNavigation() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateNext();
            }
        }, delayMillis);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a finishing pause stops the work; a pause caused by another window keeps the
        // pending navigation.
        if (isFinishing()) {
            cancelProgressAnimation();
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the post again for destruction paths that skipped the finishing branch of
        // onPause.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
