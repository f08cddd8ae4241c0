package app.report;

import static app.withdraw.RewardsTestSupport.waitFor;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import app.storage.EventCache;
import bs.event.EventSender;

import com.app.meta.sdk.api.OfferWallFlowTest;
import com.app.meta.sdk.core.data.store.StorageKind;
import com.app.meta.server.OfferWallServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK's cached-event reporters, sending what the app stored to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventReporterTest {
    private Application app;
    private OfferWallServer server;
    private OfferWallFlowTest flow;

    @Before
    public void setUp() throws Exception {
        // The offer-wall tests' reset of the SDK's singletons, and of its event queue.
        flow = new OfferWallFlowTest();
        flow.setUp();
        EventSender.instance.reporter = null;
        server = OfferWallServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** A full query (10) of malformed records, then a valid event, a malformed one and a valid one. */
    private static EventCache seed(StorageKind kind, String first, String second) {
        EventCache cache = new EventCache(RuntimeEnvironment.getApplication(), kind);
        for (int i = 0; i < 10; i++) {
            cache.add("{\"event_name\":");
        }
        cache.add("{\"event_name\":\"" + first + "\"}");
        cache.add("{bad");
        cache.add("{\"event_name\":\"" + second + "\"}");
        return cache;
    }

    private int count(String name) {
        synchronized (server.service) {
            Integer n = server.service.eventCounts.get(name);
            return n == null ? 0 : n;
        }
    }

    /**
     * The offer-wall and SDK event queues drop malformed records and send the valid ones around
     * them.
     */
    @Test
    public void malformedRecordsAreDroppedAndTheValidOnesAroundThemSent() throws Exception {
        EventCache wall = seed(StorageKind.Meta_OfferWall_Event, "advertiser_imp", "offer_click");
        EventCache sdk = seed(StorageKind.Meta_Sdk_Event, "offerwall_open", "offerwall_close");
        flow.startWithUser("app-user-r1");

        waitFor(() -> count("advertiser_imp") == 1 && count("offer_click") == 1
                && count("offerwall_open") == 1 && count("offerwall_close") == 1 && wall.size() == 0);
        // The SDK queue sends its own later events after its interval; none of the seeded are left.
        for (EventCache.EventRecord record : sdk.query(100)) {
            String name = new JSONObject(record.data).getString("event_name");
            assertFalse(name, name.startsWith("offerwall_"));
        }
    }

    /** A malformed oldest offer finish is dropped, so the finish reported after it is sent. */
    @Test
    public void malformedOldestFinishIsDroppedSoTheNextIsSent() throws Exception {
        EventCache finishes = new EventCache(app, StorageKind.Meta_Offer_Finish);
        finishes.add("{bad");
        flow.startWithUser("app-user-r2");

        bs.offerwall3.OfferWallManager.getInstance().reportOfferFinish(app, 1001, 10011, true, "rt1");
        waitFor(() -> count("offer_finish") == 1 && finishes.size() == 0);
    }
}
