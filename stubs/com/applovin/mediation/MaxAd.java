// Stand-in for AppLovin MAX's loaded ad (com.applovin:applovin-sdk): the fields the project logs and reports.
package com.applovin.mediation;

/**
 * Only these getters are declared; the SDK's MaxAd also has others, such as getSize and
 * getRevenuePrecision.
 */
public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    String getCreativeId();

    double getRevenue();
}
