/*
 * Robolectric tests that work the player screen through its buttons, menus, dialogs and lists.
 * Each test then checks the result in the preferences, the alarm manager, the ringtone setting,
 * the database or the static MusicPlayer state. setUp indexes a two-song library and hands each
 * song file to MusicServiceHost before starting it. It then builds the activity and opens the
 * queue at the first song. Clicks that another tap follows go through tap, which idles the main
 * looper after each click.
 */
package com.obralix.music.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentUris;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.media.MediaScannerTest;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.pservices.MusicServiceHost;
import com.obralix.music.ui.album.list.AlbumFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import teen.patti.music.player.paid.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Library songs sorted by name, ascending. Index 0 is the song playing after setUp and index 1
     * is the next one in the queue.
     */
    private List<Song> songs;
    /**
     * Helper from the DataManager singleton. Tests use it to read back the favourites and
     * playlists that the UI wrote.
     */
    private GreenDAOHelper db;
    private PlayerActivity activity;

    /** The player opened over the test library (alpha, beta) with alpha playing. */
    @Before
    public void setUp() throws Exception {
        // Order matters here: the library must be indexed before its songs are read. The looper is
        // idled after building the activity and again after opening the queue, so queued
        // main-thread work settles before any test body runs.
        MediaScannerTest.library();
        db = DataManager.getInstance().getGreenDAOHelper();
        songs = db.getSongList(SongSort.NAME, true);
        for (Song song : songs) MusicServiceHost.addFiles(new File(song.data));
        MusicServiceHost.start();
        activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        idle();
        // Opens the queue at position 0 with the third argument true, so songs[0] is current when
        // each test starts.
        MusicPlayer.openQueue(songs, 0, true);
        idle();
    }

    /** Lets ButterKnife's tap guard, shared by all tests, open again after the last tap. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, then the frame that lets the next tap through (ButterKnife drops taps in between). */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private StopTimerDialog openTimer() {
        tap(R.id.ib_player_timer);
        // Looks the dialog up by its fragment tag after the tap. The result is null if no fragment
        // with that tag was added.
        return (StopTimerDialog) activity.getSupportFragmentManager().findFragmentByTag("Timer Dialog");
    }

    @Test
    public void sleepTimerStoresEndSchedulesQuitAndReopensRunning() {
        // The listener's start and stop callbacks wrap setProgress to act like a drag, since
        // setProgress on its own only reports onProgressChanged, with fromUser false.
        SeekBar bar = openTimer().getDialog().findViewById(R.id.sb_timer);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(10);
        drag.onStopTrackingTouch(bar);

        // Progress 10 is read as minutes: 10 × 60000 = 600000 ms after the current elapsed
        // realtime. The 1000 ms tolerance covers the time between the store and this read.
        long end = SystemClock.elapsedRealtime() + 10 * 60000;
        assertEquals(end, PreferenceHelper.getTimerEndTime(activity), 1000);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm must fire at that same end time, and its PendingIntent's saved
        // intent must carry the quit action.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(end, alarm.getTriggerAtMs(), 1000);
        assertEquals("com.obralix.music.mp3.mp3playerpro.quitservice", shadowOf(alarm.operation).getSavedIntent().getAction());

        // Opened again (one store for the player and Settings): on, counting down; off cancels it
        openTimer().dismiss();
        idle();
        SwitchCompat timerSwitch = openTimer().getDialog().findViewById(R.id.sw_duration);
        assertTrue(timerSwitch.isChecked());
        // Unchecking the switch is expected to clear the stored end time to 0 and cancel the
        // alarm, leaving none scheduled.
        timerSwitch.setChecked(false);
        assertEquals(0, PreferenceHelper.getTimerEndTime(activity));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void pickedWallpaperBecomesThePlayerBackground() {
        // Opens the wallpaper chooser, moves to the next image and applies it. The image chosen
        // this way is bg2.
        tap(R.id.ib_player_setting_background);
        tap(R.id.iv_next_bg);
        tap(R.id.btn_set_wallpaper);
        assertEquals(R.drawable.bg2, PreferenceHelper.getBackgroundResource(activity));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CHOOSE_WALLPAPER"));
        ImageView background = activity.findViewById(R.id.iv_player_background);
        // The background view's drawable must have been created from the same resource id that was
        // stored.
        assertEquals(R.drawable.bg2, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void moreMenuSetsTheSongAsRingtone() {
        activity.findViewById(R.id.ib_player_more).performClick();
        // The more button opens a popup window, which Robolectric records as the application's
        // latest popup. The ringtone item is read from its content view.
        TextView item = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mi_ringtone);
        assertEquals(activity.getString(R.string.lbl_set_as_ringtone), item.getText().toString());
        item.performClick();
        // The expected ringtone URI is the song's cursorId appended to the external audio content
        // URI.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songs.get(0).cursorId),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void favouriteButtonAndPlaylistMenuAddTheSong() {
        // Id of the current song, which is songs[0] after setUp.
        Long id = MusicPlayer.getCurrentSong().getId();
        // Two taps toggle the song: the first adds it, the second removes it and shows the removed
        // toast.
        tap(R.id.ib_favorite);
        assertTrue(db.isExistSongInFavorites(id));
        tap(R.id.ib_favorite);
        assertFalse(db.isExistSongInFavorites(id));
        assertEquals(activity.getString(R.string.msg_removed_song_to_favorite), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ib_player_more).performClick();
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The more menu's favourite item adds the song back. The database row is then deleted
        // directly, so the playlist-menu check below starts from a song that is not a favourite.
        more.findViewById(R.id.mi_add_to_favorite).performClick();
        assertTrue(db.isExistSongInFavorites(id));
        db.removeSongOutFavorite(id);

        // The Favorites row of the add-to-playlist menu shows a label, not the stored name
        activity.addToPlaylist(activity.findViewById(R.id.ib_player_more));
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Row 0 of the add-to-playlist popup is Favorites, and clicking it must add the current
        // song.
        menu.performItemClick(null, 0, 0);
        assertTrue(db.isExistSongInFavorites(id));
    }

    @Test
    public void newPlaylistDialogNeedsANameThenAddsTheSong() {
        activity.showAddPlaylistDialog();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty name shows the empty-name toast and keeps the dialog open. The
        // same dialog is then given a name and confirmed again.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(activity.getString(R.string.msg_playlist_name_empty), ShadowToast.getTextOfLatestToast());
        dialog.getInputEditText().setText("Road");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(db.isExistSongInPlayList(MusicPlayer.getCurrentSong().getId(), db.getPlaylistByName("Road").getId()));
    }

    @Test
    public void controlStripDrivesAndFollowsThePlayer() {
        // setUp left playback on, so one tap on play pauses it.
        tap(R.id.ib_play);
        assertFalse(MusicPlayer.isPlaying());
        tap(R.id.ib_next);
        assertEquals(songs.get(1).title, ((TextView) activity.findViewById(R.id.tv_song_title)).getText().toString());
        SeekBar bar = activity.findViewById(R.id.sb_progress);
        // Progress 50 with fromUser true is expected to seek to half the duration. For a 200000 ms
        // song that is about 100000 ms, within 50 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        idle();
        assertEquals(MusicPlayer.getSongDurationMillis() / 2, MusicPlayer.getSongProgressMillis(), 50);
        tap(R.id.ib_repeat);
        assertEquals(1, MusicPlayer.getRepeatMode());
    }

    @Test
    public void tappedQueueRowPlaysThatSong() {
        RecyclerView queue = activity.findViewById(R.id.rv_playing_songs);
        // Row 0 holds the playing song, so its playing indicator is visible.
        assertEquals(View.VISIBLE, queue.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_song_playing).getVisibility());
        queue.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Idling lets the song change that the row click started take effect before the current
        // song is read.
        idle();
        assertEquals(songs.get(1).data, MusicPlayer.getCurrentSong().data);
    }

    @Test
    public void queuePageShowsTheQueueAfterShuffleOff() {
        // Moves to the second song, then turns shuffle on and off again. The queue list must
        // return to both songs in name order.
        tap(R.id.ib_next);
        tap(R.id.ib_shuffle);
        tap(R.id.ib_shuffle);
        assertEquals("[Alpha Song, Beta Song]", AlbumFragmentTest.rows(activity.getWindow().getDecorView(), R.id.rv_playing_songs, R.id.tv_item_song_title).toString());
    }
}
