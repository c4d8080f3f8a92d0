/*
 * Static getters and setters over the default SharedPreferences, with one key per setting. Each
 * getter supplies the default used until its setter first runs. Setters write with apply(), so the
 * new value is read back at once from memory while the disk write happens in the background.
 * Nothing is cached here, and callers such as GreenDAOHelper read the short-song settings again on
 * every query.
 */
package com.obralix.music.data.local.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;

/**
 * The app settings, kept in the default SharedPreferences.
 */
public class PreferenceHelper {

    private static final String ALBUM_GRID_MODE = "album_grid_mode";
    private static final String FADE_VOLUME = "fade_volume";
    private static final String SHAKE_TO_CHANGE_SONG = "shake_to_change_song";
    private static final String PLAY_ON_LOCK_SCREEN = "play_on_lock_screen";
    private static final String REMEMBER_PLAYED_POSITION = "remember_played_position";
    private static final String HIDE_SHORT_SONGS = "hide_short_songs";
    private static final String TIME_TO_HIDE_SONG = "time_to_hide_song";
    private static final String VISIBLE_TABS = "visible_tabs";
    private static final String TIMER_END_TIME = "timer_end_time";
    private static final String SONG_SORT = "song_sort";
    private static final String SONG_SORT_ASCENDING = "song_sort_ascending";
    private static final String ALBUM_SORT_ASCENDING = "album_sort_ascending";
    private static final String ARTIST_SORT_ASCENDING = "artist_sort_ascending";
    private static final String PLAYLIST_SORT = "playlist_sort";
    private static final String PLAYLIST_SORT_ASCENDING = "playlist_sort_ascending";
    private static final String HIDE_EMPTY_PLAYLIST = "hide_empty_playlist";
    private static final String SMART_PLAYLIST_SHOWN = "smart_playlist_shown";
    private static final String BACKGROUND_RESOURCE = "background_resource";
    private static final String SHUFFLE_MODE = "shuffle_mode";
    private static final String REPEAT_MODE = "repeat_mode";
    /**
     * A prefix, not a key: the current song is stored as current_song_id, current_song_title and
     * so on, one key per field.
     */
    private static final String CURRENT_SONG = "current_song_";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Writes with apply(): asynchronous, with no result to check.
     */
    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean isAlbumGridMode(Context context) {
        // Albums show as a grid until the list view is chosen.
        return prefs(context).getBoolean(ALBUM_GRID_MODE, true);
    }

    public static void setAlbumGridMode(Context context, boolean gridMode) {
        putBoolean(context, ALBUM_GRID_MODE, gridMode);
    }

    public static boolean isFadeVolumeEnabled(Context context) {
        return prefs(context).getBoolean(FADE_VOLUME, false);
    }

    public static void setFadeVolumeEnabled(Context context, boolean enabled) {
        putBoolean(context, FADE_VOLUME, enabled);
    }

    public static boolean isShakeToChangeSongEnabled(Context context) {
        return prefs(context).getBoolean(SHAKE_TO_CHANGE_SONG, false);
    }

    public static void setShakeToChangeSongEnabled(Context context, boolean enabled) {
        putBoolean(context, SHAKE_TO_CHANGE_SONG, enabled);
    }

    public static boolean isPlayOnLockScreen(Context context) {
        // Off by default; BaseApplication reads it at start to turn on the lock-screen player.
        return prefs(context).getBoolean(PLAY_ON_LOCK_SCREEN, false);
    }

    public static void setPlayOnLockScreen(Context context, boolean enabled) {
        putBoolean(context, PLAY_ON_LOCK_SCREEN, enabled);
    }

    public static boolean isRememberPlayedPosition(Context context) {
        return prefs(context).getBoolean(REMEMBER_PLAYED_POSITION, false);
    }

    public static void setRememberPlayedPosition(Context context, boolean enabled) {
        putBoolean(context, REMEMBER_PLAYED_POSITION, enabled);
    }

