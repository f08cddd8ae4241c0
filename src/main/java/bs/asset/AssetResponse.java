/*
 * Record-store response typed for MetaAsset data, with a factory for an empty instance.
 */
package bs.asset;

import bs.response.BaseRecordStore;

import com.app.meta.sdk.api.asset.MetaAsset;

public class AssetResponse extends BaseRecordStore<MetaAsset> {

    public static AssetResponse create() {
        return new AssetResponse();
    }
}
