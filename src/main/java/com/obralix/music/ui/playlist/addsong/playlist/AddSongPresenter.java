package com.obralix.music.ui.playlist.addsong.playlist;

import android.content.Context;
import android.os.Bundle;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.JoinSongWithPlayList;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.ui.base.BasePresenter;
import com.obralix.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

/**
 * Presenter for picking library songs to add to the playlist named by the "PLAYLIST_ID" extra.
 */
public class AddSongPresenter extends BasePresenter<AddSongView> {

    private Context context;
    private GreenDAOHelper daoHelper;
    private long playlistId;

    public AddSongPresenter(Context context) {
        this.context = context;
        this.daoHelper = DataManager.getInstance().getGreenDAOHelper();
    }

    /**
     * Shows the playlist's name and the library songs, in the saved song sort, that it does not
     * hold yet.
     */
    public void loadPlaylistData(Bundle extras) {
        playlistId = extras.getLong("PLAYLIST_ID");
        Playlist playlist = daoHelper.getPlaylist(playlistId);
        if (getView() == null || playlist == null) return;
        getView().showTitle(playlist.getShowedPlaylistName());
        List<Long> inPlaylist = new ArrayList<>();
        for (Song song : playlist.getSongList()) inPlaylist.add(song.getId());
        List<Song> songs = new ArrayList<>();
        for (Song song : daoHelper.getSongList(PreferenceHelper.getSongSort(context), PreferenceHelper.isSongSortAscending(context))) {
            if (!inPlaylist.contains(song.getId())) songs.add(song);
        }
        getView().showSongs(songs);
    }

    /**
     * Joins the chosen songs the playlist does not hold yet; saving posts PLAYLIST_CHANGED, so the
     * open playlist reloads.
     */
    public void addSongsToPlaylist(List<Song> songs) {
        if (songs.isEmpty()) {
            ToastUtils.showToast(context, R.string.lbl_no_song_selected);
            return;
        }
        List<JoinSongWithPlayList> joins = new ArrayList<>();
        for (Song song : songs) {
            if (!daoHelper.isExistSongInPlayList(song.getId(), playlistId)) {
                JoinSongWithPlayList join = new JoinSongWithPlayList();
                join.setPlaylistId(playlistId);
                join.setSongId(song.getId());
                joins.add(join);
            }
        }
        daoHelper.saveJoins(joins);
        if (getView() != null) getView().onSongsAdded();
    }
}
