/*
 * Asks the DataManager's GreenDAO helper for songs by SongSort.DATE_MODIFIED with ascending set to
 * false, so the latest date comes first. The saved song sort plays no part.
 */
package com.obralix.music.pservices.loader;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;

import java.util.List;

/**
 * The "recently added" list: the library, the newest file first.
 */
public class RecentlyAddedProvider {

    public static List<Song> getSongs(Context context) {
        return DataManager.getInstance().getGreenDAOHelper().getSongList(SongSort.DATE_MODIFIED, false);
    }
}
