/*
 * Stores the chosen language under one key of the default shared preferences and turns it into a
 * Locale. That Locale is written into the process default, into the given context's resources and
 * into a new configuration context. setLanguage only saves the value, so the screen does not
 * change until applyLanguage runs again.
 */
package com.obralix.music.ui.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * The app language the user picked: "auto" (the system's) or a key of
 * R.array.key_language_support, "xx" or "xx-YY".
 */
public class LanguagePrefs {
    private static final String PREF_LANGUAGE = "language";

    public static String getLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_LANGUAGE, "auto");
    }

    public static void setLanguage(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_LANGUAGE, language).apply();
    }

    /**
     * Puts the stored language into the context's resources and the default locale, and returns
     * a context configured with it, for attachBaseContext and for strings read outside a screen.
     */
    public static Context applyLanguage(Context context) {
        String language = getLanguage(context);
        String[] parts = language.split("-");
        // A value with a hyphen splits into language and country, so "pt-BR" gives Locale("pt",
        // "BR") and "fr" gives Locale("fr"). "auto" takes the device locale from the system
        // resources, which the app's own configuration updates don't touch.
        Locale locale = language.equals("auto") ? Resources.getSystem().getConfiguration().locale
                : parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return context.createConfigurationContext(config);
    }
}
