/*
 * Robolectric tests of the song tag editor dialog. Each test builds the scanned test library,
 * takes the first song by name and shows DialogEditTagSong for it in a test activity. The first
 * test edits two fields, presses OK and polls the main looper until a toast appears. It then
 * checks the audio file, the database row and that the dialog has gone. The second test recreates
 * the activity and checks that the restored dialog still shows its song.
 */
package com.obralix.music.ui.tageditor;

import android.os.Looper;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.media.MediaScannerTest;
import com.obralix.music.ui.base.BaseActivityTest;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import teen.patti.music.player.paid.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogEditTagSongTest {

    /**
     * The fields start from the song; OK writes the edit to the file and the
     * library and closes with a toast.
     */
    @Test
    public void editedTagsReachTheFileAndTheLibrary() throws Exception {
        MediaScannerTest.library();
        // Sorting by name ascending puts the song titled Alpha Song first, and the title checks
        // below depend on that.
        Song alpha = DataManager.getInstance().getGreenDAOHelper().getSongList(SongSort.NAME, true).get(0);
        BaseActivityTest.TestActivity activity = Robolectric.buildActivity(BaseActivityTest.TestActivity.class).setup().get();
        DialogEditTagSong dialog = DialogEditTagSong.newInstance(alpha);
        dialog.show(activity.getSupportFragmentManager(), "tag");
        // Runs the pending main-thread work, so the dialog's view exists and its fields are filled
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alpha Song", dialog.songTitle.getText().toString());

        dialog.songTitle.setText("New Title");
        dialog.genre.setText("Jazz");
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
        // The result arrives asynchronously, so this waits for at most 300 rounds of 10 ms, about
        // 3 s. Each round idles the looper so that work posted back to the main thread can show
        // its toast.
        for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.edit_tag_success), ShadowToast.getTextOfLatestToast());
        assertEquals("New Title", AudioFileIO.read(new File(alpha.data)).getTag().getFirst(FieldKey.TITLE));
        assertEquals("Jazz", AudioFileIO.read(new File(alpha.data)).getTag().getFirst(FieldKey.GENRE));
        assertEquals("New Title", DataManager.getInstance().getGreenDAOHelper().getSongByPath(alpha.data).title);
        assertFalse(dialog.isAdded());
    }

    /** After the screen is made again (a rotation), the dialog shows its song again. */
    @Test
    public void recreatedDialogShowsItsSong() throws Exception {
        MediaScannerTest.library();
        Song alpha = DataManager.getInstance().getGreenDAOHelper().getSongList(SongSort.NAME, true).get(0);
        ActivityController<BaseActivityTest.TestActivity> controller = Robolectric.buildActivity(BaseActivityTest.TestActivity.class).setup();
        DialogEditTagSong.newInstance(alpha).show(controller.get().getSupportFragmentManager(), "tag");
        shadowOf(Looper.getMainLooper()).idle();
        // Destroys and rebuilds the activity; the fragment manager brings the dialog back under
        // the same tag, so the title can only come from state the dialog kept across the
        // recreation.
        controller.recreate();
        DialogEditTagSong dialog = (DialogEditTagSong) controller.get().getSupportFragmentManager().findFragmentByTag("tag");
        assertEquals("Alpha Song", dialog.songTitle.getText().toString());
    }
}
