package app.config;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /** Leaves an empty remote config active for the tests that follow. */
    @After
    public void tearDown() throws Exception {
        useFile("{}");
        Task<Boolean> task = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        while (!task.isComplete()) {
            Thread.sleep(10);
        }
        System.clearProperty("firebase.remoteconfig.file");
        RemoteConfig.resetReaders();
    }

    private static void useFile(String json) throws Exception {
        File file = File.createTempFile("remote", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.remoteconfig.file", file.getAbsolutePath());
    }

    /** A fetched value replaces the reader's default, also for a reader that already parsed. */
    @Test
    public void fetchedValueReplacesDefault() throws Exception {
        assertEquals(20000, CoinConfig.getInstance().getCoin());

        useFile("{\"cash_ratio\": {\"coin\": 50000},"
                + " \"task_reward_info\": [{\"task_id\": \"task0002\", \"reward\": 300},"
                + " {\"task_id\": \"guide_cash_reward_newer\", \"reward\": 0.2}],"
                + " \"offer_wall_task_info\": {\"cumulative_time\": 90, \"unit\": \"s\", \"unit_ratio\": 1000}}");
        // As at app start: settings, listener and the first fetch.
        RemoteConfig.getInstance().init(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 10000;
        while (CoinConfig.getInstance().getCoin() != 50000 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals(50000, CoinConfig.getInstance().getCoin());
        assertEquals(300, TaskRewardConfig.getInstance().getReward("task0002"));
        // Defaults the fetch does not name stay; a fractional reward is kept, and whole-coin
        // readers get its integer part.
        assertEquals(100, TaskRewardConfig.getInstance().getReward("task0003"));
        assertEquals(0.2, TaskRewardConfig.getInstance().getNewerCashReward(), 1e-9);
        assertEquals(0, TaskRewardConfig.getInstance().getReward("guide_cash_reward_newer"));
        // 90 s, in the milliseconds that the timed task counts.
        assertEquals(90 * 1000, TimeLimitConfig.getInstance().getCumulativeTime());
    }
}
