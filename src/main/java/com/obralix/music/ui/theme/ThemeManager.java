/*
 * Serves the fixed theme list and maps the stored index to one of its entries, falling back to the
 * first theme for any index out of range.
 */
package com.obralix.music.ui.theme;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obralix.music.BaseApplication;

import teen.patti.music.player.paid.R;

/**
 * The app's themes and the one the user picked, kept in the default preferences by index.
 */
public class ThemeManager {
    private static final String PREF_THEME_INDEX = "theme_index";
    /**
     * The saved preference is an index into this array, so reordering or inserting entries changes
     * the theme existing users see.
     */
    public static final ThemeStyle[] THEMES = {
            new ThemeStyle(R.color.theme_night_start, R.color.theme_night_end),
            new ThemeStyle(R.color.theme_violet_start, R.color.theme_violet_end),
            new ThemeStyle(R.color.theme_ocean_start, R.color.theme_ocean_end),
            new ThemeStyle(R.color.theme_forest_start, R.color.theme_forest_end),
            new ThemeStyle(R.color.theme_sunset_start, R.color.theme_sunset_end),
            new ThemeStyle(R.color.theme_cherry_start, R.color.theme_cherry_end)
    };
    /**
     * Created lazily on the first getInstance call; the class keeps no other state.
     */
    private static ThemeManager instance;

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance);
    }

    public int getSelectedIndex() {
        int index = prefs().getInt(PREF_THEME_INDEX, 0);
        // With six themes, a stored 6 or -1 reads back as 0, the first theme.
        return index >= 0 && index < THEMES.length ? index : 0;
    }

    /**
     * Never null: an unknown stored index falls back to the first theme.
     */
    public ThemeStyle getSelectedTheme() {
        return THEMES[getSelectedIndex()];
    }

    public void setSelectedIndex(int index) {
        // No range check here; an out-of-range index is saved as given, and getSelectedIndex maps
        // it back to 0.
        prefs().edit().putInt(PREF_THEME_INDEX, index).apply();
    }
}
