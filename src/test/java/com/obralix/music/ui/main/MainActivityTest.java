/*
 * Tests the home screen over MediaScannerTest's two-song library, with the music service host
 * running. It covers the mini player, which tabs are shown, the playlists tab's plus button and
 * the language choice. It also covers the lock-screen and read permissions, playlist counts after
 * playing, a rescan, and a closed screen that stops updating. launch resets the static state kept
 * by ButterKnife and EventBus before building the activity. pickLanguage returns the activity made
 * again after the restart, so later steps must use that one and not the old one.
 */
package com.obralix.music.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.host.MediaStoreProvider;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.events.EventType;
import com.obralix.music.media.MediaScannerTest;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.pservices.MusicServiceHost;
import com.obralix.music.ui.base.BaseActivityTest;
import com.obralix.music.ui.lockscreen.LockScreenManager;
import com.obralix.music.ui.editor.RingtoneEditActivityTest;
import com.obralix.music.ui.player.PlayerActivity;
import com.obralix.music.ui.playlist.list.PlaylistFragmentTest;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import teen.patti.music.player.paid.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Launches the home screen over the test library (alpha and beta), with the music service
     * bound and the players told the files' durations.
     */
    public static MainActivity launch() throws Exception {
        MediaScannerTest.library();
        // Every song file is handed to the service host before it starts, so the players can be
        // told each file's duration.
        for (Song song : DataManager.getInstance().getGreenDAOHelper().getSongList()) MusicServiceHost.addFiles(new File(song.data));
        MusicServiceHost.start();
        // Statics outlive a test: ButterKnife drops clicks until a main-looper task re-enables
        // them, and the default EventBus still holds the screens of earlier tests.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Opens ButterKnife's shared click guard, so the first click in this test is not dropped.
        enabled.set(null, true);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the default instance cleared, EventBus.getDefault builds a new bus with no
        // subscribers left over from earlier tests.
        bus.set(null, null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted during setup before any check is made.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void miniPlayerFollowsPlaybackAndOpensThePlayer() throws Exception {
        MainActivity activity = launch();
        List<Song> songs = DataManager.getInstance().getGreenDAOHelper().getSongList(SongSort.NAME, true);
        // The queue starts at song 1 of the name-sorted list and plays.
        MusicPlayer.openQueue(songs, 1, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(songs.get(1).title, ((TextView) activity.findViewById(R.id.tv_playing_song_title)).getText().toString());

        activity.findViewById(R.id.iv_playing_play).performClick();
        // The tap pauses playback at once, before any looper work runs.
        assertEquals(false, MusicPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling between the two taps lets the click guard's re-enabling task run, so the second
        // tap counts.
        activity.findViewById(R.id.rl_home_player_container).performClick();
        // The container opens PlayerActivity for a result.
        assertEquals(PlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void hiddenTabsLeaveTheStrip() throws Exception {
        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.pager_tab);
        // All six tabs are shown by default.
        assertEquals(6, tabs.getTabCount());

        // Only tabs 1 and 5 are kept; the event makes the activity rebuild the strip from this
        // preference.
        PreferenceHelper.setVisibleTabs(activity, new Integer[]{1, 5});
        EventBus.getDefault().post(EventType.MAIN_TAB_CHANGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getTabCount());
        // Tab 1, Albums, is now the first tab.
        assertEquals("Albums", tabs.getTabAt(0).getText().toString());
        // The pages follow: the songs page is gone.
        assertNull(activity.findViewById(R.id.rv_songs));
    }

    @Test
    public void playlistsTabShowsItsPlusMenuOnEachVisit() throws Exception {
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Songs, Playlists, Songs, Playlists; without smooth scrolling the pager drops the
        // off-screen pages at once, as a device does when the scroll ends.
        for (int page : new int[]{3, 0, 3}) {
            // With smooth scrolling off, the pager moves at once.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            // The plus button shows only on page 3, Playlists.
            assertEquals(page == 3 ? View.VISIBLE : View.GONE, activity.fabCreatePlaylist.getVisibility());
        }
    }

    @Test
    public void plusMenuShowsWhenPlaylistsIsTheFirstTab() throws Exception {
        // Set before launch, so the activity starts with Playlists as its first page.
        PreferenceHelper.setVisibleTabs(RuntimeEnvironment.getApplication(), new Integer[]{3, 5});
        assertEquals(View.VISIBLE, launch().fabCreatePlaylist.getVisibility());
    }

    @Test
    public void languageChoiceChangesTheTexts() throws Exception {
        // The language list is built after looking up this SIM country.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("us");
        MainActivity activity = pickLanguage(launch(), "Deutsch");
        TabLayout tabs = activity.findViewById(R.id.pager_tab);
        // Tab 0 is Songs and tab 5 is Settings, both now in German.
        assertEquals("Titel", tabs.getTabAt(0).getText().toString());
        assertEquals("Einstellungen", tabs.getTabAt(5).getText().toString());
        assertEquals("Sprache - Deutsch", ((TextView) activity.findViewById(R.id.tv_settings_language)).getText().toString());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The songs page header shows the German title with the count of 2 songs.
        assertEquals("Titel (2)", ((TextView) activity.findViewById(R.id.txt_search_title)).getText().toString());

        // Switching back goes through another restart, so the returned activity replaces the old
        // reference.
        activity = pickLanguage(activity, "English");
        tabs = activity.findViewById(R.id.pager_tab);
        assertEquals("Songs", tabs.getTabAt(0).getText().toString());
        assertEquals("Settings", tabs.getTabAt(5).getText().toString());
    }

    // Settings, Language: the list holds Auto, English and Deutsch; OK restarts the screen
    private static MainActivity pickLanguage(MainActivity activity, String language) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(5, false);
        // Idle, so the settings page's views exist before the click.
        shadowOf(Looper.getMainLooper()).idle();
        // The list waits for the SIM's country, looked up off the main thread: here in place
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        activity.findViewById(R.id.ll_settings_language).performClick();
        RxJavaPlugins.reset();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The list holds Auto, English and Deutsch.
        assertEquals(3, dialog.getItems().size());
        dialog.setSelectedIndex(dialog.getItems().indexOf(language));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Advances the looper clock by three seconds, so posted and delayed work, including the
        // restart, has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Robolectric's shadow keeps the activity's controller in a private field; after the
        // restart its get returns the new instance.
        return ReflectionHelpers.<ActivityController<MainActivity>>getField(shadowOf(activity), "controller").get();
    }

    @Test
    public void overlayPermissionResultTurnsTheLockScreenOn() throws Exception {
        MainActivity activity = launch();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Without overlay permission, the tap asks for it through an activity for result, and
        // nothing is turned on yet.
        activity.findViewById(R.id.ll_settings_lockscreen).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(false, PreferenceHelper.isPlayOnLockScreen(activity));
        assertEquals(false, ((SwitchCompat) activity.findViewById(R.id.tg_play_lockscreen)).isChecked());

        // Once overlays are allowed, the OK result makes the activity turn the setting and its
        // switch on.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals(true, PreferenceHelper.isPlayOnLockScreen(activity));
        assertEquals(true, ((SwitchCompat) activity.findViewById(R.id.tg_play_lockscreen)).isChecked());
        // Its screen-off watch is static, so later tests must not find it.
        LockScreenManager.disable(activity.getApplicationContext());
    }

    @Test
    public void grantingTheReadPermissionFillsTheSongsTab() throws Exception {
        MediaScannerTest.library();
        // Denied before the activity starts, so it requests the permission and its songs list
        // starts empty.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, request.requestedPermissions[0]);
        RecyclerView songs = activity.findViewById(R.id.rv_songs);
        assertEquals(0, songs.getAdapter().getItemCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // The result is delivered by hand, with the request code and permissions of the recorded
        // request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // Both library songs now fill the list.
        assertEquals(2, songs.getAdapter().getItemCount());
    }

    @Test
    public void playedSongsCountOnThePlaylistsTabAtOnce() throws Exception {
        MainActivity activity = launch();
        View root = activity.getWindow().getDecorView();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        List<String> names = PlaylistFragmentTest.texts(root, R.id.rv_playlist, R.id.tv_playlist_name);
        // Index of the built-in recently played list, used to read its info text.
        int recent = names.indexOf(activity.getString(R.string.s_recently_played));
        assertEquals("0 song", PlaylistFragmentTest.texts(root, R.id.rv_playlist, R.id.tv_playlist_info).get(recent));

        // The first row of the songs page is tapped to play it; no looper work runs before the
        // reads, so the counts must change synchronously.
        PlaylistFragmentTest.rows(root, R.id.rv_songs).get(0).performClick();
        // Page 3 is the playlists tab.
        pager.setCurrentItem(3, false);
        List<String> infos = PlaylistFragmentTest.texts(root, R.id.rv_playlist, R.id.tv_playlist_info);
        assertEquals("1 song", infos.get(recent));
        // The most played list counts the same song.
        assertEquals("1 song", infos.get(names.indexOf(activity.getString(R.string.s_most_played))));
    }

    @Test
    public void rescanShowsANewSongInTheTabsAtOnce() throws Exception {
        MainActivity activity = launch();
        View root = activity.getWindow().getDecorView();
        // A new temporary folder, so the new song also adds a third folder.
        File gamma = new File(Files.createTempDirectory("new").toFile(), "gamma.mp3");
        Files.copy(new File("src/test/resources/audio/alpha.mp3").toPath(), gamma.toPath());
        // The copy is given to the service host and indexed in the fake media provider, so the
        // rescan finds it.
        MusicServiceHost.addFiles(gamma);
        ((MediaStoreProvider) activity.getContentResolver().acquireContentProviderClient("media").getLocalContentProvider()).index(gamma);

        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The scan runs in the background; the await below polls until the songs list holds three.
        activity.findViewById(R.id.ll_settings_scan_music).performClick();
        RecyclerView songs = activity.findViewById(R.id.rv_songs);
        RingtoneEditActivityTest.await(() -> songs.getAdapter().getItemCount() == 3);
        // The third folder is the temporary folder holding gamma.
        assertEquals(3, PlaylistFragmentTest.texts(root, R.id.rv_folders, R.id.tv_item_folder_title).size());
    }

    /** A closed home screen's mini player stops following the music that another screen keeps. */
    @Test
    public void closedScreensMiniPlayerStopsUpdating() throws Exception {
        MainActivity activity = launch();
        // A second screen is left open, so the music keeps going after the home screen closes.
        Robolectric.buildActivity(BaseActivityTest.TestActivity.class).setup();
        MusicPlayer.openQueue(DataManager.getInstance().getGreenDAOHelper().getSongList(), 0, true);
        // Half a second of looper time lets the progress bar start moving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ProgressBar bar = activity.findViewById(R.id.pb_playing_song);
        // Unbinding no longer calls onServiceDisconnected, so the closed screen cannot rely on
        // that callback to stop its updates.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        // The controller kept by the shadow takes the activity through pause, stop and destroy.
        ReflectionHelpers.<ActivityController<MainActivity>>getField(shadowOf(activity), "controller").pause().stop().destroy();
        int shown = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(true, MusicPlayer.isPlaying());
        // A second of looper time later the music still plays, but the bar has not moved.
        assertEquals(shown, bar.getProgress());
    }
}
