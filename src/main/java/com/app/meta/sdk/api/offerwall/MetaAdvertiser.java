/*
 * Holds one advertiser entry that Gson fills from the serialized names, together with its list of
 * MetaOffer tasks, and derives display values from that list. The first call to getInstallOffer
 * that finds an install-category offer caches it. getTotalAssetAmount, getOfferList and
 * getPreDurationOffer build on that cached offer, so the install reward and the install task stay
 * out of totals and listings. getClickUrl caches the first non-empty offer click URL in the same
 * way. Equality and hashing use advertiserId only.
 */
package com.app.meta.sdk.api.offerwall;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bs.util.InstallChecker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MetaAdvertiser implements Serializable {
    @SerializedName("advertiser_id")
    public long advertiserId;
    @SerializedName("advertiser_name")
    public String advertiserName;
    @SerializedName("total_asset")
    public float totalAsset;
    @SerializedName("active_time_ms")
    public long activeTimeMs;
    @SerializedName("finish_code")
    public int finishCode;
    @SerializedName("description")
    public String description;
    @SerializedName("genre")
    public String genre;
    @SerializedName("package_name")
    public String packageName;

    @SerializedName("ast")                 // App Store Type，应用商店类型
    public int appStoreType;

    @SerializedName("status")
    public String status;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("title")
    public String title;

    @SerializedName("material")
    public Material material;

    @SerializedName("offers")
    public ArrayList<MetaOffer> offers;

    @SerializedName("tracking_url_imp")
    public ArrayList<String> impTrackingUrlList;

    @SerializedName("tracking_url_click")
    public ArrayList<String> clickTrackingUrlList;

    @SerializedName("tracking_url_event")
    public ArrayList<String> eventTrackingUrlList;

    @SerializedName("rt_id")
    public String requestTrackingId;

    @SerializedName("timestamp")
    public long timeStamp;

    /**
     * Starts empty and is filled lazily by getClickUrl. It has no annotation, so Gson reads and
     * writes it under its field name.
     */
    public String clickUrl = "";
    /**
     * Cache for getInstallOffer; it stays null until an install-category offer is found.
     */
    public MetaOffer installOffer;

    public long getId() {
        return advertiserId;
    }

    public String getName() {
        // Prefers title and falls back to advertiserName when title is null or empty;
        // advertiserName may itself be null.
        return ! TextUtils.isEmpty(title) ? title: advertiserName;
    }

    /**
     * Truncates totalAsset to int and subtracts the install offer's reward, so the total excludes
     * installing. For example, totalAsset 1500.7 with a 200 install reward gives 1500 - 200 =
     * 1300.
     */
    public int getTotalAssetAmount() {
        int total = (int) totalAsset;
        MetaOffer installOffer = getInstallOffer();
        if (installOffer != null) {
            total -= installOffer.getAssetAmount();
        }
        return total;
    }

    public String getTotalAssetAmountString() {
        // Grouping follows the device's default locale, so 12345 prints as 12,345 under an English
        // locale.
        return NumberFormat.getInstance(Locale.getDefault()).format(getTotalAssetAmount());
    }

    /**
     * Adds the truncated rewards of offers in finished status and skips install offers, matching
     * getTotalAssetAmount, which also leaves out the install reward.
     */
    public int getFinishedAssetAmount() {
        int total = 0;
        ArrayList<MetaOffer> offers = copyOffers();
        for (MetaOffer offer: offers) {
            try {
                if (offer.isFinishedStatus() && ! offer.isInstallCategory()) {
                    total += offer.getAssetAmount();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return total;
    }

    public String getFinishedAssetAmountString() {
        return NumberFormat.getInstance(Locale.getDefault()).format(getFinishedAssetAmount());
    }

    public int getFinishCode() {
        return finishCode;
    }

    public String getDescription() {
        return description;
    }

    public String getGenre() {
        return genre;
    }

    public long getActiveTime() {
        return activeTimeMs;
    }

    public boolean hasActive() {
        return activeTimeMs > 0;
    }

    public String getIconUrl() {
        return iconUrl != null ? iconUrl.trim() : "";
    }

    @NonNull
    public Material getMaterial() {
        // A fresh empty Material is returned but not stored, so edits to it are lost while
        // material is null.
        return material == null ? new Material(): material;
    }

    @NonNull
    private ArrayList<MetaOffer> copyOffers() {
        return offers != null ? new ArrayList<>(offers) : new ArrayList<>();
    }

    @Nullable
    public MetaOffer getInstallOffer() {
        if (installOffer != null) {
            return installOffer;
        }
        ArrayList<MetaOffer> offers = copyOffers();
        if (! offers.isEmpty()) {
            for (MetaOffer offer : offers) {
                if (offer.isInstallCategory()) {
                    installOffer = offer;
                }
            }
        }
        return installOffer;
    }

    @NonNull
    public ArrayList<MetaOffer> getOfferList() {
        ArrayList<MetaOffer> offers = copyOffers();
        MetaOffer installOffer = getInstallOffer();
        if (installOffer != null) {
            // remove matches by MetaOffer.equals, that is by offerId, and drops only the first
            // match.
            offers.remove(installOffer);
        }
        return offers;
    }

    @Nullable
    public MetaOffer getActiveOffer() {
        if (offers != null && ! offers.isEmpty()) {
            for (MetaOffer offer : offers) {
                if (offer.isActive()) {
                    return offer;
                }
            }
        }
        return null;
    }

    public boolean hasActiveOffer() {
        return getActiveOffer() != null;
    }

    public boolean isInitStatus() {
        return Status.Init.equals(status);
    }

    public boolean isOnGoingStatus() {
        return Status.OnGoing.equals(status);
    }

    public boolean isFinishedStatus() {
        return Status.Finished.equals(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public int getAppStoreType() {
        return appStoreType;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean hasInstalled(Context context) {
        return InstallChecker.isAppInstalled(context, packageName);
    }

    public boolean isOfflineStore() {
        return appStoreType == AppStoreType.Offline;
    }

    public ArrayList<String> getImpTrackingUrlList() {
        return impTrackingUrlList;
    }

    public ArrayList<String> getClickTrackingUrlList() {
        return clickTrackingUrlList;
    }

    public ArrayList<String> getEventTrackingUrlList() {
        return eventTrackingUrlList;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getRequestTrackingId() {
        return requestTrackingId;
    }

    public void setRequestTrackingId(String requestTrackingId) {
        this.requestTrackingId = requestTrackingId;
    }

    @Nullable
    public MetaOffer getOffer(long offerId) {
        if (offers != null && ! offers.isEmpty()) {
            for (MetaOffer offer : offers) {
                if (offer != null && offer.getId() == offerId) {
                    return offer;
                }
            }
        }
        return null;
    }

    /**
     * 返回某个时长奖励的上一个时长奖励，如果没有，则返回 null
     */
    @Nullable
    public MetaOffer getPreDurationOffer(MetaOffer takeOffer) {
        // Walks the list without the install offer in order, remembering the latest use_time
        // offer, and returns it on reaching takeOffer. For [use_time A, activate B, use_time C,
        // takeOffer D] the result is C, and for takeOffer A it is null. A takeOffer missing from
        // the list also gives null.
        ArrayList<MetaOffer> offerList = getOfferList();
        if (! offerList.isEmpty() && offerList.contains(takeOffer)) {
            MetaOffer timeOffer = null;
            for (MetaOffer offer : offerList) {
                if (takeOffer.equals(offer)) {
                    return timeOffer;
                }
                if (offer.isUseTimeCategory()) {
                    timeOffer = offer;
                }
            }
            return timeOffer;
        }
        return null;
    }

    /**
     * A non-empty cached value is returned at once. Otherwise the first offer with a non-empty
     * trimmed click URL supplies it and it is cached. If no offer has one, the result stays empty
     * and the next call scans again.
     */
    public String getClickUrl() {
        if (! TextUtils.isEmpty(clickUrl)) {
            return clickUrl;
        }

        ArrayList<MetaOffer> list = copyOffers();
        if (! list.isEmpty()) {
            for (MetaOffer offer: list) {
                if (offer != null && ! TextUtils.isEmpty(offer.getClickUrl())) {
                    clickUrl = offer.getClickUrl();
                    break;
                }
            }
        }

        return clickUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The exact class comparison means a subclass instance never equals a MetaAdvertiser.
        if (o == null || MetaAdvertiser.class != o.getClass())
            return false;
        MetaAdvertiser that = (MetaAdvertiser) o;
        // Identity is advertiserId alone, so two copies from different responses compare equal.
        return advertiserId == that.advertiserId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, the same way as Long.hashCode, which keeps it
        // consistent with equals.
        return (int) (advertiserId ^ (advertiserId >>> 32));
    }

    /**
     * Creative assets of the advertiser; the getters trim the URLs and map null to an empty
     * string.
     */
    public static class Material implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("image_url")
        public String imageUrl;

        @SerializedName("video_url")
        public String videoUrl;

        public String getImageUrl() {
            return imageUrl != null ? imageUrl.trim() : "";
        }

        public String getVideoUrl() {
            return videoUrl != null ? videoUrl.trim() : "";
        }

        @NonNull
        @Override
        public String toString() {
            return "Material{" +
                "mId='" + id + '\'' +
                ", mImageUrl='" + imageUrl + '\'' +
                ", mVideoUrl='" + videoUrl + '\'' +
                '}';
        }
    }

    /**
     * Strings compared exactly against status by the is...Status methods; any other value makes
     * all three return false.
     */
    public interface Status {
        String Init = "init";
        String OnGoing = "ongoing";
        String Finished = "finished";
    }

    /**
     * Codes for appStoreType; only Offline is tested in this class.
     */
    public interface AppStoreType {
        int GooglePlay = 1;
        int Offline = 2;
    }

    /**
     * Static form of isOfflineStore for callers that hold only the raw type code.
     */
    public static boolean isOfflineStore(int appStoreType) {
        return appStoreType == AppStoreType.Offline;
    }
}
