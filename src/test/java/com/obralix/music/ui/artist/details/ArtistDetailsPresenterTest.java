package com.obralix.music.ui.artist.details;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Artist;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.media.MediaScannerTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArtistDetailsPresenterTest {
    private final List<String> shown = new ArrayList<>();

    @Test
    public void listsTheArtistsVisibleSongs() throws Exception {
        MediaScannerTest.library();
        ArtistDetailsPresenter presenter = new ArtistDetailsPresenter(RuntimeEnvironment.getApplication());
        presenter.attachView(new ArtistDetailsView() {
            public void showSongs(List<Song> songs) {
                shown.clear();
                for (Song song : songs) shown.add(song.title);
            }

            public void onSongClick(Song song, int position) {
            }

            public void showSongMenu(View view, Song song, int position) {
            }
        });
        presenter.loadSongs(new Artist("Artist Two", 1, 1, null));
        assertEquals("[Beta Song]", shown.toString());

        // Hiding short songs empties it on the next change of the song list
        PreferenceHelper.putTimeToHideSong(RuntimeEnvironment.getApplication(), 60000);
        PreferenceHelper.setHideShortSongs(RuntimeEnvironment.getApplication(), true);
        EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        assertEquals("[]", shown.toString());
        presenter.detachView();
    }
}
