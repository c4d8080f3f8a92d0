/*
 * Opens SongPopupMenu and AlbumPopupMenu inside a real MainActivity over the MediaScannerTest
 * library, then reads back the PopupMenu shown last. The anchor view's tag tells the song menu
 * which playlist it was opened from. The tests check that items appear only where they fit and
 * that the remove action updates the database.
 */
package com.obralix.music.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.Folder;
import com.obralix.music.data.models.JoinSongWithPlayList;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.media.MediaScannerTest;
import com.obralix.music.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import teen.patti.music.player.paid.R;

@RunWith(RobolectricTestRunner.class)
public class SongPopupMenuTest {
    private MainActivity activity;
    private GreenDAOHelper db;
    private List<Song> songs;

    @Before
    public void setUp() throws Exception {
        MediaScannerTest.library();
        // A full MainActivity is built so the menus get a real activity and its support fragment
        // manager.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        db = DataManager.getInstance().getGreenDAOHelper();
        songs = db.getSongList();
    }

    private Menu showSongMenu(long tag) {
        View anchor = new View(activity);
        // The tag is a boxed Long, the playlist id the song menu reads.
        anchor.setTag(tag);
        new SongPopupMenu(activity, activity.getSupportFragmentManager()).show(anchor, songs.get(0), 0, songs);
        // The last PopupMenu shown in this test, which is the one show just opened.
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    @Test
    public void removeFromPlaylistOnlyInsideAPlaylist() {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName("Mine");
        db.savePlayList(playlist);
        JoinSongWithPlayList join = new JoinSongWithPlayList();
        join.setSongId(songs.get(0).getId());
        join.setPlaylistId(playlist.getId());
        // The song is joined to a saved playlist first, so the remove action has a row to delete;
        // savePlayList must have given the playlist the id the join uses.
        db.saveJoin(join);

        assertFalse(showSongMenu(0L).findItem(R.id.mi_remove_from_playlist).isVisible());
        // Neither tag 0 nor tag -1 counts as a playlist, so the remove item stays hidden for both.
        assertFalse(showSongMenu(-1L).findItem(R.id.mi_remove_from_playlist).isVisible());
        Menu menu = showSongMenu(playlist.getId());
        // Clicks the item through the listener the shadow kept, as a tap would, without the popup
        // being drawn.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.mi_remove_from_playlist));
        assertFalse(db.isExistSongInPlayList(songs.get(0).getId(), playlist.getId()));
    }

    @Test
    public void collectionMenuOffersOnlyWhatFitsTheItem() {
        // A folder offers exclude but not rename.
        new AlbumPopupMenu(activity).show(new View(activity), new Folder(1L, "one", "/one", 0));
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals(true, menu.findItem(R.id.mi_exclude_folder).isVisible());
        assertFalse(menu.findItem(R.id.mi_rename).isVisible());

        // The playlist with id -2 gets neither rename nor delete, yet keeps add to playlist.
        new AlbumPopupMenu(activity).show(new View(activity), new Playlist(-2L, "Most played", false, 0, 0));
        menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertFalse(menu.findItem(R.id.mi_rename).isVisible());
        assertFalse(menu.findItem(R.id.mi_delete).isVisible());
        assertEquals(true, menu.findItem(R.id.mi_add_to_playlist).isVisible());
    }
}
