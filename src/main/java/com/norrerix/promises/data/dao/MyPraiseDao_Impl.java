/*
 * Reads and writes the MyPraise table through one RoomDatabase. Three entity adapters and two
 * shared statements are built once in the constructor and reused by the write methods, while each
 * query compiles a fresh RoomSQLiteQuery per call. All three queries select the same six columns
 * and map them into new MyPraise objects in the same way; they differ only in their filter column
 * and sort order.
 */
package com.norrerix.promises.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrerix.promises.data.entity.MyPraise;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of MyPraiseDao, written in the form Room generates. Every write runs in its
 * own transaction, and every read closes its cursor and releases its query.
 */
@SuppressWarnings("unchecked")
public final class MyPraiseDao_Impl implements MyPraiseDao {
  /**
   * The single database every statement and query here runs against; all transactions are begun
   * and ended on it.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once and rebound for each entity, so insertAll does not recompile the INSERT per row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMyPraise;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMyPraise;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMyPraise;

  /**
   * Shared statements are compiled on first acquire and reused; each use must release it so the
   * next caller can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSync;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public MyPraiseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyPraise = new EntityInsertionAdapter<MyPraise>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entry gets a fresh key; an entry that
        // already has an id (one coming back from the server) replaces the row with that id.
        return "INSERT OR REPLACE INTO `MyPraise`(`id`,`user_id`,`title`,`description`,`date`,`is_sync`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyPraise value) {
        // Bound as is; the nullif in the query then turns an id of 0 into NULL.
        stmt.bindLong(1, value.getId());
        // Each text column binds NULL for a null field, so a missing title, description, date or
        // user id is stored as SQL NULL rather than failing.
        if (value.getUser_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_id());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        // is_sync is bound as an integer, so it is stored as a number and compared as one by later
        // queries.
        stmt.bindLong(6, value.getIsSync());
      }
    };
    this.__deletionAdapterOfMyPraise = new EntityDeletionOrUpdateAdapter<MyPraise>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so only the id of the passed MyPraise matters; an id with no row
        // deletes nothing and raises no error.
        return "DELETE FROM `MyPraise` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyPraise value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMyPraise = new EntityDeletionOrUpdateAdapter<MyPraise>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash abort the statement and throw; because update then
        // skips setTransactionSuccessful, the transaction is rolled back.
        return "UPDATE OR ABORT `MyPraise` SET `id` = ?,`user_id` = ?,`title` = ?,`description` = ?,`date` = ?,`is_sync` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyPraise value) {
        stmt.bindLong(1, value.getId());
        if (value.getUser_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_id());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        stmt.bindLong(6, value.getIsSync());
        // Seventh parameter is the WHERE key, so the id is bound twice: once as the new value and
        // once to find the row. Changing an entity's id through update therefore finds no row and
        // updates nothing.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfUpdateSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a number bound, LIKE compares as text; digits hold no wildcards, so id 12 matches
        // only 12.
        final String _query = "Update MyPraise set is_sync = ? where id LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so clearAll empties the table for every user, not just the current
        // one.
        final String _query = "DELETE FROM MyPraise";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<MyPraise> myPraises) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
    // a list is written wholly or not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyPraise.insert(myPraises);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MyPraise myPraise) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMyPraise.handle(myPraise);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(MyPraise myPraise) {
    __db.beginTransaction();
    try {
      __updateAdapterOfMyPraise.handle(myPraise);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSync(int isSync, long id) {
    // Acquired before the transaction starts and released in the finally block after it ends, so
    // the statement returns to the pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSync.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Parameters are bound by position: 1 is the new is_sync value, 2 is the id to match.
      _stmt.bindLong(_argIndex, isSync);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSync.release(_stmt);
    }
  }

  @Override
  public void clearAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      // Runs inside its own transaction, so a failure leaves every row in place.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<MyPraise> getAll(String user_id) {
    // LIKE lets wildcards in user_id through and ignores ASCII case; ORDER BY id DESC puts the
    // highest id first.
    final String _sql = "SELECT * FROM MyPraise WHERE user_id LIKE ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes "user_id LIKE NULL" evaluate to NULL for every row in SQLite, so a null
    // user id returns an empty list rather than every row.
    if (user_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user_id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once before the loop, and getColumnIndexOrThrow throws if the
      // table lacks one of the six columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("is_sync");
      // Sized from the cursor's row count, so the list does not grow while it is filled; an empty
      // result gives an empty list, never null.
      final List<MyPraise> _result = new ArrayList<MyPraise>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyPraise _item;
        _item = new MyPraise();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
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
      // Closing the cursor and releasing the query in finally return both to the pool even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyPraise> findByName(String title) {
    // A praise entry's name is its title.
    final String _sql = "SELECT * FROM MyPraise WHERE title LIKE ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null title binds NULL, which matches no row, so the result is empty.
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("is_sync");
      final List<MyPraise> _result = new ArrayList<MyPraise>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyPraise _item;
        _item = new MyPraise();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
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
  public List<MyPraise> getAllForSync(int is_sync) {
    // The bound number is compared as text by LIKE, so an is_sync of 0 matches only rows whose
    // is_sync is 0; ORDER BY id ASC returns the lowest id first.
    final String _sql = "SELECT * FROM MyPraise WHERE is_sync LIKE ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // is_sync is a primitive int, so unlike the string queries no null branch is needed.
    _statement.bindLong(_argIndex, is_sync);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("is_sync");
      final List<MyPraise> _result = new ArrayList<MyPraise>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyPraise _item;
        _item = new MyPraise();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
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
      // Both are released in finally, so an exception while reading still frees the cursor and
      // returns the query to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
