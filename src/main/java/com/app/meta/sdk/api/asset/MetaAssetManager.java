/*
 * Exposes the asset request of MetaAssetManager2 through a singleton, turning each AssetResponse
 * into a call on the caller's listener.
 */
package com.app.meta.sdk.api.asset;

import android.content.Context;

import androidx.annotation.NonNull;

import bs.asset.AssetResponse;
import bs.asset.MetaAssetManager2;
import bs.offerwall5.Logger;

public class MetaAssetManager {
    public static final MetaAssetManager instance = new MetaAssetManager();

    public static MetaAssetManager getInstance() {
        return instance;
    }

    /**
     * With a null listener, the request still runs and its response is only logged. Otherwise
     * success passes the response data, and failure passes the response code and message.
     */
    public void requestAsset(Context context, final RequestAssetListener listener) {
        Logger.info("MetaAssetManager", "requestAsset");
        MetaAssetManager2.requestAsset(context, new MetaAssetManager2.OnAssetFinishedListener() {
            @Override
            public void onFinish(@NonNull AssetResponse ar) {
                Logger.info("MetaAssetManager", "requestAsset onFinish: " + ar);
                if (listener != null) {
                    if (ar.isSuccess()) {
                        listener.onSuccess(ar.getData());
                    } else {
                        listener.onFail(ar.getCode(), ar.getMessage());
                    }
                }
            }
        });
    }

    /**
     * For each finished request, exactly one of these two methods is called.
     */
    public interface RequestAssetListener {
        void onSuccess(MetaAsset asset);

        void onFail(int code, String message);
    }
}
