/*
 * loadArtists queries the GreenDAO helper, reverses the result in place for a descending order and
 * keeps it. search filters the kept list with no new query and remembers the query, so a reload
 * after an event shows the same filter. Each of the three event types triggers a full reload.
 */
package com.obralix.music.ui.artist.list;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Loads the artists tab: the artists of the visible songs by name, in the saved artist order.
 * The search text filters the loaded list by artist name. It is on the EventBus while a view is
 * attached, to follow song list changes and the artist sort.
 */
public class ArtistPresenter extends BasePresenter<ArtistListView> {

    private Context context;
    /**
     * Empty before the first load, so an early search shows an empty list.
     */
    private List<Artist> artists = new ArrayList<>();
    /**
     * Held trimmed and lower-cased. An empty query matches every artist.
     */
    private String searchText = "";

    public ArtistPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(ArtistListView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadArtists() {
        artists = DataManager.getInstance().getGreenDAOHelper().getArtistList();
        // reverse works in place, so the helper must return a mutable list.
        if (!PreferenceHelper.isArtistSortAscending(context)) Collections.reverse(artists);
        // A reload keeps the search that is being shown.
        search(searchText);
    }

    public void search(String text) {
        // text must not be null. The query is stored before the view check, so one set while
        // detached is used by the next load.
        searchText = text.trim().toLowerCase(Locale.getDefault());
        if (getView() == null) return;
        List<Artist> result = new ArrayList<>();
        for (Artist artist : artists) {
            // Substring match: " Lag " becomes "lag" and matches "Blue Lagoon". A null name is
            // compared as the text "null".
            if (String.valueOf(artist.getArtistName()).toLowerCase(Locale.getDefault()).contains(searchText)) {
                result.add(artist);
            }
        }
        getView().showArtists(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (event.getType() == EventType.SONG_LIST_CHANGED || event.getType() == EventType.SONG_SORT
                || event.getType() == EventType.SONG_DELETED) {
            loadArtists();
        }
    }
}
