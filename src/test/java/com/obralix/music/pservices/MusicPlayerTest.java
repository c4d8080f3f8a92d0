/*
 * Drives playback through the static MusicPlayer calls against a MusicService bound under
 * Robolectric. The tests cover opening a queue, skipping, repeat and shuffle modes, seeking,
 * fading pause, shake control, per-song position memory, favourites, missing files and the quit
 * action. setUp builds the library, registers each song's duration with the media player shadow,
 * starts and binds the service, then idles so the connection callback arrives; tearDown unbinds.
 * Time moves only when a test idles the main looper, so song completion and fades happen exactly
 * when the test advances the clock.
 */
package com.obralix.music.pservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.media.MediaScannerTest;
import com.obralix.music.pservices.listeners.PlaybackListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    /**
     * A dynamic proxy implements every PlaybackListener method by appending the method's name to
     * calls. Tests can then check which callbacks fired without writing each one.
     */
    private final PlaybackListener listener = (PlaybackListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{PlaybackListener.class}, (proxy, method, args) -> calls.add(method.getName()));
    private List<Song> songs;
    private MusicService service;
    private GreenDAOHelper db;

    @Before
    public void setUp() throws Exception {
        // alpha and beta from the library
        MediaScannerTest.library();
        db = DataManager.getInstance().getGreenDAOHelper();
        songs = db.getSongList(SongSort.NAME, true);
        // Durations must be registered before anything plays, because the media player shadow
        // needs them to prepare a file.
        for (Song song : songs) MusicServiceHost.addFiles(new File(song.data));
        // The service is started and its binder registered before bindToService, so that bind has
        // something to reach.
        service = MusicServiceHost.start();
        MusicPlayer.bindToService(app, listener);
        // A zero-length idle runs only tasks that are already due, which delivers
        // onServiceConnected before any test body runs.
        idle(0);
    }

    @After
    public void tearDown() {
        // This pairs with the bind in setUp. MusicPlayer is used through static calls that outlive
        // this test instance.
        MusicPlayer.unbindFromService(app, listener);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void complete() {
        // This advances the clock by the remaining play time plus 10 ms, just past the end of the
        // song, so its completion fires. For example, a duration of 2400 and progress of 1000 idle
        // for 1410 ms.
        idle(MusicPlayer.getSongDurationMillis() - MusicPlayer.getSongProgressMillis() + 10);
    }

    @Test
    public void playsQueueFromIndexSavesCurrentSongAndCountsPlays() {
        // Before any queue is opened, the current song is an empty Song with cursorId -1 and empty
        // data, not null.
        assertEquals(-1, MusicPlayer.getCurrentSong().cursorId);
        assertEquals("", MusicPlayer.getCurrentSong().data);
        assertTrue(calls.contains("onServiceConnected"));

        // The songs are sorted by name, so index 1 is beta, and true starts playback at once.
        MusicPlayer.openQueue(songs, 1, true);
        assertEquals(songs.get(1), MusicPlayer.getCurrentSong());
        assertEquals(1, MusicPlayer.getCurrentPosition());
        assertTrue(MusicPlayer.isPlaying());
        assertTrue(MusicPlayer.getSongDurationMillis() > 0);
        assertTrue(calls.containsAll(Arrays.asList("onQueueChanged", "onPlayingMetaChanged", "onPlayStateChanged")));
        // the widgets read the saved song
        assertEquals(songs.get(1).data, PreferenceHelper.getCurrentSong(app).data);

        // beta plays from the queue and alpha from playSong. The history then holds two songs, and
        // beta, played first, comes first among the most played.
        MusicPlayer.playSong(songs.get(0));
        MusicPlayer.playNextSong();
        assertEquals(Arrays.asList(songs.get(1), songs.get(0)), db.getSongListMostPlayed());
        assertEquals(2, db.getSongCountInHistory());
    }

    @Test
    public void skipsWrapAndCompletionFollowsRepeatMode() {
        MusicPlayer.openQueue(songs, 1, true);
        // From the last index, next wraps to 0, and previous from 0 wraps back to 1.
        MusicPlayer.playNextSong();
        assertEquals(0, MusicPlayer.getCurrentPosition());
        MusicPlayer.playPreviousSong();
        assertEquals(1, MusicPlayer.getCurrentPosition());

        // repeat none: the last song ends the queue
        complete();
        assertEquals(1, MusicPlayer.getCurrentPosition());
        assertFalse(MusicPlayer.isPlaying());

        // Each cycle moves the repeat mode on by one. Mode 1 wraps from the last song back to 0
        // and keeps playing, mode 2 replays the same song at 0, and a third cycle returns to 0.
        MusicPlayer.cycleRepeatMode();
        assertEquals(1, MusicPlayer.getRepeatMode());
        // The completion above stopped playback, so it has to be resumed before the next
        // completion can be observed.
        MusicPlayer.resumePlaying();
        complete();
        assertEquals(0, MusicPlayer.getCurrentPosition());
        assertTrue(MusicPlayer.isPlaying());

        MusicPlayer.cycleRepeatMode();
        complete();
        assertEquals(0, MusicPlayer.getCurrentPosition());
        assertTrue(MusicPlayer.isPlaying());
        MusicPlayer.cycleRepeatMode();
        assertEquals(0, MusicPlayer.getRepeatMode());
    }

    @Test
    public void shuffleKeepsCurrentSongFirstAndIsKeptAcrossStarts() {
        // false opens the queue without playing. Turning shuffle on moves the current song to the
        // front, which makes its position 0.
        MusicPlayer.openQueue(songs, 1, false);
        MusicPlayer.toggleShuffleMode();
        assertEquals(1, MusicPlayer.getShuffleMode());
        assertEquals(songs.get(1), MusicPlayer.getPlayingQueue().get(0));
        assertEquals(0, MusicPlayer.getCurrentPosition());
        assertTrue(MusicPlayer.getPlayingQueue().containsAll(songs));
        // A second MusicService set up from scratch reads shuffle mode 1, so the mode is kept
        // outside any one service instance.
        assertEquals(1, Robolectric.setupService(MusicService.class).getShuffleMode());

        // Turning shuffle off restores the original order and the current song's original index,
        // 1.
        MusicPlayer.toggleShuffleMode();
        assertEquals(songs, MusicPlayer.getPlayingQueue());
        assertEquals(1, MusicPlayer.getCurrentPosition());

        // shuffleAll with true both turns shuffle on and starts playing.
        MusicPlayer.shuffleAll(songs, true);
        assertEquals(1, MusicPlayer.getShuffleMode());
        assertTrue(MusicPlayer.isPlaying());
    }

    @Test
    public void seeksPausesResumesFadesAndShakes() {
        MusicPlayer.openQueue(songs, 0, true);
        MusicPlayer.seekTo(1000);
        // Idling lets the seek finish before the position is read.
        idle(0);
        assertEquals(1000, MusicPlayer.getSongProgressMillis());
        MusicPlayer.pauseSong();
        assertFalse(MusicPlayer.isPlaying());
        MusicPlayer.resumePlaying();
        assertTrue(MusicPlayer.isPlaying());

        // With fading on, pause first fades the volume, so playback is still on right after
        // pauseSong and has stopped once 1000 ms of looper time pass.
        PreferenceHelper.setFadeVolumeEnabled(app, true);
        MusicPlayer.pauseSong();
        assertTrue(MusicPlayer.isPlaying());
        idle(1000);
        assertFalse(MusicPlayer.isPlaying());

        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added to the sensor manager before shake is enabled, so the player
        // has a sensor to listen to.
        shadowOf(sensors).addSensor(accelerometer);
        MusicPlayer.setShakeToChangeSong(true);
        // A reading of 30 on the x axis is taken as a shake and skips from position 0 to 1.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 0f, 0f}).build());
        assertEquals(1, MusicPlayer.getCurrentPosition());
    }

    @Test
    public void remembersPlayedPositionPerSong() {
        // With remembering on, leaving alpha at 1500 ms stores that position. beta then starts at
        // 0, and going back to alpha seeks to 1500 again.
        PreferenceHelper.setRememberPlayedPosition(app, true);
        MusicPlayer.openQueue(songs, 0, true);
        MusicPlayer.seekTo(1500);
        idle(0);
        MusicPlayer.playNextSong();
        assertEquals(0, MusicPlayer.getSongProgressMillis());
        MusicPlayer.playPreviousSong();
        // Idling lets the restoring seek finish before the position is read.
        idle(0);
        assertEquals(1500, MusicPlayer.getSongProgressMillis());
    }

    @Test
    public void favoritesMissingFileAndSleepTimerQuit() {
        MusicPlayer.addToFavorite(songs.get(0));
        assertTrue(db.isExistSongInFavorites(songs.get(0).id));

        MusicPlayer.openQueue(songs, 0, true);
        // The current song, alpha, is dropped from the queue, so one song is left and beta becomes
        // current and keeps playing.
        MusicPlayer.handleMissingSong();
        assertEquals(1, MusicPlayer.getPlayingQueue().size());
        assertEquals(songs.get(1), MusicPlayer.getCurrentSong());
        assertTrue(MusicPlayer.isPlaying());

        // A non-zero end time is stored so that the quit action can be seen setting it back to 0.
        PreferenceHelper.setTimerEndTime(app, 123);
        // The quit action pauses playback, clears the sleep timer and stops the service itself.
        service.onStartCommand(new Intent(app, MusicService.class).setAction("com.obralix.music.mp3.mp3playerpro.quitservice"), 0, 1);
        assertFalse(MusicPlayer.isPlaying());
        assertEquals(0, PreferenceHelper.getTimerEndTime(app));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
