/*
 * Robolectric tests of the playlist tab on the home screen, plus list helpers that other tests
 * import. setUp launches the main activity, switches the pager to page 3 without animation, idles,
 * and picks the PlaylistFragment out of the fragment manager. rows lays a RecyclerView out at 480
 * by 1600 so it binds its visible children, and texts reads one TextView from each of those rows.
 * The tests create playlists through the + button's dialog, then check the list, the detail pane,
 * the add-songs screen and the row popup.
 */
package com.obralix.music.ui.playlist.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.data.DataManager;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.ui.base.BaseActivityTest;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.main.MainActivityTest;
import com.obralix.music.ui.playlist.addsong.playlist.PlaylistAddSongActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import teen.patti.music.player.paid.R;

@RunWith(RobolectricTestRunner.class)
public class PlaylistFragmentTest {
    private MainActivity activity;
    /**
     * Stays null if no PlaylistFragment is attached after the page switch.
     */
    private PlaylistFragment fragment;

    @Before
    public void setUp() throws Exception {
        activity = MainActivityTest.launch();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlaylistFragment) fragment = (PlaylistFragment) f;
        }
    }

    /** The rows of a list, laid out; the texts of textId in them (header rows have none). */
    public static List<View> rows(View root, int listId) {
        // Idling first lets posted adapter updates reach the list before the forced measure and
        // layout bind its rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<View> rows = new ArrayList<>();
        // Only children bound within the 1600 px height are returned, so rows further down are
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    public static List<String> texts(View root, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(root, listId)) {
            // Rows without textId, such as section headers, are skipped, so an index into the
            // result counts only matching rows.
            if (row.findViewById(textId) != null) texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private void createPlaylist(String name) {
        // The + button opens a name dialog, picked up as the latest dialog. Its positive button
        // commits the name.
        activity.findViewById(R.id.fab_add_playlist).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void createdPlaylistListsAfterTheSystemPlaylists() {
        createPlaylist("Rock");
        // The four system playlists come first in a fixed order, followed by user playlists.
        assertEquals(Arrays.asList(activity.getString(R.string.lbl_favorite), activity.getString(R.string.s_recently_played),
                activity.getString(R.string.s_most_played), activity.getString(R.string.s_recently_added), "Rock"),
                texts(fragment.getView(), R.id.rv_playlist, R.id.tv_playlist_name));
        // The title views sit in the header rows. Header 1 is the user section, with the number of
        // user playlists in parentheses.
        assertEquals(activity.getString(R.string.s_user_playlists) + " (1)", texts(fragment.getView(), R.id.rv_playlist, R.id.title).get(1));

        // A second playlist with the same name is refused, with the name-exists toast.
        createPlaylist("Rock");
        assertEquals(activity.getString(R.string.msg_playlist_name_exist), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.fab_smart_playlist).performClick();
        // After the smart playlist button is pressed, only Favorites and the user playlist remain
        // in the list.
        assertEquals(Arrays.asList(activity.getString(R.string.lbl_favorite), "Rock"), texts(fragment.getView(), R.id.rv_playlist, R.id.tv_playlist_name));
    }

    @Test
    public void openedPlaylistTakesEachPickedSongOnce() {
        createPlaylist("Rock");
        List<View> rows = rows(fragment.getView(), R.id.rv_playlist);
        // The last row is the new Rock playlist. Clicking it opens the detail child fragment.
        rows.get(rows.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View details = fragment.getChildFragmentManager().findFragmentById(R.id.fr_playlist_details).getView();
        assertEquals("Rock", ((TextView) details.findViewById(R.id.tv_pl_detail_title)).getText().toString());

        details.findViewById(R.id.ib_pl_detail_add).performClick();
        // The details add button starts PlaylistAddSongActivity. Its recorded intent is reused to
        // build that screen twice.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PlaylistAddSongActivity addSongs = Robolectric.buildActivity(PlaylistAddSongActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("Alpha Song", "Beta Song"), texts(addSongs.getWindow().getDecorView(), R.id.rv_song_to_pl_data, R.id.tv_item_song_title));
        rows(addSongs.getWindow().getDecorView(), R.id.rv_song_to_pl_data).get(0).performClick();
        // A tap on the row ticks its box too
        assertTrue(((CheckBox) rows(addSongs.getWindow().getDecorView(), R.id.rv_song_to_pl_data).get(0)
                .findViewById(R.id.cb_item_song_selected)).isChecked());
        // Saving adds the picked song, and the detail list shows it.
        shadowOf(addSongs).clickMenuItem(R.id.action_save);
        assertEquals(Arrays.asList("Alpha Song"), texts(details, R.id.rv_pl_detail, R.id.tv_item_song_title));

        // The song already in the playlist is not offered again.
        addSongs = Robolectric.buildActivity(PlaylistAddSongActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("Beta Song"), texts(addSongs.getWindow().getDecorView(), R.id.rv_song_to_pl_data, R.id.tv_item_song_title));
    }

    /** Hosted by a screen other than the home screen, which has no + menu, a playlist still opens. */
    @Test
    public void playlistOpensOnAnotherScreen() {
        // BaseActivityTest's TestActivity hosts the fragment in android.R.id.content. commitNow
        // attaches it at once, so getView is ready on the next line.
        BaseActivityTest.TestActivity host = Robolectric.buildActivity(BaseActivityTest.TestActivity.class).setup().get();
        PlaylistFragment playlists = PlaylistFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, playlists).commitNow();
        // Row 1 is clicked as a playlist row, and the detail fragment must be attached afterwards.
        rows(playlists.getView(), R.id.rv_playlist).get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(playlists.getChildFragmentManager().findFragmentById(R.id.fr_playlist_details));
    }

    @Test
    public void lastRowsMoreButtonScrollsClearOfThePlusMenu() {
        // Four user playlists make the list long enough for its last row to reach the bottom of
        // the screen.
        for (String name : new String[]{"A", "B", "C", "D"}) createPlaylist(name);
        // A queued song shows the mini player, and the list ends above it.
        MusicPlayer.openQueue(DataManager.getInstance().getGreenDAOHelper().getSongList(), 0, false);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_playlist);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Running the looper for 17 ms, about one frame, applies the scroll and binds the last
        // holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));

        View more = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.ib_item_playlist_more);
        int[] at = new int[2];
        more.getLocationInWindow(at);
        // Centre of the more button in window coordinates: left edge plus half the width, top edge
        // plus half the height.
        float x = at[0] + more.getWidth() / 2f, y = at[1] + more.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        // Real touches go through the decor view, so the view on top at that point receives them.
        // If anything covered the button, no popup menu would open.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
    }
}
