/*
 * Implements MetaDataBase for Room by building the SQLite open helper whose delegate creates,
 * validates and drops the InstallingOffer table, setting up invalidation tracking for that table
 * and lazily creating the DAO. Room calls createOpenHelper and createInvalidationTracker while it
 * initializes the database; the delegate's callbacks then run as the file is created, migrated or
 * opened, and each forwards to the callbacks in mCallbacks. The identity hash written to
 * room_master_table must equal the one given to RoomOpenHelper, and the columns in
 * onValidateSchema must match the CREATE statement.
 */
package com.app.meta.sdk.core.meta.install;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.install.offer.InstallOfferDao;
import app.install.offer.InstallOfferDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MetaDataBase_Impl extends MetaDataBase {
  public volatile InstallOfferDao _offerDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Creates the version-2 layout directly, with rt_id and ast, so a fresh file never runs
        // the 1-to-2 migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InstallingOffer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `offer_wall_id` TEXT, `offer_id` INTEGER NOT NULL, `package_name` TEXT, `advertise_id` INTEGER NOT NULL, `event_track` TEXT, `rt_id` TEXT, `ast` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 keeps the schema identity hash that RoomOpenHelper compares on open with the
        // first hash passed below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6e8e44e9e80a5769b8ce605b0ac5a8e7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration; afterwards each registered callback is told about the
        // drop.
        _db.execSQL("DROP TABLE IF EXISTS `InstallingOffer`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Records the open connection and starts invalidation tracking on it before the onOpen
        // callbacks run, so those callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migrating; this schema has no FTS tables,
        // so none exist here.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected layout: primary key position 1 marks id as the only key, true marks
        // the NOT NULL columns, and there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsInstallingOffer = new HashMap<String, TableInfo.Column>(8);
        _columnsInstallingOffer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstallingOffer.put("offer_wall_id", new TableInfo.Column("offer_wall_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstallingOffer.put("offer_id", new TableInfo.Column("offer_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstallingOffer.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstallingOffer.put("advertise_id", new TableInfo.Column("advertise_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstallingOffer.put("event_track", new TableInfo.Column("event_track", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstallingOffer.put("rt_id", new TableInfo.Column("rt_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstallingOffer.put("ast", new TableInfo.Column("ast", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInstallingOffer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInstallingOffer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInstallingOffer = new TableInfo("InstallingOffer", _columnsInstallingOffer, _foreignKeysInstallingOffer, _indicesInstallingOffer);
        final TableInfo _existingInstallingOffer = TableInfo.read(_db, "InstallingOffer");
        // Any difference, such as a missing rt_id column or a nullable ast, returns a failure that
        // lists the expected and found layouts.
        if (! _infoInstallingOffer.equals(_existingInstallingOffer)) {
          return new RoomOpenHelper.ValidationResult(false, "InstallingOffer(com.app.meta.sdk.core.meta.install.InstallingOffer).\n"
                  + " Expected:\n" + _infoInstallingOffer + "\n"
                  + " Found:\n" + _existingInstallingOffer);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6e8e44e9e80a5769b8ce605b0ac5a8e7", "21f80021a0b639cd4b43dd3d544807e7");
    // The open callback goes to the configured factory, so the create, migrate and validate steps
    // run whenever the file named by configuration.name is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views; only
    // InstallingOffer is observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "InstallingOffer");
  }

  @Override
  public void clearAllTables() {
    // Must not run on the main thread; after the delete commits, the checkpoint and VACUUM reclaim
    // file space, and VACUUM is skipped while a transaction is still open because SQLite cannot
    // vacuum inside one.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `InstallingOffer`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InstallOfferDao offerDao() {
    // The volatile field lets the unlocked read see a fully built DAO, and the lock ensures only
    // one InstallOfferDaoImpl is created.
    if (_offerDao != null) {
      return _offerDao;
    } else {
      synchronized(this) {
        if(_offerDao == null) {
          _offerDao = new InstallOfferDaoImpl(this);
        }
        return _offerDao;
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps the DAO to the type converters that InstallOfferDaoImpl reports it needs.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InstallOfferDao.class, InstallOfferDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
