/*
 * Room-generated implementation of DataBase that creates, opens and validates the version 2
 * schema, a single svg table. createOpenHelper wraps a RoomOpenHelper delegate in the configured
 * open-helper factory. On a fresh file the delegate creates tables and records an identity hash,
 * which Room compares on later opens. After a migration, validateMigration checks the table
 * against the expected columns. The invalidation tracker watches svg, and the DAO is created
 * lazily and shared.
 */
package com.cytebex.learntodraw.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.cytebex.learntodraw.database.dao.SvgDao;
import com.cytebex.learntodraw.database.dao.SvgDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class DataBase_Impl extends DataBase {
  /**
   * Volatile so the double-checked creation in getSvgDao publishes a complete SvgDao_Impl to every
   * thread.
   */
  private volatile SvgDao _svgDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version number 2 and both identity hash arguments must match the schema created below,
    // or opening an existing file takes the migration or validation path.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `svg` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `type` TEXT, `workName` TEXT, `worklist` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed row id 42 holds the schema identity hash that RoomOpenHelper reads back on each
        // open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5a71975f66590d9fc4169ff866ecf314\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `svg`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // User callbacks registered on the builder run after the tables exist; a null list means
        // none were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database and the invalidation tracker are set up before user callbacks, so
        // callbacks that query or observe tables already work.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSvg = new HashMap<String, TableInfo.Column>(5);
        _columnsSvg.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSvg.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSvg.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsSvg.put("workName", new TableInfo.Column("workName", "TEXT", false, 0));
        _columnsSvg.put("worklist", new TableInfo.Column("worklist", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSvg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSvg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSvg = new TableInfo("svg", _columnsSvg, _foreignKeysSvg, _indicesSvg);
        // Reads the real column list from the file and compares it column by column, by name,
        // type, not-null flag and primary-key position, with the expected one.
        final TableInfo _existingSvg = TableInfo.read(_db, "svg");
        // A mismatch, such as a missing worklist column after migrating from version 1, stops the
        // open with both schemas in the message.
        if (! _infoSvg.equals(_existingSvg)) {
          throw new IllegalStateException("Migration didn't properly handle svg(com.cytebex.learntodraw.database.table.SvgEntity).\n"
                  + " Expected:\n" + _infoSvg + "\n"
                  + " Found:\n" + _existingSvg);
        }
      }
    }, "5a71975f66590d9fc4169ff866ecf314", "5a71975f66590d9fc4169ff866ecf314");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory set on the builder (WCDB in DataBase.create) decides how the file is actually
    // opened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the svg table is tracked, so observers are notified after writes to that table.
    return new InvalidationTracker(this, "svg");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a Room transaction, so observers are notified only after it
      // completes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `svg`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, so the write-ahead log is folded into the main file
      // before compacting.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SvgDao getSvgDao() {
    // Fast path without locking once the DAO exists; the synchronized block creates it at most
    // once.
    if (_svgDao != null) {
      return _svgDao;
    } else {
      synchronized(this) {
        if(_svgDao == null) {
          _svgDao = new SvgDao_Impl(this);
        }
        return _svgDao;
      }
    }
  }
}
