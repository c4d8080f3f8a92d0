/*
 * Round-trips a song through the share feature. SongLoader.smartShare shows a dialog whose text
 * holds a key. ReceiverService, started with that key in key_extra, writes the shared file into
 * the public Music folder and toasts its name. An unknown key gives a different toast instead.
 */
package com.obralix.music.utils.sendanywheresdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.media.SongLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ReceiverServiceTest {

    /**
     * Creates the service with the key in its intent and delivers one start command with start id
     * 1.
     */
    private static void receive(String key) {
        Robolectric.buildService(ReceiverService.class, new Intent().putExtra("key_extra", key)).create().startCommand(0, 1);
    }

    @Test
    public void songSentUnderAKeyIsReceivedIntoTheMusicFolder() throws Exception {
        File song = new File("src/test/resources/audio/alpha.mp3");
        new SongLoader(Robolectric.setupActivity(Activity.class)).smartShare(song);
        String shown = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();

        // Keeps only the digits of the dialog's text, so any words around the key are dropped.
        receive(shown.replaceAll("\\D", ""));
        File received = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "alpha.mp3");
        assertArrayEquals(Files.readAllBytes(song.toPath()), Files.readAllBytes(received.toPath()));
        assertEquals("Received alpha.mp3", ShadowToast.getTextOfLatestToast());

        receive("unknown");
        assertEquals("Nothing is shared under this key", ShadowToast.getTextOfLatestToast());
    }
}
