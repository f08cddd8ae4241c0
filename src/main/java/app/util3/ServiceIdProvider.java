/*
 * Fetches an id once, at construction, from the provider that IdProvider.getProvider returns, then
 * returns that cached value on every call.
 */
package app.util3;

import android.content.Context;

public class ServiceIdProvider extends IdProvider {

    public String id = null;

    public ServiceIdProvider(Context context) {
        id = IdProvider.getProvider(context).getId();
    }

    @Override
    public String getId() {
        return id;
    }
}
