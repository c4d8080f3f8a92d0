package com.obralix.music.ui.playlist.list;

import com.obralix.music.data.models.Playlist;
import com.obralix.music.ui.base.BaseView;

import java.util.List;

public interface PlaylistView extends BaseView, PlaylistActionListener {

    void showPlaylists(List<Playlist> playlists);
}
