package com.obralix.music.ui.playlist.list;

import android.view.View;

import com.obralix.music.data.models.Playlist;

/**
 * Row callbacks of the playlist list: a tap on the row and a tap on its "more" button.
 */
public interface PlaylistActionListener {

    void onPlaylistClick(Playlist playlist);

    void onPlaylistMoreClick(View anchorView, Playlist playlist, int position);
}
