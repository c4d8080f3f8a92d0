/*
 * Walks RingtoneHelper through the write-settings permission round trip on a bare Activity. A
 * copied test song is indexed in MediaStoreProvider, registered under the media authority. The
 * first call must send the user to the system settings screen. Once access is granted there,
 * onActivityResult must finish the job: the default ringtone points at the song's MediaStore URI
 * and its row is flagged.
 */
package com.obralix.music.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;

import com.obralix.host.MediaStoreProvider;
import com.obralix.music.data.models.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingtoneHelperTest {

    /**
     * Without write-settings access the user is sent to the system screen for result 10; once it
     * is granted there, the result makes the song the default ringtone.
     */
    @Test
    public void songBecomesTheRingtoneOnceWriteSettingsIsGranted() throws Exception {
        // Registered under "media", so MediaStore.Audio URIs resolve to it for both the _id query
        // and the is_ringtone check.
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Activity activity = Robolectric.setupActivity(Activity.class);
        File copy = new File(activity.getCacheDir(), "song.mp3");
        // Copies the song into the cache dir so the shared resource file is never touched;
        // index(copy) gives it a row and an _id.
        Files.copy(new File("src/test/resources/audio/alpha.mp3").toPath(), copy.toPath());
        provider.index(copy);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, null, null, null);
        cursor.moveToFirst();
        Song song = new Song();
        // Only cursorId is set, and the expected URI below is built from it alone.
        song.cursorId = cursor.getLong(0);
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // Denies write-settings through app ops before the first call, so the helper has to ask.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);

        RingtoneHelper helper = new RingtoneHelper(activity);
        helper.setAsRingtone(song);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        // Request code 10 is the one onActivityResult below is called with.
        assertEquals(10, request.requestCode);

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The result code is CANCELED, so the ringtone gets set only because the helper checks the
        // grant again instead of trusting the result code.
        helper.onActivityResult(10, Activity.RESULT_CANCELED, null);
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.cursorId);
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        cursor = activity.getContentResolver().query(uri, new String[]{"is_ringtone"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        // The song's provider row now has is_ringtone set to 1.
        assertEquals(1, cursor.getInt(0));
    }
}
