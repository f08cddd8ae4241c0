/*
 * Parses a strategy's config with Gson: its version, AB group and id, and a nested mission info
 * that holds the strategy's asset list.
 */
package com.prirato.strategy.normal.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.prirato.strategy.base.bean.StrategyAsset;

import java.util.List;

/**
 * A strategy as the service describes it: version, AB group and its assets.
 */
public class NormalStrategyConfig {
    @SerializedName("version")
    private String version;
    @SerializedName("ab_group")
    private String abGroup;
    @SerializedName("ab_id")
    private String abId;
    /**
     * Null when mission_task_info is absent, so reaching the assets needs two null checks: one for
     * the info and one for its list.
     */
    @SerializedName("mission_task_info")
    private MissionTaskInfo missionTaskInfo;

    public static NormalStrategyConfig fromJson(String json) {
        return new Gson().fromJson(json, NormalStrategyConfig.class);
    }

    public String getVersion() {
        return version;
    }

    public String getAbGroup() {
        return abGroup;
    }

    public String getAbId() {
        return abId;
    }

    public MissionTaskInfo getMissionTaskInfo() {
        return missionTaskInfo;
    }

    public static class MissionTaskInfo {
        @SerializedName("strategy_asset_list")
        private List<StrategyAsset> strategyAssetList;

        /**
         * Returns the parsed list as is; null when strategy_asset_list is missing.
         */
        public List<StrategyAsset> getStrategyAssetList() {
            return strategyAssetList;
        }
    }
}
