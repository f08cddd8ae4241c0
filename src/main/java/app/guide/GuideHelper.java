/*
 * Shows a one-step guide overlay anchored to a view in an activity. Each public show method picks
 * a GuidePage implementation and two offsets, then hands them to one of the two internal methods.
 * Those methods configure a fresh GuideBuilder in the same way, build a GuideController, forward
 * its dismissal to the caller's listener and show it on the activity. Only showGuideWithCallback
 * also hands a GuideBuilder.c to the controller; every other entry point goes through
 * showGuideInternal.
 */
package app.guide;

import android.app.Activity;
import android.view.View;

import bs.e6.GuideController;
import bs.e6.GuidePage;
import bs.offerwall5.DensityUtil;

import com.lannera.step.water.reminder.money.sweat.third.guideview.GuideBuilder;

public class GuideHelper {


    /**
     * Same setup as showGuideInternal, plus the callback, which is attached before show so it is
     * in place when the overlay appears.
     */
    public static void showGuideWithCallbackInternal(Activity activity, int ox, int oy, View target,
                                                     GuidePage page, final GuideBuilder.a listener,
                                                     GuideBuilder.c callback) {
        // A new builder per call, so no setting carries over between guides; the fixed 200, false
        // and true values match showGuideInternal, and ox and oy reach e and f unchanged.
        final GuideBuilder builder = new GuideBuilder();
        builder.h(target);
        builder.c(200);
        builder.g(false);
        builder.d(true);
        builder.e(ox);
        builder.f(oy);
        builder.a(page);
        final GuideController controller = builder.b();
        // Only dismissal is forwarded: onShown is empty and onDismiss calls listener.a(), so a
        // null listener fails when the guide is dismissed, not when it is shown.
        controller.setVisibilityListener(new GuideBuilder.d() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                listener.a();
            }
        });
        controller.setCallback(callback);
        controller.show(activity);
    }

    /**
     * Used by every public entry point except showGuideWithCallback.
     */
    public static void showGuideInternal(Activity activity, int ox, int oy, View target,
                                         GuidePage page, final GuideBuilder.a listener) {
        final GuideBuilder builder = new GuideBuilder();
        builder.h(target);
        builder.c(200);
        builder.g(false);
        builder.d(true);
        builder.e(ox);
        builder.f(oy);
        builder.a(page);
        final GuideController controller = builder.b();
        controller.setVisibilityListener(new GuideBuilder.d() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                listener.a();
            }
        });
        controller.show(activity);
    }

    public static void showDefaultGuide(Activity activity, View target, GuideBuilder.a listener) {
        // Only this entry point converts both offsets from dp (15 and 12); the others convert just
        // the x offset and pass the y offset as a plain int.
        int width = DensityUtil.dpToPx(activity, 15.0F);
        int height = DensityUtil.dpToPx(activity, 12.0F);
        showGuideInternal(activity, width, height, target, new GuideOverlayPlain(), listener);
    }

    public static void showWaterGuide(Activity activity, View target, GuideBuilder.a listener) {
        int width = DensityUtil.dpToPx(activity, 16.0F);
        int height = 1;
        showGuideInternal(activity, width, height, target, new WaterGuidePage(), listener);
    }

    public static void showGuideWithCallback(Activity activity, View target,
                                             GuideBuilder.a listener, GuideBuilder.c callback) {
        int width = DensityUtil.dpToPx(activity, 16.0F);
        // A plain 12, not converted from dp like the 12 in showDefaultGuide.
        int height = 12;
        showGuideWithCallbackInternal(activity, width, height, target, new GuideOverlayCompact(),
                listener, callback);
    }

    public static void showHealthGuide(Activity activity, View target, GuideBuilder.a listener) {
        int width = DensityUtil.dpToPx(activity, 16.0F);
        int height = 1;
        showGuideInternal(activity, width, height, target, new HealthValueGuidePage(), listener);
    }

    public static void showBasicGuide(Activity activity, View target, GuideBuilder.a listener) {
        int width = DensityUtil.dpToPx(activity, 16.0F);
        int height = 1;
        showGuideInternal(activity, width, height, target, new GuideOverlayBasic(), listener);
    }

    public static void showWalkGuide(Activity activity, View target, GuideBuilder.a listener) {
        int width = DensityUtil.dpToPx(activity, 16.0F);
        int height = 1;
        showGuideInternal(activity, width, height, target, new WalkGuidePage(), listener);
    }
}
