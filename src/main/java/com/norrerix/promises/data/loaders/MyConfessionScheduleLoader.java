/*
 * Runs one confession-schedule database operation on a background thread and passes its result
 * back on the main thread. A caller creates the task with a context, optionally sets a
 * DbLoaderInterface, then executes it with an Integer flag and, for most flags, one argument.
 * doInBackground picks the DAO call from the flag, and onPostExecute forwards the return value.
 * Reads return the DAO result, while writes and unmatched flags return null.
 */
package com.norrerix.promises.data.loaders;

import android.content.Context;
import android.os.AsyncTask;

import com.norrerix.promises.data.entity.MyConfessionSchedule;
import com.norrerix.promises.data.helpers.AppDb;
import com.norrerix.promises.data.helpers.DbLoaderInterface;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyConfessionScheduleLoader extends AsyncTask<Object,Void,Object> {
    private DbLoaderInterface dbLoaderInterface;

    /**
     * Held weakly so a queued task does not keep the caller's context alive. get() can return null
     * once that context is collected.
     */
    private WeakReference<Context> weakContext;

    public MyConfessionScheduleLoader(Context context) {
        this.weakContext = new WeakReference<>(context);
    }


    /**
     * The field is read only in onPostExecute, so setting it after the task finishes has no
     * effect, and leaving it unset drops the result.
     */
    public void setDbLoaderInterface(DbLoaderInterface dbLoaderInterface) {
        this.dbLoaderInterface = dbLoaderInterface;
    }

    @Override
    protected Object doInBackground(Object... objects) {

        Context context = weakContext.get();
        // objects[0] is the operation flag, objects[1] its argument
        int flag = (int) objects[0];


        // insert
        if (flag == 1) {
            List<MyConfessionSchedule> data = (List<MyConfessionSchedule>) objects[1];
            AppDb.getAppDb(context).getMyConfessionScheduleDao().insertAll(data);
        }

        // retrieve all
        else if (flag == 2) {
            String userId = (String) objects[1];
            return AppDb.getAppDb(context).getMyConfessionScheduleDao().getAll(userId);
        }


        // retrieve unsynced
        else if (flag == 9) {
            return  AppDb.getAppDb(context).getMyConfessionScheduleDao().getAllForSync(0);
        }

        // find by alarm id
        else if (flag == 7) {

            int alarmId = (int) objects[1];
            return AppDb.getAppDb(context).getMyConfessionScheduleDao().findByAlarmId(alarmId);
        }

        // delete
        else if (flag == 3) {
            MyConfessionSchedule myConfessionSchedule = (MyConfessionSchedule) objects[1];
            AppDb.getAppDb(context).getMyConfessionScheduleDao().delete(myConfessionSchedule);
        }


        // find by name
        else  if (flag == 4) {
            String name = (String) objects[1];
            return  AppDb.getAppDb(context).getMyConfessionScheduleDao().findByName(name);
        }

        // update
        else  if (flag == 5) {
            MyConfessionSchedule myConfessionSchedule = (MyConfessionSchedule) objects[1];
            AppDb.getAppDb(context).getMyConfessionScheduleDao().update(myConfessionSchedule);
        }
        // mark synced
        else if (flag == 10) {
            // The id must be boxed as a Long, for example 5L, because an Integer throws
            // ClassCastException here. This sets the value to 1, the counterpart of the 0 that
            // flag 9 queries.
            long id = (long) objects[1];
            AppDb.getAppDb(context).getMyConfessionScheduleDao().updateSync(1,id);
        }
        // increase number of times
        else if (flag == 8) {
            MyConfessionSchedule myConfessionSchedule = (MyConfessionSchedule) objects[1];

            // The new count is computed here from the passed entity's current value: a value of 2
            // is written back as 3 for the row with this id.
            int noOfDay = myConfessionSchedule.getStatus();
            int id = myConfessionSchedule.getId();
            noOfDay++;
            AppDb.getAppDb(context).getMyConfessionScheduleDao().updateNoOfTime(noOfDay,id);
        }
        // clear all
        else if (flag == 6) {
            AppDb.getAppDb(context).getMyConfessionScheduleDao().clearAll();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (dbLoaderInterface != null)
            dbLoaderInterface.onFinished(o);
    }
}
