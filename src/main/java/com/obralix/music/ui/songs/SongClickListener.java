/*
 * Lets a song list report taps to its host, with the song and its row position.
 */
package com.obralix.music.ui.songs;

import android.view.View;

import com.obralix.music.data.models.Song;

/**
 * Row callbacks of the song lists: a tap on the row and a tap on its menu button.
 */
public interface SongClickListener {

    void onSongClick(Song song, int position);

    void showSongMenu(View view, Song song, int position);
}