    public static boolean isHideShortSongs(Context context) {
        // Read together with getTimeToHideSong by GreenDAOHelper on each song query, so changing
        // either takes effect on the next query.
        return prefs(context).getBoolean(HIDE_SHORT_SONGS, false);
    }

    public static void setHideShortSongs(Context context, boolean hide) {
        putBoolean(context, HIDE_SHORT_SONGS, hide);
    }

    // Songs shorter than this many ms are hidden when isHideShortSongs; 3 s is the first choice
    public static long getTimeToHideSong(Context context) {
        return prefs(context).getLong(TIME_TO_HIDE_SONG, 3000);
    }

    public static void putTimeToHideSong(Context context, long millis) {
        putLong(context, TIME_TO_HIDE_SONG, millis);
    }

    /**
     * Indexes into R.array.titles of the tabs shown, all six by default. The settings tab (5)
     * cannot be unchecked in the dialog, so it is always there.
     */
    public static Integer[] getVisibleTabs(Context context) {
        // Stored as one comma-joined string of indexes: "0,2,5" reads back as {0, 2, 5}, with
        // order kept.
        String[] items = prefs(context).getString(VISIBLE_TABS, "0,1,2,3,4,5").split(",");
        Integer[] tabs = new Integer[items.length];
        for (int i = 0; i < items.length; i++) tabs[i] = Integer.valueOf(items[i]);
        return tabs;
    }

    public static void setVisibleTabs(Context context, Integer[] tabs) {
        // TextUtils.join writes {0, 2, 5} as "0,2,5", the form getVisibleTabs splits.
        prefs(context).edit().putString(VISIBLE_TABS, TextUtils.join(",", tabs)).apply();
    }

    // Sleep timer end as a SystemClock.elapsedRealtime() value, 0 when off
    public static long getTimerEndTime(Context context) {
        return prefs(context).getLong(TIMER_END_TIME, 0);
    }

    public static void setTimerEndTime(Context context, long endTime) {
        putLong(context, TIMER_END_TIME, endTime);
    }

    public static SongSort getSongSort(Context context) {
        // Stored as the enum name, so renaming a SongSort constant makes valueOf throw
        // IllegalArgumentException for a value saved under the old name.
        return SongSort.valueOf(prefs(context).getString(SONG_SORT, SongSort.NAME.name()));
    }

    public static void setSongSort(Context context, SongSort sort) {
        prefs(context).edit().putString(SONG_SORT, sort.name()).apply();
    }

    public static boolean isSongSortAscending(Context context) {
        // Ascending by default; albums and artists keep their own direction flags.
        return prefs(context).getBoolean(SONG_SORT_ASCENDING, true);
    }

    public static void setSongSortAscending(Context context, boolean ascending) {
        putBoolean(context, SONG_SORT_ASCENDING, ascending);
    }

    public static boolean isAlbumSortAscending(Context context) {
        return prefs(context).getBoolean(ALBUM_SORT_ASCENDING, true);
    }

    public static void setAlbumSortAscending(Context context, boolean ascending) {
        putBoolean(context, ALBUM_SORT_ASCENDING, ascending);
    }

    public static boolean isArtistSortAscending(Context context) {
        return prefs(context).getBoolean(ARTIST_SORT_ASCENDING, true);
    }

    public static void setArtistSortAscending(Context context, boolean ascending) {
        putBoolean(context, ARTIST_SORT_ASCENDING, ascending);
    }

    // Playlist field the playlist list is ordered by
    public static String getPlaylistSort(Context context) {
        // Goes into the ORDER BY of GreenDAOHelper.getPlaylistList, so it must name a column of
        // the playlist table, such as playlistName, created or modified.
        return prefs(context).getString(PLAYLIST_SORT, "playlistName");
    }

    public static void setPlaylistSort(Context context, String sort) {
        prefs(context).edit().putString(PLAYLIST_SORT, sort).apply();
    }

    public static boolean isPlaylistSortAscending(Context context) {
        return prefs(context).getBoolean(PLAYLIST_SORT_ASCENDING, true);
    }

