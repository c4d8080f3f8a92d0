/*
 * Tests the folders tab, opened as tab 4 through AlbumFragmentTest's helpers. It covers the folder
 * list, a folder's song list, the switch to a file tree and playing from that tree. It also checks
 * that hiding and showing a folder in a separate ExcludeSongActivity changes the tab. The tree
 * lists folders in the background, so assertTreeShows polls the main looper until the rows show
 * the expected names.
 */
package com.obralix.music.ui.folder.list;

import static com.obralix.music.ui.album.list.AlbumFragmentTest.find;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.openTab;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.FileInfo;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.ui.exclude.ExcludeSongActivity;
import com.obralix.music.ui.exclude.ExcludeSongActivityTest;
import com.obralix.music.ui.folder.details.FolderDetailsFragment;
import com.obralix.music.ui.folder.tree.AudioFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import teen.patti.music.player.paid.R;

@RunWith(RobolectricTestRunner.class)
public class FolderFragmentTest {

    // A tap on a folder of the tree lists it in the background
    private static void assertTreeShows(String expected, AudioFragment tree, File folder, int textId) throws InterruptedException {
        // Feeds the tree a tap on a FileInfo for the folder, with a throwaway view and position 0,
        // as a tap on one of its own rows would.
        tree.onItemClick(new View(tree.getContext()), new FileInfo(folder.getPath(), folder.getName()), 0);
        // Up to 500 passes of 10 ms (about five seconds), reading textId from every row of
        // rv_audio until the texts match; the final assertion then fails with the last reading.
        for (int i = 0; i < 500 && !expected.equals(rows(tree.getView(), R.id.rv_audio, textId).toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, rows(tree.getView(), R.id.rv_audio, textId).toString());
    }

    @Test
    public void listsFoldersOpensOneAndBrowsesTheTree() throws Exception {
        FolderFragment folders = openTab(4, FolderFragment.class);
        View view = folders.getView();
        assertEquals("[one, two]", rows(view, R.id.rv_folders, R.id.tv_item_folder_title).toString());

        ((RecyclerView) view.findViewById(R.id.rv_folders)).getChildAt(0).performClick();
        // The folder's song list opens as a child fragment of the tab and holds folder one's
        // single song.
        FolderDetailsFragment details = find(folders.getChildFragmentManager(), FolderDetailsFragment.class);
        assertEquals("[Alpha Song]", rows(details.getView(), R.id.rv_folder_detail, R.id.tv_item_song_title).toString());

        // The root switch shows the file tree: folders first, then audio files with their songs
        view.findViewById(R.id.btn_show_root).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AudioFragment tree = find(folders.getChildFragmentManager(), AudioFragment.class);
        // The first folder in the database is folder one; its parent holds both library folders.
        File one = new File(DataManager.getInstance().getGreenDAOHelper().getFolderList().get(0).getPath());
        // Hidden entries and other files stay out; an audio file outside the library is a plain row
        for (String name : new String[]{"zz.mp3", "notes.txt", ".hidden.mp3"}) new File(one.getParentFile(), name).createNewFile();
        // Folders one and two come first, then zz.mp3; notes.txt and .hidden.mp3 are left out.
        assertTreeShows("[one, two, zz.mp3]", tree, one.getParentFile(), R.id.item_name_folder);
        ((RecyclerView) tree.getView().findViewById(R.id.rv_audio)).getChildAt(2).performClick();
        assertTreeShows("[Alpha Song]", tree, one, R.id.tv_item_song_title);

        ((RecyclerView) tree.getView().findViewById(R.id.rv_audio)).getChildAt(0).performClick();
        // Row 0 of folder one's listing is Alpha Song, and tapping it made that song the current
        // one in the player.
        assertEquals("Alpha Song", MusicPlayer.getCurrentSong().title);
    }

    @Test
    public void hiddenFolderLeavesTheTabAndComesBack() throws Exception {
        FolderFragment folders = openTab(4, FolderFragment.class);
        // A separate activity does the hiding, and the tab's list must follow it without being
        // reopened.
        ExcludeSongActivity hidden = Robolectric.buildActivity(ExcludeSongActivity.class).setup().get();
        hidden.findViewById(R.id.fab_add_exclude_folder).performClick();
        ExcludeSongActivityTest.rows(hidden, R.id.fr_normal_folder).get(0).performClick();
        shadowOf(hidden).clickMenuItem(R.id.action_save);
        // Folder one is gone from the tab once it is hidden.
        assertEquals("[two]", rows(folders.getView(), R.id.rv_folders, R.id.tv_item_folder_title).toString());

        hidden.onBackPressed();
        ExcludeSongActivityTest.rows(hidden, R.id.fr_exclude_folder).get(0).findViewById(R.id.btn_show).performClick();
        // Showing the folder again brings it back to the tab.
        assertEquals("[one, two]", rows(folders.getView(), R.id.rv_folders, R.id.tv_item_folder_title).toString());
    }
}
