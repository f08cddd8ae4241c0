package ads.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.config.FrequencyConfig;
import app.mission.task.RewardResultDialog;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaxRewardedManagerTest {

    /** A rewarded video loaded after SDK start and shown to its end reaches the caller's listener. */
    @Test
    public void rewardedAdShownToItsEndPaysTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app starts the SDK once (SdkManager); a second call changes nothing.
        MaxHelper.getInstance().initialize(activity.getApplicationContext(), false);
        MaxRewardedManager manager = AdRegistry.getInstance().getRewardedAd("YOUR_VIDEO_REWARDED_AD_UNIT_ID");

        manager.loadAd(activity);
        ShadowLooper.idleMainLooper();
        assertTrue(manager.isReady());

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
        assertFalse(manager.isReady());
        assertFalse(manager.isLoading());
    }

    /** With the interstitial config on, closing a reward result shows the preloaded interstitial. */
    @Test
    public void interstitialShownAfterRewardResult() throws Exception {
        File file = File.createTempFile("remote", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), "{\"showInterstitial\": {\"enable\": true, \"maxTimes\": 3, \"ratio\": 1}}"
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.remoteconfig.file", file.getAbsolutePath());
        try {
            Task<Boolean> task = FirebaseRemoteConfig.getInstance().fetchAndActivate();
            while (!task.isComplete()) {
                Thread.sleep(10);
            }
            // The first activity of the app preloads the interstitial (SdkManager).
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ShadowLooper.idleMainLooper();
            int before = RangersAppLog.getEvents().size();

            RewardResultDialog dialog = new RewardResultDialog(activity, 100, 0);
            dialog.show();
            dialog.findViewById(2131362192).performClick();
            ShadowLooper.idleMainLooper();

            List<String> names = new ArrayList<>();
            for (RangersAppLog.Event event : RangersAppLog.getEvents().subList(before, RangersAppLog.getEvents().size())) {
                names.add(event.name);
            }
            assertTrue(names.contains("o_interad_show"));
            assertEquals(1, FrequencyConfig.getInstance().count);
        } finally {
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
