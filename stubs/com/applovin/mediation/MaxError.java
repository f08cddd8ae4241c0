// Stand-in for AppLovin MAX's error (com.applovin:applovin-sdk).
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();

    String getAdLoadFailureInfo();
}
