/*
 * Creates Store instances: a no-op EmptyStore, or a ContextStore built on the given Context.
 */
package app.store;

import android.content.Context;

public class StoreFactory {

    public static Store createEmptyStore() {
        return new EmptyStore();
    }

    public static Store createStore(Context context) {
        return new ContextStore(context);
    }
}
