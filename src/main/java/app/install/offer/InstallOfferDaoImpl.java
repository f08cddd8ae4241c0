/*
 * Implements InstallOfferDao on a RoomDatabase by hand-binding InstallingOffer fields to SQL
 * statement parameters and reading cursor columns back into objects. The constructor builds the
 * statement adapters once. insert and delete each run their adapter inside one transaction, so a
 * multi-row call is written or rolled back as a whole. getAll runs a one-off query and maps every
 * row. The event_track column holds the event tracking list as JSON text, converted by
 * StringListConverter in both directions.
 */
package app.install.offer;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InstallOfferDaoImpl implements InstallOfferDao {
    /**
     * Database that every statement and transaction in this class runs against.
     */
    public final RoomDatabase __db;
    /**
     * Builds the INSERT OR REPLACE statement used by insert; the parameter order in bind must
     * match the column list in its SQL.
     */
    public final EntityInsertionAdapter<InstallingOffer> __insertionAdapterOfInstallingOffer;
    /**
     * Builds the delete-by-id statement used by delete; only the id column is bound.
     */
    public final EntityDeletionOrUpdateAdapter<InstallingOffer> __deletionAdapterOfInstallingOffer;

    public InstallOfferDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfInstallingOffer = new EntityInsertionAdapter<InstallingOffer>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new row id; for
                // example, a freshly built offer with id 0 gets the next free id, while an offer
                // with id 5 replaces row 5.
                return "INSERT OR REPLACE INTO `InstallingOffer` (`id`,`offer_wall_id`,`offer_id`,`package_name`,`advertise_id`,`event_track`,`rt_id`,`ast`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, InstallingOffer value) {
                // Parameter 1 is the id that nullif tests; 0 means an unsaved offer.
                stmt.bindLong(1, value.id);
                if (value.offerWallId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.offerWallId);
                }
                stmt.bindLong(3, value.offerId);
                if (value.packageName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.packageName);
                }
                stmt.bindLong(5, value.advertiseId);
                final String _tmp;
                // Gson writes a null list as the text null, and fromJson turns that text back into
                // a null list when the row is read.
                _tmp = StringListConverter.toJson(value.eventTrackList);
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
                if (value.rtId == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.rtId);
                }
                // Parameter 8 must stay last, to match the eighth column, ast, in the INSERT
                // column list.
                stmt.bindLong(8, value.appStoreType);
            }
        };
        this.__deletionAdapterOfInstallingOffer = new EntityDeletionOrUpdateAdapter<InstallingOffer>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by id alone, so an offer built with the default id of 0 matches
                // nothing unless it came from getAll, which fills in the stored id.
                return "DELETE FROM `InstallingOffer` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, InstallingOffer value) {
                stmt.bindLong(1, value.id);
            }
        };
        new EntityDeletionOrUpdateAdapter<InstallingOffer>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `InstallingOffer` SET `id` = ?,`offer_wall_id` = ?,`offer_id` = ?,`package_name` = ?,`advertise_id` = ?,`event_track` = ?,`rt_id` = ?,`ast` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, InstallingOffer value) {
                stmt.bindLong(1, value.id);
                if (value.offerWallId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.offerWallId);
                }
                stmt.bindLong(3, value.offerId);
                if (value.packageName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.packageName);
                }
                stmt.bindLong(5, value.advertiseId);
                final String _tmp;
                _tmp = StringListConverter.toJson(value.eventTrackList);
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
                if (value.rtId == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.rtId);
                }
                stmt.bindLong(8, value.appStoreType);
                stmt.bindLong(9, value.id);
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM InstallingOffer";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list: this class calls StringListConverter's static methods directly, so no
     * converter instance has to be supplied.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final InstallingOffer... apps) {
        // Room throws here if the call is made while a suspending transaction is open on this
        // thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfInstallingOffer.insert(apps);
            // Without this mark, endTime in the finally block rolls back every row of this call;
            // the same holds in delete.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final InstallingOffer... apps) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple binds and runs the delete once per offer, all inside the transaction
            // opened above.
            __deletionAdapterOfInstallingOffer.handleMultiple(apps);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<InstallingOffer> getAll() {
        final String _sql = "SELECT * FROM InstallingOffer";
        // The query takes no arguments, so the acquired statement has zero bind slots; it is
        // returned to Room's pool in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, so it must stay open while rows
        // are read and is closed in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each index is looked up once before the loop; a missing column throws here rather
            // than yielding wrong data later.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOfferWallId = CursorUtil.getColumnIndexOrThrow(_cursor, "offer_wall_id");
            final int _cursorIndexOfOfferId = CursorUtil.getColumnIndexOrThrow(_cursor, "offer_id");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
            final int _cursorIndexOfAdvertiseId = CursorUtil.getColumnIndexOrThrow(_cursor, "advertise_id");
            final int _cursorIndexOfEventTrackList = CursorUtil.getColumnIndexOrThrow(_cursor, "event_track");
            final int _cursorIndexOfRtId = CursorUtil.getColumnIndexOrThrow(_cursor, "rt_id");
            final int _cursorIndexOfAppStoreType = CursorUtil.getColumnIndexOrThrow(_cursor, "ast");
            // The result list is sized to the row count up front, so it does not grow while rows
            // are added.
            final List<InstallingOffer> _result = new ArrayList<InstallingOffer>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final long _tmpOfferId;
                _tmpOfferId = _cursor.getLong(_cursorIndexOfOfferId);
                final String _tmpPackageName;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackageName = null;
                } else {
                    _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                }
                final long _tmpAdvertiseId;
                _tmpAdvertiseId = _cursor.getLong(_cursorIndexOfAdvertiseId);
                final ArrayList<String> _tmpEventTrackList;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfEventTrackList)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfEventTrackList);
                }
                // Null column text gives a null list, and stored text null also gives a null list.
                _tmpEventTrackList = StringListConverter.fromJson(_tmp);
                final String _tmpRtId;
                if (_cursor.isNull(_cursorIndexOfRtId)) {
                    _tmpRtId = null;
                } else {
                    _tmpRtId = _cursor.getString(_cursorIndexOfRtId);
                }
                final int _tmpAppStoreType;
                _tmpAppStoreType = _cursor.getInt(_cursorIndexOfAppStoreType);
                // The constructor takes only six fields, so id and offerWallId are set on the
                // object afterwards.
                final InstallingOffer _item = new InstallingOffer(_tmpOfferId,_tmpPackageName,_tmpAdvertiseId,_tmpEventTrackList,_tmpRtId,_tmpAppStoreType);
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfOfferWallId)) {
                    _item.offerWallId = null;
                } else {
                    _item.offerWallId = _cursor.getString(_cursorIndexOfOfferWallId);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the pooled statement are released even when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
