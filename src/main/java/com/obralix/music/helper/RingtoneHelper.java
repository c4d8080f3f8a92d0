/*
 * Keeps the song waiting for permission in pendingSong between setAsRingtone and onActivityResult,
 * so the host activity must forward its results here. With permission, the song's MediaStore row
 * is flagged as a ringtone and its content URI set as the default ringtone.
 */
package com.obralix.music.helper;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.obralix.music.data.models.Song;
import com.obralix.music.utils.ToastUtils;

import teen.patti.music.player.paid.R;

/**
 * Makes a song the default ringtone. Without the write-settings permission (API 23+) the user is
 * sent to the system screen first, and the song is set once onActivityResult sees the grant.
 */
public class RingtoneHelper {

    /**
     * Request code matched in onActivityResult; it must differ from the other codes the host
     * activity uses.
     */
    private static final int WRITE_SETTINGS_RC = 10;

    private final Context context;
    private Song pendingSong;

    public RingtoneHelper(Context context) {
        this.context = context;
    }

    public void setAsRingtone(Song song) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            pendingSong = song;
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            // Only an Activity gets a result back; any other Context must start the screen in a
            // new task, and then onActivityResult is never reached for it.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, WRITE_SETTINGS_RC);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return;
        }
        // The same content URI, built from cursorId, is both updated and set as the default.
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.cursorId);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        context.getContentResolver().update(uri, values, null, null);
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        ToastUtils.showToast(context, R.string.default_ringtone_success_message);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or with no song waiting, are ignored.
        if (requestCode == WRITE_SETTINGS_RC && pendingSong != null) {
            // resultCode is not used; the grant is read again from canWrite.
            if (Settings.System.canWrite(context)) {
                // With the grant in place, this call takes the setting path directly and does not
                // store the song again.
                setAsRingtone(pendingSong);
            } else {
                ToastUtils.showToast(context, R.string.lbl_alert_write_settings_has_been_denied);
            }
            // Cleared in both branches, so one grant sets one song.
            pendingSong = null;
        }
    }
}
