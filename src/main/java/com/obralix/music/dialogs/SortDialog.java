/*
 * Builds the sort menu fresh from the stored choice every time, so it always opens with the
 * current field and direction checked. Ids 0 to count-1 are the sort fields in single-choice group
 * 1, and id count is the ascending toggle in group 2. getSort, isAscending and save all branch on
 * the same type string, and any type other than SONG, PLAYLIST or ALBUM falls through to the
 * artist settings.
 */
package com.obralix.music.dialogs;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

import teen.patti.music.player.paid.R;

/**
 * Sort menu of a list, anchored to its sort button. The type is "SONG", "PLAYLIST", "ALBUM" or
 * "ARTIST" (these two sort by name only). A pick is saved in PreferenceHelper and posted as
 * SONG_SORT (PLAYLIST_LIST_CHANGED for playlists), so the lists reload.
 */
public class SortDialog {

    // Playlist columns, in the order of R.array.sort_playlist
    private static final String[] PLAYLIST_SORTS = {"playlistName", "created", "modified"};

    private final Context context;

    public SortDialog(Context context) {
        this.context = context;
    }

    public void show(View anchor, String type) {
        String[] labels = context.getResources().getStringArray(type.equals("SONG") ? R.array.sort_song : R.array.sort_playlist);
        // ALBUM and ARTIST read sort_playlist but show only its first label, which gives a single
        // field item.
        int count = type.equals("SONG") || type.equals("PLAYLIST") ? labels.length : 1;
        PopupMenu popup = new PopupMenu(context, anchor);
        Menu menu = popup.getMenu();
        for (int i = 0; i < count; i++) menu.add(1, i, i, labels[i]);
        // Group 1 becomes exclusive before the saved field is checked; getSort must return an
        // index below count, or getItem fails.
        menu.setGroupCheckable(1, true, true);
        menu.getItem(getSort(type)).setChecked(true);
        // The toggle's id is count, one past the last field id, which is how the listener tells it
        // apart from the fields.
        menu.add(2, count, count, R.string.lbl_ascending).setCheckable(true).setChecked(isAscending(type));
        popup.setOnMenuItemClickListener(item -> {
            // The order item flips the direction and keeps the field; a field keeps the direction.
            boolean order = item.getItemId() == count;
            // Example: ascending is saved and the toggle is tapped, so order is true, the field
            // stays, and true != true saves descending. Tapping field 2 instead gives false !=
            // true, which saves field 2 and keeps ascending.
            save(type, order ? getSort(type) : item.getItemId(), order != isAscending(type));
            return true;
        });
        popup.show();
    }

    /**
     * SONG maps the saved enum to its ordinal and PLAYLIST finds the saved column in
     * PLAYLIST_SORTS; ALBUM and ARTIST only ever have index 0.
     */
    private int getSort(String type) {
        if (type.equals("SONG")) return PreferenceHelper.getSongSort(context).ordinal();
        return type.equals("PLAYLIST") ? Arrays.asList(PLAYLIST_SORTS).indexOf(PreferenceHelper.getPlaylistSort(context)) : 0;
    }

    private boolean isAscending(String type) {
        switch (type) {
            case "SONG":
                return PreferenceHelper.isSongSortAscending(context);
            case "PLAYLIST":
                return PreferenceHelper.isPlaylistSortAscending(context);
            case "ALBUM":
                return PreferenceHelper.isAlbumSortAscending(context);
            default:
                return PreferenceHelper.isArtistSortAscending(context);
        }
    }

    private void save(String type, int sort, boolean ascending) {
        switch (type) {
            case "SONG":
                // The menu id is used as the ordinal, which relies on sort_song listing its labels
                // in enum order.
                PreferenceHelper.setSongSort(context, SongSort.values()[sort]);
                PreferenceHelper.setSongSortAscending(context, ascending);
                break;
            case "PLAYLIST":
                PreferenceHelper.setPlaylistSort(context, PLAYLIST_SORTS[sort]);
                PreferenceHelper.setPlaylistSortAscending(context, ascending);
                break;
            case "ALBUM":
                PreferenceHelper.setAlbumSortAscending(context, ascending);
                break;
            default:
                PreferenceHelper.setArtistSortAscending(context, ascending);
        }
        // Playlist sorts post PLAYLIST_LIST_CHANGED; the other three types share SONG_SORT.
        EventBus.getDefault().post(new AppEvent(type.equals("PLAYLIST") ? EventType.PLAYLIST_LIST_CHANGED : EventType.SONG_SORT));
    }
}
