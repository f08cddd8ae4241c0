/*
 * Holds the user identifier that Gson fills from the "user_id" key when a registration result is
 * parsed.
 */
package com.app.meta.sdk.api.user;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class MetaUser {

  @SerializedName("user_id")
  public String userId;

  public String getUserId() {
    return userId;
  }

  @NonNull
  @Override
  public String toString() {
    return "TomatoUser{" +
        "mUserId='" + userId + '\'' +
        '}';
  }
}
