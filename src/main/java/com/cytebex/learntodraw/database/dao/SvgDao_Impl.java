/*
 * Carries out SvgDao against a RoomDatabase. Writes use statement adapters built once in the
 * constructor and run inside a transaction, so a failure rolls back the whole call. Reads acquire
 * a pooled RoomSQLiteQuery, bind any argument, copy each cursor row into a new SvgEntity, and
 * release the cursor and query in a finally block. The worklist column passes through one
 * WorkListConverter in both directions, so what is written is read back the same way.
 */
package com.cytebex.learntodraw.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import com.cytebex.learntodraw.database.WorkListConverter;
import com.cytebex.learntodraw.database.table.SvgEntity;
import java.lang.Override;
import java.lang.String;
import java.util.ArrayList;
import java.util.List;

public class SvgDao_Impl implements SvgDao {
  /**
   * Every statement and query runs on this database, and the transactions opened here wrap each
   * write.
   */
  private final RoomDatabase __db;

  /**
   * Binds an SvgEntity to the INSERT OR REPLACE statement; both insert methods use it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSvgEntity;

  /**
   * One converter serves both binding and cursor reading, so the stored worklist text has a single
   * format.
   */
  private final WorkListConverter __workListConverter = new WorkListConverter();

  /**
   * Binds an SvgEntity to the UPDATE statement keyed by id; update uses it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSvgEntity;

  /**
   * Reusable DELETE statement; deleteAll acquires it and must release it after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SvgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Column order in the SQL fixes the bind positions: 1 id, 2 name, 3 type, 4 workName, 5
    // worklist.
    this.__insertionAdapterOfSvgEntity = new EntityInsertionAdapter<SvgEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite picks a new rowid: a fresh entity with
        // id 0 gets the next key, while one with id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `svg`(`id`,`name`,`type`,`workName`,`worklist`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SvgEntity value) {
        // id is bound as a long, widening the entity's int.
        stmt.bindLong(1, value.getId());
        // Android's bindString rejects null, so each nullable text column is bound with bindNull
        // instead.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getWorkName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWorkName());
        }
        final String _tmp;
        // The list is stored as the converter's single string; a null string becomes a NULL
        // column.
        _tmp = __workListConverter.storeTasksToString(value.getWorklist());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    this.__updateAdapterOfSvgEntity = new EntityDeletionOrUpdateAdapter<SvgEntity>(__db) {
      @Override
      public String createQuery() {
        // All columns are rewritten, id included, and the row is found by its id; OR ABORT stops
        // the statement on a constraint violation.
        return "UPDATE OR ABORT `svg` SET `id` = ?,`name` = ?,`type` = ?,`workName` = ?,`worklist` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SvgEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getWorkName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWorkName());
        }
        final String _tmp;
        _tmp = __workListConverter.storeTasksToString(value.getWorklist());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // The sixth placeholder is the WHERE id, bound to the same value as position 1, so the key
        // never changes; an id with no row updates nothing.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM svg";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<SvgEntity> entities) {
    // The whole list is inserted in one transaction: if any row throws, setTransactionSuccessful
    // is skipped and endTransaction rolls every row back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSvgEntity.insert(entities);
      // Reached only if the insert did not throw; without it, endTransaction would roll the rows
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(SvgEntity entity) {
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the rowid SQLite stored, which is the new key when the id was 0.
      long _result = __insertionAdapterOfSvgEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(SvgEntity entity) {
    // handle returns the rows changed for this entity, so the total is 0 when its id has no row
    // and 1 otherwise.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfSvgEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired outside the transaction and released last in finally, after
    // endTransaction, so the next caller can reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row of svg in one statement; the row count is not passed back to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public SvgEntity getSvgById(String id) {
    // Matches the argument against the name column, with the same SQL as getSvgByName.
    final String _sql = "SELECT * FROM svg WHERE name = ?";
    // Takes a pooled query with one bind slot; the release in the finally block returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and name = NULL is never true in SQL, so a null id yields no row
    // and the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once per query; a missing column throws before any
      // row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfWorkName = _cursor.getColumnIndexOrThrow("workName");
      final int _cursorIndexOfWorklist = _cursor.getColumnIndexOrThrow("worklist");
      final SvgEntity _result;
      // Only the first matching row is mapped; further matches are ignored, and an empty result
      // returns null.
      if(_cursor.moveToFirst()) {
        _result = new SvgEntity();
        final int _tmpId;
        // id is read as an int, matching the entity's int field.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpWorkName;
        _tmpWorkName = _cursor.getString(_cursorIndexOfWorkName);
        _result.setWorkName(_tmpWorkName);
        final List<String> _tmpWorklist;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfWorklist);
        // Rebuilds the worklist from the stored text through the same converter that wrote it.
        _tmpWorklist = __workListConverter.getTasksFromString(_tmp);
        _result.setWorklist(_tmpWorklist);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and query are freed even when mapping throws, so neither leaks on a bad row.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SvgEntity getSvgByName(String name) {
    // Same SQL and mapping as getSvgById; the name argument is compared with the name column.
    final String _sql = "SELECT * FROM svg WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null binds NULL, which matches no row, so the result is null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfWorkName = _cursor.getColumnIndexOrThrow("workName");
      final int _cursorIndexOfWorklist = _cursor.getColumnIndexOrThrow("worklist");
      final SvgEntity _result;
      // Returns the first row only, or null when none match.
      if(_cursor.moveToFirst()) {
        _result = new SvgEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpWorkName;
        _tmpWorkName = _cursor.getString(_cursorIndexOfWorkName);
        _result.setWorkName(_tmpWorkName);
        final List<String> _tmpWorklist;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfWorklist);
        _tmpWorklist = __workListConverter.getTasksFromString(_tmp);
        _result.setWorklist(_tmpWorklist);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SvgEntity> getSvgEntityList() {
    final String _sql = "SELECT * FROM svg";
    // The query takes no arguments, so it is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfWorkName = _cursor.getColumnIndexOrThrow("workName");
      final int _cursorIndexOfWorklist = _cursor.getColumnIndexOrThrow("worklist");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<SvgEntity> _result = new ArrayList<SvgEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row once in cursor order.
      while(_cursor.moveToNext()) {
        final SvgEntity _item;
        _item = new SvgEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpWorkName;
        _tmpWorkName = _cursor.getString(_cursorIndexOfWorkName);
        _item.setWorkName(_tmpWorkName);
        final List<String> _tmpWorklist;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfWorklist);
        _tmpWorklist = __workListConverter.getTasksFromString(_tmp);
        _item.setWorklist(_tmpWorklist);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SvgEntity> getSvgList() {
    // Same SQL and mapping as getSvgEntityList, so both return the same rows.
    final String _sql = "SELECT * FROM svg";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfWorkName = _cursor.getColumnIndexOrThrow("workName");
      final int _cursorIndexOfWorklist = _cursor.getColumnIndexOrThrow("worklist");
      final List<SvgEntity> _result = new ArrayList<SvgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SvgEntity _item;
        _item = new SvgEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpWorkName;
        _tmpWorkName = _cursor.getString(_cursorIndexOfWorkName);
        _item.setWorkName(_tmpWorkName);
        final List<String> _tmpWorklist;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfWorklist);
        _tmpWorklist = __workListConverter.getTasksFromString(_tmp);
        _item.setWorklist(_tmpWorklist);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SvgEntity> getWorks() {
    // Rows with a NULL workName are left out; the rest sort by workName as text, descending, so
    // "9" comes before "10".
    final String _sql = "SELECT * FROM svg WHERE workName IS NOT NULL ORDER BY workName DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfWorkName = _cursor.getColumnIndexOrThrow("workName");
      final int _cursorIndexOfWorklist = _cursor.getColumnIndexOrThrow("worklist");
      final List<SvgEntity> _result = new ArrayList<SvgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SvgEntity _item;
        _item = new SvgEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpWorkName;
        _tmpWorkName = _cursor.getString(_cursorIndexOfWorkName);
        _item.setWorkName(_tmpWorkName);
        final List<String> _tmpWorklist;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfWorklist);
        _tmpWorklist = __workListConverter.getTasksFromString(_tmp);
        _item.setWorklist(_tmpWorklist);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SvgEntity> getSvgByType(String type) {
    // A null type binds NULL, which matches no row, so the list comes back empty.
    final String _sql = "SELECT * FROM svg WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfWorkName = _cursor.getColumnIndexOrThrow("workName");
      final int _cursorIndexOfWorklist = _cursor.getColumnIndexOrThrow("worklist");
      // One SvgEntity per row with that type; no match gives an empty list.
      final List<SvgEntity> _result = new ArrayList<SvgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SvgEntity _item;
        _item = new SvgEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpWorkName;
        _tmpWorkName = _cursor.getString(_cursorIndexOfWorkName);
        _item.setWorkName(_tmpWorkName);
        final List<String> _tmpWorklist;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfWorklist);
        _tmpWorklist = __workListConverter.getTasksFromString(_tmp);
        _item.setWorklist(_tmpWorklist);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
