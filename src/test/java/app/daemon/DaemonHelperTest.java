/*
 * Runs the daemon start on a plain Application and checks three effects: the service class name
 * stored in the default preferences, a started service intent for that class, and a broadcast
 * addressed to the receiver.
 */
package app.daemon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.preference.PreferenceManager;

import bs.text.StringCodec;

import com.bossy.component.DaemonReceiver;
import com.bossy.component.DaemonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The daemon start stores the service to revive and starts the daemon's service and receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaemonHelperTest {

    @Test
    public void startDaemonStoresServiceAndStartsDaemon() {
        Application app = RuntimeEnvironment.getApplication();

        DaemonHelper.startDaemon(app, DaemonService.class);

        // The test builds the key the same way the helper does: the Service class name joined to a
        // decoded suffix, so the stored value can be found.
        String key = Service.class.getName() + StringCodec.base64Decode("");
        assertEquals(DaemonService.class.getName(),
                PreferenceManager.getDefaultSharedPreferences(app).getString(key, null));
        // Robolectric records started services and broadcasts instead of running them, so the test
        // reads the next started intent and the first broadcast.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DaemonService.class.getName(), started.getComponent().getClassName());
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(DaemonReceiver.class.getName(), sent.getComponent().getClassName());
    }
}
