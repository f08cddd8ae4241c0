// Stand-in for the TaurusX ad SDK's checked id-service exception (com.taurusx.ads, obfuscated name).
package com.taurusx.ads.core.internal.d;

public class a extends Exception {
    public a(String message) {
        super(message);
    }
}
