/*
 * The artist details screen: it receives the artist's songs from ArtistDetailsPresenter and takes
 * song taps as a SongClickListener.
 */
package com.obralix.music.ui.artist.details;

import com.obralix.music.data.models.Song;
import com.obralix.music.ui.base.BaseView;
import com.obralix.music.ui.songs.SongClickListener;

import java.util.List;

public interface ArtistDetailsView extends BaseView, SongClickListener {

    void showSongs(List<Song> songs);
}
