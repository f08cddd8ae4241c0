/*
 * Shows a waiting page while a chosen advertiser's app installs, with a progress bar and an
 * endlessly looping guide carousel. onCreate reads the advertiser from the intent, wires the
 * views, and registers a progress listener with InstallProgressTracker and an install listener
 * with GPDownloadReceiver. onResume starts a one-second timer that asks the tracker for progress,
 * and a five-second carousel auto-scroll on the main-thread handler. Progress callbacks update the
 * bar, completion stops polling, and an install of the advertiser's package launches the
 * advertiser and closes the page. onPause stops the auto-scroll; onDestroy cancels polling, stops
 * the tracker and clears the receiver listener.
 */
package com.app.meta.sdk.core.meta.installprogress;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import base.progress.InstallProgressListener;
import base.progress.InstallProgressTracker;
import bs.tracking.ClickTracker;
import bs.util.InstallChecker;
import bs.offerwall5.Logger;

import com.app.meta.sdk.R;
import com.app.meta.sdk.api.event.MetaEventManager;
import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.app.meta.sdk.core.meta.install.GPDownloadReceiver;

import java.util.Timer;
import java.util.TimerTask;

public class InstallingProgressActivity extends AppCompatActivity {
    private final static String TAG = "InstallingProgressActivity";
    public ImageView backButton;
    public ProgressBar progressBar;
    public TextView currentProgressText;
    /**
     * Bound to the main looper so the auto-scroll runnable touches the ViewPager on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set by the tracker's completion callback; onResume closes the page when it is true, and
     * onDestroy resets it.
     */
    public boolean installComplete;

