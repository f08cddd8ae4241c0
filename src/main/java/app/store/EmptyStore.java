/*
 * A Store that discards every put and returns null for every get.
 */
package app.store;

import app.storage.StoreValue;

public class EmptyStore implements Store {
    @Override
    public void put(String key, StoreValue value) {

    }

    @Override
    public StoreValue get(String key) {

        return null;
    }
}
