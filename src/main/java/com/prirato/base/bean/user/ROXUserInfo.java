/*
 * Gson model of a user record, parsed by fromJson with a fresh Gson. The fields are private and
 * read through getters, and their JSON keys come from @SerializedName.
 */
package com.prirato.base.bean.user;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A user of the rewards service; googleInfo is set once a Google account is bound.
 */
public class ROXUserInfo {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("init_version")
    private String initVersion;
    /**
     * A missing create_at key leaves 0.
     */
    @SerializedName("create_at")
    private long createAt;
    @SerializedName("google_info")
    private GoogleInfo googleInfo;

    /**
     * Returns null for null or empty JSON and throws JsonSyntaxException for malformed input.
     */
    public static ROXUserInfo fromJson(String json) {
        return new Gson().fromJson(json, ROXUserInfo.class);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInitVersion() {
        return initVersion;
    }

    public long getCreateAt() {
        return createAt;
    }

    public GoogleInfo getGoogleInfo() {
        return googleInfo;
    }

    /**
     * Maps the user_id and name keys of the nested google_info object.
     */
    public static class GoogleInfo {
        @SerializedName("user_id")
        public String userId;
        @SerializedName("name")
        public String name;
    }
}
