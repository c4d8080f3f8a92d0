/*
 * Holds the full sorted song list in memory and gives the view a filtered copy whenever the list
 * is reloaded or the query changes. Reloads come from loadSongs or from the song events, which are
 * handled on the main thread, and each reload reapplies the last query. reloadSongs only starts a
 * device scan.
 */
package com.obralix.music.ui.songs;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.media.MediaScanner;
import com.obralix.music.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the songs tab: the library in the saved song order, without hidden folders and, when set,
 * without short songs. The search text filters the loaded list by title and artist. It registers
 * on EventBus when built and unregisters in detachView.
 */
public class SongsPresenter extends BasePresenter<SongsView> {

    private Context context;
    /**
     * The unfiltered list from the last load; searchSongs filters this list, never the database.
     */
    private List<Song> songs = new ArrayList<>();
    /**
     * Stored trimmed and lower-cased. The empty string matches every song, because contains("") is
     * always true.
     */
    private String searchText = "";

    public SongsPresenter(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadSongs() {
        // Sort key and direction are read from preferences on every load, so a changed sort shows
        // up on the next reload.
        songs = DataManager.getInstance().getGreenDAOHelper().getSongList(PreferenceHelper.getSongSort(context),
                PreferenceHelper.isSongSortAscending(context));
        // A reload keeps the search that is being shown.
        searchSongs(searchText);
    }

    // Rescans the device, so new and changed files show up; the scan's SONG_LIST_CHANGED reloads.
    public void reloadSongs() {
        new MediaScanner(context, new MediaScanner.ScanListener() {
            @Override
            public void onScanStarted() {
            }

            @Override
            public void onScanProgress(String progress) {
            }

            @Override
            public void onScanFinished(List<Song> songList) {
            }
        }).startScan();
    }

    public void searchSongs(String text) {
        // Saved before the view check, so a query set while no view is attached is still applied
        // by the next loadSongs; for example "  Beat " is kept as "beat".
        searchText = text.trim().toLowerCase(Locale.getDefault());
        if (getView() == null) return;
        List<Song> result = new ArrayList<>();
        for (Song song : songs) {
            // Title and artist are joined with a newline, so a query cannot match across the end
            // of the title and the start of the artist.
            if ((song.title + "\n" + song.artistName).toLowerCase(Locale.getDefault()).contains(searchText)) {
                result.add(song);
            }
        }
        getView().showSongs(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (event.getType() == EventType.SONG_LIST_CHANGED || event.getType() == EventType.SONG_SORT
                || event.getType() == EventType.SONG_DELETED) {
            loadSongs();
        }
    }
}
