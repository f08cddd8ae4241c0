/*
 * Derives a table name from a StorageKind by lowercasing its enum name, and inherits the _ID
 * column name from BaseColumns.
 */
package bs.eventdb;

import android.content.Context;
import android.provider.BaseColumns;

import com.app.meta.sdk.core.data.store.StorageKind;

public class TableNames implements BaseColumns {

    public static String tableName(Context context, StorageKind storageKind) {
        return storageKind.name().toLowerCase();
    }
}
