/*
 * Declares only names; any extra value, such as the long sent with PLAYLIST_CHANGED, travels in
 * the AppEvent.
 */
package com.obralix.music.events;

/**
 * Changes other screens must follow, posted in an AppEvent (MAIN_TAB_CHANGE is posted bare).
 */
public enum EventType {
    GRID_VIEWS, MAIN_TAB_CHANGE, SONG_LIST_CHANGED, SONG_DELETED, SONG_SORT, PLAYLIST_CHANGED, PLAYLIST_LIST_CHANGED
}
