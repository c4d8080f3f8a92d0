/*
 * A playlist row with a lazily loaded song list. getSongList reads the songs from the database
 * once, in the saved song sort, and keeps them until resetSongList clears the cache. getSongAvatar
 * builds on that cache, so the avatar follows the same order. getShowedPlaylistName swaps in a
 * localized label for Favorites.
 */
package com.obralix.music.data.models;

import com.obralix.music.BaseApplication;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.ui.settings.LanguagePrefs;

import java.util.List;

import teen.patti.music.player.paid.R;

/**
 * A playlist row. Negative ids are the smart lists (-1 recently played, -2 most played, -3
 * recently added); favorite marks the Favorites list.
 */
public class Playlist {

    public Long id;
    public String playlistName;
    public boolean favorite;
    public long created;
    public long modified;
    private List<Song> songList;

    /**
     * No-argument form for filling the fields through the setters.
     */
    public Playlist() {
    }

    public Playlist(Long id, String playlistName, boolean favorite, long created, long modified) {
        this.id = id;
        this.playlistName = playlistName;
        this.favorite = favorite;
        this.created = created;
        this.modified = modified;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    /**
     * Favorites is shown under its name in the chosen language; other lists under their own.
     */
    public String getShowedPlaylistName() {
        // The label comes from a context with the chosen language applied, so it follows the
        // in-app language; playlistName is ignored for Favorites.
        if (favorite) return LanguagePrefs.applyLanguage(BaseApplication.instance).getString(R.string.lbl_favorite);
        return playlistName;
    }

    /**
     * Songs of the playlist the library shows (not hidden, not too short), in the saved song
     * sort; read once from the database until resetSongList().
     */
    public List<Song> getSongList() {
        if (songList == null) {
            songList = DataManager.getInstance().getGreenDAOHelper().getSongListOfPlaylist(id,
                    PreferenceHelper.getSongSort(BaseApplication.instance),
                    PreferenceHelper.isSongSortAscending(BaseApplication.instance));
        }
        return songList;
    }

    /**
     * Call after the playlist's songs change so that the next getSongList reads the database
     * again.
     */
    public void resetSongList() {
        songList = null;
    }

    /**
     * Song whose cover stands for the playlist, or null when none is shown.
     */
    public Song getSongAvatar() {
        List<Song> songs = getSongList();
        // Uses the first song in the current sort order; an empty list gives null, so callers must
        // handle a missing cover.
        return songs.isEmpty() ? null : songs.get(0);
    }
}
