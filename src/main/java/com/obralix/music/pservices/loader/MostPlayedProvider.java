/*
 * Returns the list built by the GreenDAO helper of the DataManager singleton, with no filtering or
 * reordering here.
 */
package com.obralix.music.pservices.loader;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;

import java.util.List;

/**
 * The "most played" list: played songs, the most played first.
 */
public class MostPlayedProvider {

    public static List<Song> getSongs(Context context) {
        return DataManager.getInstance().getGreenDAOHelper().getSongListMostPlayed();
    }
}
