/*
 * Full-screen web host for a configured scene. start looks the entrance id up in the remote scene
 * list and opens either this screen or the notice style. onCreate looks it up again, builds a
 * WebView, wires a HabitOfferCard bridge with the scene's settings and loads the scene's data on a
 * pool thread. Only when SceneLoader reports success is the page URL loaded on the UI thread, so
 * until then the WebView stays empty. An impression checker on the root reports the first
 * impression, and onDestroy stops it and destroys the WebView.
 */
package com.prirato.sdk.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.config.RemoteConfig;
import app.scene2.HabitOfferCard;
import app.scene2.SceneLoader;
import app.sdk.EntranceCallback;
import bs.offerwall5.Logger;

import com.prirato.base.event.IntStat;
import bs.offerwall5.ThreadPoolHelper;
import com.prirato.sdk.core.e.SceneInfo;
import com.prirato.sdk.core.e.AdUnitInfo;
import com.prirato.sdk.core.e.GameInfo;
import com.prirato.sdk.core.interaction.InteractionChecker;
import com.prirato.sdk.core.scene.SceneHost;
import com.prirato.sdk.core.scene.SceneLoadCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a fission scene's page with the web bridge. The scenes are a setting, the remote config
 * "fission_scene": [{entrance_id, style ("entrance" or "notice"), url, domain, activity_id, period_id,
 * extra, ad_units:[{key, unit_id, type}]}]; without a domain, the scene's data comes from the service address
 * of the settings (SceneHost). The scene's data is loaded first (SceneLoader), then the page.
 */
public class EntranceActivity extends Activity {

    public static final String EXTRA_ENTRANCE_ID = "entrance_id";

    public String entranceId;
    public SceneInfo sceneInfo;
    public ArrayList<AdUnitInfo> adUnits;
    public WebView webView;
    public HabitOfferCard handler;
    public SceneLoader loader;
    public InteractionChecker checker;

    /** The scene configured for entranceId, or null. */
    public static JSONObject findScene(String entranceId) {
        // Fetches the config string on every call, so each lookup sees the current value.
        String config = RemoteConfig.getString2("fission_scene");
        // With no config or no id there is no scene.
        if (TextUtils.isEmpty(config) || TextUtils.isEmpty(entranceId)) {
            return null;
        }
        try {
            // Malformed JSON fails here in the constructor, so a broken config yields null for
            // every id.
            JSONArray scenes = new JSONArray(config);
            for (int i = 0; i < scenes.length(); i++) {
                JSONObject scene = scenes.optJSONObject(i);
                // The first matching entry wins; a later entry with the same entrance_id is never
                // returned.
                if (scene != null && entranceId.equals(scene.optString("entrance_id"))) {
                    return scene;
                }
            }
        } catch (Exception e) {
            Logger.error("EntranceActivity", "bad fission_scene config");
        }
        return null;
    }

    /** Opens the scene's page in its style; false when no such scene is configured. */
    public static boolean start(Context context, String entranceId) {
        JSONObject scene = findScene(entranceId);
        if (scene == null) {
            return false;
        }
        // Any style other than "notice", a missing one included, opens this class.
        Class<?> screen = "notice".equals(scene.optString("style")) ? NoticeStyleActivity.class : EntranceActivity.class;
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_ENTRANCE_ID, entranceId);
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, or Android
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        entranceId = getIntent().getStringExtra(EXTRA_ENTRANCE_ID);
        // Looked up again rather than passed in the intent, so a scene removed between start and
        // create just closes the screen.
        JSONObject scene = findScene(entranceId);
        if (scene == null) {
            finish();
            return;
        }
        sceneInfo = SceneInfo.fromJson(scene);
        // The empty domain is filled from SceneHost before the loader gets sceneInfo.
        if (TextUtils.isEmpty(sceneInfo.domain)) {
            sceneInfo.domain = SceneHost.get(this);
        }
        adUnits = AdUnitInfo.listFromJson(scene.optJSONArray("ad_units"));

        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        // DOM storage lets the page use localStorage; setting any WebViewClient keeps link loads
        // inside this WebView instead of handing them to a browser.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // Every bridge field is set here, before the page loads, which happens only in showPage.
        handler = new HabitOfferCard(this, webView);
        handler.activity = this;
        handler.sceneKey = entranceId;
        handler.activityId = sceneInfo.activityId;
        handler.activityInfo = sceneInfo;
        handler.adUnits = adUnits;
        handler.shareCallback = new SceneShareCallback(this);
        bindCallbacks(handler);

        checker = new InteractionChecker(this);
        checker.register(root, new InteractionChecker.ImpressionListener() {
            @Override
            public void onImpression(boolean first) {
                // Only impressions flagged first are reported, as event 1103 with the entrance and
                // activity ids.
                if (first) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("entrance_id", entranceId);
                    params.put("activity_id", sceneInfo.activityId);
                    IntStat.reportEvent(1103, "ox_sdk_entrance_imp", "", params);
                }
            }

            @Override
            public void onHide() {
                Logger.debug("EntranceActivity", "entrance hidden");
            }
        });

        loader = new SceneLoader(getApplicationContext(), entranceId);
        // SceneLoader's work runs off the UI thread; WebView calls must run on the UI thread, so
        // the success result is posted there whatever thread the loader answers on.
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                loader.load(sceneInfo, adUnits, new SceneLoadCallback() {
                    @Override
                    public void loadSuccess(SceneInfo info, final GameInfo gameInfo) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPage(gameInfo);
                            }
                        });
                    }
                });
            }
        });
    }

    /** The page is loaded once the scene's data is in, so its first config call (1001) carries it. */
    public void showPage(GameInfo gameInfo) {
        // The load can finish after the screen is closing or gone; the destroyed WebView is then
        // left alone.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        handler.gameInfo = gameInfo;
        webView.loadUrl(sceneInfo.url);
    }

    /** The entrance page may close this screen (action 1007). */
    public void bindCallbacks(HabitOfferCard handler) {
        // Replaces any entrance callback set before; finish leads to the normal onDestroy cleanup.
        handler.entranceCallback = new EntranceCallback() {
            @Override
            public void closeEntrance() {
                finish();
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks matter because onCreate returns early for a missing scene, before the
        // checker and the WebView exist.
        if (checker != null) {
            checker.stopped = true;
        }
        if (webView != null) {
            webView.destroy();
        }
    }
}
