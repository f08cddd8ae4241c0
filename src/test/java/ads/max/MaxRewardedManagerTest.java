/*
 * Robolectric tests of the rewarded and interstitial flows, with ad managers looked up by unit id
 * in the registry. The first test loads and shows a rewarded ad, then checks callback order, the
 * ready and loading flags after the show, and the stored revenue total. The second points remote
 * config at a temporary JSON file, drives two reward result dialogs and counts interstitial show
 * events in the app log. Both tests touch shared singletons, so the second restores the config and
 * the frequency counter in finally.
 */
package ads.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.config.FrequencyConfig;
import app.mission.task.RewardResultDialog;
import bs.app.ActivityHolder;
import bs.d5.LuckyHealthPrefs;
import bs.sdk.RangersAppLog;

import com.applovin.mediation.MaxAd;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaxRewardedManagerTest {

    /**
     * A rewarded video loaded after SDK start and shown to its end reaches the caller's listener, and
     * its revenue is added up.
     */
    @Test
    public void rewardedAdShownToItsEndPaysTheListener() {
        // setup takes the activity through create, start and resume, so it can serve as the host
        // for loading and showing.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app starts the SDK once (SdkManager); a second call changes nothing.
        MaxHelper.getInstance().initialize(activity.getApplicationContext(), false);
        // The registry hands out the manager for this unit id, and the test uses that same
        // instance for loading, showing and the state checks.
        MaxRewardedManager manager = AdRegistry.getInstance().getRewardedAd("YOUR_VIDEO_REWARDED_AD_UNIT_ID");

        manager.loadAd(activity);
        // Load results are delivered through the main looper, so it must run before isReady can be
        // true.
        ShadowLooper.idleMainLooper();
        assertTrue(manager.isReady());
        // Zeroing the stored revenue first means a positive total at the end can only come from
        // this show.
        LuckyHealthPrefs.instance.setLocalRevenueTotal(activity, 0);

        // The listener records calls in order. Two entries are expected, display first and hide
        // second, and the hide entry carries the unit id.
        final List<String> calls = new ArrayList<>();
        manager.show(new MaxRewardedManager.RewardedListener() {
            @Override
            public void onDisplayed(MaxAd ad) {
                calls.add("displayed");
            }

            @Override
            public void onHidden(MaxAd ad) {
                calls.add("hidden:" + ad.getAdUnitId());
            }
        });
        ShadowLooper.idleMainLooper();

        assertEquals(2, calls.size());
        assertEquals("hidden:YOUR_VIDEO_REWARDED_AD_UNIT_ID", calls.get(1));
        // Once the looper has drained after the hide, the shown ad is spent: the manager is
        // neither ready nor loading.
        assertFalse(manager.isReady());
        assertFalse(manager.isLoading());
        assertTrue(LuckyHealthPrefs.instance.getLocalRevenueTotal(activity) > 0);
    }

    /**
     * With the interstitial config on, closing a reward result shows the preloaded interstitial, as
     * many times as maxTimes says.
     */
    @Test
    public void interstitialShownAfterRewardResult() throws Exception {
        File file = File.createTempFile("remote", ".json");
        file.deleteOnExit();
        // The config enables the interstitial with maxTimes 1 and ratio 1. The system property
        // below tells remote config which file to read.
        Files.write(file.toPath(), "{\"showInterstitial\": {\"enable\": true, \"maxTimes\": 1, \"ratio\": 1}}"
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.remoteconfig.file", file.getAbsolutePath());
        try {
            // fetchAndActivate completes asynchronously. Polling until the task completes makes
            // the new values active before any activity starts.
            Task<Boolean> task = FirebaseRemoteConfig.getInstance().fetchAndActivate();
            while (!task.isComplete()) {
                Thread.sleep(10);
            }
            // The first activity of the app preloads the interstitial (SdkManager).
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ActivityHolder.setCurrentActivity(activity);
            ShadowLooper.idleMainLooper();
            // Events logged before this point are excluded later by taking the sublist from this
            // index.
            int before = RangersAppLog.getEvents().size();

            // The second result finds the next interstitial loaded, but maxTimes is reached.
            for (int i = 0; i < 2; i++) {
                // Each round shows a result dialog, clicks through it and drains the looper, so
                // any interstitial show and reload finish before the next round.
                RewardResultDialog dialog = new RewardResultDialog(activity, 100, 0);
                dialog.show();
                dialog.findViewById(2131362192).performClick();
                ShadowLooper.idleMainLooper();
            }

            List<String> names = new ArrayList<>();
            for (RangersAppLog.Event event : RangersAppLog.getEvents().subList(before, RangersAppLog.getEvents().size())) {
                names.add(event.name);
            }
            // Exactly one show event over two rounds proves the maxTimes limit of 1 held. The
            // interstitial still being ready shows the second one was loaded but not spent, and
            // the frequency counter stops at 1.
            assertEquals(1, Collections.frequency(names, "o_interad_show"));
            assertTrue(AdRegistry.getInstance().getInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID").isReady());
            assertEquals(1, FrequencyConfig.getInstance().count);
        } finally {
            // Restoring an empty config and resetting the counter in finally keeps this test's
            // settings from reaching later tests that share the same singletons.
            Files.write(file.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
            Task<Boolean> task = FirebaseRemoteConfig.getInstance().fetchAndActivate();
            while (!task.isComplete()) {
                Thread.sleep(10);
            }
            System.clearProperty("firebase.remoteconfig.file");
            FrequencyConfig.getInstance().count = 0;
        }
    }
}
