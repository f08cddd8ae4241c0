/*
 * Stores event strings as rows of one SQLite table per StorageKind, and reads, counts and deletes
 * them in batches. open() must run before any other method, because it creates the EventDbHelper
 * and sets tableName from the same StorageKind; until then dbHelper is null. countRows and
 * queryEvents catch any Exception or Error and return what they have gathered so far.
 */
package bs.eventdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bs.events.model.EventRecord;
import bs.offerwall5.Logger;

import com.app.meta.sdk.core.data.store.StorageKind;

import java.util.ArrayList;
import java.util.List;

public class EventDao {
    public StorageKind storageKind;
    public String tableName;
    public EventDbHelper dbHelper;

    public EventDao(StorageKind storageKind) {
        this.storageKind = storageKind;
    }


    // 获取表中记录总数
    public int countRows() {
        int result = 0;
        // Counts by loading every row into a cursor and reading getCount. Any failure leaves the
        // result at 0.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            String[] columns = null;
            c = db.query(tableName, columns, null, null, null, null, null);
            result = c.getCount();
        } catch (Exception | Error e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    public void open(Context context) {
        String databaseName = EventDbHelper.databaseName(context, storageKind);
        Logger.log("EventDao", "DataBase: " + databaseName);
        dbHelper = new EventDbHelper(context, databaseName, storageKind);
        tableName = TableNames.tableName(context, storageKind);
    }

    public final String chains(int length) {
        // Builds the placeholder list for an IN clause. A length of 3 gives "?,?,?", which is five
        // characters and matches the capacity length*2-1. A length of 0 would make that capacity
        // negative, so deleteEvents returns before calling this with an empty list.
        StringBuilder builder = new StringBuilder(length * 2 - 1);
        builder.append("?");
        for (int i = 1; i < length; i++) {
            builder.append(",").append("?");
        }
        return builder.toString();
    }

    public int deleteEvents(List<EventRecord> eventRecords) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int recordCount = eventRecords.size();
        if (recordCount == 0) {
            return 0;
        }
        // Each record id is bound as its own argument instead of being spliced into the SQL text.
        // The result is the number of rows SQLite removed, and ids that are no longer in the table
        // are skipped.
        String whereStatement = TableNames._ID + " IN (" + chains(recordCount) + ")";
        String[] whereArgs = new String[recordCount];
        for (int i = 0; i < recordCount; i++) {
            whereArgs[i] = String.valueOf(eventRecords.get(i).id);
        }

        return db.delete(tableName, whereStatement, whereArgs);
    }

    // 添加
    public long insertEvent(String event) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("event", event);
        // Returns the new row id, or -1 when SQLiteDatabase.insert reports a failed insert. _id is
        // filled in by SQLite because it is the INTEGER PRIMARY KEY.
        return db.insert(tableName, null, values);
    }

    // 查询
    public List<EventRecord> queryEvents(int limit) {
        List<EventRecord> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            String[] columns = null;
            String selections = null;
            String[] selectionArgs = null;
            String groupBy = null;
            String having = null;
            String orderBy = null;
            // The limit is passed as the LIMIT string, so at most that many rows come back. With
            // no orderBy, the rows arrive in whatever order SQLite returns them.
            String maxItem = String.valueOf(limit);
            c = db.query(tableName, columns, selections, selectionArgs, groupBy, having, orderBy, maxItem);
            if (c != null) {
                while (c.moveToNext()) {
                    EventRecord eventRecord = new EventRecord();
                    // Columns are looked up by name. A missing column gives index -1, and the
                    // resulting read failure is absorbed by the catch below.
                    eventRecord.id = c.getInt(c.getColumnIndex("_id"));
                    eventRecord.event = c.getString(c.getColumnIndex("event"));
                    list.add(eventRecord);
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

}
