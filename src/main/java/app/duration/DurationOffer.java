/*
 * Describes an offer that completes once its app has been in the foreground for a set duration
 * since a start time, with Gson field names for its serialized form. Identity is the offer id plus
 * package name, so equal entries can have different times and advertisers. Only startTime and
 * duration can change after construction.
 */
package app.duration;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class DurationOffer {
    @SerializedName("adv_id")
    public final long advertiserId;
    @SerializedName("offer_id")
    public final long offerId;
    @SerializedName("pkg")
    public final String packageName;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("duration")
    public long duration;

    public DurationOffer(
            long advertiserId, long offerId, String packageName, long startTime, long duration) {
        this.advertiserId = advertiserId;
        this.offerId = offerId;
        this.packageName = packageName;
        setTimes(startTime, duration);
    }

    public long getAdvertiserId() {
        return advertiserId;
    }

    public void setTimes(long startTime, long duration) {
        this.startTime = startTime;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public long getOfferId() {
        return offerId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Ignores advertiserId, startTime and duration; DurationOfferHelper relies on this when
     * removeAll drops finished entries from its list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DurationOffer)) return false;
        DurationOffer target = (DurationOffer) o;
        return offerId == target.offerId && Objects.equals(packageName, target.packageName);
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(offerId, packageName);
    }

    @Override
    public @NonNull String toString() {
        return "DurationOffer{" +
                "mAdvertiserId=" + advertiserId +
                ", mOfferId=" + offerId +
                ", mPackageName='" + packageName + '\'' +
                ", mStartTime=" + startTime +
                ", mDuration=" + duration +
                '}';
    }
}
