/*
 * Loads one playlist for the details screen and copies its songs into a newly created playlist.
 * loadPlaylist records the id and hands the view a Playlist: one built in memory for the three
 * smart ids (-1, -2, -3), or one read through the DAO helper for any other id. That stored
 * Playlist is the source createPlaylist copies from, so loadPlaylist must run first for anything
 * to be copied. Copying runs on an IO thread and reports back on the main thread. The presenter
 * listens on the default EventBus from construction until detachView, and reloads the stored id
 * when playlist or song events arrive.
 */
package com.obralix.music.ui.playlist.details;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.JoinSongWithPlayList;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.pservices.loader.MostPlayedProvider;
import com.obralix.music.pservices.loader.RecentlyAddedProvider;
import com.obralix.music.ui.base.BasePresenter;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import teen.patti.music.player.paid.R;

public class PlaylistDetailsPresenter extends BasePresenter<PlaylistDetailsView> {

    private Context context;
    private GreenDAOHelper daoHelper;
    /**
     * Playlist from the latest loadPlaylist with a view attached; saveSongsToPlaylist uses it as
     * the copy source.
     */
    private Playlist playlist;
    /**
     * Id from the latest loadPlaylist call, stored even when no view is attached; it is 0 until
     * the first call, so event-driven reloads before then use 0.
     */
    private long playlistId;

    public PlaylistDetailsPresenter(Context context) {
        this.context = context;
        this.daoHelper = DataManager.getInstance().getGreenDAOHelper();
        // Registration starts here and ends in detachView, so events can arrive while no view is
        // attached; loadPlaylist then only records the id.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadPlaylist(long playlistId) {
        this.playlistId = playlistId;
        if (getView()!=null) {
            // Negative ids are the built-in smart playlists
            if (playlistId == -1L ||
                    playlistId == -2L ||
                    playlistId == -3L) {
                // Each smart id gets a Playlist with a localized name and zero counts; nothing is
                // read from the database here. Other negative ids, such as -4, fall through to the
                // database lookup below.
                if (playlistId == -3L) {
                    playlist = new Playlist(-3L, context.getString(R.string.s_recently_added), false, 0, 0);
                }
                if (playlistId == -2L) {
                    playlist = new Playlist(-2L, context.getString(R.string.s_most_played), false, 0, 0);
                }
                if (playlistId == -1L) {
                    playlist = new Playlist(-1L, context.getString(R.string.s_recently_played), false, 0, 0);
                }
                getView().onPlaylistLoaded(playlist);

                return;
            }
            playlist = daoHelper.getPlaylist(playlistId);
            // Resets the song list cached on the entity, so that it is fetched again on the next
            // getSongList and reloads after song events show current songs.
            playlist.resetSongList();

            getView().onPlaylistLoaded(playlist);
        }
    }

    public void createPlaylist(String name) {
        // Save new Playlist
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(name);
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());

        // The new playlist's id is read after this save, so the save has to come first.
        daoHelper.savePlayList(playlist);

        saveSongsToPlaylist(playlist);
    }

    /**
     * Picks the songs of the loaded playlist by its id, builds one join row for each song not yet
     * in playlistNew, and stores all of them with a single saveJoins call.
     */
    private void saveSongsToPlaylist(Playlist playlistNew) {
        // Save Song to Playlist
        Observable.create(e -> {

            List<Song> songs = null;

            if (playlist != null) {
                // Smart playlists have no stored songs: -1 takes the play history in the user's
                // current sort order, and -2 and -3 come from their providers. A stored playlist
                // uses its own song list.
                if (playlist.getId() == -1L) {
                    songs =
                            DataManager.getInstance().getGreenDAOHelper().getSongListInHistory(PreferenceHelper
                                    .getSongSort(
                                            context),
                                            PreferenceHelper
                                                    .isSongSortAscending(
                                                            context));
                } else if (playlist.getId() == -2L) {
                    songs = MostPlayedProvider.getSongs(context);
                } else if (playlist.getId() == -3L) {
                    songs = RecentlyAddedProvider.getSongs(context);

                } else {
                    songs = playlist.getSongList();
                }


                if (songs != null && !songs.isEmpty()) {
                    long playlistID = playlistNew.getId();
                    List<JoinSongWithPlayList> joins = new ArrayList<>();
                    for (Song song : songs) {
                        // Songs already joined to the target are skipped. For example, source [s1,
                        // s2, s3] with s2 already in the target yields joins for s1 and s3 only.
                        if (!DataManager.getInstance().getGreenDAOHelper()
                                .isExistSongInPlayList(song.getId(), playlistID)) {
                            JoinSongWithPlayList join = new JoinSongWithPlayList();
                            join.setPlaylistId(playlistID);
                            join.setSongId(song.getId());
                            joins.add(join);
                        }
                    }
                    daoHelper.saveJoins(joins);
                }
            }

            // Emits true even when the source was null or had no songs, so the view is told the
            // copy finished with nothing added.
            e.onNext(true);
            e.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView()!=null) {
                        getView().onPlaylistCopied();
                    }
                }, throwable -> {
                    // Failures are only logged; onPlaylistCopied is not called in that case, so
                    // the view gets no signal.
                    DebugLog.loge(throwable.getMessage());
                });
    }

    public boolean isPlaylistNameExist(String name) {
        // Matches the exact string passed in (the fragment trims it first) and runs the lookup on
        // the calling thread.
        return daoHelper.getPlaylistByName(name) != null;
    }


    /**
     * Delivered on the main thread, so loadPlaylist can update the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (event.getType() == EventType.PLAYLIST_LIST_CHANGED) {
            // A change to the set of playlists reloads only smart playlists (negative ids);
            // changes to a stored playlist's content arrive as PLAYLIST_CHANGED.
            if (playlistId < 0) loadPlaylist(playlistId);

        } else if (event.getType() == EventType.SONG_LIST_CHANGED
                || event.getType() == EventType.SONG_DELETED
                || event.getType() == EventType.SONG_SORT) {
            // Song additions, deletions and sort changes reload whichever playlist is shown, smart
            // ones included.
            loadPlaylist(playlistId);
        } else if (event.getType() == EventType.PLAYLIST_CHANGED) {
            // Reloads when the event names this playlist or carries 101L.
            if (event.getPlaylistId() == playlistId || event.getPlaylistId() == 101L) {
                loadPlaylist(playlistId);
            }
        }
    }
}
