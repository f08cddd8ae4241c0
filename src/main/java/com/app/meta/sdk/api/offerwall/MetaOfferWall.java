/*
 * Gson-mapped offer wall response that holds the advertisers together with the request tracking id
 * and the offer wall id. getAdvertiserList stamps the wall's requestTrackingId onto every
 * advertiser before returning the list itself. removeInstalledAdvertiser drops advertisers still
 * in init status whose package is already installed and sends an offerwall_filter event for each
 * one. Both methods are synchronized on the wall, so one cannot run while the other is running.
 */
package com.app.meta.sdk.api.offerwall;

import android.content.Context;

import androidx.annotation.NonNull;

import com.app.meta.sdk.api.event.MetaEventManager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MetaOfferWall {

    @SerializedName("count")
    public int count;

    @SerializedName("total_count")
    public int totalCount; // offer wall 中广告总量

    @SerializedName("advertisers")
    public ArrayList<MetaAdvertiser> advertisers;

    @SerializedName("offerwall_id")
    public String offerWallId;

    @SerializedName("rt_id")
    public String requestTrackingId;

    @SerializedName("timestamp")
    public long timeStamp;

    public int getCount() {
        return count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getOfferWallId() {
        return offerWallId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getRequestTrackingId() {
        return requestTrackingId;
    }

    public synchronized ArrayList<MetaAdvertiser> getAdvertiserList() {
        if (advertisers != null && ! advertisers.isEmpty()) {
            for (MetaAdvertiser advertiser : advertisers) {
                advertiser.setRequestTrackingId(requestTrackingId);
            }
        }
        // When advertisers exists, this same list instance is returned, so the caller's changes
        // and later removals show up in it; when it is null a new empty list is returned.
        return advertisers == null ? new ArrayList<>() : advertisers;
    }

    /**
     * 删除已经安装的 advertiser
     */
    public synchronized void removeInstalledAdvertiser(Context context) {
        if (advertisers != null && ! advertisers.isEmpty()) {
            // Removals are collected first and applied after the loop, because removing from
            // advertisers during the for-each would throw ConcurrentModificationException.
            List<MetaAdvertiser> removeList = new ArrayList<>();
            for (MetaAdvertiser advertiser : advertisers) {
                // Only init-status advertisers are filtered; ongoing or finished ones stay even
                // when installed.
                if (advertiser.isInitStatus() && advertiser.hasInstalled(context)) {
                    removeList.add(advertiser);
                    JSONObject params = new JSONObject();
                    // put can throw JSONException; it is caught, and the event is then sent
                    // without adv_id.
                    try {
                        params.put("adv_id", advertiser.getId());
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                    // Sends a null first value, params carrying adv_id, and the wall's
                    // requestTrackingId as the last argument.
                    MetaEventManager.sendEvent(context, "offerwall_filter",
                        null, params, requestTrackingId);
                }
            }
            // removeAll matches by MetaAdvertiser.equals, so any entry sharing an advertiserId
            // with a removed one is dropped too.
            advertisers.removeAll(removeList);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "MetaOfferWall{" +
            "mTimeStamp=" + timeStamp +
            ", mOfferWallId='" + offerWallId + '\'' +
            ", mRequestTrackingId='" + requestTrackingId + '\'' +
            ", mCount=" + count +
            ", mTotalCount=" + totalCount +
            ", mAdvertiserList=" + advertisers +
            '}';
    }

    /**
     * Whether the wall may be shown, with a block code and message; the constructor leaves canShow
     * false unless Gson sets it.
     */
    public static class Status {
        @SerializedName(value = "can_show")
        public boolean canShow;

        @SerializedName("block_code")
        public int code;

        @SerializedName("message")
        public String message;

        public Status(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public boolean canShow() {
            return canShow;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        @NonNull
        @Override
        public String toString() {
            return "Status{" +
                "mCanShow=" + canShow +
                ", mCode=" + code +
                ", mMessage='" + message + '\'' +
                '}';
        }
    }
}
