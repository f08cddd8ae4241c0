/*
 * Checks that a scene page inside the entrance screen gets replies and events from the app through
 * its JavaScript bridge. Setup writes a remote config that has two entrances, activates it, opens
 * the invite_game entrance and waits until its web view has loaded the page. Each test posts JSON
 * messages to the bridge object and reads the app's answer from the web view's last loaded URL:
 * calls that carry a callbackId are answered with a REPLY script, while ad progress comes back as
 * an EVENT script. The tests go on to cover the rewarded ad a page can request, the notice-style
 * entrance, the web page opened in its own screen and closing the entrance.
 */
package app.scene2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.prirato.sdk.R;
import com.prirato.sdk.core.activity.EntranceActivity;
import com.prirato.sdk.core.activity.NoticeStyleActivity;
import com.prirato.sdk.core.activity.WebOpenActivity;
import com.prirato.sdk.core.n.JsHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** A scene page in its entrance screen talks to the app through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /**
     * Both entrances in the config load this same page.
     */
    private static final String PAGE = "https://scenes.example/fission/index.html";
    /**
     * Prefix of the events the app pushes to the page without a call; event() strips it along with
     * the closing parenthesis.
     */
    private static final String EVENT = "javascript:window.TaurusXJSBridge.trigger(";
    /**
     * Prefix of the answers to calls that carry a callbackId; send() strips it in the same way.
     */
    private static final String REPLY = "javascript:window.TaurusXJSBridge._handleMessageFromNative(";

    private EntranceActivity entrance;
    /**
     * Shadow of the entrance's web view; it records the last URL loaded, which is where replies
     * and events show up.
     */
    private ShadowWebView page;

    @Before
    public void openEntrance() throws Exception {
        File config = File.createTempFile("remote", ".json");
        // invite_game maps the ad key double to unit scene_rv with type 1; daily_notice uses the
        // notice style.
        Files.write(config.toPath(), ("{\"fission_scene\": [{\"entrance_id\":\"invite_game\",\"url\":\"" + PAGE + "\","
                + "\"ad_units\":[{\"key\":\"double\",\"unit_id\":\"scene_rv\",\"type\":1}]},"
                + "{\"entrance_id\":\"daily_notice\",\"style\":\"notice\",\"url\":\"" + PAGE + "\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY, config.getPath());
        com.google.android.gms.tasks.Task<Boolean> fetch = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // Blocks until the fetch is done, so the entrance reads the new config.
        while (!fetch.isComplete()) {
            Thread.sleep(10);
        }
        // start returns true for an entrance id that is in the config, and the intent it starts is
        // picked up from the application's shadow.
        assertTrue(EntranceActivity.start(RuntimeEnvironment.getApplication(), "invite_game"));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<EntranceActivity> controller = Robolectric.buildActivity(EntranceActivity.class, open).setup();
        entrance = controller.get();
        page = shadowOf(entrance.webView);
        // The scene's data loads off the main thread; the page opens once it is in.
        for (int i = 0; i < 100 && !PAGE.equals(page.getLastLoadedUrl()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(PAGE, page.getLastLoadedUrl());
    }

    private JSONObject send(String message) throws Exception {
        ((JsHandler.Bridge) page.getJavascriptInterface(JsHandler.INTERFACE_NAME)).postMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
        String url = page.getLastLoadedUrl();
        assertTrue(url, url.startsWith(REPLY));
        return new JSONObject(url.substring(REPLY.length(), url.length() - 1));
    }

    @Test
    public void pageMessagesGetTheirReplies() throws Exception {
        // Action 1001 sends back the page's config, echoing c1 and carrying the app and game info.
        JSONObject config = send("{\"type\":\"call\",\"action\":1001,\"callbackId\":\"c1\",\"params\":{}}");
        assertEquals("c1", config.getString("callbackId"));
        JSONObject appInfo = config.getJSONObject("data").getJSONObject("appInfo");
        assertEquals(entrance.getPackageName(), appInfo.getString("pkg"));
        assertEquals("v2", appInfo.getString("sdkv"));
        assertNotNull(config.getJSONObject("data").getJSONObject("gameInfo").getJSONObject("giftInfo"));

        ((JsHandler.Bridge) page.getJavascriptInterface(JsHandler.INTERFACE_NAME)).postMessage(
                "{\"type\":\"call\",\"action\":1005,\"params\":{\"data\":{\"userData\":{\"level\":3}}}}");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject userData = send("{\"type\":\"call\",\"action\":1017,\"callbackId\":\"c2\"}");
        assertEquals(3, userData.getJSONObject("data").getJSONObject("userData").getInt("level"));

        // Action 1021 answers with device info, whose bundle id is the app's package.
        JSONObject device = send("{\"type\":\"call\",\"action\":1021,\"callbackId\":\"c3\"}");
        assertTrue(device.getJSONObject("data").getBoolean("success"));
        assertEquals(entrance.getPackageName(),
                device.getJSONObject("data").getJSONObject("response").getString("bundleid"));

        // Action 1013 joins the share URL and its shareParams as a query: .../join with code abc
        // gives .../join?code=abc.
        JSONObject share = send("{\"type\":\"call\",\"action\":1013,\"callbackId\":\"c4\",\"params\":{\"result\":true,"
                + "\"data\":{\"url\":\"https://scenes.example/join\",\"shareParams\":{\"code\":\"abc\"}}}}");
        assertTrue(share.getJSONObject("data").getBoolean("success"));
        assertEquals("https://scenes.example/join?code=abc", share.getJSONObject("data")
                .getJSONObject("response").getJSONObject("data").getString("shareUrl"));

        // Without a URL the share fails with code -1.
        JSONObject noUrl = send("{\"type\":\"call\",\"action\":1013,\"callbackId\":\"c5\",\"params\":{\"result\":true,\"data\":{}}}");
        assertFalse(noUrl.getJSONObject("data").getBoolean("success"));
        assertEquals(-1, noUrl.getJSONObject("data").getJSONObject("response").getInt("code"));
    }

    @Test
    public void rewardedAdLoadsAndItsPlayReportsTheReward() throws Exception {
        // Turns on the tag so the statistics written to the log can be read back below.
        ShadowLog.setLoggable("OfferWall", Log.VERBOSE); // the SDK's statistics go to the log
        JsHandler.Bridge bridge = (JsHandler.Bridge) page.getJavascriptInterface(JsHandler.INTERFACE_NAME);
        // Action 1003 loads the ad under key double; the result comes back as event 3005 with
        // adstatus 1.
        bridge.postMessage("{\"type\":\"call\",\"action\":1003,\"params\":{\"data\":{\"adunitkey\":\"double\"}}}");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject loaded = event();
        assertEquals(3005, loaded.getInt("eventId"));
        assertEquals(1, loaded.getJSONObject("data").getInt("adstatus"));

        bridge.postMessage("{\"type\":\"call\",\"action\":1004,\"callbackId\":\"p1\",\"params\":{\"data\":{\"adunitkey\":\"double\"}}}");
        // Runs just one task so that the reply to 1004 is still the last loaded URL, before the
        // events of the play replace it.
        shadowOf(Looper.getMainLooper()).runOneTask();
        String reply = page.getLastLoadedUrl();
        assertTrue(reply, reply.startsWith(REPLY));
        assertTrue(new JSONObject(reply.substring(REPLY.length(), reply.length() - 1)).getJSONObject("data").getBoolean("success"));
        // Running the rest lets the play finish; the close comes back as event 3004 with
        // canrewarded true.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject closed = event();
        assertEquals(3004, closed.getInt("eventId"));
        assertTrue(closed.getJSONObject("data").getBoolean("canrewarded"));
        // The play is counted as an impression (1101), not as a click (1102).
        List<String> stats = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[OfferWall]IntStat")) {
            // The first space-separated word of each message is the statistic's id.
            stats.add(item.msg.split(" ")[0]);
        }
        assertTrue(stats.toString(), stats.contains("1101") && !stats.contains("1102"));
    }

    private JSONObject event() throws Exception {
        String url = page.getLastLoadedUrl();
        assertTrue(url, url.startsWith(EVENT));
        return new JSONObject(url.substring(EVENT.length(), url.length() - 1));
    }

    @Test
    public void noticeClickAsksTheHostToLogInAndCloses() throws Exception {
        // An array, so the anonymous callback can change the count.
        final int[] logins = new int[1];
        NoticeStyleActivity.setDialogCallback(new NoticeStyleActivity.DialogCallback() {
            @Override
            public void login() {
                logins[0]++;
            }
        });
        // Started from the entrance screen, so the intent is read from that activity's shadow.
        assertTrue(EntranceActivity.start(entrance, "daily_notice"));
        Intent open = shadowOf(entrance).getNextStartedActivity();
        assertEquals(NoticeStyleActivity.class.getName(), open.getComponent().getClassName());
        NoticeStyleActivity notice = Robolectric.buildActivity(NoticeStyleActivity.class, open).setup().get();
        ((JsHandler.Bridge) shadowOf(notice.webView).getJavascriptInterface(JsHandler.INTERFACE_NAME)).postMessage(
                "{\"type\":\"call\",\"action\":1102,\"params\":{\"result\":true,\"data\":{\"clicktype\":1}}}");
        // A click of type 1 on the notice (action 1102) calls the host's login once and finishes
        // the notice screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logins[0]);
        assertTrue(notice.isFinishing());
    }

    @Test
    public void openWebPageShowsItsScreenAndTheEntranceSeesItsImpression() throws Exception {
        // Robolectric leaves the window GONE; the platform tells the entrance's views it is shown.
        entrance.checker.registerView.dispatchWindowVisibilityChanged(View.VISIBLE);
        // Runs one second of posted work so that the impression check can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(entrance.checker.impressed);

        ((JsHandler.Bridge) page.getJavascriptInterface(JsHandler.INTERFACE_NAME)).postMessage("{\"type\":\"call\",\"action\":1016,"
                + "\"params\":{\"result\":true,\"data\":{\"url\":\"https://scenes.example/rules\",\"title\":\"Rules\"}}}");
        // Action 1016 opens the given URL and title in a screen of its own.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(entrance).getNextStartedActivity();
        assertEquals(WebOpenActivity.class.getName(), open.getComponent().getClassName());
        WebOpenActivity web = Robolectric.buildActivity(WebOpenActivity.class, open).setup().get();
        assertEquals("https://scenes.example/rules", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("Rules", ((TextView) web.findViewById(R.id.rich_ox_webview_title)).getText().toString());
        // The close button finishes the web screen.
        web.findViewById(R.id.rich_ox_webview_colse).performClick();
        assertTrue(web.isFinishing());

        ((JsHandler.Bridge) page.getJavascriptInterface(JsHandler.INTERFACE_NAME)).postMessage(
                "{\"type\":\"call\",\"action\":1007,\"params\":{\"result\":true}}");
        // Action 1007 finishes the entrance screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entrance.isFinishing());
    }
}
