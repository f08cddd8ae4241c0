/*
 * Decides whether a registered ViewGroup is really on screen and reports it to an
 * ImpressionListener. To count, the view must be attached, visible, at least 0.9 opaque and no
 * more than 90% off any screen edge, with the screen on and unlocked. register adds a zero-sized
 * VisibilityView child whose window-visibility callbacks schedule a check one second after the
 * window becomes visible, and cancel pending checks and call onHide when it is gone.
 * ImpressionHandler runs the checks on the main looper and polls once a second until the view
 * passes; the first pass reports onImpression(true) and later passes onImpression(false).
 */
package com.prirato.sdk.core.interaction;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import bs.offerwall5.Logger;

import java.lang.ref.WeakReference;

public class InteractionChecker {
    public Context context;
    public ImpressionListener listener;
    public ViewGroup registerView;
    public Handler handler;
    /**
     * When true, a queued check exits without posting another, so polling ends.
     */
    public boolean stopped;
    /**
     * Reset by register and set by the first passing check; it decides whether onImpression gets
     * true or false.
     */
    public boolean impressed;

    public static class ImpressionHandler extends Handler {
        /**
         * The only message kind; removeMessages with this code cancels every queued check.
         */
        static final int MESSAGE_CHECK_ENT_IMP = 4096;
        /**
         * A weak reference keeps a delayed message from holding the checker, its Context and the
         * registered view alive; once the checker is collected, messages are dropped.
         */
        public WeakReference<InteractionChecker> owner;

        public ImpressionHandler(InteractionChecker owner) {
            // Bound to the main looper because the checks call View methods, which must run on the
            // UI thread.
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final InteractionChecker instance = owner.get();
            if (instance == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_CHECK_ENT_IMP:
                    if (instance.stopped) {
                        break;
                    }
                    Logger.debug("InteractionChecker", "check entrance impression");
                    boolean impressed = false;

                    // Each failed condition breaks out of this block with impressed still false,
                    // which leads to the one-second re-post at the end.
                    check:
                    {
                        if (instance.context == null) {
                            Logger.debug("InteractionChecker", "Context is null");
                            break check;
                        }
                        ViewGroup registerView = instance.registerView;
                        if (registerView == null) {
                            Logger.debug("InteractionChecker", "RegisterImpViewGroup is null");
                            break check;
                        }
                        if (registerView.getParent() == null) {
                            Logger.debug("InteractionChecker", "RegisterImpViewGroup.getParent is null");
                            break check;
                        }
                        if (registerView.getVisibility() != View.VISIBLE) {
                            Logger.debug("InteractionChecker", "RegisterImpViewGroup.getParent is not visible");
                            break check;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // Alpha is only read from API 11; a view at 0.5 fails and is checked
                            // again later.
                            if (registerView.getAlpha() < 0.9F) {
                                Logger.debug("InteractionChecker", "RegisterImpViewGroup.getAlpha < 0.9F");
                                break check;
                            }
                        }
                        final int viewWidth = registerView.getWidth();
                        final int viewHeight = registerView.getHeight();

                        int[] location = new int[2];
                        try {
                            registerView.getLocationOnScreen(location);
                            Logger.debug("InteractionChecker", new StringBuilder().append("RegisterImpViewGroup Location: [").append(location[0]).append(", ").append(location[1]).append("]").toString());
                        } catch (Exception|Error e) {
                            Logger.debug("InteractionChecker", "Cannot get location on screen.");
                            break check;
                        }

                        DisplayMetrics displayMetrics = instance.context.getResources().getDisplayMetrics();
                        // Example: width 200 gives a threshold of 180, so x = -150 passes and x =
                        // -190 fails; on a 1080-pixel screen x = 1000 passes on the right, since
                        // 1000 + 200 - 1080 = 120 ≤ 180. A zero-width view has threshold 0 and
                        // fails as soon as any part is off screen.
                        int horizontalThreshold = (int) (viewWidth * 90.0 / 100.0);
                        // Not visible from the left if more than the threshold of its width lies left of the screen.
                        boolean visibleFromLeft = (location[0] >= 0 || Math.abs(location[0]) <= horizontalThreshold);
                        if (!visibleFromLeft) {
                            Logger.debug("InteractionChecker", "adView is not visible from the left.");
                            break check;
                        }
                        // Not visible from the right if more than the threshold of its width lies right of the screen.
                        boolean visibleFromRight = ((location[0] + viewWidth - displayMetrics.widthPixels) <= horizontalThreshold);
                        if (!visibleFromRight) {
                            Logger.debug("InteractionChecker", "adView is not visible from the right.");
                            break check;
                        }
                        // The same 90% rule applied to the height and the screen's heightPixels.
                        int verticalThreshold = (int) (viewHeight * 90.0 / 100.0);
                        // Not visible from the top if more than the threshold of its height lies above the screen.
                        boolean visibleFromTop = (location[1] >= 0 || Math.abs(location[1]) <= verticalThreshold);
                        if (!visibleFromTop) {
                            Logger.debug("InteractionChecker", "adView is not visible from the top.");
                            break check;
                        }
                        // Not visible from the bottom if more than the threshold of its height lies below the screen.
                        boolean visibleFromBottom = ((location[1] + viewHeight - displayMetrics.heightPixels) <= verticalThreshold);
                        if (!visibleFromBottom) {
                            Logger.debug("InteractionChecker", "adView is not visible from the bottom.");
                            break check;
                        }

                        try {
                            // Counts only when the screen is on and the keyguard is not
                            // restricting input; any exception here, such as a missing service,
                            // leaves impressed false so the check repeats.
                            PowerManager pm = (PowerManager) instance.context.getSystemService(Context.POWER_SERVICE);
                            if (pm.isScreenOn()) {
                                KeyguardManager km = (KeyguardManager) instance.context.getSystemService(Context.KEYGUARD_SERVICE);
                                if (!(km.inKeyguardRestrictedInputMode())) {
                                    impressed = true;
                                }
                            }
                        } catch (Exception|Error e) {
                            break check;
                        }
                    }

                    // A passing check posts nothing further, so polling stops until the marker
                    // view reports VISIBLE again.
                    if (impressed) {
                        Logger.debug("InteractionChecker", "entrance impressed");
                        if (instance.impressed) {
                            if (instance.listener != null) {
                                instance.listener.onImpression(false);
                            }
                        } else {
                            instance.impressed = true;
                            if (instance.listener != null) {
                                instance.listener.onImpression(true);
                            }
                        }
                    } else {
                        // Keep checking.
                        sendEmptyMessageDelayed(MESSAGE_CHECK_ENT_IMP, 1000);
                    }
                    break;
            }
        }
    }

