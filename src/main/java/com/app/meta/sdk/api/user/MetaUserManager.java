/*
 * Keeps one process-wide manager that finds the current user first in memory, then in a JSON
 * response cached by GaidStorage, and builds registration and value lookup on UserManager. getUser
 * fills cachedUser on its first success, so later calls skip parsing. registerUser stops early
 * when a user already exists; otherwise it sends start and end events and passes the asynchronous
 * result to a listener. requestUserValue needs a known user and turns the returned string into a
 * non-negative double.
 */
package com.app.meta.sdk.api.user;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bs.offerwall5.Logger;
import app.response.UserValueResponse;
import bs.storage.GaidStorage;
import app.user.RegisterUserResult;
import app.user.UserManager;

import com.app.meta.sdk.api.event.MetaEventManager;
import com.google.gson.Gson;

public class MetaUserManager {
  public static MetaUserManager instance = new MetaUserManager();

  public static MetaUserManager getInstance() {
    return instance;
  }

  public MetaUser cachedUser;

  @Nullable
  public synchronized MetaUser getUser(Context context){
    if (cachedUser != null){
      return cachedUser;
    }

    String cachedMetaUserResponse = GaidStorage.instance.getCachedUserResponse(context);
    Logger.log("AppMetaUserManager", "getUser: cachedMetaUserResponse: " + cachedMetaUserResponse);

    if (!TextUtils.isEmpty(cachedMetaUserResponse)) {
      RegisterUserResult result = new Gson().fromJson(cachedMetaUserResponse, RegisterUserResult.class);
      if (result.isSuccess()) {
        MetaUser user = result.getData();
        if (user != null) {
          cachedUser = user;
          return cachedUser;
        }
      }
    }
    return null;
  }

  /**
   * register user, if has registered before, will call listener.onSuccess(existsUser) directly
   */
  public void registerUser(final Context context, String partnerUserId, final RegisterUserListener listener){
    // A user found in memory or storage means UserManager.registerUser is not called and no
    // register events are sent.
    MetaUser existsUser = getInstance().getUser(context);
    if (existsUser != null){
      Logger.log("AppMetaUserManager", "registerUser: has registered before");
      if (listener != null) {
        listener.onSuccess(existsUser);
      }
      return;
    }

    MetaEventManager.sendEvent(context, "register_start");

    Logger.log("AppMetaUserManager", "registerUser, partnerUserId: " + partnerUserId);
    UserManager.registerUser(context, partnerUserId, new UserManager.RegisterCallback() {
      @Override
      public void onFinish(@NonNull RegisterUserResult result) {
        Logger.log("AppMetaUserManager", "registerUser, onFinish: "+ result );

        // The end event carries the result code whether registration succeeded or not, and it is
        // sent even when listener is null.
        MetaEventManager. sendEvent(context, "register_end", result.getCode());

        if (listener!= null) {
          if (result.isSuccess()) {
            listener.onSuccess(result.getData());
          } else {
            listener.onFail(result.getCode(), result.getMessage());
          }
        }
      }
    });
  }

  public void requestUserValue(final Context context, final UserValueListener listener){
    MetaUser user = getInstance().getUser(context);
    Logger.log("AppMetaUserManager","requestUserValue, user: "+ user);

    // Without a known user the lookup fails locally with code -1, and UserManager is never called.
    if (user == null){
      if (listener != null) {
        listener.onFail(-1, "User is null");
      }
      return;
    }

    UserManager.requestUserValue(context, user.getUserId(), new UserManager.ValueCallback() {
      @Override
      public void onFinish(@NonNull UserValueResponse result) {
        Logger.log("AppMetaUserManager","requestUserValue onFinish: "+ result);

        if (listener != null) {
          if (result.isSuccess()) {
            String valueStr = result.getValue();
            // A missing or unparsable value stays 0.0 and a negative one is clamped, so "-3.5"
            // reports 0 and "12.5" reports 12.5.
            double value = 0.0;
            try {
              value = Double.parseDouble(valueStr);
            } catch (Exception | Error e) {
              e.printStackTrace();
            }

            if (value < 0) {
              value = 0;
            }
            listener.onSuccess(value);
          } else {
            listener.onFail(result.getCode(), result.getMessage());
          }
        }
      }
    });
  }

  /**
   * onSuccess receives either the user already known or the data of the new registration result.
   */
  public interface RegisterUserListener {
    void onSuccess(MetaUser user);
    void onFail(int errCode, String message);
  }

  public interface UserValueListener {
    void onSuccess(double value);
    void onFail(int errCode, String message);
  }
}
