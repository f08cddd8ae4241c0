/*
 * Fluent builder that collects the settings of a guide overlay in public fields and hands itself
 * to GuideController through b(). Each setter stores one value and returns this, so calls chain in
 * any order and a later call overrides an earlier one. The nested interfaces a, c and d are the
 * overlay's callbacks, and OnShownListener adapts a by routing a() to onShown().
 */
package com.lannera.step.water.reminder.money.sweat.third.guideview;

import android.view.View;

import bs.e6.GuideController;
import bs.e6.GuidePage;

/**
 * Builds a guide overlay: a dim layer over the activity with a hole around the target view and a
 * page placed beside it.
 */
public class GuideBuilder {

    /** Called when the guide is done (dismissed). */
    public interface a {
        void a();
    }

    /** Called when the highlighted target itself is tapped. */
    public interface c {
        void onTargetClick();
    }

    /** Visibility of the overlay. */
    public interface d {
        void onShown();

        void onDismiss();
    }

    /** The named form of {@link a} used by some callers. */
    public interface OnShownListener extends a {
        void onShown();

        /**
         * Lets an OnShownListener be passed where an a is expected, with the done call delivered
         * as onShown.
         */
        @Override
        default void a() {
            onShown();
        }
    }

    /** The named form of {@link c}. */
    public interface OnTargetClickListener extends c {
    }

    public View target;
    /**
     * Dim alpha when c is never called: 150 of 255, about 59 % opacity.
     */
    public int alpha = 150;
    /**
     * False by default, leaving the target uncovered inside the hole.
     */
    public boolean overlayTarget;
    /**
     * True by default, so a tap dismisses unless d(false) is called.
     */
    public boolean autoDismiss = true;
    public int paddingX;
    public int paddingY;
    public GuidePage page;

    /** Target view to highlight. */
    public GuideBuilder h(View target) {
        this.target = target;
        return this;
    }

    /** Alpha of the dim layer, 0..255. */
    public GuideBuilder c(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Whether the dim layer also covers the target. */
    public GuideBuilder g(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /** Whether a tap dismisses the guide. */
    public GuideBuilder d(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /** Horizontal padding of the hole around the target, in px. */
    public GuideBuilder e(int paddingX) {
        this.paddingX = paddingX;
        return this;
    }

    /** Vertical padding of the hole around the target, in px. */
    public GuideBuilder f(int paddingY) {
        this.paddingY = paddingY;
        return this;
    }

    /** The page shown beside the target. */
    public GuideBuilder a(GuidePage page) {
        this.page = page;
        return this;
    }

    /**
     * Passes this builder itself, not a copy, to the controller.
     */
    public GuideController b() {
        return new GuideController(this);
    }
}
