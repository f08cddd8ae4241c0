/*
 * Splits the popup work into steps. refresh parses the remote window config and posts the first
 * suitable StrategyInfo to LiveData. Callers then pass a strategy and a host activity to
 * setStrategy, check canShow and call show, which builds and opens an AlertDialog. shownId, set
 * when a dialog is built, keeps that strategy out of later refresh and canShow results. The
 * singleton holds the activity and the dialog until they are replaced, and cancel closes the
 * dialog.
 */
package bs.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.config.RemoteConfig;
import bs.offerwall5.Logger;
import bs.strategy.StrategyInfo;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the current strategy popup and shows it as a dialog over the home screen, at most once per
 * strategy id while the app runs. The popups come from the offer wall's window list in the remote
 * config (offer_wall_window_config), which the app fetches with its other keys.
 */
public class StrategyPopupManager {

    public static StrategyPopupManager instance;

    public final MutableLiveData<StrategyInfo> strategyLiveData = new MutableLiveData<>();
    public StrategyInfo strategy;
    public Activity activity;
    public AlertDialog dialog;
    public String shownId;

    public static synchronized StrategyPopupManager getInstance() {
        if (instance == null) {
            instance = new StrategyPopupManager();
        }
        return instance;
    }

    public LiveData<StrategyInfo> getStrategyLiveData() {
        return strategyLiveData;
    }

    /**
     * Posts the first popup of offer_wall_window_config ([{"id","title","content"}, …] or one such
     * object) that has content and was not shown yet. An empty or unreadable config posts nothing,
     * and the popup already posted is not posted again. Main thread only.
     */
    public void refresh() {
        String config = RemoteConfig.getInstance().getOfferWallWindowConfig();
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            String json = config.trim();
            // Accepts either a JSON array or a single object; a single object is wrapped in a
            // one-element array, so {"id":"a","content":"x"} yields one entry.
            JSONArray list = json.startsWith("[") ? new JSONArray(json) : new JSONArray().put(new JSONObject(json));
            for (int i = 0; i < list.length(); i++) {
                // An entry that is not an object makes getJSONObject throw, which ends the whole
                // scan in the catch below.
                StrategyInfo info = new Gson().fromJson(list.getJSONObject(i).toString(), StrategyInfo.class);
                // Entries with no content, or with the id already shown, are skipped; an entry
                // with a null id is never treated as shown.
                if (TextUtils.isEmpty(info.mContent) || (info.mId != null && info.mId.equals(shownId))) {
                    continue;
                }
                // Comparing id and content keeps observers from being woken twice for the same
                // popup. The loop stops after the first entry that has content, even when nothing
                // new is posted.
                StrategyInfo current = strategyLiveData.getValue();
                if (current == null || !TextUtils.equals(current.mId, info.mId) || !TextUtils.equals(current.mContent, info.mContent)) {
                    // setValue must run on the main thread, which is why refresh is main-thread
                    // only.
                    strategyLiveData.setValue(info);
                }
                return;
            }
        } catch (Exception e) {
            // Malformed JSON is only logged; the value posted before stays as it was.
            Logger.error("StrategyPopupManager", "offer_wall_window_config: " + e);
        }
    }

    public void setStrategy(Activity activity, StrategyInfo strategy) {
        this.activity = activity;
        this.strategy = strategy;
    }

    /**
     * Unlike refresh, this also rejects a missing or finishing activity; a strategy with a null id
     * always passes the shown check.
     */
    public boolean canShow(Activity activity, StrategyInfo strategy) {
        return activity != null && !activity.isFinishing() && strategy != null
                && !TextUtils.isEmpty(strategy.mContent)
                && (strategy.mId == null || !strategy.mId.equals(shownId));
    }

    public void show(Context context) {
        // Only an already open dialog blocks a new one here; the shownId and finishing-activity
        // checks live in canShow.
        if (strategy == null || activity == null || (dialog != null && dialog.isShowing())) {
            return;
        }
        // Recorded as soon as the dialog is built, so later refresh and canShow calls pass over
        // this id for the rest of the process.
        shownId = strategy.mId;
        dialog = new AlertDialog.Builder(activity)
                .setTitle(strategy.mTitle)
                .setMessage(strategy.mContent)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
    }

    public void cancel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing the field drops the hold on the dialog and, through it, on its activity.
        dialog = null;
    }
}
