/*
 * Stores and reads MyMeditationSchedule rows in a SQLite table through the RoomDatabase passed to
 * the constructor. The constructor builds, once, an insert adapter, a delete adapter and an update
 * adapter keyed on id, plus three shared SQL statements that the write methods reuse. Each write
 * method runs its statement inside a transaction that commits only if the statement returns
 * without throwing. Each read method binds one argument into a pooled query, copies every cursor
 * row into a new entity by column name, and closes the cursor and releases the query in a finally
 * block.
 */
package com.norrerix.promises.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrerix.promises.data.entity.MyMeditationSchedule;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields below are declared with raw types, so calls such as insert(list) on them
 * would otherwise raise unchecked-conversion warnings.
 */
@SuppressWarnings("unchecked")
public final class MyMeditationScheduleDao_Impl implements MyMeditationScheduleDao {
  /**
   * Database handle for every transaction and query here; it is also passed to each adapter and
   * shared statement so they compile against the same database.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insertAll; it binds all twelve columns of each entity in the order its INSERT
   * lists them.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMyMeditationSchedule;

  /**
   * Used only by delete; it matches on id alone, so the entity's other fields do not affect which
   * row is removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMyMeditationSchedule;

  /**
   * Used only by update; it rewrites all twelve columns of the row whose id equals the entity's
   * id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMyMeditationSchedule;

  /**
   * Reusable statement behind updateNoOfTime; it writes the status column only.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateNoOfTime;

  /**
   * Reusable statement behind updateSync; it writes the is_sync column only.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSync;

  /**
   * Reusable statement behind clearAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public MyMeditationScheduleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter; bind must fill the twelve placeholders in exactly the column order of
    // createQuery.
    this.__insertionAdapterOfMyMeditationSchedule = new EntityInsertionAdapter<MyMeditationSchedule>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an entity whose id already exists overwrite that row instead of
        // failing. nullif(?, 0) stores an id of 0 as NULL; if id is the table's integer primary
        // key, SQLite then assigns a new id rather than writing a row with id 0.
        return "INSERT OR REPLACE INTO `MyMeditationSchedule`(`id`,`user_id`,`alarm_id`,`category`,`promise_id`,`spiritual_reference`,`promise`,`start_date`,`end_date`,`time`,`status`,`is_sync`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyMeditationSchedule value) {
        // Placeholder 1 is id, bound as a long even though the read methods read it back with
        // getInt.
        stmt.bindLong(1, value.getId());
        // Each String field is checked first, so a null value is stored as SQL NULL instead of
        // being handed to bindString.
        if (value.getUser_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_id());
        }
        // alarm_id and promise_id are primitives, so they are bound directly with no null check.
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
        if (value.getPromise() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPromise());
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
        // status and is_sync fill placeholders 11 and 12, the last two columns in the list.
        stmt.bindLong(11, value.getStatus());
        stmt.bindLong(12, value.getIsSync());
      }
    };
    // Delete adapter; only the id reaches the statement.
    this.__deletionAdapterOfMyMeditationSchedule = new EntityDeletionOrUpdateAdapter<MyMeditationSchedule>(__db) {
      @Override
      public String createQuery() {
        // An id that matches no row deletes nothing and raises no error.
        return "DELETE FROM `MyMeditationSchedule` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyMeditationSchedule value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter; its first twelve placeholders follow the same column order as the insert
    // adapter, and a thirteenth selects the row.
    this.__updateAdapterOfMyMeditationSchedule = new EntityDeletionOrUpdateAdapter<MyMeditationSchedule>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, which stops update before it marks its
        // transaction successful, so the change is rolled back. id is set to the value it is
        // matched on, so a row keeps its key.
        return "UPDATE OR ABORT `MyMeditationSchedule` SET `id` = ?,`user_id` = ?,`alarm_id` = ?,`category` = ?,`promise_id` = ?,`spiritual_reference` = ?,`promise` = ?,`start_date` = ?,`end_date` = ?,`time` = ?,`status` = ?,`is_sync` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyMeditationSchedule value) {
        // Placeholders 1 to 12 mirror the insert binder; both binders must change together if a
        // column is added or reordered.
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
        if (value.getPromise() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPromise());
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
        // Placeholder 13 is the WHERE id, taken from the same getter as placeholder 1; an entity
        // whose id matches no row updates nothing.
        stmt.bindLong(13, value.getId());
      }
    };
    // Shared statement; acquire hands out one compiled statement and release returns it so later
    // calls can reuse it.
    this.__preparedStmtOfUpdateNoOfTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // id is compared with LIKE against a bound integer; both sides are compared as text, and
        // the text of a number holds no % or _ wildcard, so id 7 matches only "7", not "17" or
        // "70".
        final String _query = "Update MyMeditationSchedule set status = ? where id LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same LIKE comparison on id as above, but it sets is_sync instead of status.
        final String _query = "Update MyMeditationSchedule set is_sync = ? where id LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row is removed, whatever its user_id.
        final String _query = "DELETE FROM MyMeditationSchedule";
        return _query;
      }
    };
  }

  /**
   * All entities go in within one transaction, so if one insert throws the rows already written by
   * this call are rolled back; an empty list commits with no change.
   */
  @Override
  public void insertAll(List<MyMeditationSchedule> meditationSchedules) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyMeditationSchedule.insert(meditationSchedules);
      // Reached only if the insert returned normally; without this flag endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is always closed: it commits when marked successful and
      // rolls back otherwise, and any exception still propagates.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MyMeditationSchedule meditationSchedule) {
    __db.beginTransaction();
    try {
      // handle binds the entity's id and runs the DELETE; the row count it reports is not used.
      __deletionAdapterOfMyMeditationSchedule.handle(meditationSchedule);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(MyMeditationSchedule meditationSchedule) {
    __db.beginTransaction();
    try {
      // handle runs the UPDATE; a constraint failure throws here and skips
      // setTransactionSuccessful below.
      __updateAdapterOfMyMeditationSchedule.handle(meditationSchedule);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateNoOfTime(int status, long id) {
    // The statement is acquired before the transaction opens and released only after it ends, so
    // it is never returned for reuse while still running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoOfTime.acquire();
    __db.beginTransaction();
    try {
      // Indexes are 1-based and follow the query text: status is placeholder 1, id is placeholder
      // 2.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      // The count of changed rows is discarded, so an id with no row passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction; skipping this would leave the shared statement marked as in
      // use.
      __preparedStmtOfUpdateNoOfTime.release(_stmt);
    }
  }

  @Override
  public void updateSync(int isSync, long id) {
    // Same acquire, transaction and release order as updateNoOfTime, with a different statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSync.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // isSync fills placeholder 1 and id placeholder 2, matching the SET and WHERE order of the
      // query.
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
    // Nothing to bind; the statement is still acquired and released so it can be reused.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row in the table inside the transaction; the deleted count is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<MyMeditationSchedule> getAll(String user_id) {
    // user_id is used as a LIKE pattern, so a % or _ in it acts as a wildcard and ASCII letters
    // match regardless of case. Rows come back highest id first.
    final String _sql = "SELECT * FROM MyMeditationSchedule WHERE user_id LIKE ? ORDER BY id DESC";
    // Pooled query sized for one argument; it is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null user_id binds NULL; x LIKE NULL is never true in SQLite, so the result is an empty
    // list, not null.
    if (user_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user_id);
    }
    // The query runs without a transaction, unlike the write methods.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the table lacks any of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfAlarmId = _cursor.getColumnIndexOrThrow("alarm_id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfPromiseId = _cursor.getColumnIndexOrThrow("promise_id");
      final int _cursorIndexOfSpiritualReference = _cursor.getColumnIndexOrThrow("spiritual_reference");
      final int _cursorIndexOfPromise = _cursor.getColumnIndexOrThrow("promise");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("is_sync");
      // The list is presized to the cursor's row count, so it never grows while rows are added.
      final List<MyMeditationSchedule> _result = new ArrayList<MyMeditationSchedule>(_cursor.getCount());
      // Each row becomes a new entity filled through its setters; no matching rows leaves the list
      // empty.
      while(_cursor.moveToNext()) {
        final MyMeditationSchedule _item;
        _item = new MyMeditationSchedule();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUser_id;
        // getString gives null for a SQL NULL, so a null stored by the insert binder comes back as
        // null.
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        final long _tmpAlarm_id;
        // alarm_id is read as a long, matching how the binders write it.
        _tmpAlarm_id = _cursor.getLong(_cursorIndexOfAlarmId);
        _item.setAlarm_id(_tmpAlarm_id);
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
        final String _tmpStart_date;
        _tmpStart_date = _cursor.getString(_cursorIndexOfStartDate);
        _item.setStart_date(_tmpStart_date);
        final String _tmpEnd_date;
        _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
        _item.setEnd_date(_tmpEnd_date);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        _item.setIsSync(_tmpIsSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if a mapping step throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyMeditationSchedule> findByCategory(String category) {
    // category is a LIKE pattern: "morning" also matches "Morning", and "m%" matches every
    // category starting with m. A null category binds NULL and yields an empty list.
    final String _sql = "SELECT * FROM MyMeditationSchedule WHERE category LIKE ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    // Runs outside any transaction; mapping below follows the same column-name lookup as getAll.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfAlarmId = _cursor.getColumnIndexOrThrow("alarm_id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfPromiseId = _cursor.getColumnIndexOrThrow("promise_id");
      final int _cursorIndexOfSpiritualReference = _cursor.getColumnIndexOrThrow("spiritual_reference");
      final int _cursorIndexOfPromise = _cursor.getColumnIndexOrThrow("promise");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("is_sync");
      // Presized to the row count, as in getAll.
      final List<MyMeditationSchedule> _result = new ArrayList<MyMeditationSchedule>(_cursor.getCount());
      // One new entity per matching row, newest id first.
      while(_cursor.moveToNext()) {
        final MyMeditationSchedule _item;
        _item = new MyMeditationSchedule();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        final long _tmpAlarm_id;
        _tmpAlarm_id = _cursor.getLong(_cursorIndexOfAlarmId);
        _item.setAlarm_id(_tmpAlarm_id);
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
        final String _tmpStart_date;
        _tmpStart_date = _cursor.getString(_cursorIndexOfStartDate);
        _item.setStart_date(_tmpStart_date);
        final String _tmpEnd_date;
        _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
        _item.setEnd_date(_tmpEnd_date);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        _item.setIsSync(_tmpIsSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released in finally, as in getAll.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MyMeditationSchedule findByAlarmId(long alarmId) {
    // alarm_id is compared with LIKE against a bound long, which matches only the same number
    // written as text. ORDER BY id DESC with moveToFirst means that when several rows share an
    // alarm id, only the one with the highest id is returned.
    final String _sql = "SELECT * FROM MyMeditationSchedule WHERE alarm_id LIKE ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // alarmId is primitive, so no null branch is needed; a value with no row leads to the null
    // result below.
    _statement.bindLong(_argIndex, alarmId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfAlarmId = _cursor.getColumnIndexOrThrow("alarm_id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfPromiseId = _cursor.getColumnIndexOrThrow("promise_id");
      final int _cursorIndexOfSpiritualReference = _cursor.getColumnIndexOrThrow("spiritual_reference");
      final int _cursorIndexOfPromise = _cursor.getColumnIndexOrThrow("promise");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("is_sync");
      final MyMeditationSchedule _result;
      // Only the first row is read; any other rows in the cursor are ignored.
      if(_cursor.moveToFirst()) {
        _result = new MyMeditationSchedule();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        _result.setUser_id(_tmpUser_id);
        final long _tmpAlarm_id;
        _tmpAlarm_id = _cursor.getLong(_cursorIndexOfAlarmId);
        _result.setAlarm_id(_tmpAlarm_id);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _result.setCategory(_tmpCategory);
        final int _tmpPromise_id;
        _tmpPromise_id = _cursor.getInt(_cursorIndexOfPromiseId);
        _result.setPromise_id(_tmpPromise_id);
        final String _tmpSpiritual_reference;
        _tmpSpiritual_reference = _cursor.getString(_cursorIndexOfSpiritualReference);
        _result.setSpiritual_reference(_tmpSpiritual_reference);
        final String _tmpPromise;
        _tmpPromise = _cursor.getString(_cursorIndexOfPromise);
        _result.setPromise(_tmpPromise);
        final String _tmpStart_date;
        _tmpStart_date = _cursor.getString(_cursorIndexOfStartDate);
        _result.setStart_date(_tmpStart_date);
        final String _tmpEnd_date;
        _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
        _result.setEnd_date(_tmpEnd_date);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        _result.setIsSync(_tmpIsSync);
      } else {
        // No matching row: the method returns null rather than throwing, so callers must check for
        // it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released whether or not a row was found.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyMeditationSchedule> getAllForSync(int is_sync) {
    // Unlike the other reads, rows are ordered by ascending id, so the oldest row with the given
    // flag comes first. is_sync is compared as text, so flag 0 matches only 0.
    final String _sql = "SELECT * FROM MyMeditationSchedule WHERE is_sync LIKE ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // is_sync is an int and is bound with bindLong; there is no null case.
    _statement.bindLong(_argIndex, is_sync);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfAlarmId = _cursor.getColumnIndexOrThrow("alarm_id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfPromiseId = _cursor.getColumnIndexOrThrow("promise_id");
      final int _cursorIndexOfSpiritualReference = _cursor.getColumnIndexOrThrow("spiritual_reference");
      final int _cursorIndexOfPromise = _cursor.getColumnIndexOrThrow("promise");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfIsSync = _cursor.getColumnIndexOrThrow("is_sync");
      // Presized list; it stays empty when no row carries the given flag.
      final List<MyMeditationSchedule> _result = new ArrayList<MyMeditationSchedule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyMeditationSchedule _item;
        _item = new MyMeditationSchedule();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUser_id;
        _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        final long _tmpAlarm_id;
        _tmpAlarm_id = _cursor.getLong(_cursorIndexOfAlarmId);
        _item.setAlarm_id(_tmpAlarm_id);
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
        final String _tmpStart_date;
        _tmpStart_date = _cursor.getString(_cursorIndexOfStartDate);
        _item.setStart_date(_tmpStart_date);
        final String _tmpEnd_date;
        _tmpEnd_date = _cursor.getString(_cursorIndexOfEndDate);
        _item.setEnd_date(_tmpEnd_date);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync);
        _item.setIsSync(_tmpIsSync);
        // Every row is added; there is no limit on how many rows are returned.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released in finally, as in the other read methods.
      _cursor.close();
      _statement.release();
    }
  }
}
