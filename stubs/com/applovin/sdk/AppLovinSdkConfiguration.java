// Stand-in for AppLovin's SDK configuration (com.applovin:applovin-sdk): the country code the SDK reports.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {

    private final String countryCode;

    public AppLovinSdkConfiguration(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
