/*
 * Parses one stored key-value pair from JSON with Gson. getPrivacyValue returns the value, or null
 * when privacy_value is missing, and null JSON gives null.
 */
package com.prirato.toolbox.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A key-value the rewards service stores for the user.
 */
public class PrivacyInfo {
    @SerializedName("privacy_key")
    private String privacyKey;
    @SerializedName("privacy_value")
    private String privacyValue;

    public static PrivacyInfo fromJson(String json) {
        return new Gson().fromJson(json, PrivacyInfo.class);
    }

    public String getPrivacyValue() {
        return privacyValue;
    }
}
