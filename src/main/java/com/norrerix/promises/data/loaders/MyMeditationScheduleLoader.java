/*
 * Each task instance runs exactly one meditation-schedule DAO call off the main thread and
 * delivers its return value to an optional DbLoaderInterface on the main thread. objects[0]
 * selects the call, and objects[1] carries the list, id, text or entity that call needs. Flag 4
 * looks rows up by category. A flag with no matching branch touches nothing and yields null.
 */
package com.norrerix.promises.data.loaders;

import android.content.Context;
import android.os.AsyncTask;

import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.helpers.AppDb;
import com.norrerix.promises.data.helpers.DbLoaderInterface;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Flag-driven database task for meditation schedules, using the same numbering as the other
 * loaders.
 */
public class MyMeditationScheduleLoader extends AsyncTask<Object,Void,Object> {

    private DbLoaderInterface dbLoaderInterface;

    /**
     * Held weakly so a pending task does not pin the context. The reference may be empty by the
     * time doInBackground runs.
     */
    private WeakReference<Context> weakContext;

    public MyMeditationScheduleLoader(Context context) {
        this.weakContext = new WeakReference<>(context);
    }


    public void setDbLoaderInterface(DbLoaderInterface dbLoaderInterface) {
        this.dbLoaderInterface = dbLoaderInterface;
    }

    @Override
    protected Object doInBackground(Object... objects) {

        // Null if the context was collected, and it is handed to AppDb.getAppDb as is.
        Context context = weakContext.get();
        // objects[0] is the operation flag, objects[1] its argument
        int flag = (int) objects[0];


        // insert
        if (flag == 1) {
            List<MyMeditationSchedule> data = (List<MyMeditationSchedule>) objects[1];
            AppDb.getAppDb(context).getMyMeditationScheduleDao().insertAll(data);
        }

        // retrieve all
        else if (flag == 2) {
            String userId = (String) objects[1];
            return AppDb.getAppDb(context).getMyMeditationScheduleDao().getAll(userId);
        }


        // retrieve unsynced
        else if (flag == 9) {
            return  AppDb.getAppDb(context).getMyMeditationScheduleDao().getAllForSync(0);
        }

        // find by alarm id
        else if (flag == 7) {

            // The alarm id must arrive as an Integer, because a Long argument fails this cast with
            // ClassCastException.
            int alarmId = (int) objects[1];
            return AppDb.getAppDb(context).getMyMeditationScheduleDao().findByAlarmId(alarmId);
        }

        // delete
        else if (flag == 3) {
            MyMeditationSchedule myMeditationSchedule = (MyMeditationSchedule) objects[1];
            AppDb.getAppDb(context).getMyMeditationScheduleDao().delete(myMeditationSchedule);
        }


        // find by category
        else  if (flag == 4) {
            String category = (String) objects[1];
            return  AppDb.getAppDb(context).getMyMeditationScheduleDao().findByCategory(category);
        }

        // update
        else  if (flag == 5) {
            MyMeditationSchedule myMeditationSchedule = (MyMeditationSchedule) objects[1];
            AppDb.getAppDb(context).getMyMeditationScheduleDao().update(myMeditationSchedule);
        }
        // mark synced
        else if (flag == 10) {
            // Requires a Long argument, such as 12L. This writes 1 for that id, so the row no
            // longer matches the 0 used by flag 9.
            long id = (long) objects[1];
            AppDb.getAppDb(context).getMyMeditationScheduleDao().updateSync(1,id);
        }
        // increase number of times
        else if (flag == 8) {
            MyMeditationSchedule myMeditationSchedule = (MyMeditationSchedule) objects[1];

            // Uses the stored value from the entity in memory, not a fresh database read, so a
            // stale entity gives a stale count: an entity holding 4 writes 5 even if the row
            // already changed.
            int noOfDay = myMeditationSchedule.getStatus();
            int id = myMeditationSchedule.getId();
            noOfDay++;
            AppDb.getAppDb(context).getMyMeditationScheduleDao().updateNoOfTime(noOfDay,id);
        }

        // clear all
        else if (flag == 6) {
            AppDb.getAppDb(context).getMyMeditationScheduleDao().clearAll();
        }
        // Insert, delete, update, sync, count and clear all reach this point, so the listener
        // receives null for every write.
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Runs on the main thread, and only when a listener was set before the task completed.
        if (dbLoaderInterface != null)
            dbLoaderInterface.onFinished(o);
    }
}
