/*
 * Tests the fission scene page reached from a coin_reward notification, against the local
 * OfferWallServer. configure writes a remote config file with one coin_reward scene and its
 * fission_scene entry, points FirebaseRemoteConfig at that file through a system property, waits
 * up to about 5 s for fetchAndActivate, and initialises PriraTo as user u42. openPage builds
 * EntranceActivity from its start intent and waits for the WebView to load the scene page. call
 * posts a JSON message to the page's JavaScript interface and reads the SDK's reply, which arrives
 * as a loaded javascript: URL. The tests read the scene data and send page HTTP requests through
 * the bridge.
 */
package app.scene2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.scene.SceneNotificationManager;
import bs.d5.LuckyHealthPrefs;

import com.app.meta.server.OfferWallServer;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lannera.step.water.reminder.money.sweat.activity.HomeActivity;
import com.prirato.base.PriraTo;
import com.prirato.sdk.core.activity.EntranceActivity;
import com.prirato.sdk.core.n.JsHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The coin-reward notification opens its fission scene page, whose data and HTTP calls are
 * answered by the service at the settings' address.
 */
@RunWith(RobolectricTestRunner.class)
public class FissionSceneTest {

    /**
     * The page address named by the fission_scene entry; openPage waits until the WebView has
     * loaded exactly this.
     */
    private static final String PAGE = "https://scenes.example/coins/index.html";
    /**
     * Prefix of the javascript: URL the SDK loads to answer the page. The reply JSON is the single
     * argument between this prefix and the closing parenthesis.
     */
    private static final String REPLY = "javascript:window.TaurusXJSBridge._handleMessageFromNative(";

    private Application app;

