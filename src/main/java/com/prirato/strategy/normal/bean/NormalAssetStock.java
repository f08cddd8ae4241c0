/*
 * Parses one asset stock from JSON with Gson.
 */
package com.prirato.strategy.normal.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The user's stock of one asset ("coin", "ticket", …).
 */
public class NormalAssetStock {
    @SerializedName("asset_name")
    private String assetName;
    @SerializedName("asset_amount")
    private double assetAmount;

    /**
     * Uses a new Gson on each call. A null or empty string gives null, malformed JSON throws
     * JsonSyntaxException, and a missing amount reads as 0.0.
     */
    public static NormalAssetStock fromJson(String json) {
        return new Gson().fromJson(json, NormalAssetStock.class);
    }

    public String getAssetName() {
        return assetName;
    }

    public double getAssetAmount() {
        return assetAmount;
    }
}
