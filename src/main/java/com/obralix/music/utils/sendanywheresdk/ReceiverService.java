/*
 * A started service that is never bound. start only forwards the caller's intent, which must
 * target this service and carry "key_extra". Each command runs to completion inside
 * onStartCommand, toasts the outcome, and then stops for its own start id.
 */
package com.obralix.music.utils.sendanywheresdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.obralix.host.SmartShareTransfer;
import com.obralix.music.utils.ToastUtils;
import com.obralix.music.utils.media.SongFileHelper;

import java.io.File;

import teen.patti.music.player.paid.R;

/**
 * Receives a song shared with smart share: the transfer service puts the file for the key in
 * "key_extra" into the Music folder, and the media scanner adds it to the library.
 */
public class ReceiverService extends Service {

    public static void start(Context context, Intent intent) {
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The shared public Music folder, so the media scanner and other apps can see the received
        // file.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        File file = SmartShareTransfer.receive(this, intent.getStringExtra("key_extra"), folder);
        if (file == null) {
            ToastUtils.showToast(this, R.string.msg_smart_share_no_file);
        } else {
            // Scans the file so it shows up in MediaStore queries without waiting for a full
            // rescan.
            SongFileHelper.scanFile(this, file.getAbsolutePath());
            ToastUtils.showToast(this, getString(R.string.msg_smart_share_received, file.getName()));
        }
        // stopSelf(startId) ends the service only if no newer start has arrived, so overlapping
        // receives are not cut short.
        stopSelf(startId);
        // The system will not restart the service after the process is killed, so onStartCommand
        // never gets a null intent to read.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is only ever started.
        return null;
    }
}