    @Before
    public void configure() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A test calls start again later and compares its baseUrl with the scene's domain, so
        // start is expected to return the same running server each time.
        OfferWallServer.start();
        File config = File.createTempFile("remote", ".json");
        Files.write(config.toPath(), ("{\"scene_ntfy\": [{\"scene_key\":\"coin_reward\",\"title\":\"\",\"img\":\"\","
                + "\"status\":1,\"internal\":0,\"max\":-1}],"
                + "\"fission_scene\": [{\"entrance_id\":\"coin_reward\",\"url\":\"" + PAGE + "\","
                + "\"activity_id\":\"spring\",\"period_id\":\"w1\"}]}").getBytes(StandardCharsets.UTF_8));
        // The property must be set before fetchAndActivate so that the fetch reads this file.
        System.setProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY, config.getPath());
        com.google.android.gms.tasks.Task<Boolean> fetch = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // Polls up to 500 x 10 ms. On timeout the loop ends silently, leaving the later asserts to
        // fail.
        for (int i = 0; i < 500 && !fetch.isComplete(); i++) {
            Thread.sleep(10);
        }
        // Initialisation follows config activation. u42 is the id the service echoes back as
        // user_id in the asserts.
        PriraTo.init(app, null);
        PriraTo.setUserId("u42");
    }

    /** Builds the started entrance screen and waits until its page is loaded (the scene's data comes first). */
    private EntranceActivity openPage(Intent open) throws Exception {
        assertEquals(EntranceActivity.class.getName(), open.getComponent().getClassName());
        EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class, open).setup().get();
        // Up to 250 x 20 ms, about 5 s, idling the main looper on each pass so posted work runs.
        // The scene's data is fetched before the page URL loads, so this wait covers both.
        for (int i = 0; i < 250 && !PAGE.equals(shadowOf(entrance.webView).getLastLoadedUrl()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(PAGE, shadowOf(entrance.webView).getLastLoadedUrl());
        return entrance;
    }

    /** Posts a page message and waits (at most 5 s) for the reply to its callbackId. */
    private static JSONObject call(EntranceActivity entrance, String callbackId, String message) throws Exception {
        ((JsHandler.Bridge) shadowOf(entrance.webView).getJavascriptInterface(JsHandler.INTERFACE_NAME)).postMessage(message);
        // Replies to other callbackIds are skipped. Polling continues until the matching reply
        // appears or 250 passes, about 5 s, run out.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String url = shadowOf(entrance.webView).getLastLoadedUrl();
            if (url.startsWith(REPLY)) {
                // Strips the prefix and the trailing parenthesis to leave the JSON object; its
                // data field holds the answer.
                JSONObject reply = new JSONObject(url.substring(REPLY.length(), url.length() - 1));
                if (callbackId.equals(reply.optString("callbackId"))) {
                    return reply.getJSONObject("data");
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no reply to " + callbackId);
    }

    @Test
    public void coinRewardTapOpensItsScenePageWithTheServicesData() throws Exception {
        LuckyHealthPrefs.instance.setUserInfo(app, "{\"id\":\"u42\"}");
        // The shared manager's state is cleared so that init sets up again for this application.
        SceneNotificationManager.getInstance().sceneNotification = null;
        SceneNotificationManager.getInstance().initialized = false;
        SceneNotificationManager.getInstance().init(app);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        // Polls for notification 800001 up to 100 times, idling the main looper before each look
        // and sleeping 50 ms between looks.
        for (int i = 0; i < 100 && notification == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            notification = shadowOf(manager).getNotification(800001);
            Thread.sleep(50);
        }
        assertNotNull(notification);

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap intent opens HomeActivity, which must start EntranceActivity. All started
        // intents are drained and the last entrance intent is kept.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        Intent started;
        Intent entranceIntent = null;
        while ((started = shadowOf(home).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && EntranceActivity.class.getName().equals(started.getComponent().getClassName())) {
                entranceIntent = started;
            }
        }
        assertNotNull(entranceIntent);
        // The entrance id carries the scene key that selects the matching fission_scene entry.
        assertEquals("coin_reward", entranceIntent.getStringExtra(EntranceActivity.EXTRA_ENTRANCE_ID));
        EntranceActivity entrance = openPage(entranceIntent);

        // Action 1001 answers with a gameInfo block, whose parts echo the configured activity_id
        // and period_id and the service's user_id for u42.
        JSONObject game = call(entrance, "c1", "{\"type\":\"call\",\"action\":1001,\"callbackId\":\"c1\",\"params\":{}}")
                .getJSONObject("gameInfo");
        JSONObject activity = game.getJSONObject("activityInfo");
        assertEquals(0, activity.getInt("code"));
        assertEquals("spring", activity.getJSONObject("data").getString("activity_id"));
        assertEquals("w1", game.getJSONObject("giftInfo").getJSONObject("data").getString("period_id"));
        assertEquals("u42", game.getJSONObject("userGifts").getJSONObject("data").getString("user_id"));
        assertEquals("u42", game.getJSONObject("signInfo").getJSONObject("data").getString("user_id"));
    }

    @Test
    public void pageRequestsGoThroughTheBridgeToTheService() throws Exception {
        // start must return true for an entrance id that has a configured scene. The intent it
        // starts is then read back from the shadow application.
        assertTrue(EntranceActivity.start(app, "coin_reward"));
        EntranceActivity entrance = openPage(shadowOf(app).getNextStartedActivity());
        String host = entrance.sceneInfo.domain;
        // The scene's domain is the service's base URL without its trailing slash.
        assertEquals(OfferWallServer.start().baseUrl, host + "/");

        // 1023 (the page's own server, a POST with the SDK's user header)
        JSONObject posted = call(entrance, "s1", "{\"type\":\"call\",\"action\":1023,\"callbackId\":\"s1\",\"params\":{\"result\":true,"
                + "\"data\":{\"host\":\"" + host + "/sign_in/api/v1/get_info\",\"method\":1,\"params\":{},\"serverType\":2}}}");
        // The bridge reports success and nests the service's reply under response.
        assertTrue(posted.getBoolean("success"));
        assertEquals("u42", posted.getJSONObject("response").getJSONObject("data").getString("user_id"));

        // 1011 (a signed GET with the SDK's base parameters)
        JSONObject info = call(entrance, "g1", "{\"type\":\"call\",\"action\":1011,\"callbackId\":\"g1\",\"params\":{\"result\":true,"
                + "\"data\":{\"url\":\"" + host + "/sign_in/api/v1/get_info\",\"key\":\"k1\",\"param\":{}}}}");
        // The signed GET reaches the same endpoint and likewise returns u42's info.
        assertEquals("u42", info.getJSONObject("response").getJSONObject("data").getString("user_id"));
    }
}
