package com.obralix.music.ui.player;

import com.obralix.music.data.models.Playlist;
import com.obralix.music.ui.base.BaseView;

import java.util.List;

/**
 * The player screen as PlaylistDialogPresenter sees it: the chosen background and the playlists
 * offered by the "add to playlist" menu.
 */
public interface PlaylistView extends BaseView {

    void updateBackground(int drawableRes);

    void showPlaylists(List<Playlist> playlists);
}
