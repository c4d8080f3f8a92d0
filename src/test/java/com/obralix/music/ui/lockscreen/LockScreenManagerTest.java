/*
 * Tests that the screen-off broadcast starts LockScreenService only while LockScreenManager is
 * enabled and music is playing. It also checks that a LockScreenView follows and controls the
 * player. screenOff sends the broadcast, runs the main looper, and returns the service started in
 * response, or null.
 */
package com.obralix.music.ui.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.media.MediaScannerTest;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.pservices.MusicServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.List;

import teen.patti.music.player.paid.R;

@RunWith(RobolectricTestRunner.class)
public class LockScreenManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    private Intent screenOff() {
        // Cleared first, so that only a service started by this broadcast is returned.
        shadowApp.clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowApp.getNextStartedService();
    }

    @Test
    public void screenOffWhilePlayingShowsLockScreenWithSongAndControls() throws Exception {
        MediaScannerTest.library();
        List<Song> songs = DataManager.getInstance().getGreenDAOHelper().getSongList(SongSort.NAME, true);
        for (Song song : songs) MusicServiceHost.addFiles(new File(song.data));
        MusicServiceHost.start();
        // An array, so the lambda can set it when the view reports an unlock.
        boolean[] unlocked = {false};
        LockScreenView view = new LockScreenView(app, () -> unlocked[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        LockScreenManager.enable(app);
        // Enabled, but with nothing playing no service starts.
        assertNull(screenOff());

        MusicPlayer.openQueue(songs, 0, true);
        shadowOf(Looper.getMainLooper()).idle();
        // While playing, the same broadcast starts LockScreenService.
        assertEquals(LockScreenService.class.getName(), screenOff().getComponent().getClassName());
        TextView title = view.findViewById(R.id.tv_playing_song_title);
        assertEquals(songs.get(0).title, title.getText().toString());
        // The next button moves the view to the second song of the name-sorted queue.
        view.findViewById(R.id.iv_playing_next).performClick();
        assertEquals(songs.get(1).title, title.getText().toString());
        // Tapping the player container runs the unlock callback.
        view.findViewById(R.id.rl_home_player_container).performClick();
        assertTrue(unlocked[0]);

        LockScreenManager.disable(app);
        // After disable, the broadcast starts nothing again.
        assertNull(screenOff());
        view.release();
    }
}
