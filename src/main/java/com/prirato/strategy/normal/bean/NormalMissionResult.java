/*
 * Parses a mission's credit answer with Gson.
 */
package com.prirato.strategy.normal.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What a mission credited: the amount added to its asset and the stocks after it.
 */
public class NormalMissionResult {
    /**
     * Reads 0.0 when delta_amount is missing, and assetList is null when asset_list is missing.
     */
    @SerializedName("delta_amount")
    private double deltaAmount;
    @SerializedName("asset_list")
    private List<NormalAssetStock> assetList;

    /**
     * Each call uses a new Gson; null or empty JSON gives null.
     */
    public static NormalMissionResult fromJson(String json) {
        return new Gson().fromJson(json, NormalMissionResult.class);
    }

    public double getDeltaAmount() {
        return deltaAmount;
    }

    public List<NormalAssetStock> getAssetList() {
        return assetList;
    }
}
