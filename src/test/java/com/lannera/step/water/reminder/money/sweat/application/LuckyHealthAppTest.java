/*
 * Robolectric test of app start-up. The runner creates LuckyHealthApp before the test, so its
 * onCreate has already run and recorded its events in RangersAppLog. The test then checks which
 * activity triggers the interstitial preload.
 */
package com.lannera.step.water.reminder.money.sweat.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ads.max.AdRegistry;
import ads.max.MaxHelper;
import bs.sdk.RangersAppLog;
import bs.sdk.SdkManager;

import com.lannera.step.water.reminder.money.sweat.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class LuckyHealthAppTest {

    /**
     * The app's own onCreate runs to its last call, the start event; the ad SDK comes up and the
     * first activity that stays, not the splash that finishes, preloads the interstitial.
     */
    @Test
    public void startRunsEveryServiceToTheStartEvent() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LuckyHealthApp);
        boolean started = false;
        for (RangersAppLog.Event event : RangersAppLog.getEvents()) {
            started |= "o_start_app".equals(event.name);
        }
        assertTrue(started);

        // Clearing the registry makes readiness reflect only what this test's activities cause.
        AdRegistry.getInstance().interstitialAds.clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(AdRegistry.getInstance().getInterstitialAd(SdkManager.INTERSTITIAL_AD_UNIT_ID).isReady());
        // A plain activity that stays open triggers the preload, where the finishing splash did
        // not.
        Robolectric.buildActivity(Activity.class).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(MaxHelper.getInstance().initialized);
        assertTrue(AdRegistry.getInstance().getInterstitialAd(SdkManager.INTERSTITIAL_AD_UNIT_ID).isReady());
    }
}
