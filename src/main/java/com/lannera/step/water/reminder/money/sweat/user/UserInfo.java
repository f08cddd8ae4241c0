/*
 * Plain data holder for one user record; Gson maps its fields to and from JSON under the
 * SerializedName keys, and Serializable lets Java serialization write it whole.
 */
package com.lannera.step.water.reminder.money.sweat.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("name")
    public String mName;
    @SerializedName("id")
    public String mId;
    @SerializedName("create_time")
    public long mCreateTime;
    @SerializedName("isBind")
    public boolean isBind;
    @SerializedName("init_ver_code")
    public int mVersionCode = 0;

}
