package com.norrerix.promises.data.helpers;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.norrerix.promises.data.dao.MyConfessionScheduleDao;
import com.norrerix.promises.data.dao.MyMeditationScheduleDao;
import com.norrerix.promises.data.dao.MyPraiseDao;
import com.norrerix.promises.data.dao.MyPromiseDao;
import com.norrerix.promises.data.entity.MyConfessionSchedule;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.entity.MyPraise;
import com.norrerix.promises.data.entity.MyPromise;

/**
 * The app's Room database. No annotation processor runs over it: Room.databaseBuilder finds the
 * hand-written AppDb_Impl by name, and the annotation below only documents the schema.
 */
@Database(entities = {MyPromise.class, MyMeditationSchedule.class, MyConfessionSchedule.class, MyPraise.class}, version = 1, exportSchema = false)
public abstract class AppDb extends RoomDatabase {

    // File name on disk; changing it opens a new, empty database and leaves the old rows in the
    // old file.
    private static final String DB_NAME = "promises_db";

    // Guarded by the synchronized getAppDb, the only place that reads or sets it.
    private static AppDb instance;

    /**
     * Kept promises.
     */
    public abstract MyPromiseDao getPromisesDao();

    /**
     * Meditation schedules.
     */
    public abstract MyMeditationScheduleDao getMyMeditationScheduleDao();

    public abstract MyConfessionScheduleDao getMyConfessionScheduleDao();

    public abstract MyPraiseDao getMyPraiseDao();

    /**
     * Returns the one database instance, built on first use. Queries must run off the main thread
     * (the loaders are AsyncTasks).
     */
    public static synchronized AppDb getAppDb(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the singleton holds no
            // Activity. No migrations are added, so a file at another version fails to open.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDb.class, DB_NAME).build();
        }
        return instance;
    }
}
