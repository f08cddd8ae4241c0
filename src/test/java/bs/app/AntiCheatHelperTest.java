/*
 * Drives AntiCheatHelper through a real BaseActivity resume under a remote config that blocks only
 * the emulator reason, then checks whether a BlockDialog shows. setUp clears the cached proxy type
 * in EnvironmentChecks and activates that config. tearDown activates an empty config and clears
 * the file property, so later tests do not inherit the block list. resumeAndCheck decides when the
 * check has finished by watching the shared worker pool against a baseline count.
 */
package bs.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.config.RemoteConfig;
import bs.o6.EnvironmentChecks;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

import bs.offerwall5.ThreadPoolHelper;

@RunWith(RobolectricTestRunner.class)
public class AntiCheatHelperTest {

    @Before
    public void setUp() throws Exception {
        // Drops any proxy type cached by an earlier test, so the check evaluates the environment
        // afresh.
        EnvironmentChecks.proxyTypeCache = null;
        // The config blocks emulators only.
        activate("{\"anti_config\": {\"enable\": true, \"block_list\": [\"emulator\"]}}");
    }

    @After
    public void tearDown() throws Exception {
        activate("{}");
        System.clearProperty("firebase.remoteconfig.file");
        EnvironmentChecks.proxyTypeCache = null;
    }

    private static void activate(String json) throws Exception {
        File file = File.createTempFile("remote", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // FirebaseRemoteConfig reads its values from the file named by this property.
        System.setProperty("firebase.remoteconfig.file", file.getAbsolutePath());
        Task<Boolean> task = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // Polls until the fetch task completes, with no time limit.
        while (!task.isComplete()) {
            Thread.sleep(10);
        }
        // RemoteConfig's readers are reset after activation, so they take up the values just
        // activated.
        RemoteConfig.resetReaders();
    }

    /**
     * Resumes an activity, so that its check runs on the worker pool, and returns the dialog shown
     * once the pool is idle again (or a block dialog as soon as it shows).
     */
    private static Dialog resumeAndCheck() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolHelper.getThreadPool();
        // Baseline taken before the activity starts, so only tasks completed after the resume
        // count as its check.
        long done = pool.getCompletedTaskCount();
        Robolectric.buildActivity(BaseActivity.class).setup();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // A block dialog ends the wait at once; the pool need not drain first.
            if (ShadowDialog.getLatestDialog() instanceof BlockDialog) {
                break;
            }
            // The check counts as finished when the pool has completed a task past the baseline,
            // nothing is running or queued, and isChecking is false. The extra idle then runs
            // anything that task posted to the main thread.
            if (pool.getCompletedTaskCount() > done && pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && !AntiCheatHelper.isChecking) {
                ShadowLooper.idleMainLooper();
                break;
            }
            Thread.sleep(20);
        }
        // Returns the latest dialog, which may be null or a non-block dialog. After 10 seconds it
        // returns whatever is showing.
        return ShadowDialog.getLatestDialog();
    }

    /** On an emulator the configured reason holds: the resume shows the block dialog. */
    @Test
    public void blockedReasonShowsBlockDialog() throws Exception {
        // An emulator build fingerprint, so the emulator reason listed in the config applies.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:14/UE1A/1:userdebug/dev-keys");

        Dialog dialog = resumeAndCheck();

        assertTrue(dialog instanceof BlockDialog);
        assertTrue(dialog.isShowing());
    }

    /** On a device, reasons the config does not list (no signing certificate here) block nothing. */
    @Test
    public void cleanDeviceShowsNoDialog() throws Exception {
        // The build values are left at Robolectric's defaults. The assertion also passes when no
        // dialog is shown at all, since null is not an instance of BlockDialog.
        Dialog dialog = resumeAndCheck();

        assertFalse(dialog instanceof BlockDialog);
    }
}
