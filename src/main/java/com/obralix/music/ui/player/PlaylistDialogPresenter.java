/*
 * Loads playlists and the dialog background for an attached PlaylistView, and performs playlist
 * writes through the shared GreenDAOHelper. It registers on the default EventBus when built and
 * unregisters in detachView. While registered, a playlist-list or playlist change reloads the
 * shown list, and a background setting change repaints the view. Adding a song first finds the
 * playlist by name and checks for an existing song-playlist join before saving, then reports the
 * outcome with a toast.
 */
package com.obralix.music.ui.player;

import android.content.Context;

import com.obralix.music.events.SettingEventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.JoinSongWithPlayList;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.ui.base.BasePresenter;
import com.obralix.music.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import teen.patti.music.player.paid.R;

public class PlaylistDialogPresenter extends BasePresenter<PlaylistView> {

    private Context context;
    private GreenDAOHelper dbHelper;

    public PlaylistDialogPresenter(Context context) {
        this.context = context;
        dbHelper = DataManager.getInstance().getGreenDAOHelper();
        // Registration here must be paired with detachView; a presenter that is never detached
        // stays subscribed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadData() {
        if (getView() != null) {
            int bg = PreferenceHelper.getBackgroundResource(context);
            // A stored background of 0 or below falls back to bg1.
            getView().updateBackground(bg > 0 ? bg : R.drawable.bg1);

            loadPlaylists();
        }
    }

    private void loadPlaylists() {
		String sort = PreferenceHelper.getPlaylistSort(context);
		boolean isHideEmptyPlaylist = PreferenceHelper.isHideEmptyPlaylist(context);
		// Sort key, direction and the hide-empty flag all come from preferences, so the list
		// follows the user's settings; the call expects an attached view.
		List<Playlist> playlists = dbHelper.getPlaylistList(sort, PreferenceHelper.isPlaylistSortAscending(context), isHideEmptyPlaylist);
        getView().showPlaylists(playlists);
    }

    public void addSongToPlaylist(Song song, String playlistName) {
        // A null song or name returns silently, and so does a name with no matching playlist.
        if (song == null || playlistName == null)
            return;
        Playlist playlist = dbHelper.getPlaylistByName(playlistName);
        if (playlist != null) {
            // The join row links a song id to a playlist id; an existing pair only shows a toast
            // instead of saving a second row.
            if (!dbHelper.isExistSongInPlayList(song.getId(), playlist.getId())) {
                JoinSongWithPlayList join = new JoinSongWithPlayList();
                join.setSongId(song.getId());
                join.setPlaylistId(playlist.getId());
                dbHelper.saveJoin(join);
                ToastUtils.showToast(context, R.string.msg_added_song_to_playlist);
            } else {
                ToastUtils.showToast(context, R.string.msg_song_exist_in_playlist);
            }
        }
    }

    /**
     * Does not check for a duplicate name; callers can use isPlaylistExist first.
     */
    public void createPlaylist(String name) {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(name);
        // Created and modified come from two separate clock reads, so they can differ by a
        // millisecond.
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());
        dbHelper.savePlayList(playlist);
    }

    public boolean isPlaylistExist(String name) {
        return dbHelper.getPlaylistByName(name) != null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent appEvent) {
        if (appEvent.getType() == EventType.PLAYLIST_LIST_CHANGED) {
            loadPlaylists();
        } else if (appEvent.getType() == EventType.PLAYLIST_CHANGED) {
            loadPlaylists();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSettingEvent(MessageEvent messageEvent) {
        if (messageEvent.getType() == SettingEventType.BACKGROUND_CHANGED) {
            if (getView() != null) {
                // The first data element is read as the background resource id; 0 or below falls
                // back to bg5 here.
                int bg = (Integer) messageEvent.getData()[0];
                getView().updateBackground(bg > 0 ? bg : R.drawable.bg5);
            }
        }
    }
}
