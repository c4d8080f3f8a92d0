/*
 * Builds a small on-disk music library that other test classes reuse, then checks that the data
 * layer loads it with its tags and that a later scan picks up a tag change without adding rows.
 * library() resets the DataManager singleton, copies two audio files into a new temp folder,
 * registers the media content provider over that folder and grants audio read permission. The test
 * reads songs through DataManager, writes a new title back through SongFileHelper, runs a
 * MediaScanner and waits on the main looper for its finish callback.
 */
package com.obralix.music.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import com.obralix.host.MediaStoreProvider;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.utils.media.SongFileHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaScannerTest {

    /**
     * Puts alpha.mp3 in folder one and beta.mp3 in folder two, indexed by the MediaStore stand-in,
     * and lets the app read them.
     */
    public static void library() throws Exception {
        // Clearing the private static "instance" field by reflection makes the next
        // DataManager.getInstance() build a new manager, so data from an earlier test in the same
        // JVM cannot leak in. It must run before any getInstance call.
        Field instance = DataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A new temp directory per call keeps each test's files apart, and the two subfolders give
        // each song its own folder.
        File root = Files.createTempDirectory("music").toFile();
        for (String name : new String[]{"one/alpha.mp3", "two/beta.mp3"}) {
            File file = new File(root, name);
            file.getParentFile().mkdirs();
            // The source name is the last part of the target path, so "one/alpha.mp3" copies
            // src/test/resources/audio/alpha.mp3. The relative path only resolves when the working
            // directory is the module root, and mkdirs above is needed because Files.copy does not
            // create parent folders.
            Files.copy(new File("src/test/resources/audio", file.getName()).toPath(), file.toPath());
        }
        // The provider is registered under the "media" authority, the one MediaStore content URIs
        // use, and is then pointed at root.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media").index(root);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        library();
    }

    @Test
    public void firstStartFillsTheLibraryAndRescansAddNoDuplicates() throws Exception {
        // No scan is started here, so the two rows come from the first getInstance after the
        // reset.
        assertEquals(2, DataManager.getInstance().getGreenDAOHelper().getSongList().size());
        // With name order ascending, index 0 is alpha.
        Song alpha = DataManager.getInstance().getGreenDAOHelper().getSongList(SongSort.NAME, true).get(0);
        assertEquals("Alpha Song", alpha.title);
        assertEquals("Artist One", alpha.artistName);
        assertEquals(1, alpha.trackNumber);
        // The duration is in milliseconds, and integer division truncates, so any value from 2000
        // to 2999 passes.
        assertEquals(2, alpha.duration / 1000);

        // A tag change written back to the MediaStore reaches the library on the next scan
        alpha.title = "Renamed";
        assertEquals(true, SongFileHelper.updateMediaStore(context, alpha));
        // A one-element array lets the anonymous listener hand back the list, because captured
        // locals must be effectively final; null means the scan has not finished yet.
        final List<Song>[] found = new List[1];
        new MediaScanner(context, new MediaScanner.ScanListener() {
            public void onScanStarted() {
            }

            public void onScanProgress(String progress) {
            }

            public void onScanFinished(List<Song> songList) {
                found[0] = songList;
            }
        }).startScan();
        // This polls up to 500 times at 10 ms, about five seconds. Sleeping gives background work
        // time, and idling the main looper runs posted callbacks such as onScanFinished. If the
        // scan never finishes, found[0] stays null and the next line throws a
        // NullPointerException.
        for (int i = 0; found[0] == null && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, found[0].size());
        // Both the scan result and the stored list still hold two songs, so the rescan updated the
        // existing row and did not insert the renamed song again.
        assertEquals(2, DataManager.getInstance().getGreenDAOHelper().getSongList().size());
        // Looking the song up by alpha's id shows that the same row now carries the new title.
        assertEquals("Renamed", DataManager.getInstance().getGreenDAOHelper().getSong(alpha.id).title);
    }
}
