/*
 * Tests the screen that hides folders from the library and shows them again, on MediaScannerTest's
 * two-folder library. rows and names read the folder list hosted in one of the activity's fragment
 * containers, laying it out by hand first; FolderFragmentTest uses rows as well. The test hides a
 * folder, checks the toast, the remaining visible folders and the song count, then shows the
 * folder again.
 */
package com.obralix.music.ui.exclude;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.media.MediaScannerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import teen.patti.music.player.paid.R;

@RunWith(RobolectricTestRunner.class)
public class ExcludeSongActivityTest {

    /** The rows of the folder list in the given container, laid out. */
    public static List<View> rows(ExcludeSongActivity activity, int containerId) {
        // Runs pending main-looper work first, so the fragment in the container and its list data
        // are current.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.getSupportFragmentManager().findFragmentById(containerId).getView().findViewById(R.id.rv_ex_in_songs);
        // No layout pass runs here, so the RecyclerView is measured and laid out at a fixed 480 ×
        // 1600 to make it create its child rows. Rows that fall below that height would not be
        // returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static List<String> names(ExcludeSongActivity activity, int containerId) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity, containerId)) names.add(((TextView) row.findViewById(R.id.tv_item_folder_title)).getText().toString());
        return names;
    }

    private int librarySize() {
        // Counts the songs the database still lists, which drops when a folder is hidden.
        return DataManager.getInstance().getGreenDAOHelper().getSongList(SongSort.NAME, true).size();
    }

    @Test
    public void hiddenFolderLeavesTheLibraryAndComesBack() throws Exception {
        MediaScannerTest.library();
        ExcludeSongActivity activity = Robolectric.buildActivity(ExcludeSongActivity.class).setup().get();
        // No folder is hidden at the start.
        assertEquals(Arrays.asList(), names(activity, R.id.fr_exclude_folder));

        // The add button opens the visible folders; the ticked one is hidden by the save action.
        activity.findViewById(R.id.fab_add_exclude_folder).performClick();
        assertEquals(Arrays.asList("one", "two"), names(activity, R.id.fr_normal_folder));
        // Tapping the first row ticks folder one.
        rows(activity, R.id.fr_normal_folder).get(0).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals("'one' " + activity.getString(R.string.txt_hidden_folder), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("two"), names(activity, R.id.fr_normal_folder));
        // Hiding removes folder one's song from the database, leaving 1 of 2.
        assertEquals(1, librarySize());

        // Back on the hidden folders, the row's show button gives the folder back.
        activity.onBackPressed();
        assertEquals(Arrays.asList("one"), names(activity, R.id.fr_exclude_folder));
        rows(activity, R.id.fr_exclude_folder).get(0).findViewById(R.id.btn_show).performClick();
        assertEquals(Arrays.asList(), names(activity, R.id.fr_exclude_folder));
        // Showing the folder again restores the count to 2.
        assertEquals(2, librarySize());
    }
}
