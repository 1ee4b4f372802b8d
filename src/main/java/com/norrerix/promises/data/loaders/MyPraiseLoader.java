/*
 * Wraps the praise DAO in a single-use AsyncTask that selects an operation from the Integer in
 * objects[0] and takes its input from objects[1]. Query flags return the DAO result to an optional
 * DbLoaderInterface on the main thread. Flags 7 and 8 have no branch here and return null without
 * touching the database.
 */
package com.norrerix.promises.data.loaders;

import android.content.Context;
import android.os.AsyncTask;

import com.norrerix.promises.data.entity.MyPraise;
import com.norrerix.promises.data.helpers.AppDb;
import com.norrerix.promises.data.helpers.DbLoaderInterface;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyPraiseLoader extends AsyncTask<Object,Void,Object> {
    private DbLoaderInterface dbLoaderInterface;

    private WeakReference<Context> weakContext;

    public MyPraiseLoader(Context context) {
        this.weakContext = new WeakReference<>(context);
    }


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
            // The unchecked cast accepts any List, because the element type is erased and is only
            // checked later when elements are used.
            List<MyPraise> data = (List<MyPraise>) objects[1];
            AppDb.getAppDb(context).getMyPraiseDao().insertAll(data);
        }

        // retrieve all
        else if (flag == 2) {
            String userId = (String) objects[1];
            return AppDb.getAppDb(context).getMyPraiseDao().getAll(userId);
        }


        // retrieve unsynced
        else if (flag == 9) {
            // Fetches rows whose sync value is 0. Flag 10 sets a row to 1, which removes it from
            // this result.
            return  AppDb.getAppDb(context).getMyPraiseDao().getAllForSync(0);
        }

        // delete
        else if (flag == 3) {
            MyPraise myPraise = (MyPraise) objects[1];
            AppDb.getAppDb(context).getMyPraiseDao().delete(myPraise);
        }


        // find by name
        else  if (flag == 4) {
            String name = (String) objects[1];
            return  AppDb.getAppDb(context).getMyPraiseDao().findByName(name);
        }

        // update
        else  if (flag == 5) {
            MyPraise myPraise = (MyPraise) objects[1];
            AppDb.getAppDb(context).getMyPraiseDao().update(myPraise);
        }
        // mark synced
        else if (flag == 10) {
            // A Long is required, and an Integer argument fails this cast.
            long id = (long) objects[1];
            AppDb.getAppDb(context).getMyPraiseDao().updateSync(1,id);
        }
        // clear all
        else if (flag == 6) {
            AppDb.getAppDb(context).getMyPraiseDao().clearAll();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Null from write flags reaches the listener too, so a callback cannot tell a finished
        // write from an unmatched flag.
        if (dbLoaderInterface != null)
            dbLoaderInterface.onFinished(o);
    }

}
