package com.norrerix.promises;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.norrerix.promises.data.preference.AppPreference;

/**
 * Application class of the app; keeps the application context so that classes without a
 * context of their own (ApiRepository) can reach it, and applies the stored theme.
 */
public class Application extends android.app.Application {

    /**
     * Set once in onCreate, so it is null until the application's onCreate has run; nothing may
     * read it earlier.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context, not an activity's, so holding it statically keeps no screen
        // alive.
        appContext = getApplicationContext();
        // The theme picked in Settings is applied again at every start.
        AppCompatDelegate.setDefaultNightMode(AppPreference.getInstance(this).getBoolean("is_night_mode", false)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * Returns the application context saved in onCreate.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
