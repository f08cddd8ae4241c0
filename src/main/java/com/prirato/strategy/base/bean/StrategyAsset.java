/*
 * Gson-filled pair of an asset name and its exchange rate; a missing rate reads as 0.0 and a
 * missing name as null.
 */
package com.prirato.strategy.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An asset of a strategy and how many of it make one unit of cash.
 */
public class StrategyAsset {
    @SerializedName("asset_name")
    private String assetName;
    @SerializedName("exchange_rate")
    private double exchangeRate;

    public String getAssetName() {
        return assetName;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }
}
