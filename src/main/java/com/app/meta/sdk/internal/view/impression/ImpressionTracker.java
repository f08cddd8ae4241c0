/*
 * Polls a view every 250 ms on the main looper through one reusable Runnable, poll, which calls
 * check. track resets the state and starts polling, and destroy stops it; done is the single flag
 * that ends polling, whether after the impression, after a detach, or when the view never
 * attaches. visible and visibleSince record the current visible run, so the viewable time starts
 * over each time the view drops out of view.
 */
package com.app.meta.sdk.internal.view.impression;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import bs.impression.ImpressionListener;
import bs.impression.ViewVisibilityChecker;
import bs.impression.ViewabilityConfig;

/**
 * Polls a view on the main thread: once it has stayed viewable (ViewabilityConfig: half its area
 * for one second by default) the listener gets onImpression, once; onVisible and onHidden follow
 * each change. Polling stops after the impression, when the view leaves the window, or when it is
 * never attached.
 */
public class ImpressionTracker {
    /**
     * With the default one-second duration an impression can only be reported on a poll at least
     * 1000 ms after onVisible, so it may arrive up to one poll late.
     */
    public static final long POLL_MS = 250;

    public static final ViewabilityConfig DEFAULT_CONFIG = new ViewabilityConfig() {
        @Override
        public Integer getMinViewablePixels() {
            // Null leaves out any minimum pixel count; only the percentage applies.
            return null;
        }

        @Override
        public int getVisiblePercent() {
            return 50;
        }

        @Override
        public int getVisibleDurationMillis() {
            return 1000;
        }
    };

    /**
     * Every poll goes through this checker, both for viewability and for elapsed time.
     */
    public final ViewVisibilityChecker checker = new ViewVisibilityChecker();
    /**
     * Bound to the main looper, so check always runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ViewabilityConfig config;
    public View view;
    public ImpressionListener listener;
    public long visibleSince;
    public boolean visible;
    public boolean done;
    /**
     * Once true, the tracker stops as soon as the view detaches, and the unattached poll limit no
     * longer applies.
     */
    public boolean attachedOnce;
    public int polls;
    /**
     * At 250 ms per poll, a view that never attaches is dropped on the 21st poll, about 5 seconds
     * after track.
     */
    public static final int MAX_UNATTACHED_POLLS = 20;

    public ImpressionTracker() {
        this(DEFAULT_CONFIG);
    }

    public ImpressionTracker(ViewabilityConfig config) {
        this.config = config;
    }

    public final Runnable poll = new Runnable() {
        @Override
        public void run() {
            check();
        }
    };

    /**
     * Can be called again to reuse the tracker: flags and counters are reset, and any pending poll
     * is removed before the new one is posted so two polling loops never run at once.
     */
    public void track(ViewGroup viewGroup, ImpressionListener listener) {
        this.view = viewGroup;
        this.listener = listener;
        done = false;
        visible = false;
        attachedOnce = false;
        polls = 0;
        handler.removeCallbacks(poll);
        handler.post(poll);
    }

    public void destroy() {
        // Setting done as well as removing callbacks makes a poll that is already running stop at
        // its next check.
        done = true;
        handler.removeCallbacks(poll);
    }

    public final void check() {
        if (done || view == null) {
            return;
        }
        // The same view is passed as both arguments to the checker, together with the config's
        // percentage and minimum pixels.
        boolean viewable = checker.isViewable(view, view, config.getVisiblePercent(), config.getMinViewablePixels());
        // onVisible and onHidden fire only on changes, and each new visible run restarts
        // visibleSince, so a view hidden after 900 ms of a 1000 ms run must start again from zero.
        if (viewable && !visible) {
            visible = true;
            visibleSince = SystemClock.uptimeMillis();
            listener.onVisible();
        } else if (!viewable && visible) {
            visible = false;
            listener.onHidden();
        }
        // The impression check comes before the attachment check, so a view that qualifies on the
        // same poll it detaches still counts.
        if (visible && checker.hasElapsed(visibleSince, config.getVisibleDurationMillis())) {
            done = true;
            listener.onImpression();
            // Returning here without posting again ends polling after the one impression.
            return;
        }
        polls++;
        attachedOnce |= view.isAttachedToWindow();
        // Attached at least once: stop when it detaches. Never attached: stop after more than
        // MAX_UNATTACHED_POLLS polls.
        if (attachedOnce ? !view.isAttachedToWindow() : polls > MAX_UNATTACHED_POLLS) {
            done = true;
            return;
        }
        handler.postDelayed(poll, POLL_MS);
    }
}
