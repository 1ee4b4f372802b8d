package com.norrerix.promises.helpers;

import android.content.Context;
import android.content.res.Configuration;

import com.norrerix.promises.data.preference.PrefKey;

import java.util.Locale;

/**
 * Applies the app language. The chosen code is stored under "lang"; activities pick it up in
 * attachBaseContext through {@link #onAttach(Context)}, so a recreate shows the new language.
 */
public class LocaleHelper {

    /**
     * Makes the locale the default of the process, for formats and for contexts made after this.
     */
    public static void setLocale(Locale locale) {
        Locale.setDefault(locale);
    }

    /**
     * Returns the context with the stored language applied, or the context itself when none is
     * stored. The preference file is read directly because this runs before the activity (or the
     * application) is ready to hand out its application context.
     */
    public static Context onAttach(Context context) {
        String lang = context.getSharedPreferences(PrefKey.APP_PREF_NAME, Context.MODE_PRIVATE)
                .getString(PrefKey.KEY_LANGUAGE, null);
        // With no stored code, the context and the process default locale stay unchanged.
        if (lang == null || lang.isEmpty()) {
            return context;
        }
        // The stored value is used as a bare language code, e.g. "en".
        Locale locale = new Locale(lang);
        setLocale(locale);
        // A copy, so the incoming context's own configuration is left untouched.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Only the returned context carries the locale; the one passed in keeps its old resources.
        return context.createConfigurationContext(configuration);
    }
}
