/*
 * Parses the user's assets answer with Gson into asset stocks, withdraw records and the AB group
 * and id.
 */
package com.prirato.strategy.normal.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.prirato.strategy.base.bean.StrategyWithdrawRecord;

import java.util.List;

/**
 * The user's asset stocks and withdraw records.
 */
public class NormalAssetsInfo {
    /**
     * Lists are null, not empty, when the answer leaves out their key, so callers check them
     * before iterating.
     */
    @SerializedName("asset_stock_list")
    private List<NormalAssetStock> assetStockList;
    @SerializedName("withdraw_records")
    private List<StrategyWithdrawRecord> withdrawRecords;
    @SerializedName("ab_group")
    private String abGroup;
    @SerializedName("ab_id")
    private String abId;

    /**
     * Null or empty JSON gives null instead of an object.
     */
    public static NormalAssetsInfo fromJson(String json) {
        return new Gson().fromJson(json, NormalAssetsInfo.class);
    }

    public List<NormalAssetStock> getAssetStockList() {
        return assetStockList;
    }

    public List<StrategyWithdrawRecord> getWithdrawRecords() {
        return withdrawRecords;
    }

    public String getAbGroup() {
        return abGroup;
    }

    public String getAbId() {
        return abId;
    }
}
