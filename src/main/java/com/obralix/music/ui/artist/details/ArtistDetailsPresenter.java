/*
 * The details screen hands its artist to loadSongs, and the presenter keeps it so EventBus events
 * can run the same query again. Registration starts in attachView and ends in detachView.
 * Registering the same object twice makes EventBus throw, so the calls must alternate.
 */
package com.obralix.music.ui.artist.details;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Artist;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the visible songs of one artist in the saved song order, and loads them again when the
 * song list or the song sort changes.
 */
public class ArtistDetailsPresenter extends BasePresenter<ArtistDetailsView> {

    private Context context;
    /**
     * Null until loadSongs runs, so earlier events do nothing.
     */
    private Artist artist;

    public ArtistDetailsPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(ArtistDetailsView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadSongs(Artist artist) {
        this.artist = artist;
        // The artist is kept even when no view is attached, so the next event after attaching can
        // reload it.
        if (getView() == null) return;
        // Matches by artist name. Sort key and direction come from preferences on each call, which
        // is how a SONG_SORT event shows the new order.
        getView().showSongs(DataManager.getInstance().getGreenDAOHelper().getSongListOfArtist(artist.getArtistName(),
                PreferenceHelper.getSongSort(context), PreferenceHelper.isSongSortAscending(context)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (artist != null && (event.getType() == EventType.SONG_LIST_CHANGED || event.getType() == EventType.SONG_SORT
                || event.getType() == EventType.SONG_DELETED)) {
            loadSongs(artist);
        }
    }
}
