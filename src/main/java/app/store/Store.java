/*
 * Storage contract that puts and gets StoreValue entries by String key.
 */
package app.store;

import app.storage.StoreValue;

public interface Store {

      void put(String key, StoreValue value);

      StoreValue get(String key);
}
