/*
 * Holds the total and today's asset amounts, read by Gson from the total_asset and today_asset
 * keys; MetaAssetManager hands it to successful asset requests.
 */
package com.app.meta.sdk.api.asset;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class MetaAsset {
    @SerializedName("total_asset")
    public float totalAsset;
    @SerializedName("today_asset")
    public float todayAsset;

    public float getTotalAsset() {
        return totalAsset;
    }

    public float getTodayAsset() {
        return todayAsset;
    }

    @NonNull
    @Override
    public String toString() {
        return "AppMetaAsset{" +
                "mTotalAsset=" + totalAsset +
                ", mTodayAsset=" + todayAsset +
                '}';
    }
}