    /**
     * Nulling the field lets startInstallPolling create a fresh Timer, because a cancelled
     * java.util.Timer cannot schedule further tasks.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void initViews() {
        backButton = findViewById(R.id.meta_sdk_installing_page_imageView_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                finish();
            }
        });

        progressBar = findViewById(R.id.meta_sdk_installing_page_progressBar);
        // Reported values are capped at 100 in onProgress, so they stay within this maximum.
        progressBar.setMax(100);
        currentProgressText = findViewById(R.id.meta_sdk_installing_page_textView_currentProgress);
    }

    @Override
    public void finish() {
        // The close event is sent only once an advertiser has been read, so the early finish in
        // onCreate for a missing extra sends none.
        super.finish();
        if (advertiser != null) {
            MetaEventManager.sendEvent(this, "install_close_installing_page", null, null, advertiser.getRequestTrackingId());
        }
    }

    public final void observeInstallProgress() {
        InstallProgressListener listener = new InstallProgressListener() {
            @Override
            public void onFailed(int type, String message) {
                Logger.log(TAG, "onFailed, message: " + message);
                // Only failure type 1 closes the page; any other type is just logged and the page
                // keeps waiting.
                if (type == 1) {
                    finish();
                }
            }

            @Override
            public void onProgress(int value) {
                Logger.log(TAG, "current progress: " + value);
                // Only the upper end is capped: a reported 130 shows as 100%, while 42 passes
                // through unchanged.
                if (value >= 100) {
                    value = 100;
                }
                final int finalValue = value;
                // View updates are posted to the UI thread so they run there whichever thread the
                // tracker calls from.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(finalValue);
                        currentProgressText.setText(getResources().getString(R.string.meta_sdk_installing_page_load_progress, finalValue));
                    }
                });
            }

            @Override
            public void onComplete() {
                Logger.log(TAG, "onComplete");
                // Completion is recorded for onResume and polling stops, but the page stays open
                // until an install broadcast arrives or the page is resumed.
                installComplete = true;
                cancelTimer();
            }
        };
        GPDownloadReceiver.setListener(new GPDownloadReceiver.InstallListener() {
            @Override
            public void onInstalled(final String packageName) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any reported install closes the page, but only an install of the
                        // advertiser's own package launches the advertiser first.
                        if (packageName.equals(advertiser.getPackageName())) {
                            Logger.log(TAG, "Target app is installed");
                            MetaOfferWallManager.getInstance().startAdvertiser(InstallingProgressActivity.this, advertiser);
                        }
                        finish();
                    }
                });
            }
        });
        // The listener is registered once, from onCreate; the polling that feeds it starts only in
        // onResume.
        InstallProgressTracker.getInstance().addListener(listener);
    }

    /**
     * The runnable reposts itself every 5000 ms until onPause removes it. While the user is
     * dragging, it skips the advance but keeps the cycle going.
     */
    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scrollIdle) {
                // Reading the pager's current item makes each step relative to the page actually
                // shown.
                currentPage = viewPager.getCurrentItem();
                currentPage++;
                viewPager.setCurrentItem(currentPage);
            }
            handler.postDelayed(this, 5000);
        }
    };

    public int currentPage;
    public ViewPager2 viewPager;
    public boolean scrollIdle = true;

    public final void setupViewPager() {
        viewPager = findViewById(R.id.meta_sdk_installing_page_viewPager);
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child; turning off that
        // view's overscroll hides the edge effect at the duplicated end pages.
        View recyclerView = viewPager.getChildAt(0);
        if (recyclerView instanceof RecyclerView) {
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        }
        GuideAdapter adapter = new GuideAdapter(this);
        viewPager.setAdapter(adapter);
        // The carousel starts on index 1, the first real guide page, so index 0 can serve as the
        // wrap-around copy of the last page.
        currentPage = 1;
        viewPager.setCurrentItem(1);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    scrollIdle = false;
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Auto-scroll resumes once the pager settles. For example, from item 5 the
                    // runnable moves to 6; when the pager goes idle, currentPage is 6, so it jumps
                    // without animation to 1, which shows the same image and text.
                    scrollIdle = true;
                    // The first and last pages duplicate the opposite ends, so jump to keep the loop endless
                    if (currentPage == 0) {
                        viewPager.setCurrentItem(5, false);
                    } else if (currentPage == 6) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    public MetaAdvertiser advertiser;

    public Timer timer;

    /**
     * Runs on every resume. It reuses a live timer if one exists and schedules a task that polls
     * the tracker for the advertiser's package after one second, then every second.
     */
    public final void startInstallPolling() {
        if (timer == null) {
            timer = new Timer();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                InstallProgressTracker.getInstance().pollProgress(InstallingProgressActivity.this, advertiser.getPackageName());
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meta_sdk_activity_installing_page);
        // A missing extra ends the page before any view or listener is set up.
        advertiser = (MetaAdvertiser) getIntent().getSerializableExtra("advertiser");
        if (advertiser == null) {
            finish();
            return;
        }
        initViews();
        setupViewPager();
        observeInstallProgress();
        MetaEventManager.sendEvent(this, "install_open_installing_page", null, null, advertiser.getRequestTrackingId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The method clears the completion flag, stops polling and the tracker, and removes the
        // receiver listener so installs no longer call into this destroyed activity.
        installComplete = false;
        cancelTimer();
        InstallProgressTracker.getInstance().stop();
        GPDownloadReceiver.setListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(autoScrollRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Catches an install that finished while the page was in the background, whether reported
        // by the tracker or found by checking the package directly. finish() only requests
        // closing, so the lines below still run.
        if (installComplete) {
            finish();
        } else {
            if (InstallChecker.isInstalled(this, advertiser.getPackageName())) {
                finish();
            }
        }
        handler.postDelayed(autoScrollRunnable, 5000);
        startInstallPolling();
    }

    /**
     * Supplies seven guide pages from two parallel arrays indexed by position; index 0 repeats
     * page 5 and index 6 repeats page 1 so the pager can wrap. getItemCount uses the length of
     * descriptions, so both arrays must keep the same length and order.
     */
    public static class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.GuideViewHolder> {
        public final String[] descriptions;
        public final int[] drawableIds = {
                R.drawable.meta_sdk_installing_page_5,
                R.drawable.meta_sdk_installing_page_1,
                R.drawable.meta_sdk_installing_page_2,
                R.drawable.meta_sdk_installing_page_3,
                R.drawable.meta_sdk_installing_page_4,
                R.drawable.meta_sdk_installing_page_5,
                R.drawable.meta_sdk_installing_page_1,
        };

        public GuideAdapter(Context context) {
            // The first three guide texts are formatted with the host app's name; texts 4 and 5
            // take no argument.
            String appName = context.getString(R.string.app_name);
            descriptions = new String[]{
                    context.getString(R.string.meta_sdk_installing_page_guide_desc5),
                    context.getString(R.string.meta_sdk_installing_page_guide_desc1, appName),
                    context.getString(R.string.meta_sdk_installing_page_guide_desc2, appName),
                    context.getString(R.string.meta_sdk_installing_page_guide_desc3, appName),
                    context.getString(R.string.meta_sdk_installing_page_guide_desc4),
                    context.getString(R.string.meta_sdk_installing_page_guide_desc5),
                    context.getString(R.string.meta_sdk_installing_page_guide_desc1, appName),
            };
        }

        @NonNull
        @Override
        public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.meta_sdk_viewholder_installing_page, parent, false);
            return new GuideViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
            holder.bind(descriptions[position], drawableIds[position]);
        }

        @Override
        public int getItemCount() {
            return descriptions.length;
        }

        public static class GuideViewHolder extends RecyclerView.ViewHolder {
            public final TextView textView;
            public final ImageView iconView;

            public GuideViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.textView_desc);
                iconView = itemView.findViewById(R.id.imageView_icon);
            }

            public void bind(String description, int res) {
                // Failures while setting the text or image, including Errors, are printed instead
                // of propagating out of binding.
                try {
                    textView.setText(description);
                    iconView.setImageResource(res);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
