/*
 * Declares a callback that receives a Context and a StorageKind on initialization.
 */
package app.listener;

import android.content.Context;

import com.app.meta.sdk.core.data.store.StorageKind;

public interface ConfigCallback {
  void onInitialized(Context context, StorageKind storageKind);
}
