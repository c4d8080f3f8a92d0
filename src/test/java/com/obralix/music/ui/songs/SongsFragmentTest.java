/*
 * Robolectric tests of the songs tab on the home screen. They cover listing, sorting, search, tap
 * to play, opening the player, shuffle, pull-to-refresh rescans, hiding by folder and length, the
 * ringtone flow with the write-settings permission, and tag editing. setUp launches the main
 * activity and keeps the SongsFragment's view. list lays the RecyclerView out at 480 by 1600 so
 * its rows are bound, and titles reads the title of each bound row. Tests whose work runs in the
 * background wait with RingtoneEditActivityTest.await until the titles match.
 */
package com.obralix.music.ui.songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obralix.host.MediaStoreProvider;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.ui.album.list.AlbumFragmentTest;
import com.obralix.music.ui.editor.RingtoneEditActivityTest;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.main.MainActivityTest;
import com.obralix.music.ui.player.PlayerActivity;
import com.obralix.music.ui.tageditor.DialogEditTagSong;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import teen.patti.music.player.paid.R;

@RunWith(RobolectricTestRunner.class)
public class SongsFragmentTest {
    private MainActivity activity;
    /**
     * Stays null if no SongsFragment is attached after launch.
     */
    private View view;

    @Before
    public void setUp() throws Exception {
        activity = MainActivityTest.launch();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SongsFragment) view = fragment.getView();
        }
    }

    private RecyclerView list() {
        RecyclerView list = view.findViewById(R.id.rv_songs);
        // The forced measure and layout bind the visible rows. Rows beyond 1600 px are not
        // children and so are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every bound child must contain tv_item_song_title, since the result of findViewById
            // is used without a check.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_song_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsSortsAndSearchesTheLibrary() {
        // The default order is ascending by name.
        assertEquals(Arrays.asList("Alpha Song", "Beta Song"), titles());

        // The last item of the sort menu flips the order.
        view.findViewById(R.id.btn_sort_list).performClick();
        PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener directly with the menu's last item instead of clicking the popup.
        shadowOf(sort).getOnMenuItemClickListener().onMenuItemClick(sort.getMenu().getItem(sort.getMenu().size() - 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Beta Song", "Alpha Song"), titles());

        ((TextView) view.findViewById(R.id.actv_song_search_track)).setText("ALP");
        assertEquals(Arrays.asList("Alpha Song"), titles());
    }

    @Test
    public void tapPlaysTapOnTheCurrentSongOpensThePlayerAndShuffle() throws Exception {
        // Tapping row 1 plays Beta Song at once.
        list().getChildAt(1).performClick();
        assertEquals("Beta Song", MusicPlayer.getCurrentSong().title);
        assertTrue(MusicPlayer.isPlaying());

        // Rows drop a second tap within 400 ms (of the real clock).
        Thread.sleep(400);
        // A second tap on the song now playing starts the player for a result instead of
        // restarting the song.
        list().getChildAt(1).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        view.findViewById(R.id.btn_shuft_list).performClick();
        // The shuffle button sets shuffle mode 1.
        assertEquals(1, MusicPlayer.getShuffleMode());
    }

    @Test
    public void pullToRefreshRescansTheDevice() throws Exception {
        // Copies the first song's file next to it as copy.mp3 and indexes the copy in the test
        // media provider. The device then holds three songs while the list still shows two.
        File alpha = new File(DataManager.getInstance().getGreenDAOHelper().getSongList().get(0).data);
        File copy = new File(alpha.getParentFile(), "copy.mp3");
        Files.copy(alpha.toPath(), copy.toPath());
        ((MediaStoreProvider) activity.getContentResolver().acquireContentProviderClient("media").getLocalContentProvider()).index(copy);

        SwipeRefreshLayout swipe = view.findViewById(R.id.swipe_refresh_songs);
        // The refresh listener is the private field mListener. It is read by reflection and called
        // directly, as a finished pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The rescan runs asynchronously, so await polls until a third row is bound.
        RingtoneEditActivityTest.await(() -> titles().size() == 3);
        assertEquals(3, titles().size());
    }

    @Test
    public void hiddenFoldersAndShortSongsLeaveTheListUntilItIsEmpty() {
        // Excludes the first song's folder and posts SONG_LIST_CHANGED so the list reloads. One
        // row is left, so the other song is in a different folder.
        DataManager.getInstance().getGreenDAOHelper().setExcludeFolder(
                DataManager.getInstance().getGreenDAOHelper().getSongList().get(0).folderId, true);
        EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        assertEquals(1, titles().size());

        // With a 60000 ms limit and short songs hidden, the remaining song falls under the limit
        // and the list empties.
        PreferenceHelper.putTimeToHideSong(activity, 60000);
        PreferenceHelper.setHideShortSongs(activity, true);
        EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        assertEquals(0, titles().size());
        // An empty list shows the no-data text and hides the sort button.
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btn_sort_list).getVisibility());
    }

    @Test
    public void setAsRingtoneWaitsForWriteSettingsThenSetsTheSong() {
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED denies write settings, so the ringtone item first starts an activity for
        // result to ask for it.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        list().getChildAt(0).findViewById(R.id.ib_item_song_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.mi_ringtone));
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;

        // The permission is granted and the result arrives as RESULT_CANCELED, yet the song still
        // becomes the ringtone. The outcome follows the permission state, not the result code.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        // Row 0 is first by name, so its cursorId builds the expected URI.
        long alpha = DataManager.getInstance().getGreenDAOHelper().getSongList(SongSort.NAME, true).get(0).cursorId;
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, alpha),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        assertEquals(activity.getString(R.string.default_ringtone_success_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editedTitleShowsRightAfterSave() throws Exception {
        list().getChildAt(0).findViewById(R.id.ib_item_song_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.mi_edit_tags));
        // The tag dialog is a child fragment of SongsFragment, located with
        // AlbumFragmentTest.find.
        Dialog dialog = AlbumFragmentTest.find(AlbumFragmentTest.find(activity.getSupportFragmentManager(), SongsFragment.class)
                .getChildFragmentManager(), DialogEditTagSong.class).getDialog();
        ((TextView) dialog.findViewById(R.id.title1)).setText("Zulu");
        dialog.findViewById(R.id.btn_ok).performClick();
        // The save finishes asynchronously. After it lands, Zulu sorts after Beta Song.
        RingtoneEditActivityTest.await(() -> titles().contains("Zulu"));
        assertEquals(Arrays.asList("Beta Song", "Zulu"), titles());
    }
}
