/*
 * Draws a guide overlay over an activity. show measures the builder's target relative to the
 * content frame, cuts a padded hole at that spot in a MaskView, places the builder's GuidePage
 * beside the hole and adds the mask to android.R.id.content. The mask stays attached until dismiss
 * removes it; taps on the mask can call the builder's callback and dismiss it. The visibility
 * listener hears onShown after the mask is attached and onDismiss after it is removed, so it must
 * be set before show to hear both.
 */
package bs.e6;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannera.step.water.reminder.money.sweat.third.guideview.GuideBuilder;

/**
 * Shows and dismisses the overlay that a {@link GuideBuilder} describes. The overlay is added to
 * the activity's content frame; the page view is placed above or below the target.
 */
public class GuideController {

    public final GuideBuilder builder;
    public GuideBuilder.d visibilityListener;
    public GuideBuilder.c callback;
    /**
     * Non-null from show until dismiss; isShowing also requires the mask to still have a parent.
     */
    public MaskView maskView;

    public GuideController(GuideBuilder builder) {
        this.builder = builder;
    }

    public void setVisibilityListener(GuideBuilder.d listener) {
        this.visibilityListener = listener;
    }

    public void setCallback(GuideBuilder.c callback) {
        this.callback = callback;
    }

    public boolean isShowing() {
        return maskView != null && maskView.getParent() != null;
    }

    public void show(Activity activity) {
        // A second show while the mask is attached is ignored, so one controller never stacks two
        // masks.
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        maskView = new MaskView(activity);
        Rect hole = new Rect();
        // With no target the hole stays empty, and MaskView then dims the whole screen.
        if (builder.target != null) {
            int[] loc = new int[2];
            int[] origin = new int[2];
            builder.target.getLocationInWindow(loc);
            content.getLocationInWindow(origin);
            // Both locations are window coordinates, so subtracting the content frame's origin
            // gives coordinates inside the mask, which fills that frame. For example, a target at
            // (40, 300) with the content at (0, 80) gives left 40, top 220.
            int left = loc[0] - origin[0];
            int top = loc[1] - origin[1];
            // The padding widens the hole on every side: a 100x50 target at (40, 220) with padding
            // 8 gives the hole (32, 212, 148, 278).
            hole.set(left - builder.paddingX, top - builder.paddingY,
                    left + builder.target.getWidth() + builder.paddingX,
                    top + builder.target.getHeight() + builder.paddingY);
        }
        maskView.hole = hole;
        GuidePage page = builder.page;
        if (page != null) {
            View pageView = page.getView(LayoutInflater.from(activity));
            float density = activity.getResources().getDisplayMetrics().density;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.START;
            // Offsets come in dp and are scaled by screen density; at density 3 an offset of 10
            // becomes 30 px.
            int x = (int) (page.getXOffset() * density);
            int y = (int) (page.getYOffset() * density);
            // Gravity 48 centres the page on the hole, so the page is measured first to learn its
            // width. For example, hole centre 90, page width 120 and x 0 give a left margin of 30.
            // Any other value aligns the page's start with hole.left. A negative result is clamped
            // to 0.
            if (page.getGravity() == 48) {
                pageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                lp.leftMargin = Math.max(0, hole.centerX() - pageView.getMeasuredWidth() / 2 + x);
            } else {
                lp.leftMargin = Math.max(0, hole.left + x);
            }
            // Anchor 2 puts the page's bottom y px above hole.top: with hole.top 212, page height
            // 150 and y 30, the top margin is 32. Any other anchor puts the page y px below
            // hole.bottom. Both results are clamped at 0.
            if (page.getAnchor() == 2) {
                pageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                lp.topMargin = Math.max(0, hole.top - pageView.getMeasuredHeight() - y);
            } else {
                lp.topMargin = Math.max(0, hole.bottom + y);
            }
            maskView.addView(pageView, lp);
        }
        // The mask is added last, after the page is inside it. It fills the content frame, so its
        // coordinates match the hole's.
        content.addView(maskView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (visibilityListener != null) {
            visibilityListener.onShown();
        }
    }

    /**
     * Returns at once when no mask exists, so onDismiss fires once for each shown mask.
     */
    public void dismiss() {
        if (maskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        // Clearing the field makes isShowing false and lets a later show build a fresh mask.
        maskView = null;
        if (visibilityListener != null) {
            visibilityListener.onDismiss();
        }
    }

    /**
     * Dim layer with a clear hole over the target. It takes every touch: a tap on the hole runs the
     * target callback, and any tap dismisses when auto-dismiss is on.
     */
    public class MaskView extends FrameLayout {
        /**
         * The hole in mask coordinates, replaced by show before the mask is attached; an empty
         * rect means no cut-out.
         */
        public Rect hole = new Rect();
        public final Paint paint = new Paint();

        public MaskView(Context context) {
            super(context);
            // A FrameLayout skips onDraw by default; this turns drawing back on so the dim layer
            // is painted.
            setWillNotDraw(false);
            setClickable(true);
            // builder.alpha is the dim level over black, in the 0 to 255 range that Color.argb
            // takes.
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
        }

        @Override
        public void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            // overlayTarget dims the target as well, so the whole view is filled. Otherwise four
            // rects are drawn around the hole and the hole stays clear.
            if (builder.overlayTarget || hole.isEmpty()) {
                canvas.drawRect(0, 0, w, h, paint);
                return;
            }
            // Draws the top band, the bottom band, then left and right strips between hole.top and
            // hole.bottom, so no pixel is painted twice.
            canvas.drawRect(0, 0, w, hole.top, paint);
            canvas.drawRect(0, hole.bottom, w, h, paint);
            canvas.drawRect(0, hole.top, hole.left, hole.bottom, paint);
            canvas.drawRect(hole.right, hole.top, w, hole.bottom, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the finger lift counts as a tap. The method returns true for every event, so no
            // touch reaches the views under the mask, the target included.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                boolean onTarget = hole.contains((int) event.getX(), (int) event.getY());
                if (onTarget && callback != null) {
                    callback.onTargetClick();
                }
                // A tap on the hole dismisses after the callback runs; a tap elsewhere dismisses
                // only when autoDismiss is on.
                if (builder.autoDismiss || onTarget) {
                    dismiss();
                }
            }
            return true;
        }
    }
}
