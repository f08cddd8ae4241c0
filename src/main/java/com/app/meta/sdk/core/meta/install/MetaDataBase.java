/*
 * Declares the Room database that stores InstallingOffer rows at schema version 2, using
 * StringListConverter, and hands out one lazily built instance per process.
 */
package com.app.meta.sdk.core.meta.install;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.install.offer.InstallOfferDao;
import app.install.offer.InstallingOffer;
import app.install.offer.StringListConverter;

@Database(entities = InstallingOffer.class, version = 2)
@TypeConverters(value = {StringListConverter.class})
public abstract class MetaDataBase extends RoomDatabase {

  public static MetaDataBase instance;

  // Double-checked locking builds the database once; later calls return that instance and ignore
  // their context.
  public static MetaDataBase getDatabase(Context context) {
    if (instance == null) {
      synchronized (MetaDataBase.class) {
        if (instance == null) {
          instance = Room.databaseBuilder(context, MetaDataBase.class, "meta_sdk_db")
              .addMigrations(new Migration(1, 2) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase database) {
                  database.execSQL(
                      "ALTER TABLE InstallingOffer ADD COLUMN rt_id TEXT"
                  );

                  database.execSQL(
                      "ALTER TABLE InstallingOffer ADD COLUMN ast INTEGER NOT NULL DEFAULT 0"
                  );
                }
              })
              .build();
        }
      }
    }
    return instance;
  }

  public abstract InstallOfferDao offerDao();
}
