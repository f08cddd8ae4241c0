// Stand-in for the TaurusX ad SDK's wrong-thread exception (com.taurusx.ads, obfuscated name).
package com.taurusx.ads.core.internal.d;

public class b extends a {
    public b(String message) {
        super(message);
    }
}
