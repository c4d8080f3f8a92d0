/*
 * The songs screen as its presenter drives it, including the row callbacks from SongClickListener.
 */
package com.obralix.music.ui.songs;

import com.obralix.music.data.models.Song;
import com.obralix.music.ui.base.BaseView;

import java.util.List;

public interface SongsView extends BaseView, SongClickListener {

    void showSongs(List<Song> songs);

    void hideRefreshing();
}
