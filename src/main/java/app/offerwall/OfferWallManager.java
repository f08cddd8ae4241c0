/*
 * Wraps the Meta offer wall SDK behind one shared instance. init3 configures and starts the SDK,
 * using the stored app user as partner id. registerUser2 registers a user and can rerun a pending
 * init. requestOfferWall2 fetches a page of offers and sends request, success and failure events
 * through EventReporter. SDK listener results go to an optional ResultCallback, and a null
 * callback drops them; status listeners and advertiser show reports go straight to
 * MetaOfferWallManager.
 */
package app.offerwall;

import android.content.Context;
import android.text.TextUtils;

import app.event.EventReporter;
import bs.d5.LuckyHealthPrefs;
import bs.offerwall5.Logger;

import com.app.meta.sdk.api.MetaSDK;
import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOfferWall;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.app.meta.sdk.api.user.MetaUser;
import com.app.meta.sdk.api.user.MetaUserManager;
import com.google.gson.Gson;
import com.lannera.step.water.reminder.money.sweat.user.UserInfo;

/**
 * offerwall Entrance
 */

public class OfferWallManager {

  public static OfferWallManager instance = null;

  /**
   * Lazily creates the single instance: check, lock on the class, check again, so concurrent first
   * callers build only one.
   */
  public static OfferWallManager getInstance() {
    if (instance == null) {
      synchronized (OfferWallManager.class) {
        if (instance == null) {
          instance = new OfferWallManager();
        }
      }
    }
    return instance;
  }

  /**
   * The app id and offer wall id are set on the config before init, so the SDK sees them at
   * startup. The stored app user, if any, is the partner user the SDK registers.
   */
  public void init3(Context context, String appId, String offerWallId, boolean isSandBox) {
    MetaSDK.InitConfig initConfig = new MetaSDK.InitConfig();
    initConfig.setAppId(appId);
    initConfig.setOfferWallId(offerWallId);
    initConfig.setTestMode(isSandBox);
    initConfig.setPartnerUserId(getStoredUserId(context));
    MetaSDK.getInstance().init(context, initConfig);

  }

  /**
   * Reads the saved user JSON from LuckyHealthPrefs and parses it with Gson into UserInfo. An
   * empty string, a null parse result or a parse RuntimeException all yield null, so init receives
   * a null partner id instead of failing.
   */
  public final String getStoredUserId(Context context) {
    String json = LuckyHealthPrefs.instance.getUserInfo(context);
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try {
      UserInfo info = new Gson().fromJson(json, UserInfo.class);
      return info == null ? null : info.mId;
    } catch (RuntimeException e) {
      return null;
    }
  }

  public void registerUser2(Context context, String userId, ResultCallback<String> callback) {
    MetaUserManager.getInstance().registerUser(context, userId, new MetaUserManager.RegisterUserListener() {
      @Override
      public void onSuccess(MetaUser user) {
        Logger.debug("OfferWallManager", "register user success");
        // A null user ends here without calling the callback at all.
        if(user != null) {
          Logger.debug("OfferWallManager", "register user success : " + user.getUserId());
          // A user registered after start lets the SDK finish its init (the retry path).
          if (MetaSDK.getInstance().initCalled && !MetaSDK.getInstance().hasInit()) {
            MetaSDK.getInstance().init(context, MetaSDK.getInstance().getInitConfig());
          }
          if( callback != null){
            // An empty user id counts as failure with code -1, even though the SDK reported
            // success.
            if(!TextUtils.isEmpty(user.getUserId())){
              callback.onSuccess(user.getUserId());
            }else {
              callback.onFailed(-1, "no correct user response");
            }
          }
        }
      }

      @Override
      public void onFail(int code, String error) {
        Logger.debug("OfferWallManager", "registerMetaUser failed code"+code+", message : "+error);
        if( callback != null){
          callback.onFailed(code, error);
        }
      }
    } );
  }

  public void addOfferWallStatusListener(MetaOfferWallManager.OfferWallStatusChangeListener listener) {
    MetaOfferWallManager.getInstance().registerOfferWallStatusChangeListener(listener);
  }

  public void reportAdvertiserShow2(Context context, MetaAdvertiser advertiser) {
    MetaOfferWallManager.getInstance().reportAdvertiserShow(context, advertiser);
  }

  public void requestOfferWall2(Context context, String source, int page, int pageSize, ResultCallback<MetaOfferWall> callback) {
    // All three events carry the fixed label "init", not the source argument.
    EventReporter.reportOfferWallRequest(context, "init");
    MetaOfferWallManager.getInstance().requestOfferWall(context, source, page, pageSize, new MetaOfferWallManager.RequestOfferWallListener() {

      @Override
      public void onSuccess(MetaOfferWall offerWall) {
        if(callback!= null){
          callback.onSuccess(offerWall);
        }
        // The success event is sent after the callback and carries the offer count from getCount.
        EventReporter.reportOfferWallSuccess(context, offerWall.getCount(), "init");
      }

      @Override
      public void onFail(int code, String error) {
        if(callback!= null){
          callback.onFailed(code, error);
          // The failure event sits inside the null check, so with no callback nothing is reported.
          EventReporter.reportOfferWallFail(context, code, error, "init");
        }
      }
    });
  }

  public void removeOfferWallStatusListener(MetaOfferWallManager.OfferWallStatusChangeListener listener) {
    MetaOfferWallManager.getInstance().unRegisterOfferWallStatusChangeListener(listener);
  }

}
