/*
 * Collects the songs to be added, builds the dialog title, lists the playlists the user can pick
 * from, and stores song-to-playlist links for the chosen ones. addSongsFromBundle fills songsToAdd
 * from whichever source key the bundle holds, and it also calls loadPlaylists. addSongsToPlaylists
 * later reads that same list, so it has to run after the bundle has been read. The presenter
 * registers with EventBus in its constructor and reloads the playlist list on playlist events
 * until onDestroy unregisters it.
 */
package com.obralix.music.ui.playlist.addsong.song;

import android.content.Context;
import android.os.Bundle;

import com.obralix.music.BaseApplication;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Folder;
import com.obralix.music.data.models.JoinSongWithPlayList;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.events.EventType;
import com.obralix.music.events.AppEvent;
import com.obralix.music.pservices.loader.MostPlayedProvider;
import com.obralix.music.pservices.loader.RecentlyAddedProvider;
import com.obralix.music.ui.base.BasePresenter;
import com.obralix.music.ui.settings.LanguagePrefs;
import com.obralix.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import teen.patti.music.player.paid.R;

public class PlaylistAddSongPresenter extends BasePresenter<PlaylistAddSongView> {
    private Context context;
    private GreenDAOHelper dbHelper;

    /**
     * addSongsFromBundle appends to this list and addSongsToPlaylists reads it. No method here
     * clears it, so a second addSongsFromBundle call adds on top of the first.
     */
    private List<Song> songsToAdd = new ArrayList<>();

    public PlaylistAddSongPresenter(Context context) {
        this.context = context;
        dbHelper = DataManager.getInstance().getGreenDAOHelper();
        // This registration must be paired with the unregister in onDestroy. Without that, the
        // default bus keeps this subscriber and onMessageEvent keeps firing after the screen is
        // gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void addSongsFromBundle(Bundle bundle) {
        if (getView() == null) return;
        // The playlists are loaded first, so the view gets its choices even when the bundle holds
        // none of the keys below.
        loadPlaylists();
        Song song;
        List<Song> songs;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getString(R.string.msg_add) + " \"");
        // Keys are tried in a fixed order and only the first one found is used. A bundle with none
        // of them leaves songsToAdd unchanged and yields a title with empty quotes.
        if (bundle.containsKey("SONG_ID")) {
            song = dbHelper.getSong(bundle.getLong("SONG_ID"));
            stringBuilder.append(song.getTitle());
            songsToAdd.add(song);
        }
        else if (bundle.containsKey("ALBUM_NAME")) {
            String name = bundle.getString("ALBUM_NAME");
            stringBuilder.append(name);
            songs = dbHelper.getSongListInAlbum(name, SongSort.NAME, true);
            songsToAdd.addAll(songs == null ? new ArrayList<>() : songs);
        }
        else if (bundle.containsKey("ARTIST_NAME")) {
            String name = bundle.getString("ARTIST_NAME");
            stringBuilder.append(name);
            songs = dbHelper.getSongListOfArtist(name, SongSort.NAME, true);
            songsToAdd.addAll(songs == null ? new ArrayList<>() : songs);
        }
        else if (bundle.containsKey("PLAYLIST_ID")) {
            long id = bundle.getLong("PLAYLIST_ID");
            // Negative ids are the built-in lists. -1 reads the play history using the user's song
            // sort, while -2 and -3 come from the most played and recently added providers. Each
            // is titled from a localized string instead of a stored playlist name.
            if (id == -1) {
                songs = DataManager.getInstance().getGreenDAOHelper().getSongListInHistory(PreferenceHelper.getSongSort(context), PreferenceHelper.isSongSortAscending(context));
                stringBuilder.append(LanguagePrefs.applyLanguage(BaseApplication.instance).getString(R.string.s_recently_played));
            }
            else if (id == -2) {
                songs = MostPlayedProvider.getSongs(context);
                stringBuilder.append(LanguagePrefs.applyLanguage(BaseApplication.instance).getString(R.string.s_most_played));
            }
            else if (id == -3) {
                songs = RecentlyAddedProvider.getSongs(context);
                stringBuilder.append(LanguagePrefs.applyLanguage(BaseApplication.instance).getString(R.string.s_recently_added));
            }
            else {
                Playlist playlist = dbHelper.getPlaylist(id);
                stringBuilder.append(playlist.getShowedPlaylistName());
                songs = playlist.getSongList();
            }
            // A null result from any source becomes an empty list, so addAll never receives null.
            songsToAdd.addAll(songs == null ? new ArrayList<>() : songs);
        }
        else if (bundle.containsKey("FOLDER_ID")) {
            long id = bundle.getLong("FOLDER_ID");
            Folder folder = dbHelper.getFolder(id);
            stringBuilder.append(folder.getName());
            songs = folder.getSongList();
            songsToAdd.addAll(songs == null ? new ArrayList<>() : songs);
        }

        // The closing quote and suffix complete a title of the form msg_add, space, quote, name,
        // quote, space, lbl_to_playlist. trim removes any leading or trailing spaces the string
        // resources carry.
        stringBuilder.append("\" " + context.getString(R.string.lbl_to_playlist));
        getView().showTitle(stringBuilder.toString().trim());
    }

    public void loadPlaylists() {
        if (getView() == null) return;

        // Sort field and direction come from the user's playlist preferences. The view receives
        // the result as is, even when it is null or empty.
        List<Playlist> playlists = dbHelper.getPlaylistList(PreferenceHelper.getPlaylistSort(context), PreferenceHelper.isPlaylistSortAscending(context), false);
        if (playlists != null && !playlists.isEmpty()) {
            for (Playlist playlist : playlists) {
                playlist.resetSongList();
            }
        }

        getView().showPlaylists(playlists);
    }

    /**
     * Links every song in songsToAdd to every chosen playlist, skipping pairs already stored. For
     * example, with 2 playlists and 3 songs, one of which is already in the first playlist, 5
     * joins are built and written in a single saveJoins call.
     */
    public void addSongsToPlaylists(List<Long> playlistIds) {
        // An empty selection only shows a toast: nothing is written and the view is not notified.
        if (playlistIds.isEmpty()) {
            ToastUtils.showToast(context, R.string.msg_add_at_least_one_playlist);
            return;
        }
        
        List<JoinSongWithPlayList> joins = new ArrayList<>();
        
        for (Long playlistId : playlistIds) {
            for (Song song : songsToAdd) {
                if (!DataManager.getInstance().getGreenDAOHelper().isExistSongInPlayList(song.getId(), playlistId)) {
                    JoinSongWithPlayList join = new JoinSongWithPlayList();
                    join.setPlaylistId(playlistId);
                    join.setSongId(song.getId());
                    joins.add(join);
                }
            }
        }

        DataManager.getInstance().getGreenDAOHelper().saveJoins(joins);

        // The joins are saved whether or not a view is attached; only the completion callback
        // depends on it.
        if (getView() != null){
            getView().onSongsAdded();
        }
    }

    /**
     * No duplicate-name check happens here; playlistExists is the separate query for that.
     */
    public void createPlaylist(String playlistName) {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(playlistName);
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());
        dbHelper.savePlayList(playlist);
    }

    public boolean playlistExists(String playlistName) {
        return dbHelper.getPlaylistByName(playlistName) != null;
    }

    /**
     * Delivered on the main thread, so loadPlaylists can update the view directly. A playlist-list
     * change and a single-playlist change both trigger the same full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (event.getType() == EventType.PLAYLIST_LIST_CHANGED) {
            loadPlaylists();
        }
        else if (event.getType() == EventType.PLAYLIST_CHANGED) {
            loadPlaylists();
        }
    }
}
