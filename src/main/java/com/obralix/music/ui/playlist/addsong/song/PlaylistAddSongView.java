package com.obralix.music.ui.playlist.addsong.song;

import com.obralix.music.data.models.Playlist;
import com.obralix.music.ui.base.BaseView;

import java.util.List;

public interface PlaylistAddSongView extends BaseView {

    void showTitle(String title);

    void showPlaylists(List<Playlist> playlists);

    void onSongsAdded();
}
