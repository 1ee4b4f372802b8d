/*
 * Supplies the Room machinery behind AppDb: an open helper that creates the four entity tables and
 * the identity row on a fresh file, checks the tables of an existing file against the expected
 * column sets, and starts invalidation tracking once the file is open. Room.databaseBuilder in
 * AppDb instantiates this class, and createOpenHelper ties the delegate hooks, the identity hash
 * and version 1 together. The DAO getters build each DAO implementation on first use with this
 * database as its owner, so every DAO shares one helper and one invalidation tracker.
 * clearAllTables empties all four tables in one transaction and then compacts the file.
 */
package com.norrerix.promises.data.helpers;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.norrerix.promises.data.dao.MyConfessionScheduleDao;
import com.norrerix.promises.data.dao.MyConfessionScheduleDao_Impl;
import com.norrerix.promises.data.dao.MyMeditationScheduleDao;
import com.norrerix.promises.data.dao.MyMeditationScheduleDao_Impl;
import com.norrerix.promises.data.dao.MyPraiseDao;
import com.norrerix.promises.data.dao.MyPraiseDao_Impl;
import com.norrerix.promises.data.dao.MyPromiseDao;
import com.norrerix.promises.data.dao.MyPromiseDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of AppDb, written in the form Room 2.2 generates. The tables and columns are
 * the ones the DAO implementations read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDb_Impl extends AppDb {
  /**
   * Schema identity stored in room_master_table: the MD5 of the four CREATE TABLE statements
   * below, joined by newlines. Opening a file whose stored identity differs fails, so any change
   * to a table must change this value and the version.
   */
  private static final String IDENTITY_HASH = "e07bb5ad95289fe6a2c2c8dd438104f3";

  // Each DAO field is written once under the lock in its getter and read first without the lock.
  // Volatile makes that unlocked read see either null or a fully built DAO, never a
  // half-constructed one.
  private volatile MyPromiseDao _myPromiseDao;

  private volatile MyMeditationScheduleDao _myMeditationScheduleDao;

  private volatile MyConfessionScheduleDao _myConfessionScheduleDao;

  private volatile MyPraiseDao _myPraiseDao;

  // Room calls this while building the database. The open helper it returns drives creation,
  // validation and opening through the callback defined here.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version and must equal the version in AppDb's @Database.
    // RoomOpenHelper uses it together with IDENTITY_HASH to choose between creating, validating
    // and migrating.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a file with no tables yet. Each int or long entity field becomes INTEGER
        // NOT NULL and each String field nullable TEXT, so a row can hold a null date but never
        // lacks is_sync.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyPromise` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `category_id` TEXT, `category` TEXT, `promise_id` INTEGER NOT NULL, `spiritual_reference` TEXT, `promise` TEXT, `date` TEXT, `is_sync` INTEGER NOT NULL)");
        // The meditation and confession tables share the same twelve columns, except that the text
        // column is promise here and confession in the next table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyMeditationSchedule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `alarm_id` INTEGER NOT NULL, `category` TEXT, `promise_id` INTEGER NOT NULL, `spiritual_reference` TEXT, `promise` TEXT, `start_date` TEXT, `end_date` TEXT, `time` TEXT, `status` INTEGER NOT NULL, `is_sync` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyConfessionSchedule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `alarm_id` INTEGER NOT NULL, `category` TEXT, `promise_id` INTEGER NOT NULL, `spiritual_reference` TEXT, `confession` TEXT, `start_date` TEXT, `end_date` TEXT, `time` TEXT, `status` INTEGER NOT NULL, `is_sync` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyPraise` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `title` TEXT, `description` TEXT, `date` TEXT, `is_sync` INTEGER NOT NULL)");
        // room_master_table keeps a single row at a fixed key, so INSERT OR REPLACE overwrites the
        // stored identity instead of adding rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the four entity tables and leaves room_master_table in place. When Room
        // rebuilds the schema this way, createAllTables then recreates the tables and rewrites the
        // identity row.
        _db.execSQL("DROP TABLE IF EXISTS `MyPromise`");
        _db.execSQL("DROP TABLE IF EXISTS `MyMeditationSchedule`");
        _db.execSQL("DROP TABLE IF EXISTS `MyConfessionSchedule`");
        _db.execSQL("DROP TABLE IF EXISTS `MyPraise`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards the first-creation event to callbacks added on the builder. The builder in
        // AppDb adds none, so this loop has nothing to call.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned first, so that the invalidation tracker initialised next and any
        // builder callbacks work on the open connection.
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
        // Removes the triggers Room keeps for full-text-search tables before a migration runs.
        // None of the four tables here is such a table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each table as found in the file with the table the DAOs expect; Room calls this
      // for a file that has no stored identity yet and after a migration.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of MyPromise. Each Column gives the name, the SQLite type, the not-null
        // flag, the position in the primary key (1 for id, 0 for every other column), the default
        // (none) and the origin. The map is sized for its nine columns.
        final HashMap<String, TableInfo.Column> _columnsMyPromise = new HashMap<String, TableInfo.Column>(9);
        _columnsMyPromise.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPromise.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPromise.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPromise.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Marked not null because the entity field is an int, matching INTEGER NOT NULL in
        // createAllTables.
        _columnsMyPromise.put("promise_id", new TableInfo.Column("promise_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPromise.put("spiritual_reference", new TableInfo.Column("spiritual_reference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPromise.put("promise", new TableInfo.Column("promise", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPromise.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPromise.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyPromise = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyPromise = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyPromise = new TableInfo("MyPromise", _columnsMyPromise, _foreignKeysMyPromise, _indicesMyPromise);
        // TableInfo.read builds the same description from the table as it exists in the file. An
        // added, removed, renamed or retyped column therefore makes equals false.
        final TableInfo _existingMyPromise = TableInfo.read(_db, "MyPromise");
        // The check stops at the first table that differs. RoomOpenHelper turns the false result
        // into an exception that carries this expected-versus-found text, and the database does
        // not open.
        if (! _infoMyPromise.equals(_existingMyPromise)) {
          return new RoomOpenHelper.ValidationResult(false, "MyPromise(com.norrerix.promises.data.entity.MyPromise).\n"
                  + " Expected:\n" + _infoMyPromise + "\n"
                  + " Found:\n" + _existingMyPromise);
        }

        // Same check for the twelve-column meditation table. alarm_id is a long in the entity, yet
        // it is an INTEGER NOT NULL column like the int fields, because SQLite has one integer
        // type.
        final HashMap<String, TableInfo.Column> _columnsMyMeditationSchedule = new HashMap<String, TableInfo.Column>(12);
        _columnsMyMeditationSchedule.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyMeditationSchedule.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyMeditationSchedule.put("alarm_id", new TableInfo.Column("alarm_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyMeditationSchedule.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyMeditationSchedule.put("promise_id", new TableInfo.Column("promise_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyMeditationSchedule.put("spiritual_reference", new TableInfo.Column("spiritual_reference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyMeditationSchedule.put("promise", new TableInfo.Column("promise", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyMeditationSchedule.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyMeditationSchedule.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyMeditationSchedule.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyMeditationSchedule.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyMeditationSchedule.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyMeditationSchedule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyMeditationSchedule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyMeditationSchedule = new TableInfo("MyMeditationSchedule", _columnsMyMeditationSchedule, _foreignKeysMyMeditationSchedule, _indicesMyMeditationSchedule);
        final TableInfo _existingMyMeditationSchedule = TableInfo.read(_db, "MyMeditationSchedule");
        if (! _infoMyMeditationSchedule.equals(_existingMyMeditationSchedule)) {
          return new RoomOpenHelper.ValidationResult(false, "MyMeditationSchedule(com.norrerix.promises.data.entity.MyMeditationSchedule).\n"
                  + " Expected:\n" + _infoMyMeditationSchedule + "\n"
                  + " Found:\n" + _existingMyMeditationSchedule);
        }

        // Confession schedules use the same columns as meditation schedules, except that
        // confession replaces promise.
        final HashMap<String, TableInfo.Column> _columnsMyConfessionSchedule = new HashMap<String, TableInfo.Column>(12);
        _columnsMyConfessionSchedule.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyConfessionSchedule.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyConfessionSchedule.put("alarm_id", new TableInfo.Column("alarm_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyConfessionSchedule.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyConfessionSchedule.put("promise_id", new TableInfo.Column("promise_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyConfessionSchedule.put("spiritual_reference", new TableInfo.Column("spiritual_reference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyConfessionSchedule.put("confession", new TableInfo.Column("confession", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyConfessionSchedule.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyConfessionSchedule.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyConfessionSchedule.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyConfessionSchedule.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyConfessionSchedule.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyConfessionSchedule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyConfessionSchedule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyConfessionSchedule = new TableInfo("MyConfessionSchedule", _columnsMyConfessionSchedule, _foreignKeysMyConfessionSchedule, _indicesMyConfessionSchedule);
        final TableInfo _existingMyConfessionSchedule = TableInfo.read(_db, "MyConfessionSchedule");
        if (! _infoMyConfessionSchedule.equals(_existingMyConfessionSchedule)) {
          return new RoomOpenHelper.ValidationResult(false, "MyConfessionSchedule(com.norrerix.promises.data.entity.MyConfessionSchedule).\n"
                  + " Expected:\n" + _infoMyConfessionSchedule + "\n"
                  + " Found:\n" + _existingMyConfessionSchedule);
        }

        // Praise reports have six columns, and only id and is_sync are not null.
        final HashMap<String, TableInfo.Column> _columnsMyPraise = new HashMap<String, TableInfo.Column>(6);
        _columnsMyPraise.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPraise.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPraise.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPraise.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPraise.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyPraise.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyPraise = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyPraise = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyPraise = new TableInfo("MyPraise", _columnsMyPraise, _foreignKeysMyPraise, _indicesMyPraise);
        final TableInfo _existingMyPraise = TableInfo.read(_db, "MyPraise");
        if (! _infoMyPraise.equals(_existingMyPraise)) {
          return new RoomOpenHelper.ValidationResult(false, "MyPraise(com.norrerix.promises.data.entity.MyPraise).\n"
                  + " Expected:\n" + _infoMyPraise + "\n"
                  + " Found:\n" + _existingMyPraise);
        }
        // Reached only when all four tables matched, which lets the open go on.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH);
    // The file name is the one AppDb passed to the builder, and the callback above is the only
    // hook through which the helper reports create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, and with no factory set on the builder Room uses
    // its framework SQLite one. Nothing is opened here: the file opens on the first request for a
    // readable or writable database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps stay empty. Writes to the four named
    // tables notify observers, and a table left out of this list would never trigger a refresh.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MyPromise","MyMeditationSchedule","MyConfessionSchedule","MyPraise");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, and
    // AppDb's builder does not.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes commit or roll back together. If one throws, setTransactionSuccessful is
      // skipped and endTransaction undoes the others.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MyPromise`");
      _db.execSQL("DELETE FROM `MyMeditationSchedule`");
      _db.execSQL("DELETE FROM `MyConfessionSchedule`");
      _db.execSQL("DELETE FROM `MyPraise`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM also run in finally after a failed clear. The checkpoint moves
      // write-ahead-log pages into the main file before VACUUM rewrites it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a transaction the caller
      // opened around this call is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: the unlocked read serves every call after the first, and the
  // second check under the lock stops two threads that both saw null from building two DAOs.
  @Override
  public MyPromiseDao getPromisesDao() {
    if (_myPromiseDao != null) {
      return _myPromiseDao;
    } else {
      synchronized(this) {
        if(_myPromiseDao == null) {
          _myPromiseDao = new MyPromiseDao_Impl(this);
        }
        return _myPromiseDao;
      }
    }
  }

  // Same double-checked creation as getPromisesDao, so one meditation DAO lives as long as this
  // database.
  @Override
  public MyMeditationScheduleDao getMyMeditationScheduleDao() {
    if (_myMeditationScheduleDao != null) {
      return _myMeditationScheduleDao;
    } else {
      synchronized(this) {
        if(_myMeditationScheduleDao == null) {
          _myMeditationScheduleDao = new MyMeditationScheduleDao_Impl(this);
        }
        return _myMeditationScheduleDao;
      }
    }
  }

  // Same lazy pattern, so one confession DAO lives as long as this database.
  @Override
  public MyConfessionScheduleDao getMyConfessionScheduleDao() {
    if (_myConfessionScheduleDao != null) {
      return _myConfessionScheduleDao;
    } else {
      synchronized(this) {
        if(_myConfessionScheduleDao == null) {
          _myConfessionScheduleDao = new MyConfessionScheduleDao_Impl(this);
        }
        return _myConfessionScheduleDao;
      }
    }
  }

  // Same lazy pattern, so one praise DAO lives as long as this database.
  @Override
  public MyPraiseDao getMyPraiseDao() {
    if (_myPraiseDao != null) {
      return _myPraiseDao;
    } else {
      synchronized(this) {
        if(_myPraiseDao == null) {
          _myPraiseDao = new MyPraiseDao_Impl(this);
        }
        return _myPraiseDao;
      }
    }
  }
}
