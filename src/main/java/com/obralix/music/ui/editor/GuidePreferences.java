/*
 * Stores two values for the editor guide in a private SharedPreferences file: a hidden flag that
 * defaults to false and an open counter that defaults to zero. Every method opens the file again
 * from the Context it is given, so this class keeps nothing in memory and any Context of the app
 * sees the same values.
 */
package com.obralix.music.ui.editor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The editor guide's stored state: whether the user hid it, and how often it opened by itself.
 */
public class GuidePreferences {

    private static final String PREFS = "editor_guide";
    private static final String KEY_HIDDEN = "guide_hidden";
    private static final String KEY_SHOW_COUNT = "guide_show_count";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isGuideHidden(Context context) {
        return prefs(context).getBoolean(KEY_HIDDEN, false);
    }

    public static void setGuideHidden(Context context, boolean hidden) {
        prefs(context).edit().putBoolean(KEY_HIDDEN, hidden).apply();
    }

    public static int getShowCount(Context context) {
        return prefs(context).getInt(KEY_SHOW_COUNT, 0);
    }

    public static void increaseShowCount(Context context) {
        prefs(context).edit().putInt(KEY_SHOW_COUNT, getShowCount(context) + 1).apply();
    }
}
