/*
 * Performs one promise DAO operation per execution on a background thread, choosing it from the
 * Integer flag in objects[0] and using objects[1] as its argument. The return value of query
 * flags, or null for writes and unmatched flags, goes to the DbLoaderInterface on the main thread
 * if one was set. Flag 7 looks up by promise id and flag 4 by category.
 */
package com.norrerix.promises.data.loaders;

import android.content.Context;
import android.os.AsyncTask;

import com.norrerix.promises.data.entity.MyPromise;
import com.norrerix.promises.data.helpers.AppDb;
import com.norrerix.promises.data.helpers.DbLoaderInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MyPromiseLoader extends AsyncTask<Object,Void,Object> {
    private DbLoaderInterface dbLoaderInterface;

    private WeakReference<Context> weakContext;

    public MyPromiseLoader(Context context) {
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
            // The cast needs an actual ArrayList, so a different List implementation throws
            // ClassCastException here.
            ArrayList<MyPromise> data = (ArrayList<MyPromise>) objects[1];
            AppDb.getAppDb(context).getPromisesDao().insert(data);
        }

        // retrieve all
        else if (flag == 2) {
            String userId = (String) objects[1];
            return AppDb.getAppDb(context).getPromisesDao().getAll(userId);
        }


        // retrieve unsynced
        else if (flag == 9) {
            return  AppDb.getAppDb(context).getPromisesDao().getAllForSync(0);
        }

        // find by promise id
        else if (flag == 7) {

            // Needs an Integer argument. The result comes back through onPostExecute.
            int promiseId = (int) objects[1];
            return AppDb.getAppDb(context).getPromisesDao().findByPromiseId(promiseId);
        }

        // delete
        else if (flag == 3) {
            MyPromise myPromise = (MyPromise) objects[1];
            AppDb.getAppDb(context).getPromisesDao().delete(myPromise);
        }


        // find by category
        else  if (flag == 4) {
            String category = (String) objects[1];
            return  AppDb.getAppDb(context).getPromisesDao().findByCategory(category);
        }

        // update
        else  if (flag == 5) {
            MyPromise myPromise = (MyPromise) objects[1];
            AppDb.getAppDb(context).getPromisesDao().update(myPromise);
        }
        // mark synced
        else if (flag == 10) {
            long id = (long) objects[1];
            // Sets the sync value to 1 for the given Long id, so that row drops out of flag 9's
            // query for 0.
            AppDb.getAppDb(context).getPromisesDao().updateSync(1,id);
        }
        // clear all
        else if (flag == 6) {
            AppDb.getAppDb(context).getPromisesDao().clearAll();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // The listener is invoked only if it was set before completion, and it receives whatever
        // doInBackground returned.
        if (dbLoaderInterface != null)
            dbLoaderInterface.onFinished(o);
    }

}
