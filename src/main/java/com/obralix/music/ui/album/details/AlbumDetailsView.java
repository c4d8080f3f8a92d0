/*
 * The album details screen: it receives the album's songs from AlbumDetailsPresenter and answers
 * song taps as a SongClickListener.
 */
package com.obralix.music.ui.album.details;

import com.obralix.music.data.models.Song;
import com.obralix.music.ui.base.BaseView;
import com.obralix.music.ui.songs.SongClickListener;

import java.util.List;

public interface AlbumDetailsView extends BaseView, SongClickListener {

    void showSongs(List<Song> songs);
}
