/*
 * Stores and reads MyPromise rows in the `MyPromise` SQLite table through Room. The constructor
 * builds one adapter or shared statement per write operation; each holds its SQL and, where
 * needed, a bind routine that copies MyPromise getters into numbered placeholders. The write
 * methods run that SQL between beginTransaction and endTransaction on the one RoomDatabase, and
 * mark the transaction successful only if nothing threw. The read methods bind a single argument
 * into a pooled RoomSQLiteQuery, copy each cursor row into a new MyPromise through its setters,
 * and always close the cursor and release the query in finally.
 */
package com.norrerix.promises.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrerix.promises.data.entity.MyPromise;

import java.util.ArrayList;
import java.util.List;

public final class MyPromiseDao_Impl implements MyPromiseDao {
  /**
   * Database that every adapter and statement below is bound to; all transactions in this class
   * begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose SQL uses INSERT OR REPLACE, so inserting an entity whose id already
   * exists overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMyPromise;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMyPromise;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMyPromise;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSync;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public MyPromiseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyPromise = new EntityInsertionAdapter<MyPromise>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0, such as that of a MyPromise whose id was never set,
        // into NULL, so the literal key 0 is not written; a nonzero id like 42 is kept and
        // replaces any existing row 42.
        return "INSERT OR REPLACE INTO `MyPromise`(`id`,`user_id`,`category_id`,`category`,`promise_id`,`spiritual_reference`,`promise`,`date`,`is_sync`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyPromise value) {
        // Placeholder numbers follow the column order of the INSERT list. id, promise_id and
        // is_sync come from numeric getters and are bound as longs; every string column binds NULL
        // explicitly when its getter returns null.
        stmt.bindLong(1, value.getId());
        if (value.getUser_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_id());
        }
        if (value.getCategory_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory_id());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategory());
        }
        stmt.bindLong(5, value.getPromise_id());
        if (value.getSpiritual_reference() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSpiritual_reference());
        }
        if (value.getPromise() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPromise());
        }
        if (value.getDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDate());
        }
        stmt.bindLong(9, value.getIsSync());
      }
    };
    // Delete adapter that matches on id alone; every other field of the passed entity is ignored.
    this.__deletionAdapterOfMyPromise = new EntityDeletionOrUpdateAdapter<MyPromise>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MyPromise` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyPromise value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMyPromise = new EntityDeletionOrUpdateAdapter<MyPromise>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 9 rewrite every column, including id, and placeholder 10 selects the
        // row. OR ABORT stops this statement if a constraint is violated.
        return "UPDATE OR ABORT `MyPromise` SET `id` = ?,`user_id` = ?,`category_id` = ?,`category` = ?,`promise_id` = ?,`spiritual_reference` = ?,`promise` = ?,`date` = ?,`is_sync` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyPromise value) {
        stmt.bindLong(1, value.getId());
        if (value.getUser_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_id());
        }
        if (value.getCategory_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory_id());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategory());
        }
        stmt.bindLong(5, value.getPromise_id());
        if (value.getSpiritual_reference() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSpiritual_reference());
        }
        if (value.getPromise() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPromise());
        }
        if (value.getDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDate());
        }
        stmt.bindLong(9, value.getIsSync());
        // The WHERE key and the new id (placeholder 1) both come from getId, so the key never
        // changes; an entity whose id has no row updates nothing.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfUpdateSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE compares the text forms of id and the bound number; with no wildcard in a number it
        // acts as equality, so 7 matches id 7 but not 17.
        return "Update MyPromise set is_sync = ? where id LIKE ?";
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unfiltered delete: every row of the table, for all users, is removed.
        return "DELETE FROM MyPromise";
      }
    };
  }

  @Override
  public void insert(ArrayList<MyPromise> myPromiseList) {
    // The whole list is written in one transaction; if any row throws, endTransaction runs without
    // setTransactionSuccessful and none of the rows stay. An empty list writes nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyPromise.insert(myPromiseList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MyPromise myPromise) {
    __db.beginTransaction();
    try {
      // handle binds the entity's id into the DELETE; if no row has that id, nothing is removed
      // and no error is raised.
      __deletionAdapterOfMyPromise.handle(myPromise);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(MyPromise myPromise) {
    __db.beginTransaction();
    try {
      // Same transaction pattern as delete; the row is chosen by the entity's id, as bound in
      // placeholder 10.
      __updateAdapterOfMyPromise.handle(myPromise);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSync(int isSync, long id) {
    // The shared statement is acquired before the transaction starts and released in finally after
    // it ends, so it goes back to its owner even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSync.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // isSync fills placeholder 1 (the new value) and id fills placeholder 2 (the row key),
      // matching the order in the UPDATE text.
      _stmt.bindLong(_argIndex, isSync);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      // The affected-row count returned here is discarded, so callers cannot tell whether any row
      // matched id.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSync.release(_stmt);
    }
  }

  @Override
  public void clearAll() {
    // Same acquire, transaction, release order as updateSync, with no arguments to bind.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<MyPromise> getAll(String user_id) {
    // With LIKE, any % or _ inside user_id acts as a wildcard, so the value is a pattern rather
    // than an exact key. A null user_id binds NULL, and NULL LIKE never matches, so the list comes
    // back empty. Newest ids come first.
    final String _sql = "SELECT * FROM MyPromise WHERE user_id LIKE ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (user_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user_id);
    }
    // The query runs outside any explicit transaction.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfPromiseId = _cursor.getColumnIndexOrThrow("promise_id");
      final int _cursorIndexOfSpiritualReference = _cursor.getColumnIndexOrThrow("spiritual_reference");
      final int _cursorIndexOfPromise = _cursor.getColumnIndexOrThrow("promise");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("is_sync");
      // Capacity is sized from the row count; with no matches the method returns an empty list,
      // not null.
      final List<MyPromise> _result = new ArrayList<MyPromise>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyPromise _item;
        // Each row becomes a fresh MyPromise filled field by field, so no object is shared between
        // rows.
        _item = new MyPromise();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        final String _tmpCategory_id;
        _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategory_id(_tmpCategory_id);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final int _tmpPromise_id;
        _tmpPromise_id = _cursor.getInt(_cursorIndexOfPromiseId);
        _item.setPromise_id(_tmpPromise_id);
        final String _tmpSpiritual_reference;
        _tmpSpiritual_reference = _cursor.getString(_cursorIndexOfSpiritualReference);
        _item.setSpiritual_reference(_tmpSpiritual_reference);
        final String _tmpPromise;
        _tmpPromise = _cursor.getString(_cursorIndexOfPromise);
        _item.setPromise(_tmpPromise);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final int _tmpIs_sync;
        _tmpIs_sync = _cursor.getInt(_cursorIndexOfIsSync);
        _item.setIsSync(_tmpIs_sync);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released back to its pool; both run
      // whether mapping succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyPromise> getAllForSync(int is_sync) {
    // The int is compared through LIKE on its text form; passing 0 returns rows whose is_sync
    // reads "0". Ascending id order returns the oldest rows first.
    final String _sql = "SELECT * FROM MyPromise WHERE is_sync LIKE ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder 1 takes is_sync as a long; there is no null branch because the parameter is a
    // primitive int.
    _statement.bindLong(_argIndex, is_sync);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfPromiseId = _cursor.getColumnIndexOrThrow("promise_id");
      final int _cursorIndexOfSpiritualReference = _cursor.getColumnIndexOrThrow("spiritual_reference");
      final int _cursorIndexOfPromise = _cursor.getColumnIndexOrThrow("promise");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("is_sync");
      // Same mapping as getAll; only the filter column and the sort direction differ.
      final List<MyPromise> _result = new ArrayList<MyPromise>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyPromise _item;
        _item = new MyPromise();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        final String _tmpCategory_id;
        _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategory_id(_tmpCategory_id);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final int _tmpPromise_id;
        _tmpPromise_id = _cursor.getInt(_cursorIndexOfPromiseId);
        _item.setPromise_id(_tmpPromise_id);
        final String _tmpSpiritual_reference;
        _tmpSpiritual_reference = _cursor.getString(_cursorIndexOfSpiritualReference);
        _item.setSpiritual_reference(_tmpSpiritual_reference);
        final String _tmpPromise;
        _tmpPromise = _cursor.getString(_cursorIndexOfPromise);
        _item.setPromise(_tmpPromise);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final int _tmpIs_sync;
        _tmpIs_sync = _cursor.getInt(_cursorIndexOfIsSync);
        _item.setIsSync(_tmpIs_sync);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyPromise> findByCategory(String category) {
    // category is matched as a LIKE pattern, so % or _ in it widen the match; a null category
    // binds NULL and returns an empty list.
    final String _sql = "SELECT * FROM MyPromise WHERE category LIKE ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfPromiseId = _cursor.getColumnIndexOrThrow("promise_id");
      final int _cursorIndexOfSpiritualReference = _cursor.getColumnIndexOrThrow("spiritual_reference");
      final int _cursorIndexOfPromise = _cursor.getColumnIndexOrThrow("promise");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("is_sync");
      // Mapping is identical to getAll, so a change to MyPromise columns must be mirrored in every
      // read method here.
      final List<MyPromise> _result = new ArrayList<MyPromise>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyPromise _item;
        _item = new MyPromise();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        final String _tmpCategory_id;
        _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategory_id(_tmpCategory_id);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final int _tmpPromise_id;
        _tmpPromise_id = _cursor.getInt(_cursorIndexOfPromiseId);
        _item.setPromise_id(_tmpPromise_id);
        final String _tmpSpiritual_reference;
        _tmpSpiritual_reference = _cursor.getString(_cursorIndexOfSpiritualReference);
        _item.setSpiritual_reference(_tmpSpiritual_reference);
        final String _tmpPromise;
        _tmpPromise = _cursor.getString(_cursorIndexOfPromise);
        _item.setPromise(_tmpPromise);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final int _tmpIs_sync;
        _tmpIs_sync = _cursor.getInt(_cursorIndexOfIsSync);
        _item.setIsSync(_tmpIs_sync);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MyPromise findByPromiseId(long promise_id) {
    // More than one row may share a promise_id; ORDER BY id DESC puts the row with the highest id
    // first, and only that row is read.
    final String _sql = "SELECT * FROM MyPromise WHERE promise_id LIKE ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // promise_id is bound as a long and matched by its text form through LIKE, as in the other
    // numeric filters.
    _statement.bindLong(_argIndex, promise_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfPromiseId = _cursor.getColumnIndexOrThrow("promise_id");
      final int _cursorIndexOfSpiritualReference = _cursor.getColumnIndexOrThrow("spiritual_reference");
      final int _cursorIndexOfPromise = _cursor.getColumnIndexOrThrow("promise");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("is_sync");
      final MyPromise _result;
      // moveToFirst returns false when no row matched, and the method then returns null rather
      // than an empty object.
      if(_cursor.moveToFirst()) {
        _result = new MyPromise();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        _result.setUser_id(_tmpUser_id);
        final String _tmpCategory_id;
        _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
        _result.setCategory_id(_tmpCategory_id);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _result.setCategory(_tmpCategory);
        final int _tmpPromise_id;
        // promise_id is read back with getInt even though it was looked up with a long, so stored
        // values beyond the int range would not round-trip.
        _tmpPromise_id = _cursor.getInt(_cursorIndexOfPromiseId);
        _result.setPromise_id(_tmpPromise_id);
        final String _tmpSpiritual_reference;
        _tmpSpiritual_reference = _cursor.getString(_cursorIndexOfSpiritualReference);
        _result.setSpiritual_reference(_tmpSpiritual_reference);
        final String _tmpPromise;
        _tmpPromise = _cursor.getString(_cursorIndexOfPromise);
        _result.setPromise(_tmpPromise);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final int _tmpIs_sync;
        _tmpIs_sync = _cursor.getInt(_cursorIndexOfIsSync);
        _result.setIsSync(_tmpIs_sync);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs on both the found and the null path, and also when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
