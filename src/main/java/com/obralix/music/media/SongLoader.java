/*
 * Hands one file to SmartShareTransfer and shows the key it returns in a dialog.
 */
package com.obralix.music.media;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.host.SmartShareTransfer;

import java.io.File;

import teen.patti.music.player.paid.R;

/**
 * Sends song files through smart share.
 */
public class SongLoader {
    private Context context;

    public SongLoader(Context context) {
        this.context = context;
    }

    // The receiver types the key the transfer gives back
    public void smartShare(File file) {
        // The dialog opens only after send returns, showing the key through the
        // msg_smart_share_key format string.
        String key = SmartShareTransfer.send(context, file);
        new MaterialDialog.Builder(context)
                .title(R.string.lbl_smart_share)
                .content(context.getString(R.string.msg_smart_share_key, key))
                .positiveText(R.string.ok)
                .show();
    }
}
