package com.norrerix.promises;

import android.content.Context;

/**
 * Application class of the app; keeps the application context so that classes without a
 * context of their own (ApiRepository) can reach it.
 */
public class Application extends android.app.Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /**
     * Returns the application context saved in onCreate.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
