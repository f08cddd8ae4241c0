/*
 * Gson-mapped page of offers with a count and a total count. getOfferList returns a new list
 * holding every offer except install-category ones, and toString prints that filtered list.
 */
package com.app.meta.sdk.api.offerwall;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MetaOfferRecord {
    @SerializedName("count")
    public int count;
    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("offers")
    public ArrayList<MetaOffer> offers;

    public int getCount() {
        return count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<MetaOffer> getOfferList() {
        // A new list is built on each call, so callers can change it without touching offers; a
        // null or empty offers list gives an empty result.
        ArrayList<MetaOffer> newList = new ArrayList<>();
        if (offers != null && ! offers.isEmpty()) {
            for (MetaOffer offer : offers ) {
                if (! offer.isInstallCategory()) {
                    newList.add(offer);
                }
            }
        }

        return newList;
    }

    @NonNull
    @Override
    public String toString() {
        return "OfferRecord{" +
            "mCount=" + count +
            ", mTotalCount=" + totalCount +
            ", mOfferList=" + getOfferList() +
            '}';
    }
}
