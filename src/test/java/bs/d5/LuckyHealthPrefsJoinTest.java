/*
 * Checks that WithdrawConfig.loadWithdrawList selects the withdraw_config list whose key matches
 * the media source stored in LuckyHealthPrefs after lower-casing, and falls back to the default
 * list otherwise. The test activates the config through a temporary file named by a system
 * property. tearDown activates an empty config, clears the property and resets RemoteConfig's
 * readers, so other tests see no withdraw lists.
 */
package bs.d5;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.config.RemoteConfig;
import app.config.WithdrawConfig;

@RunWith(RobolectricTestRunner.class)
public class LuckyHealthPrefsJoinTest {

    /**
     * Two lists with distinct amounts, 1.0 and 5.0, so the first entry's cash_amount shows which
     * list was chosen.
     */
    private static final String WITHDRAW_CONFIG = "{\"withdraw_config\": {"
            + "\"facebook ads\": [{\"cash_amount\": 1.0}],"
            + "\"default\": [{\"cash_amount\": 5.0}]}}";

    @After
    public void tearDown() throws Exception {
        activate("{}");
        System.clearProperty("firebase.remoteconfig.file");
        RemoteConfig.resetReaders();
    }

    /**
     * The same temp-file activation as the other tests. It waits, without a limit, for the fetch
     * task to complete.
     */
    private static void activate(String json) throws Exception {
        File file = File.createTempFile("remote", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.remoteconfig.file", file.getAbsolutePath());
        Task<Boolean> task = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        while (!task.isComplete()) {
            Thread.sleep(10);
        }
    }

    /**
     * The media source that AppsFlyer attribution stores in LuckyHealthPrefs is the one the withdraw
     * list is chosen by (WithdrawConfig read it through app.prefs.AppPrefs before the join), in
     * lower case.
     */
    @Test
    public void attributedMediaSourcePicksItsWithdrawList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        activate(WITHDRAW_CONFIG);

        // The stored source differs from the first key only in letter case. Lower-cased, it
        // matches that key, giving one entry of 1.0.
        LuckyHealthPrefs.instance.setAfMediaSource(context, "Facebook Ads");
        // Reloaded after every change to the stored source, because withdrawList holds only the
        // result of the last load.
        WithdrawConfig.getInstance().loadWithdrawList(context);
        assertEquals(1, WithdrawConfig.getInstance().withdrawList.size());
        assertEquals(1.0f, WithdrawConfig.getInstance().withdrawList.get(0).cash_amount, 1e-6f);

        // A source with no matching key falls back to the "default" list, whose first entry is
        // 5.0.
        LuckyHealthPrefs.instance.setAfMediaSource(context, "unknown_network");
        WithdrawConfig.getInstance().loadWithdrawList(context);
        assertEquals(5.0f, WithdrawConfig.getInstance().withdrawList.get(0).cash_amount, 1e-6f);
    }
}
