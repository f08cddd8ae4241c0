/*
 * Picks an ad unit for a placement and loads it through AdLoader, keeping one listener per unit id
 * in the static adCache. loadAd asks findAdInfo for the unit. It then either reuses the cached
 * listener for that unit, pointing it at the newest callback, or creates a new listener and caches
 * it. Types 2 and 6 get a JsMixFullScreenAdListener.
 */
package app.scene2;

import android.content.Context;
import android.text.TextUtils;

import app.common.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用于管理广告的加载，按广告单元缓存监听器
 */
public class AdLoaderManager {

  public static AdLoaderManager instance;

  public static HashMap<String, JsAdListener> adCache = new HashMap<>();

  /**
   * Created lazily on first use; later calls return the same instance.
   */
  public static AdLoaderManager getInstance() {
    if (instance == null) {
      synchronized (AdLoader.class) {
        if (instance == null) {
          instance = new AdLoaderManager();
        }
      }
    }
    return instance;
  }

  /**
   * Matches key case-insensitively, so placement "Reward" matches key "reward". An empty placement
   * or no match falls back to the first entry, and a null or empty list gives null, so loadAd does
   * nothing.
   */
  public final com.prirato.sdk.core.e.AdUnitInfo findAdInfo(String placement, ArrayList<com.prirato.sdk.core.e.AdUnitInfo> infos) {
    if (infos != null && infos.size() > 0) {
      if (TextUtils.isEmpty(placement)) {
        return infos.get(0);
      } else {
        for (com.prirato.sdk.core.e.AdUnitInfo info : infos) {
          if (info.key.equalsIgnoreCase(placement)) {
            return info;
          }
        }
        return infos.get(0);
      }
    } else {
      return null;
    }
  }

  /**
   * 类型是可变的，有可能是混合类型
   */
  public void loadAd(Context context, HabitOfferCard callBack, String placement, ArrayList<com.prirato.sdk.core.e.AdUnitInfo> infos, JSONObject ext) {
    com.prirato.sdk.core.e.AdUnitInfo info = findAdInfo(placement, infos);
    if (info != null) {
      String unitId = info.unitId;
      int type = info.type;
      {
        JsAdListener listener = null;
        // A reused listener keeps the placement and infos it was first built with; only its
        // callback is replaced.
        if (adCache.containsKey(unitId)) {
          listener = adCache.get(unitId);
          listener.callback = callBack;
        } else {
          if (type == 2 || type == 6) {
            listener = new JsMixFullScreenAdListener(context, callBack, placement, infos);
          } else {
            listener = new JsAdListener(context, callBack, placement, infos);
          }
          adCache.put(unitId, listener);
        }
        AdLoader.getInstance().load(context, unitId, type, listener, ext);
      }
    }
  }
}
