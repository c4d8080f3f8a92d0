// Stands in for the smart-share (send-anywhere) transfer service, which cannot be had: a file
// "sent" is kept under a new 6-digit key on this machine, and receiving that key copies the file
// into the receiver's folder.
package com.obralix.host;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Random;

public class SmartShareTransfer {

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("smart_share", Context.MODE_PRIVATE);
    }

    public static String send(Context context, File file) {
        String key = String.format(Locale.US, "%06d", new Random().nextInt(1000000));
        store(context).edit().putString(key, file.getAbsolutePath()).apply();
        return key;
    }

    // The received copy, or null when nothing was sent under the key
    public static File receive(Context context, String key, File folder) {
        String path = store(context).getString(key, null);
        if (path == null) return null;
        File file = new File(folder, new File(path).getName());
        try {
            folder.mkdirs();
            Files.copy(new File(path).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
