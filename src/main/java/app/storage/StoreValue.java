/*
 * Fixed serialVersionUID keeps stored files readable; changing it makes ContextStore.get answer
 * null.
 */
package app.storage;

import java.io.Serializable;

/**
 * A value kept by an app.store.Store under a key. It is serializable, so a store backed by the
 * context can keep it in a file.
 */
public class StoreValue implements Serializable {
    private static final long serialVersionUID = 1L;
}
