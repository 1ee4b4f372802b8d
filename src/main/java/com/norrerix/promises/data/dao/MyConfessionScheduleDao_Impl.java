/*
 * Maps MyConfessionSchedule objects to rows of the MyConfessionSchedule table on a Room database
 * and back. The constructor builds one insert helper, one delete helper and one update helper,
 * plus three shared SQL statements, and every write method reuses them. Each write runs inside
 * beginTransaction, setTransactionSuccessful and endTransaction, so an exception skips the success
 * mark and rolls the change back. Each read binds one argument into a pooled RoomSQLiteQuery and
 * copies every cursor row into a new entity, using the column order of the insert. It then closes
 * the cursor and releases the query in finally.
 */
package com.norrerix.promises.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrerix.promises.data.entity.MyConfessionSchedule;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance holds no row data between calls. Its only state is the database and the six helpers
 * built once in the constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyConfessionScheduleDao_Impl implements MyConfessionScheduleDao {
  // The database that every helper and query below runs against. It also supplies the transaction
  // calls that wrap each write.
  private final RoomDatabase __db;

  // Insert helper. Its statement is bound once per entity in the list passed to insertAll.
  private final EntityInsertionAdapter __insertionAdapterOfMyConfessionSchedule;

  // Delete helper. It matches a row by the entity's id, and handle() binds and runs its statement
  // for one entity.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMyConfessionSchedule;

  // Update helper. It rewrites every column, id included, of the row whose id equals the entity's
  // id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMyConfessionSchedule;

  // Shared statements are lent out through acquire and release. Each method that borrows one
  // releases it in finally, so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNoOfTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSync;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  // Every helper created here receives this same database and supplies its SQL through
  // createQuery.
  public MyConfessionScheduleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyConfessionSchedule = new EntityInsertionAdapter<MyConfessionSchedule>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0, so entities built with id 0 are not all
        // written with the literal key 0. Under OR REPLACE, a clash on a unique or primary key
        // deletes the old row and inserts this one instead of failing.
        return "INSERT OR REPLACE INTO `MyConfessionSchedule`(`id`,`user_id`,`alarm_id`,`category`,`promise_id`,`spiritual_reference`,`confession`,`start_date`,`end_date`,`time`,`status`,`is_sync`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyConfessionSchedule value) {
        // Placeholders are 1-based and must follow the column list in order: 1 id, 2 user_id, 3
        // alarm_id, 4 category, and so on up to 12 is_sync. Reordering either side silently writes
        // values into the wrong columns.
        stmt.bindLong(1, value.getId());
        // bindString does not accept null, so each nullable text field is bound as SQL NULL
        // instead. The same pattern repeats for category, spiritual_reference, confession,
        // start_date, end_date and time.
        if (value.getUser_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_id());
        }
        stmt.bindLong(3, value.getAlarm_id());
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
        if (value.getConfession() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getConfession());
        }
        if (value.getStart_date() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStart_date());
        }
        if (value.getEnd_date() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEnd_date());
        }
        if (value.getTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTime());
        }
        stmt.bindLong(11, value.getStatus());
        stmt.bindLong(12, value.getIsSync());
      }
    };
    this.__deletionAdapterOfMyConfessionSchedule = new EntityDeletionOrUpdateAdapter<MyConfessionSchedule>(__db) {
      @Override
      public String createQuery() {
        // An entity whose id matches no row deletes nothing and raises no error.
        return "DELETE FROM `MyConfessionSchedule` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyConfessionSchedule value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMyConfessionSchedule = new EntityDeletionOrUpdateAdapter<MyConfessionSchedule>(__db) {
      @Override
      public String createQuery() {
        // Under OR ABORT, a constraint violation undoes this statement and throws. The calling
        // update() then ends its transaction without marking it successful.
        return "UPDATE OR ABORT `MyConfessionSchedule` SET `id` = ?,`user_id` = ?,`alarm_id` = ?,`category` = ?,`promise_id` = ?,`spiritual_reference` = ?,`confession` = ?,`start_date` = ?,`end_date` = ?,`time` = ?,`status` = ?,`is_sync` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyConfessionSchedule value) {
        // Same binding order as the insert for placeholders 1 to 12. Placeholder 13 is the WHERE
        // id.
        stmt.bindLong(1, value.getId());
        if (value.getUser_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_id());
        }
        stmt.bindLong(3, value.getAlarm_id());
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
        if (value.getConfession() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getConfession());
        }
        if (value.getStart_date() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStart_date());
        }
        if (value.getEnd_date() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEnd_date());
        }
        if (value.getTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTime());
        }
        stmt.bindLong(11, value.getStatus());
        stmt.bindLong(12, value.getIsSync());
        // With id 7 the statement runs SET id = 7, and so on, WHERE id = 7. The key stays the same
        // and only the other columns change.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfUpdateNoOfTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes the status column. LIKE compares the text forms of its operands, and a bound id
        // of 12 contains no % or _ wildcard, so it matches only id 12 and not 112.
        final String _query = "UPDATE MyConfessionSchedule set status = ? where id LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses the same id matching as the status statement, but changes only is_sync.
        final String _query = "Update MyConfessionSchedule set is_sync = ? where id LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row for all users.
        final String _query = "DELETE FROM MyConfessionSchedule";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<MyConfessionSchedule> schedules) {
    // The whole list is written in one transaction. If any row throws, the success mark is skipped
    // and endTransaction rolls back the rows already inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyConfessionSchedule.insert(schedules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MyConfessionSchedule schedule) {
    __db.beginTransaction();
    try {
      // handle() binds the entity's id and runs the delete once.
      __deletionAdapterOfMyConfessionSchedule.handle(schedule);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(MyConfessionSchedule schedule) {
    __db.beginTransaction();
    try {
      // A constraint failure under OR ABORT throws here, so the next line is skipped and the
      // update is rolled back.
      __updateAdapterOfMyConfessionSchedule.handle(schedule);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateNoOfTime(int status, long id) {
    // The statement is acquired before the transaction begins and released only after
    // endTransaction. The borrowed statement therefore stays with this call for the whole write.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoOfTime.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      // The count of affected rows is discarded. An id with no matching row changes nothing and
      // raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNoOfTime.release(_stmt);
    }
  }

  @Override
  public void updateSync(int isSync, long id) {
    // Follows the same acquire, bind, run and release order as updateNoOfTime, with isSync in
    // placeholder 1 and id in placeholder 2.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSync.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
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
      // Nothing is bound here; the delete-all statement runs inside its own transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<MyConfessionSchedule> getAll(String userId) {
    // With LIKE, the match ignores ASCII letter case, and any % or _ inside userId acts as a
    // wildcard. Rows come back highest id first.
    final String _sql = "SELECT * FROM MyConfessionSchedule WHERE user_id LIKE ? ORDER BY id DESC";
    // Borrows a pooled query with one argument slot. The release in finally returns it to the
    // pool, so it must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, and LIKE NULL is never true, so the result is an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Runs outside any transaction. The cursor must be closed, and the finally block does so even
    // if reading throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfAlarmId = _cursor.getColumnIndexOrThrow("alarm_id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfPromiseId = _cursor.getColumnIndexOrThrow("promise_id");
      final int _cursorIndexOfSpiritualReference = _cursor.getColumnIndexOrThrow("spiritual_reference");
      final int _cursorIndexOfConfession = _cursor.getColumnIndexOrThrow("confession");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("is_sync");
      // The list is sized from the row count. With no matching rows the method returns an empty
      // list, never null.
      final List<MyConfessionSchedule> _result = new ArrayList<MyConfessionSchedule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyConfessionSchedule _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUser_id;
        // getString returns null for a NULL column, so any text field of the entity may come back
        // null.
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpAlarm_id;
        _tmpAlarm_id = _cursor.getLong(_cursorIndexOfAlarmId);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final int _tmpPromise_id;
        _tmpPromise_id = _cursor.getInt(_cursorIndexOfPromiseId);
        final String _tmpSpiritual_reference;
        _tmpSpiritual_reference = _cursor.getString(_cursorIndexOfSpiritualReference);
        final String _tmpConfession;
        _tmpConfession = _cursor.getString(_cursorIndexOfConfession);
        final String _tmpStart_date;
        _tmpStart_date = _cursor.getString(_cursorIndexOfStartDate);
        final String _tmpEnd_date;
        _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        // Arguments follow the column order of the INSERT list, with id first and is_sync last.
        _item = new MyConfessionSchedule(_tmpId,_tmpUser_id,_tmpAlarm_id,_tmpCategory,_tmpPromise_id,_tmpSpiritual_reference,_tmpConfession,_tmpStart_date,_tmpEnd_date,_tmpTime,_tmpStatus,_tmpIsSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyConfessionSchedule> findByName(String category) {
    // Filters on the category column with the same LIKE rules as getAll. Matching is
    // case-insensitive for ASCII, % and _ act as wildcards, and a null category gives an empty
    // list.
    final String _sql = "SELECT * FROM MyConfessionSchedule WHERE category LIKE ? ORDER BY id DESC";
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
      final int _cursorIndexOfAlarmId = _cursor.getColumnIndexOrThrow("alarm_id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfPromiseId = _cursor.getColumnIndexOrThrow("promise_id");
      final int _cursorIndexOfSpiritualReference = _cursor.getColumnIndexOrThrow("spiritual_reference");
      final int _cursorIndexOfConfession = _cursor.getColumnIndexOrThrow("confession");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("is_sync");
      // Returns an empty list, not null, when no category matches.
      final List<MyConfessionSchedule> _result = new ArrayList<MyConfessionSchedule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyConfessionSchedule _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpAlarm_id;
        _tmpAlarm_id = _cursor.getLong(_cursorIndexOfAlarmId);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final int _tmpPromise_id;
        _tmpPromise_id = _cursor.getInt(_cursorIndexOfPromiseId);
        final String _tmpSpiritual_reference;
        _tmpSpiritual_reference = _cursor.getString(_cursorIndexOfSpiritualReference);
        final String _tmpConfession;
        _tmpConfession = _cursor.getString(_cursorIndexOfConfession);
        final String _tmpStart_date;
        _tmpStart_date = _cursor.getString(_cursorIndexOfStartDate);
        final String _tmpEnd_date;
        _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        _item = new MyConfessionSchedule(_tmpId,_tmpUser_id,_tmpAlarm_id,_tmpCategory,_tmpPromise_id,_tmpSpiritual_reference,_tmpConfession,_tmpStart_date,_tmpEnd_date,_tmpTime,_tmpStatus,_tmpIsSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MyConfessionSchedule findByAlarmId(long alarmId) {
    // Several rows can share an alarm_id. Ordering by id DESC and reading only the first row
    // returns the one with the highest id.
    final String _sql = "SELECT * FROM MyConfessionSchedule WHERE alarm_id LIKE ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The long is matched through LIKE in text form, so alarm id 5 matches only 5 and not 55.
    _statement.bindLong(_argIndex, alarmId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfAlarmId = _cursor.getColumnIndexOrThrow("alarm_id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfPromiseId = _cursor.getColumnIndexOrThrow("promise_id");
      final int _cursorIndexOfSpiritualReference = _cursor.getColumnIndexOrThrow("spiritual_reference");
      final int _cursorIndexOfConfession = _cursor.getColumnIndexOrThrow("confession");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("is_sync");
      final MyConfessionSchedule _result;
      // moveToFirst is false when nothing matches, and the method then returns null rather than
      // throwing. Callers must check for null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpAlarm_id;
        _tmpAlarm_id = _cursor.getLong(_cursorIndexOfAlarmId);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final int _tmpPromise_id;
        _tmpPromise_id = _cursor.getInt(_cursorIndexOfPromiseId);
        final String _tmpSpiritual_reference;
        _tmpSpiritual_reference = _cursor.getString(_cursorIndexOfSpiritualReference);
        final String _tmpConfession;
        _tmpConfession = _cursor.getString(_cursorIndexOfConfession);
        final String _tmpStart_date;
        _tmpStart_date = _cursor.getString(_cursorIndexOfStartDate);
        final String _tmpEnd_date;
        _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        _result = new MyConfessionSchedule(_tmpId,_tmpUser_id,_tmpAlarm_id,_tmpCategory,_tmpPromise_id,_tmpSpiritual_reference,_tmpConfession,_tmpStart_date,_tmpEnd_date,_tmpTime,_tmpStatus,_tmpIsSync);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Same cleanup order as the list queries: close the cursor, then release the query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyConfessionSchedule> getAllForSync(int isSync) {
    // Unlike the other reads, this one sorts by ascending id, so the lowest id comes first. For
    // example, isSync 0 returns every row whose is_sync is 0.
    final String _sql = "SELECT * FROM MyConfessionSchedule WHERE is_sync LIKE ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isSync);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfAlarmId = _cursor.getColumnIndexOrThrow("alarm_id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfPromiseId = _cursor.getColumnIndexOrThrow("promise_id");
      final int _cursorIndexOfSpiritualReference = _cursor.getColumnIndexOrThrow("spiritual_reference");
      final int _cursorIndexOfConfession = _cursor.getColumnIndexOrThrow("confession");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("is_sync");
      // Returns an empty list when no row has the given is_sync value.
      final List<MyConfessionSchedule> _result = new ArrayList<MyConfessionSchedule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyConfessionSchedule _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpAlarm_id;
        _tmpAlarm_id = _cursor.getLong(_cursorIndexOfAlarmId);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final int _tmpPromise_id;
        _tmpPromise_id = _cursor.getInt(_cursorIndexOfPromiseId);
        final String _tmpSpiritual_reference;
        _tmpSpiritual_reference = _cursor.getString(_cursorIndexOfSpiritualReference);
        final String _tmpConfession;
        _tmpConfession = _cursor.getString(_cursorIndexOfConfession);
        final String _tmpStart_date;
        _tmpStart_date = _cursor.getString(_cursorIndexOfStartDate);
        final String _tmpEnd_date;
        _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        _item = new MyConfessionSchedule(_tmpId,_tmpUser_id,_tmpAlarm_id,_tmpCategory,_tmpPromise_id,_tmpSpiritual_reference,_tmpConfession,_tmpStart_date,_tmpEnd_date,_tmpTime,_tmpStatus,_tmpIsSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the pooled query even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
