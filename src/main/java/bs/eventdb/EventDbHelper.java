/*
 * Opens a SQLite database named after a StorageKind at schema version 1. On first creation it
 * builds a single table with an _id INTEGER PRIMARY KEY column and an event TEXT column, named by
 * TableNames for the same kind, so EventDao reads and writes the same table.
 */
package bs.eventdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.meta.sdk.core.data.store.StorageKind;

public class EventDbHelper extends SQLiteOpenHelper {
    public StorageKind storageKind;
    public Context appContext;

    public EventDbHelper(Context context, String databaseName, StorageKind storageKind) {
        super(context, databaseName, null, 1);
        // Only the application context is kept, which is the context later passed to TableNames
        // when the table SQL is built.
        appContext = context.getApplicationContext();
        this.storageKind = storageKind;
    }

    public static String databaseName(Context context, StorageKind storageKind) {
        // The enum name is lowercased and ".db" is appended; the context argument is not read.
        return storageKind.name().toLowerCase().concat(".db");
    }

    public final String createTableSql(StorageKind storageKind) {
        return "CREATE TABLE " + TableNames.tableName(appContext, storageKind)
                + " (" + TableNames._ID + " INTEGER PRIMARY KEY," + "event" + " TEXT" + ")";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql(storageKind));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
