/*
 * Reads withdrawal settings from remote config into lazily filled fields of a singleton. These are
 * a withdrawal option list chosen by the user's media source, a card option list, a tip string, a
 * type number and a raw config object. Each getter loads its field only when it is empty or null,
 * so a missing remote value makes the getter retry on every call. Both list loaders parse the same
 * withdraw config JSON, each picking a different array and turning each element into WithdrawData
 * with Gson.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import com.lannera.step.water.reminder.money.sweat.withdraw.WithdrawData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import bs.d5.LuckyHealthPrefs;

public class WithdrawConfig {
    public String withdrawTip;
    public List<WithdrawData> cardList = new ArrayList<>();
    public String withdrawJson;
    public List<WithdrawData> withdrawList = new ArrayList<>();
    public String configJson;
    public JSONObject configObject;
    public String withdrawType;
    public static WithdrawConfig instance;

    public static WithdrawConfig getInstance() {
        if (instance == null) {
            synchronized (WithdrawConfig.class) {
                if (instance == null)
                    instance = new WithdrawConfig();
            }
        }
        return instance;
    }

    /**
     * Clears the list before parsing so a reload does not duplicate entries. An exception midway,
     * including one from the media-source lookup, is printed and leaves the entries added so far.
     */
    public final void loadWithdrawList(Context context) {
        withdrawJson = RemoteConfig.getInstance().getWithdrawConfig();
        if (TextUtils.isEmpty(withdrawJson)) {
            return;
        }
        try {
            withdrawList.clear();
            JSONObject object = new JSONObject(withdrawJson);
            // The key is the lowercased media source, so a source of "ABC" picks the array under
            // "abc". When that key holds no array, the "default" array is used.
            JSONArray array = object.optJSONArray(LuckyHealthPrefs.instance.getAfMediaSource(context).toLowerCase());
            if (array == null)
                array = object.optJSONArray("default");
            if (array != null && array.length() > 0) {
                for (int i = 0, len = array.length(); i < len; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // Each element is serialized back to text and handed to Gson to build a
                    // WithdrawData; a null result is skipped.
                    WithdrawData data = new Gson().fromJson(obj.toString(), WithdrawData.class);
                    if (data != null)
                        withdrawList.add(data);
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public final void loadWithdrawTip() {
        withdrawTip = RemoteConfig.getInstance().getWithdrawCardId();
    }

    /**
     * Shares withdrawJson with loadWithdrawList and overwrites it with the same remote value.
     * Entries come from the "card" array and are tagged with type "card".
     */
    public final void loadCardList() {
        withdrawJson = RemoteConfig.getInstance().getWithdrawConfig();
        if (TextUtils.isEmpty(withdrawJson)) {
            return;
        }
        try {
            cardList.clear();
            JSONObject object = new JSONObject(withdrawJson);
            JSONArray array = object.optJSONArray("card");
            if (array != null && array.length() > 0) {
                for (int i = 0, len = array.length(); i < len; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    WithdrawData data = new Gson().fromJson(obj.toString(), WithdrawData.class);
                    if (data != null) {
                        data.type = "card";
                        cardList.add(data);
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public final void loadWithdrawType() {
        withdrawType = RemoteConfig.getInstance().getWithdrawLimits();
    }

    public final void loadWithdrawConfig() {
        configJson = RemoteConfig.getInstance().getWithdrawNew();
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        try {
            configObject = new JSONObject(configJson);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public List<WithdrawData> getCardList() {
        if (cardList.size() == 0)
            loadCardList();
        return cardList;
    }

    public String getWithdrawTip() {
        if (TextUtils.isEmpty(withdrawTip))
            loadWithdrawTip();
        return withdrawTip;
    }

    public List<WithdrawData> getWithdrawList(Context context) {
        if (withdrawList.size() == 0)
            loadWithdrawList(context);
        return withdrawList;
    }

    /**
     * An empty remote value gives 1. Otherwise the text must be a plain integer, since
     * Integer.parseInt throws NumberFormatException for anything else: "2" gives 2, but "2.0"
     * throws.
     */
    public int getWithdrawType() {
        if (TextUtils.isEmpty(withdrawType))
            loadWithdrawType();
        if (TextUtils.isEmpty(withdrawType)) {
            return 1;
        }
        return Integer.parseInt(withdrawType);
    }

    /**
     * Returns null when the remote value is empty or fails to parse, and then retries the load on
     * the next call.
     */
    public JSONObject getWithdrawConfig() {
        if (configObject == null) {
            loadWithdrawConfig();
        }
        return configObject;
    }
}
