/*
 * Links one song to one playlist as a database row; id is the row's own key, and the setters fill
 * the two references.
 */
package com.obralix.music.data.models;

/**
 * Row joining a song to a playlist.
 */
public class JoinSongWithPlayList {

    public Long id;
    public Long songId;
    public Long playlistId;

    public void setSongId(Long songId) {
        this.songId = songId;
    }

    public void setPlaylistId(Long playlistId) {
        this.playlistId = playlistId;
    }
}
