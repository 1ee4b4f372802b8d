/*
 * Provides one process-wide wrapper over the app's private preference file named by
 * PrefKey.APP_PREF_NAME. Each setter writes through a single shared editor and commits at once,
 * and each getter reads with a fixed or caller-given default.
 */
package com.norrerix.promises.data.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreference {
    /**
     * Static and application-scoped, so the singleton never holds an Activity.
     */
    private static Context mContext;
    private SharedPreferences sharedPreferences, settingsPreferences;
    /**
     * One editor is shared by all setters, and each setter commits only its own key.
     */
    private SharedPreferences.Editor editor;

    private static AppPreference appPreference;

    /**
     * Only the first caller's application context is kept; later contexts are ignored, and the
     * check is not synchronized.
     */
    public static AppPreference getInstance(Context c) {
        if (appPreference == null) {
            mContext = c.getApplicationContext();
            appPreference = new AppPreference();
        }
        return appPreference;
    }

    private AppPreference() {
        sharedPreferences = mContext.getSharedPreferences(PrefKey.APP_PREF_NAME, Context.MODE_PRIVATE);
        settingsPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = sharedPreferences.edit();
    }



    public void setString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its success flag is discarded.
        editor.commit();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public Boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }



    public void setInteger(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInteger(String key) {
        // Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing
        // value.
        return sharedPreferences.getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

}
