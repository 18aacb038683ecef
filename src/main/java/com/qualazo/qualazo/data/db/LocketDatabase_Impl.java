/*
 * Defines the SQLite schema and open-time checks for a Room database with a single table,
 * locket_history, and hands out its DAO. createOpenHelper builds a RoomOpenHelper delegate whose
 * callbacks create, drop, open and validate that table, then asks the configuration's factory for
 * the actual helper. onOpen stores the opened handle and starts the invalidation tracker, which
 * createInvalidationTracker sets to watch locket_history alone. clearAllTables wipes the rows and
 * then compacts the file. historyDao builds the DAO at most once, using double-checked locking
 * over a volatile field.
 */
package com.qualazo.qualazo.data.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;

import app.locket.db.LocketHistoryDao;
import app.locket.db.LocketHistoryDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


@SuppressWarnings({"unchecked", "deprecation"})
public final class LocketDatabase_Impl extends LocketDatabase {

  // Stays null until the first historyDao call. It is volatile so the unlocked read in historyDao
  // sees a fully built instance published by another thread.
  private volatile LocketHistoryDao daoInstance;

  @Override
  protected @NonNull SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // 9 is the schema version this delegate describes.
    final RoomOpenHelper.Delegate _openHelperDelegate = new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Every column is NOT NULL and id is the only key. This column list must stay in step with
        // the expected map built in onValidateSchema below, or the check there reports a mismatch even on a
        // freshly created database.
        db.execSQL("CREATE TABLE IF NOT EXISTS `locket_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `macAddress` TEXT NOT NULL, `locketId` TEXT NOT NULL, `type` TEXT NOT NULL, `localUris` TEXT NOT NULL, `remoteUrls` TEXT NOT NULL, `mediaUrisMd5` TEXT NOT NULL, `localParPath` TEXT NOT NULL, `isAiCreate` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `isGif` INTEGER NOT NULL, `source` TEXT NOT NULL, `createTime` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the same hash string that is passed first to RoomOpenHelper below, under the fixed row id
        // 42. INSERT OR REPLACE keeps a single row when this runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '25cb56b236051e45c55b35a9bffc62f0')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only locket_history is dropped, so room_master_table and its stored hash survive.
        db.execSQL("DROP TABLE IF EXISTS `locket_history`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the handle in the inherited field before invalidation tracking is set up on the
        // same handle.
        mDatabase = db;
        LocketDatabase_Impl.this.internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Full-text-search sync triggers are removed before any migration step touches the schema.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public @NonNull RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The initial capacity 14 matches the fourteen columns. In each Column the arguments are
        // name, type affinity, not-null flag, primary-key position and default value. Only id has
        // position 1, every other column has 0, and none has a default.
        final Map<String, TableInfo.Column> _columnsLocketHistory = new HashMap<String, TableInfo.Column>(14);
        _columnsLocketHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocketHistory.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocketHistory.put("macAddress", new TableInfo.Column("macAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocketHistory.put("locketId", new TableInfo.Column("locketId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocketHistory.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocketHistory.put("localUris", new TableInfo.Column("localUris", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocketHistory.put("remoteUrls", new TableInfo.Column("remoteUrls", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocketHistory.put("mediaUrisMd5", new TableInfo.Column("mediaUrisMd5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocketHistory.put("localParPath", new TableInfo.Column("localParPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocketHistory.put("isAiCreate", new TableInfo.Column("isAiCreate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocketHistory.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocketHistory.put("isGif", new TableInfo.Column("isGif", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocketHistory.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocketHistory.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty, so the live table must have no foreign keys and no indices; adding
        // an index to the table without adding it here makes the comparison fail.
        final Set<TableInfo.ForeignKey> _foreignKeysLocketHistory = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocketHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocketHistory = new TableInfo("locket_history", _columnsLocketHistory, _foreignKeysLocketHistory, _indicesLocketHistory);
        // Reads the columns, keys and indices the table has on disk, for comparison with the
        // expected description.
        final TableInfo _existingLocketHistory = TableInfo.read(db, "locket_history");
        if (! _infoLocketHistory.equals(_existingLocketHistory)) {
          // The message carries the expected and found descriptions side by side, so a mismatch
          // can be diagnosed from the text alone.
          return new RoomOpenHelper.ValidationResult(false, "locket_history(com.qualazo.qualazo.data.db.LocketHistoryEntity).\n"
                  + " Expected:\n" + _infoLocketHistory + "\n"
                  + " Found:\n" + _existingLocketHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    };
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(new RoomOpenHelper(configuration, _openHelperDelegate, "25cb56b236051e45c55b35a9bffc62f0", "61ff03e6fa46816d24635ee468ebf4f6"))
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the delete and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is opened through the base class rather than directly on _db.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `locket_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs a full WAL checkpoint even when the delete failed. The cursor is closed at once
      // because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected @NonNull InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so the maps stay empty and only locket_history is
    // tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "locket_history");
  }

  @Override
  public LocketHistoryDao historyDao() {
    // Fast path: after the first build, no lock is taken.
    if (daoInstance != null) {
      return daoInstance;
    } else {
      synchronized(this) {
        // Rechecked under the lock so that two threads passing the first check together build only
        // one instance.
        if(daoInstance == null) {
          daoInstance = new LocketHistoryDaoImpl(this);
        }
        return daoInstance;
      }
    }
  }
}
