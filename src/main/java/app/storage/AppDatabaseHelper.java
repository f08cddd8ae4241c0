/*
 * Wraps an SQLite database whose table prefix and column names are StringFog.decrypt results
 * loaded once in a static block. createTable runs an SQL statement assembled from the shared
 * prefix, the given name and ten column names, then records the unprefixed name in an in-memory
 * list. getTableName answers from that list, so a table must be created or registered in this
 * instance before its prefixed name can be looked up.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirato.toolbox.StringFog;

import java.util.ArrayList;
import java.util.List;

public class AppDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Names here lack tablePrefix and live only in memory, so a new helper instance starts with an
     * empty list even if tables exist on disk.
     */
    public List<String> tableNames = new ArrayList<>();
    public static final String tablePrefix = StringFog.decrypt("");

    public static final String firstColumn;
    public static final String secondColumn;
    public static final String thirdColumn;
    public static final String fourthColumn;
    public static final String fifthColumn;
    public static final String sixthColumn;
    public static final String seventhColumn;
    public static final String eighthColumn;
    public static final String ninthColumn;
    public static final String tenthColumn;

    static {
        StringFog.decrypt("");
        firstColumn = StringFog.decrypt("");
        secondColumn = StringFog.decrypt("");
        thirdColumn = StringFog.decrypt("");
        fourthColumn = StringFog.decrypt("");
        fifthColumn = StringFog.decrypt("");
        sixthColumn = StringFog.decrypt("");
        seventhColumn = StringFog.decrypt("");
        eighthColumn = StringFog.decrypt("");
        ninthColumn = StringFog.decrypt("");
        tenthColumn = StringFog.decrypt("");
        StringFog.decrypt("");
        StringFog.decrypt("");
        StringFog.decrypt("");
        StringFog.decrypt("");
    }

    /**
     * Passing null as the cursor factory makes SQLiteOpenHelper use its default cursors; name and
     * version go straight to the superclass.
     */
    public AppDatabaseHelper(Context context, String name,
                             int version) {
        super(context, name, null, version);
    }

    /**
     * The column names and the fragments between them are the same for every call, so each table
     * made here gets the same statement shape and the same ten column names; only the name
     * differs.
     */
    public void createTable(SQLiteDatabase db, String tableName) {
        String fullName = tablePrefix + tableName;
        db.execSQL(StringFog.decrypt("")
                + fullName
                + StringFog.decrypt("")
                + firstColumn + StringFog.decrypt("")
                + secondColumn + StringFog.decrypt("")
                + thirdColumn + StringFog.decrypt("")
                + fourthColumn + StringFog.decrypt("")
                + fifthColumn + StringFog.decrypt("")
                + sixthColumn + StringFog.decrypt("")
                + seventhColumn + StringFog.decrypt("")
                + eighthColumn + StringFog.decrypt("")
                + ninthColumn + StringFog.decrypt("")
                + tenthColumn + StringFog.decrypt(""));
        // the list keeps the names without the prefix
        if (!tableNames.contains(tableName))
            tableNames.add(tableName);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs one fixed statement when the database file is first created; it does not call
        // createTable.
        db.execSQL(StringFog.decrypt(""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns tablePrefix plus the name for a registered name and null otherwise. After
     * createTable(db, "x"), for example, looking up "x" gives the prefix followed by "x".
     */
    public String getTableName(String tableName) {
        return tableNames.contains(tableName) ? tablePrefix + tableName : null;
    }

    /**
     * Records a name without touching the database; a name already in the list is not added again.
     */
    public void registerTable(String tableName) {
        if (!tableNames.contains(tableName))
            tableNames.add(tableName);
    }
}
