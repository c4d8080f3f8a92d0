/*
 * loadAlbums fetches the full list from the GreenDAO helper, reverses it in place when the saved
 * order is descending, and keeps it. searchAlbums filters the kept list without a new query and
 * remembers the query, so a reload shows the same filter. Events either reload everything or only
 * switch the grid mode.
 */
package com.obralix.music.ui.album.list;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Loads the albums tab: the albums of the visible songs by name, in the saved album order. The
 * search text filters the loaded list by album name. It is on the EventBus while a view is
 * attached, to follow song list changes, the album sort and the grid setting.
 */
public class AlbumPresenter extends BasePresenter<AlbumView> {

    private Context context;
    /**
     * Empty before the first load, so an early search shows an empty list rather than failing.
     */
    private List<Album> albums = new ArrayList<>();
    /**
     * Held trimmed and lower-cased. The empty string matches every album.
     */
    private String searchText = "";

    public AlbumPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(AlbumView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadAlbums() {
        albums = DataManager.getInstance().getGreenDAOHelper().getAlbumList();
        // reverse works in place, so the helper must return a mutable list.
        if (!PreferenceHelper.isAlbumSortAscending(context)) Collections.reverse(albums);
        // A reload keeps the search that is being shown.
        searchAlbums(searchText);
    }

    public void searchAlbums(String text) {
        // text must not be null. The query is stored before the view check, so a query set while
        // detached is applied by the next load.
        searchText = text.trim().toLowerCase(Locale.getDefault());
        if (getView() == null) return;
        List<Album> result = new ArrayList<>();
        for (Album album : albums) {
            // Substring match: " Blue " becomes "blue" and matches "Kind of Blue". A null name is
            // compared as the text "null".
            if (String.valueOf(album.getAlbumName()).toLowerCase(Locale.getDefault()).contains(searchText)) {
                result.add(album);
            }
        }
        getView().showAlbums(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        // Only the layout mode changes here; the list is not reloaded.
        if (event.getType() == EventType.GRID_VIEWS) {
            getView().setGridMode(PreferenceHelper.isAlbumGridMode(context));
        } else if (event.getType() == EventType.SONG_LIST_CHANGED || event.getType() == EventType.SONG_SORT
                || event.getType() == EventType.SONG_DELETED) {
            loadAlbums();
        }
    }
}
