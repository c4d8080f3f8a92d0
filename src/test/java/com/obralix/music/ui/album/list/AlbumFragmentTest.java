/*
 * Tests the album tab and provides helpers that other screen tests reuse. openTab launches the
 * main activity on a pager page, find returns the first fragment of a type, and rows lays a
 * RecyclerView out at a fixed size and collects one text from each row. The tests cover listing,
 * sorting and grid switching, opening album details and closing them with back, and the album tag
 * dialog.
 */
package com.obralix.music.ui.album.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.ui.album.details.AlbumDetailsFragment;
import com.obralix.music.ui.editor.RingtoneEditActivityTest;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.main.MainActivityTest;
import com.obralix.music.ui.tageditor.DialogEditTagAlbum;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {

    /** Launches the home screen on the given tab and returns that tab's fragment. */
    public static <T extends Fragment> T openTab(int index, Class<T> type) throws Exception {
        MainActivity activity = MainActivityTest.launch();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(index, false);
        // setCurrentItem without smooth scrolling changes the page at once, and idling lets the
        // pager create that page's fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity.getSupportFragmentManager(), type);
    }

    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Pending transactions run first so that a fragment from a commit made just before is
        // found. The result is the first match in getFragments order, or null when none matches.
        manager.executePendingTransactions();
        for (Fragment fragment : manager.getFragments()) if (type.isInstance(fragment)) return type.cast(fragment);
        return null;
    }

    /** The texts shown by textId in the list's rows that have it, laid out at phone size. */
    public static List<String> rows(View root, int listId, int textId) {
        RecyclerView list = root.findViewById(listId);
        // RecyclerView only makes row views during layout, so the list is measured at exactly 480
        // by 1600 px and laid out. Only rows that fit in that area are collected.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // Rows without the text view are skipped, so they add no entries.
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void listsSortsAndOpensAlbumsAndBackClosesTheAlbum() throws Exception {
        AlbumFragment albums = openTab(1, AlbumFragment.class);
        View view = albums.getView();
        assertEquals("[First Album, Second Album]", rows(view, R.id.rv_albums, R.id.tv_item_album_name).toString());
        assertEquals("Albums (2)", ((TextView) view.findViewById(R.id.txt_search_title)).getText().toString());

        // The sort menu's last item flips the order
        view.findViewById(R.id.btn_sort_list).performClick();
        PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
        // The last item of the sort menu is clicked, which reverses the order.
        shadowOf(sort).getOnMenuItemClickListener().onMenuItemClick(sort.getMenu().getItem(sort.getMenu().size() - 1));
        assertEquals("[Second Album, First Album]", rows(view, R.id.rv_albums, R.id.tv_item_album_name).toString());

        // The grid setting switches the list at once
        PreferenceHelper.setAlbumGridMode(albums.getContext(), true);
        // The preference alone does not change the list; the posted GRID_VIEWS event makes it
        // switch.
        EventBus.getDefault().post(new AppEvent(EventType.GRID_VIEWS));
        assertTrue(((RecyclerView) view.findViewById(R.id.rv_albums)).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(2, rows(view, R.id.rv_albums, R.id.tv_item_album_name).size());

        ((RecyclerView) view.findViewById(R.id.rv_albums)).getChildAt(0).performClick();
        AlbumDetailsFragment details = find(albums.getChildFragmentManager(), AlbumDetailsFragment.class);
        assertEquals("Second Album", ((TextView) details.getView().findViewById(R.id.tv_album_detail_title)).getText().toString());
        assertEquals("[Beta Song]", rows(details.getView(), R.id.rv_album_detail, R.id.tv_item_song_title).toString());

        // Back removes the details from the child fragment manager, so find returns null.
        albums.getActivity().onBackPressed();
        assertEquals(null, find(albums.getChildFragmentManager(), AlbumDetailsFragment.class));
    }

    /** The tag dialog of the first album, opened from its row's "more" menu in list mode. */
    private static Dialog openAlbumTags(AlbumFragment albums) {
        // List mode is forced because the "more" button used below belongs to list rows.
        PreferenceHelper.setAlbumGridMode(albums.getContext(), false);
        EventBus.getDefault().post(new AppEvent(EventType.GRID_VIEWS));
        // rows is called only for its layout, so that the row views exist before getChildAt.
        rows(albums.getView(), R.id.rv_albums, R.id.tv_item_album_name);
        ((RecyclerView) albums.getView().findViewById(R.id.rv_albums)).getChildAt(0).findViewById(R.id.ib_item_album_more_list).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.mi_edit_tags));
        // The dialog fragment is looked up in the activity's fragment manager, not in the album
        // fragment's child manager.
        return find(albums.getActivity().getSupportFragmentManager(), DialogEditTagAlbum.class).getDialog();
    }

    @Test
    public void editedAlbumNameShowsRightAfterSave() throws Exception {
        AlbumFragment albums = openTab(1, AlbumFragment.class);
        Dialog dialog = openAlbumTags(albums);
        ((TextView) dialog.findViewById(com.utility.R.id.title)).setText("Zulu Album");
        dialog.findViewById(R.id.btn_ok).performClick();
        // Saving finishes later, so await waits until the new name appears. The first row, First
        // Album, is renamed, which leaves the ascending order Second Album, Zulu Album.
        RingtoneEditActivityTest.await(() -> rows(albums.getView(), R.id.rv_albums, R.id.tv_item_album_name).contains("Zulu Album"));
        assertEquals("[Second Album, Zulu Album]", rows(albums.getView(), R.id.rv_albums, R.id.tv_item_album_name).toString());
    }

    @Test
    public void albumArtistBoxFallsBackToTheArtist() throws Exception {
        Dialog dialog = openAlbumTags(openTab(1, AlbumFragment.class));
        // The album artist box shows Artist One, the artist of the first album's songs.
        assertEquals("Artist One", ((TextView) dialog.findViewById(R.id.album_artist)).getText().toString());
    }
}
