/*
 * Gson-mapped model of one task under an advertiser: category, status, reward amount, timing
 * condition and tracking URLs. It also keeps local play-tracking fields, stored under meta_sdk_
 * names so that a Gson round trip keeps them next to the server fields. Getters substitute empty
 * objects or strings for missing nested values. custom_config arrives as a JSON string that
 * getCustomConfig parses on every call. Equality and hashing use offerId only, which
 * MetaAdvertiser relies on when it removes or finds offers in lists.
 */
package com.app.meta.sdk.api.offerwall;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import bs.util.UrlHelper;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class MetaOffer implements Serializable {

    @SerializedName("id")
    public long offerId;       // offer id
    @SerializedName("name")
    public String name;        // offer 名称
    @SerializedName("category")
    public String category;    // offer 种类  install 安装，activate 激活， use_time 使用时长
    @SerializedName("tag")
    public String tag;         // 任务标签
    @SerializedName("status")
    public String status;

    @SerializedName("click_url")
    public String clickUrl;
    @SerializedName("deeplink_url")
    public String deeplinkUrl;
    @SerializedName("asset_amount")
    public float assetAmount;
    @SerializedName("material")
    public Material material;
    @SerializedName("complete_timestamp_ms")
    public long completeTime;
    @SerializedName("asset_timestamp_ms")
    public long assetTime;
    @SerializedName("condition")
    public Condition condition;
    @SerializedName("custom_config")
    public String customConfig;
    @SerializedName("tracking_url_click")
    public ArrayList<String> clickTrackingUrlList;
    @SerializedName("tracking_url_imp")
    public ArrayList<String> impTrackingUrlList;

    @SerializedName("advertiser")
    public MetaAdvertiser advertiser;

    // 本地字段
    @SerializedName("meta_sdk_is_active")
    public boolean isActive;
    @SerializedName("meta_sdk_play_duration")
    public long playDuration;
    @SerializedName("meta_sdk_start_time")
    public long startTime;
    @SerializedName("meta_sdk_current_time")
    public long currentTime;
    @SerializedName("meta_sdk_spare_time")
    public long spareTime;

    public long getId() {
        return offerId;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getTag() {
        return tag;
    }

    public boolean isInstallCategory() {
        return Category.Install.equals(category);
    }

    public boolean isActiveCategory() {
        return Category.Active.equals(category);
    }

    public boolean isUseTimeCategory() {
        return Category.UseTime.equals(category);
    }

    /**
     * Trims surrounding whitespace and maps null to an empty string, which
     * MetaAdvertiser.getClickUrl relies on when testing for empty.
     */
    public String getClickUrl() {
        return clickUrl != null ? clickUrl.trim() : "";
    }

    /**
     * Truncates toward zero, so 12.9 becomes 12.
     */
    public int getAssetAmount() {
        return (int) assetAmount;
    }

    public String getAssetAmountString() {
        return NumberFormat.getInstance(Locale.getDefault()).format(getAssetAmount());
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public long getAssetTime() {
        return assetTime;
    }

    @NonNull
    public Condition getCondition() {
        // A new Condition with duration 0 stands in for a missing condition and is not stored.
        return condition == null ? new Condition() : condition;
    }

    public MetaAdvertiser getAdvertiser() {
        return advertiser;
    }

    @NonNull
    public Material getMaterial() {
        return material == null ? new Material() : material;
    }

    @NonNull
    public CustomConfig getCustomConfig() {
        // customConfig holds JSON text that is parsed again on every call, so {"retentionTime":3}
        // gives retentionTime 3. Empty text or any parse failure, including Errors, yields a
        // default CustomConfig with retentionTime 0.
        CustomConfig customCfg = null;

        try {
            if (! TextUtils.isEmpty(customConfig)) {
                customCfg = new Gson().fromJson(customConfig, CustomConfig.class);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return customCfg == null ? new CustomConfig() : customCfg;
    }

    public ArrayList<String> getClickTrackingUrlList() {
        // The stored list is passed through UrlHelper.getUrlList rather than returned as it is.
        return UrlHelper.getUrlList(clickTrackingUrlList);
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getSpareTime() {
        return spareTime;
    }

    public void setSpareTime(long spareTime) {
        this.spareTime = spareTime;
    }
    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public boolean isFinishedStatus() {
        return Status.Finished.equals(status);
    }

    public boolean isOnGoingStatus() {
        return Status.OnGoing.equals(status);
    }

    public boolean isInitStatus() {
        return Status.Init.equals(status);
    }

    public String getStatus() {
        return status;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * The int widens to float, so getAssetAmount reads the same value back only for amounts of
     * magnitude up to 2^24; beyond that float precision can change it.
     */
    public void setAssetAmount(int assetAmount) {
        this.assetAmount = assetAmount;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class comparison means a subclass instance never equals a MetaOffer.
        if (o == null || MetaOffer.class != o.getClass()) return false;
        MetaOffer metaOffer = (MetaOffer) o;
        // Identity is offerId alone; MetaAdvertiser's remove, contains and equals lookups depend
        // on this.
        return offerId == metaOffer.offerId;
    }

    @Override
    public int hashCode() {
        // Hashes only offerId, which keeps it consistent with equals.
        return Objects.hash(offerId);
    }

    @NonNull
    @Override
    public String toString() {
        return "Offer{" +
            "mId=" + offerId +
            ", mName='" + name + '\'' +
            ", mCategory='" + category + '\'' +
            ", mAssetAmount='" + assetAmount + '\'' +
            ", mMaterial=" + material +
            ", mClickUrl='" + clickUrl + '\'' +
            ", mDeeplinkUrl='" + deeplinkUrl + '\'' +
            ", mClickTrackingUrl=" + clickTrackingUrlList +
            ", mImpTrackingUrl=" + impTrackingUrlList +
            ", mStatus='" + status + '\'' +
            ", mCompleteTime=" + completeTime +
            ", mAssetTime=" + assetTime +
            ", mCondition=" + condition +
            ", mPlayDuration=" + playDuration +
            ", mAdvertiser=" + advertiser +
            ", mCustomConfig=" + customConfig +
            '}';
    }

    /**
     * Text content of the offer; getText and getTitle map null to an empty string.
     */
    public static class Material implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("title")
        public String title;

        @SerializedName("text")
        public String text;

        public String getId() {
            return id;
        }

        @NonNull
        public String getText() {
            return text == null ? "" : text;
        }

        @NonNull
        public String getTitle() {
            return title == null ? "" : title;
        }
    }

    /**
     * Completion condition read from duration_ms; a missing value reads as 0.
     */
    public static class Condition implements Serializable {
        @SerializedName("duration_ms")
        public long duration;

        public long getDuration() {
            return duration;
        }

        @NonNull
        @Override
        public String toString() {
            return "Condition{" +
                "mDuration=" + duration +
                '}';
        }
    }

    /**
     * 自定义配置
     */
    public static class CustomConfig implements Serializable {
        /**
         * Filled from the JSON text in customConfig by getCustomConfig, not from the offer's own
         * fields.
         */
        @SerializedName(value = "retentionTime")
        public int retentionTime;

        public int getRetentionTime() {
            return retentionTime;
        }

        @NonNull
        @Override
        public String toString() {
            return "CustomConfig{" +
                "mRetentionTime=" + retentionTime +
                '}';
        }
    }

    /**
     * Strings compared exactly against category; Active is the string "activate".
     */
    public interface Category {
        String Install = "install";
        String Active = "activate";
        String UseTime = "use_time";
    }

    /**
     * The same strings as MetaAdvertiser.Status, compared exactly and case-sensitively.
     */
    public interface Status {
        String Init = "init";
        String OnGoing = "ongoing";
        String Finished = "finished";
    }
}
