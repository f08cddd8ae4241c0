/*
 * Pairs a MetaAdvertiser with a pinned flag and a sort priority. OfferwallViewModel sets pinned
 * from the selected ids and replaces the priority with a configured weight when one exists.
 */
package app.offerwall4;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;

public class AdvertiserItem {


    public MetaAdvertiser advertiser;
    public boolean pinned;
    /**
     * Priority kept when the config has no weight for this advertiser; a higher value sorts
     * earlier among advertisers that have active offers.
     */
    public int priority = 1;

    public AdvertiserItem(MetaAdvertiser advertiser) {
        this(advertiser, false);
    }

    public MetaAdvertiser getAdvertiser() {
        return advertiser;
    }

    public boolean isPinned() {
        return pinned;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public AdvertiserItem(MetaAdvertiser advertiser, boolean pinned) {

        this.advertiser = advertiser;
        this.pinned = pinned;
    }
}
