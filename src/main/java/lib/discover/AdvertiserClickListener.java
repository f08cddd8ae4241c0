package lib.discover;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;

/**
 * The callback the adapter invokes with the advertiser of a tapped row.
 */
public interface AdvertiserClickListener {
    void onShowDetail(MetaAdvertiser advertiser);
}
