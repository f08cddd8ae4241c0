/*
 * A lazily created singleton wraps one SQLiteOpenHelper. init must create that helper before any
 * other call, because insert, delete, query and getCount all use it directly. Reads and writes are
 * synchronized on the instance, and queryAll works out the bounds of the local day and hands them
 * to query.
 */
package app.drink;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * SQLite store of drink records (time in milliseconds, amount in ml). queryAll gives today's
 * records; getCount counts every record ever stored.
 */
public class DrinkDatabase {

    private static final String DATABASE_NAME = "drink_record.db";
    private static final String TABLE_DRINK = "table_drink";

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    public static volatile DrinkDatabase instance;

    public SQLiteOpenHelper helper;

    public static DrinkDatabase getInstance() {
        if (instance == null) {
            synchronized (DrinkDatabase.class) {
                if (instance == null) {
                    instance = new DrinkDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the database on the application context; later calls keep the first one.
     */
    public synchronized void init(Context context) {
        if (helper != null) {
            return;
        }
        // The application context keeps the helper from holding on to an activity. The table is
        // created the first time the database is opened.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_DRINK + "(id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, amount INTEGER, kind INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized long insert(long time, int amount) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("amount", amount);
        // Every inserted row gets kind 0. The return value is SQLite's new row id, or -1 when the
        // insert fails.
        values.put("kind", 0);
        return helper.getWritableDatabase().insert(TABLE_DRINK, null, values);
    }

    public synchronized boolean delete(DrinkRecord record) {
        // Rows are matched on time and amount together, so every row with that pair is removed;
        // the result is true when at least one row was.
        return helper.getWritableDatabase().delete(TABLE_DRINK, "time = ? AND amount = ?",
                new String[]{String.valueOf(record.time), String.valueOf(record.amount)}) > 0;
    }

    /**
     * Today's records, oldest first.
     */
    public List<DrinkRecord> queryAll() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        // Adding a calendar day rather than a fixed 24 hours follows days of other lengths. On an
        // ordinary day starting at midnight T, the range is T to T + 86399999 ms inclusive, so a
        // record at the next midnight belongs to tomorrow.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return query(start, calendar.getTimeInMillis() - 1);
    }

    /**
     * Records with start <= time <= end, oldest first.
     */
    public synchronized List<DrinkRecord> query(long start, long end) {
        List<DrinkRecord> records = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE_DRINK, new String[]{"time", "amount", "kind"},
                "time >= ? AND time <= ?", new String[]{String.valueOf(start), String.valueOf(end)},
                null, null, "time asc");
        try {
            while (cursor.moveToNext()) {
                DrinkRecord record = new DrinkRecord();
                record.time = cursor.getLong(0);
                record.amount = cursor.getInt(1);
                record.kind = cursor.getInt(2);
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public synchronized int getCount() {
        // The long count is narrowed to int.
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE_DRINK);
    }
}
