/*
 * Defines the Room entity for an offer whose app install is pending, one row per InstallingOffer.
 * Equality and hashing use only the package name, so collection lookups treat any two offers for
 * the same package as one. InstallOfferHelper relies on this to skip duplicate saves.
 */
package app.install.offer;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.Objects;

@Entity
public class InstallingOffer {

    /**
     * Stays 0 until the row is read back; the insert turns 0 into a new generated id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "offer_wall_id")
    public String offerWallId;

    @ColumnInfo(name = "offer_id")
    public long offerId;

    @ColumnInfo(name =  "package_name")
    public String packageName;

    @ColumnInfo(name = "advertise_id")
    public long advertiseId;

    /**
     * Stored as JSON text in one column; StringListConverter converts it both ways.
     */
    @ColumnInfo(name = "event_track")
    public ArrayList<String> eventTrackList;

    @ColumnInfo(name = "rt_id")
    public String rtId;

    @ColumnInfo(name = "ast")
    public int appStoreType;

    /**
     * The constructor leaves id at 0 and offerWallId at null; getAll sets both from the stored row
     * after construction.
     */
    public InstallingOffer(long offerId, String packageName, long advertiseId, ArrayList<String> eventTrackList, String rtId, int appStoreType) {
        this.offerId = offerId;
        this.packageName = packageName;
        this.advertiseId = advertiseId;
        this.eventTrackList = eventTrackList;
        this.rtId = rtId;
        this.appStoreType = appStoreType;
    }

    /**
     * Offers with different offer ids but the same package name are equal, and two offers with
     * null package names are equal too.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true; // 判断是否是同一个对象

        if (!(obj instanceof InstallingOffer)) return false; // 判断是否是同一个类型

        InstallingOffer offer = (InstallingOffer) obj;

        return Objects.equals(this.packageName, offer.packageName); // 比较 packageName 是否相等
    }

    /**
     * Hashes the same single field that equals compares, so equal offers land in the same hash
     * bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.packageName);
    }

    @NonNull
    @Override
    public String toString() {
        return "InstallingOffer{" +
                "id=" + id +
                ", offerWallId='" + offerWallId + '\'' +
                ", offerId=" + offerId +
                ", packageName='" + packageName + '\'' +
                ", advertiseId=" + advertiseId +
                ", eventTrackList=" + eventTrackList +
                ", rtId=" + rtId +
                ", appStoreType=" + appStoreType +
                '}';
    }
}
