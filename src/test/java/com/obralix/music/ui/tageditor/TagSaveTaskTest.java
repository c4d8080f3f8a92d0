/*
 * Tests TagSaveTask directly, with no dialog. It is given file paths, a map of tag fields and no
 * song, and is run to completion. Its result is read through a SaveCallback that records whether
 * onSuccess or onFailure ran last.
 */
package com.obralix.music.ui.tageditor;

import android.app.Activity;
import android.os.Looper;

import com.obralix.music.data.DataManager;
import com.obralix.music.media.MediaScannerTest;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TagSaveTaskTest {

    /**
     * Gives each test a fresh folder; here only its path is used, to name a file that does not
     * exist.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * An album edit (no song) writes every field to each file and reports success; a file that
     * can't be read reports failure.
     */
    @Test
    public void albumFieldsAreWrittenToTheFilesAndTheResultReported() throws Exception {
        MediaScannerTest.library();
        File copy = new File(DataManager.getInstance().getGreenDAOHelper().getSongList().get(0).data);
        Activity activity = Robolectric.setupActivity(Activity.class);
        Map<FieldKey, String> tags = new EnumMap<>(FieldKey.class);
        tags.put(FieldKey.ALBUM, "Night Album");
        tags.put(FieldKey.GENRE, "Jazz");
        // A one-element array lets the anonymous callback write a result that the test can then
        // read.
        String[] result = {null};
        BaseTagEditDialog.SaveCallback callback = new BaseTagEditDialog.SaveCallback() {
            @Override
            public void onSuccess() {
                result[0] = "success";
            }

            @Override
            public void onFailure() {
                result[0] = "failure";
            }
        };

        // get() blocks until the background work ends; idling the main looper afterwards delivers
        // the callback that it posted.
        new TagSaveTask(activity, callback).execute(new TagSaveTask.TagData(Collections.singletonList(copy.getPath()), tags, null)).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", result[0]);
        Tag tag = AudioFileIO.read(copy).getTag();
        assertEquals("Night Album", tag.getFirst(FieldKey.ALBUM));
        assertEquals("Jazz", tag.getFirst(FieldKey.GENRE));

        // The same fields on a path with no file behind it, so the read fails and onFailure
        // overwrites the earlier success.
        new TagSaveTask(activity, callback).execute(new TagSaveTask.TagData(Collections.singletonList(temp.getRoot() + "/none.mp3"), tags, null)).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failure", result[0]);
    }
}
