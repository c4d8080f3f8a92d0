package com.obralix.music.ui.playlist.addsong.playlist;

import com.obralix.music.data.models.Song;
import com.obralix.music.ui.base.BaseView;

import java.util.List;

public interface AddSongView extends BaseView {

    void showSongs(List<Song> songs);

    void showTitle(String title);

    void onSongsAdded();
}
