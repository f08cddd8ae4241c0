/*
 * Checks the advertising id path when Play services are absent. A lookup on a worker thread
 * returns empty, stores that value and notifies a registered listener exactly once. The test then
 * builds a DeviceInfo with the empty id and an imei, and checks that ifa stays empty while imeimd5
 * carries the expected 32-character digest.
 */
package app.adid;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.ad.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GaidUtilTest {

    /**
     * Without Play services the id service answers nothing: the lookup falls back to "", which is
     * stored and handed to the listeners, and the device JSON goes out without an id.
     */
    @Test
    public void missingPlayServicesFallsBackToEmptyId() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final List<String> received = new ArrayList<>();
        GaidUtil.GaidListener listener = new GaidUtil.GaidListener() {
            @Override
            public void onFinish(String gaid) {
                received.add(gaid);
            }
        };
        // The listener is registered before the lookup so its notification is not missed. It is
        // unregistered afterwards so the static listener set does not carry it into other tests.
        GaidUtil.registerListener(listener);
        // A one-element array lets the worker's anonymous class hand back its result.
        final String[] result = new String[1];
        // The lookup refuses the main thread, as the app runs it from its pool.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                result[0] = GaidUtil.getGaid(context);
            }
        });
        worker.start();
        // join waits for the lookup to finish; idling the main looper then delivers the listener
        // callback queued there.
        worker.join();
        ShadowLooper.idleMainLooper();
        GaidUtil.unregisterListener(listener);

        assertEquals("", result[0]);
        assertEquals("", GaidUtil.readStoredGaid(context));
        assertEquals(1, received.size());
        assertEquals("", received.get(0));

        DeviceInfo.DeviceInfoBuilder builder = DeviceInfo.newBuilder();
        builder.ifa = result[0];
        builder.imei = "356938035643809";
        DeviceInfo info = new DeviceInfo(builder);
        assertEquals("", info.toJson().optString("ifa"));
        assertEquals("af2d48f2495881aed1737bb21017f9b6", info.toJson().optString("imeimd5"));
    }
}
