// Stand-in for the bid model of the Nath ad SDK (com.nath.ads, obfuscated names), not served by any
// registry: one OpenRTB bid as parsed from its JSON, with the seat it came from in field o.
package com.nath.ads.d.b.a;

import org.json.JSONObject;

public class a {

    public final JSONObject json;
    public String o;

    private a(JSONObject json) {
        this.json = json;
    }

    public static a a(JSONObject json) {
        return new a(json == null ? new JSONObject() : json);
    }
}
