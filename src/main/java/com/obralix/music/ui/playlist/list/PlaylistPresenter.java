package com.obralix.music.ui.playlist.list;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import teen.patti.music.player.paid.R;

/**
 * Presenter of the playlist tab. Registered on the EventBus from construction until detachView,
 * so a playlist, song or sort change reloads the list with the current search.
 */
public class PlaylistPresenter extends BasePresenter<PlaylistView> {

    private Context context;
    private GreenDAOHelper daoHelper;
    private String keyword = "";

    public PlaylistPresenter(Context context) {
        this.context = context;
        this.daoHelper = DataManager.getInstance().getGreenDAOHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadPlaylists() {
        searchPlaylists(keyword);
    }

    /**
     * Favorites come first, then the smart playlists when they are shown, then the user
     * playlists in the saved sort; the adapter needs every system row ahead of the user rows. A
     * non-empty keyword keeps the playlists whose name contains it.
     */
    public void searchPlaylists(String keyword) {
        this.keyword = keyword;
        if (getView() == null) return;
        List<Playlist> playlists = daoHelper.getPlaylistList(PreferenceHelper.getPlaylistSort(context), PreferenceHelper.isPlaylistSortAscending(context), false);
        if (PreferenceHelper.isSmartPlaylistShown(context)) {
            int index = 0;
            while (index < playlists.size() && playlists.get(index).getFavorite()) index++;
            playlists.addAll(index, Arrays.asList(
                    new Playlist(-1L, context.getString(R.string.s_recently_played), false, 0, 0),
                    new Playlist(-2L, context.getString(R.string.s_most_played), false, 0, 0),
                    new Playlist(-3L, context.getString(R.string.s_recently_added), false, 0, 0)));
        }
        List<Playlist> found = new ArrayList<>();
        for (Playlist playlist : playlists) {
            if (playlist.getShowedPlaylistName().toLowerCase().contains(keyword.toLowerCase())) found.add(playlist);
        }
        getView().showPlaylists(found);
    }

    public boolean isPlaylistNameExist(String name) {
        return daoHelper.getPlaylistByName(name) != null;
    }

    /**
     * Saving posts PLAYLIST_LIST_CHANGED, which reloads the list.
     */
    public void createPlaylist(String name) {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(name);
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());
        daoHelper.savePlayList(playlist);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (event.getType() == EventType.PLAYLIST_LIST_CHANGED || event.getType() == EventType.PLAYLIST_CHANGED
                || event.getType() == EventType.SONG_LIST_CHANGED || event.getType() == EventType.SONG_DELETED) {
            loadPlaylists();
        }
    }
}