    public InteractionChecker(Context context) {
        this.context = context;
        // The handler is created here, so register needs no other setup; the context supplies
        // display metrics and system services.
        handler = new ImpressionHandler(this);
    }


    public void register(final ViewGroup group, final ImpressionListener listener) {
        // A null group or listener leaves any earlier registration in place.
        if (group == null || listener == null) {
            return;
        }
        // Cleared so that a new registration reports its first pass with true again.
        impressed = false;

        this.registerView = group;
        this.listener = listener;
        VisibilityView visibilityView = new VisibilityView(group.getContext(), new VisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                switch (visibility) {
                    case View.VISIBLE:
                        if (null != handler) {
                            handler.removeMessages(ImpressionHandler.MESSAGE_CHECK_ENT_IMP);
                            // Removing before sending keeps at most one check queued, so repeated
                            // VISIBLE events do not stack polls.
                            handler.sendEmptyMessageDelayed(ImpressionHandler.MESSAGE_CHECK_ENT_IMP, 1000);
                            Logger.debug("InteractionChecker", "window is visible, resume check ad imp");
                        }
                        break;
                    // Only VISIBLE and GONE are handled; INVISIBLE leaves any queued check in
                    // place and does not call onHide.
                    case View.GONE:
                        if (null != handler) {
                            handler.removeMessages(ImpressionHandler.MESSAGE_CHECK_ENT_IMP);
                            Logger.debug("InteractionChecker", "window is gone, stop check ad imp");
                        }
                        if (InteractionChecker.this.listener != null) {
                            InteractionChecker.this.listener.onHide();
                        }
                        break;
                }
            }
        });

        VisibilityView previousMark = null;
        // Only the first existing marker is found and removed, so registering the same group again
        // keeps a single VisibilityView in it.
        for (int i = 0, n = group.getChildCount(); i < n; i++) {
            View child = group.getChildAt(i);
            if (child instanceof VisibilityView) {
                previousMark = (VisibilityView) child;
                break;
            }
        }
        if (previousMark != null) {
            group.removeView(previousMark);
        }
        // The zero-sized marker takes no layout space but still gets window visibility callbacks;
        // register posts no check itself, and checks start only from the marker's VISIBLE
        // callback.
        group.addView(visibilityView, new ViewGroup.LayoutParams(0, 0));
    }

    /** Told when the registered view is first (true) or again (false) seen, and when its window is hidden. */
    public interface ImpressionListener {
        void onImpression(boolean first);

        void onHide();
    }

    public interface VisibilityListener {
        /**
         * Receives View visibility constants such as View.VISIBLE and View.GONE.
         */
        void onVisibilityChanged(int visibility);
    }

    /**
     * Non-static inner class, so each marker also holds the InteractionChecker that created it.
     */
    public class VisibilityView extends View {
        public VisibilityListener listener;

        public VisibilityView(Context context, VisibilityListener listener) {
            super(context);
            this.listener = listener;
        }

        @Override
        public void onWindowVisibilityChanged(int visibility) {
            Logger.debug("InteractionChecker", "visibility Changed: " + visibility);
            // The change is logged and passed to super before the listener acts on it.
            super.onWindowVisibilityChanged(visibility);
            if (listener != null) {
                listener.onVisibilityChanged(visibility);
            }
        }
    }
}