    public static void setPlaylistSortAscending(Context context, boolean ascending) {
        putBoolean(context, PLAYLIST_SORT_ASCENDING, ascending);
    }

    public static boolean isHideEmptyPlaylist(Context context) {
        // Empty playlists are shown unless this is set.
        return prefs(context).getBoolean(HIDE_EMPTY_PLAYLIST, false);
    }

    public static boolean isSmartPlaylistShown(Context context) {
        // Smart playlists show until hideSmartPlaylist is called.
        return prefs(context).getBoolean(SMART_PLAYLIST_SHOWN, true);
    }

    public static void showSmartPlaylist(Context context) {
        putBoolean(context, SMART_PLAYLIST_SHOWN, true);
    }

    public static void hideSmartPlaylist(Context context) {
        putBoolean(context, SMART_PLAYLIST_SHOWN, false);
    }

    // Chosen wallpaper drawable id, 0 when none
    public static int getBackgroundResource(Context context) {
        return prefs(context).getInt(BACKGROUND_RESOURCE, 0);
    }

    public static void setBackgroundResource(Context context, int drawableId) {
        prefs(context).edit().putInt(BACKGROUND_RESOURCE, drawableId).apply();
    }

    // 0 off, 1 on
    public static int getShuffleMode(Context context) {
        return prefs(context).getInt(SHUFFLE_MODE, 0);
    }

    public static void setShuffleMode(Context context, int shuffleMode) {
        prefs(context).edit().putInt(SHUFFLE_MODE, shuffleMode).apply();
    }

    // 0 none, 1 all, 2 one
    public static int getRepeatMode(Context context) {
        return prefs(context).getInt(REPEAT_MODE, 0);
    }

    public static void setRepeatMode(Context context, int repeatMode) {
        prefs(context).edit().putInt(REPEAT_MODE, repeatMode).apply();
    }

    /**
     * The song the player holds, saved by the service for the widgets. Never null: with nothing
     * saved it is the empty Song (cursorId -1).
     */
    public static Song getCurrentSong(Context context) {
        // Each field has its own key; fields that setCurrentSong does not save, such as nameFile,
        // folderId, year and the flags, keep Song's defaults.
        SharedPreferences p = prefs(context);
        Song song = new Song();
        long id = p.getLong(CURRENT_SONG + "id", -1);
        // -1 marks a song with no id and maps back to null: a saved 42 gives 42, a saved -1 gives
        // null.
        song.id = id < 0 ? null : id;
        song.cursorId = p.getLong(CURRENT_SONG + "cursor_id", -1);
        song.title = p.getString(CURRENT_SONG + "title", null);
        song.artistName = p.getString(CURRENT_SONG + "artist", null);
        song.albumName = p.getString(CURRENT_SONG + "album", null);
        // Defaults to "" so data is never null for callers, while the other strings may be null.
        song.data = p.getString(CURRENT_SONG + "data", "");
        song.duration = p.getLong(CURRENT_SONG + "duration", 0);
        song.albumId = p.getLong(CURRENT_SONG + "album_id", 0);
        song.dateModified = p.getLong(CURRENT_SONG + "date_modified", 0);
        return song;
    }

    public static void setCurrentSong(Context context, Song song) {
        // All fields go in one edit and are applied together. A null id is saved as -1. A null
        // string removes its key, as putString(null) does in SharedPreferences, so it reads back
        // as the getter's default: null for title, "" for data.
        prefs(context).edit()
                .putLong(CURRENT_SONG + "id", song.id == null ? -1 : song.id)
                .putLong(CURRENT_SONG + "cursor_id", song.cursorId)
                .putString(CURRENT_SONG + "title", song.title)
                .putString(CURRENT_SONG + "artist", song.artistName)
                .putString(CURRENT_SONG + "album", song.albumName)
                .putString(CURRENT_SONG + "data", song.data)
                .putLong(CURRENT_SONG + "duration", song.duration)
                .putLong(CURRENT_SONG + "album_id", song.albumId)
                .putLong(CURRENT_SONG + "date_modified", song.dateModified)
                .apply();
    }
}
