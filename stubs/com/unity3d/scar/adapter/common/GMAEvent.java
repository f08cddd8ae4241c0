// Stand-in for the Unity Ads SCAR adapter's event kinds (com.unity3d.ads:unity-ads), the values called.
package com.unity3d.scar.adapter.common;

public enum GMAEvent {
    AD_NOT_LOADED_ERROR,
    SCAR_UNSUPPORTED,
    INTERNAL_LOAD_ERROR,
    INTERNAL_SHOW_ERROR,
    INTERNAL_SIGNALS_ERROR,
    NO_AD_ERROR,
    QUERY_NOT_FOUND_ERROR
}
