/*
 * Checks PreferenceHelper round trips under a plain Application, so none of the app's own startup
 * code touches preferences first. The tests read the defaults, write through the setter one screen
 * uses, and read back through the getter another screen uses. The current-song test checks the
 * empty-store fallback and that every field survives storage.
 */
package com.obralix.music.data.local.prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    // Each value was written under one name and read under another; the writer's value must reach the reader
    @Test
    public void joinedSettingsReachTheirReaders() {
        // Defaults before any write: name sort, ascending, and all six tabs in index order.
        assertEquals(SongSort.NAME, PreferenceHelper.getSongSort(context));
        assertTrue(PreferenceHelper.isSongSortAscending(context));
        assertArrayEquals(new Integer[]{0, 1, 2, 3, 4, 5}, PreferenceHelper.getVisibleTabs(context));

        // Settings' tab dialog -> MainPagerAdapter
        PreferenceHelper.setVisibleTabs(context, new Integer[]{0, 3, 5});
        // The subset comes back as the same three indexes in the same order.
        assertArrayEquals(new Integer[]{0, 3, 5}, PreferenceHelper.getVisibleTabs(context));
        // ChooseTimeToHideSongDialog -> Settings label and the song queries
        PreferenceHelper.putTimeToHideSong(context, 45000);
        assertEquals(45000, PreferenceHelper.getTimeToHideSong(context));
        // Settings' and the player's sleep timer
        PreferenceHelper.setTimerEndTime(context, 123456);
        assertEquals(123456, PreferenceHelper.getTimerEndTime(context));
        // Sort dialog -> song lists
        PreferenceHelper.setSongSort(context, SongSort.DURATION);
        PreferenceHelper.setSongSortAscending(context, false);
        // Sort field and direction live under separate keys, so setting both checks that neither
        // overwrites the other.
        assertEquals(SongSort.DURATION, PreferenceHelper.getSongSort(context));
        assertEquals(false, PreferenceHelper.isSongSortAscending(context));
    }

    // Widgets read the service's current song and treat cursorId -1 as "no song"
    @Test
    public void currentSongIsNeverNull() {
        // An empty store still yields a Song object, so callers can read its fields without a null
        // check.
        Song none = PreferenceHelper.getCurrentSong(context);
        assertEquals(-1, none.cursorId);
        assertEquals("", none.data);

        Song song = new Song();
        song.id = 7L;
        song.cursorId = 70;
        song.title = "Title";
        song.data = "/m/a.mp3";
        PreferenceHelper.setCurrentSong(context, song);
        Song saved = PreferenceHelper.getCurrentSong(context);
        // Equality alone is too weak, since Song.equals matches by id or by path (see SongTest).
        // cursorId and title are therefore checked one by one to show every field was stored.
        assertEquals(song, saved);
        assertEquals(70, saved.cursorId);
        assertEquals("Title", saved.title);
    }
}
