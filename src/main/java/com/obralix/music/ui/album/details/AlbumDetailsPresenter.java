/*
 * The details screen passes its album to loadSongs. The presenter keeps that album so EventBus
 * events can repeat the same query. Registration happens in attachView and ends in detachView.
 * EventBus throws when the same object registers twice, so the two calls must alternate.
 */
package com.obralix.music.ui.album.details;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Album;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the visible songs of one album in the saved song order, and loads them again when the
 * song list or the song sort changes.
 */
public class AlbumDetailsPresenter extends BasePresenter<AlbumDetailsView> {

    private Context context;
    /**
     * Null until the first loadSongs, so events that arrive earlier are ignored.
     */
    private Album album;

    public AlbumDetailsPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(AlbumDetailsView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadSongs(Album album) {
        this.album = album;
        // The album is stored even without a view, so a reload after a view attaches uses it.
        if (getView() == null) return;
        // Matches by album name. Sort key and direction are read from preferences on every call,
        // which is how a SONG_SORT event brings in the new order.
        getView().showSongs(DataManager.getInstance().getGreenDAOHelper().getSongListInAlbum(album.getAlbumName(),
                PreferenceHelper.getSongSort(context), PreferenceHelper.isSongSortAscending(context)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (album != null && (event.getType() == EventType.SONG_LIST_CHANGED || event.getType() == EventType.SONG_SORT
                || event.getType() == EventType.SONG_DELETED)) {
            loadSongs(album);
        }
    }
}
