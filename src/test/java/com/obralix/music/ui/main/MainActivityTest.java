package com.obralix.music.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.obralix.host.MediaStoreProvider;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.events.EventType;
import com.obralix.music.media.MediaScannerTest;
import com.obralix.music.pservices.MediaPlayerFiles;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.ui.player.PlayerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import teen.patti.music.player.paid.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Launches the home screen over the test library (alpha and beta), with the music service
     * bound and the players told the files' durations.
     */
    public static MainActivity launch() throws Exception {
        MediaStoreProvider provider = MediaScannerTest.library();
        Application app = RuntimeEnvironment.getApplication();
        for (Song song : DataManager.getInstance().getGreenDAOHelper().getSongList()) MediaPlayerFiles.add(new File(song.data));
        MusicService service = Robolectric.setupService(MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void miniPlayerFollowsPlaybackAndOpensThePlayer() throws Exception {
        MainActivity activity = launch();
        List<Song> songs = DataManager.getInstance().getGreenDAOHelper().getSongList(SongSort.NAME, true);
        MusicPlayer.openQueue(songs, 1, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(songs.get(1).title, ((TextView) activity.findViewById(R.id.tv_playing_song_title)).getText().toString());

        activity.findViewById(R.id.iv_playing_play).performClick();
        assertEquals(false, MusicPlayer.isPlaying());
        activity.findViewById(R.id.rl_home_player_container).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void hiddenTabsLeaveTheStrip() throws Exception {
        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.pager_tab);
        assertEquals(6, tabs.getTabCount());

        PreferenceHelper.setVisibleTabs(activity, new Integer[]{1, 5});
        EventBus.getDefault().post(EventType.MAIN_TAB_CHANGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getTabCount());
        assertEquals("Albums", tabs.getTabAt(0).getText().toString());
    }
}
