/*
 * getProvider returns an anonymous provider that keeps the context and queries IdServiceClient
 * anew on every getId; nothing is cached.
 */
package app.util3;

import android.content.Context;

/**
 * Source of the device's advertising id. getProvider asks the id service through IdServiceClient
 * (off the main thread); a failed lookup gives "".
 */
public abstract class IdProvider {

    public abstract String getId();

    public static IdProvider getProvider(final Context context) {
        return new IdProvider() {
            @Override
            public String getId() {
                try {
                    // Any exception, including from the lookup, is printed and turned into "".
                    return IdServiceClient.getIdResult(context).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        };
    }
}
