/*
 * Static storage helpers that share no state. getSdCardPath finds the removable volume's root from
 * the app's external files dirs. needsWritePermission combines that root with the stored tree URI
 * to decide when a song on the SD card must first be granted through requestWritePermission, whose
 * answer goes back to the calling Activity.
 */
package com.obralix.music.utils.storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.obralix.music.data.models.Song;
import com.utility.SharedPreference;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * Storage helpers: internal storage and SD card paths, audio files, and the SD-card write access
 * that Android grants through a document tree (the tree URI BaseActivity stores).
 */
public class MediaEditHelper {

    // Where BaseActivity keeps the granted SD-card tree URI
    private static final String TREE_URI = "com.obralix.music.mp3.mp3playerproTREE_URI";

    public static String getInternalStoragePath() {
        // The primary shared storage root, e.g. /storage/emulated/0 on most devices.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    // Root of the removable SD card, null when there is none
    public static String getSdCardPath(Context context) {
        // Index 0 is always primary storage. Later entries are app-specific dirs on secondary
        // volumes, and an entry is null when its volume is unavailable.
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null && dirs[i].getPath().contains("/Android/data")) {
                // Cuts the app-specific suffix: /storage/1234-5678/Android/data/pkg/files gives
                // /storage/1234-5678. The first secondary match is returned.
                return dirs[i].getPath().substring(0, dirs[i].getPath().indexOf("/Android/data"));
            }
        }
        return null;
    }

    // The tree of a whole storage volume, as the SD-card write access needs
    public static boolean isValidTreeUri(String treeUri) {
        // %3A is the URL-encoded colon after the volume id, so a subfolder tree ending in %3AMusic
        // fails. A null argument throws NullPointerException.
        return treeUri.startsWith("content://com.android.externalstorage.documents/tree/") && treeUri.endsWith("%3A");
    }

    public static boolean isAudioFile(String path) {
        // The path is lowered first, so matching ignores case. matches() needs the whole path to
        // match, so the extension must come last: song.MP3 passes and song.mp3.bak does not.
        return path.toLowerCase().matches(".*\\.(mp3|m4a|aac|wav|ogg|oga|flac|wma|amr|opus|mid)");
    }

    public static DateFormat getDateFormat(Context context) {
        // Uses the short date format for the user's settings and locale.
        return android.text.format.DateFormat.getDateFormat(context);
    }

    public static String getLastModifiedDate(String path, DateFormat format) {
        // A missing file has lastModified 0, so it formats as the epoch instead of throwing.
        return format.format(new Date(new File(path).lastModified()));
    }

    // A file on the SD card can be written only once the user has granted its tree
    public static boolean needsWritePermission(Context context, Song song) {
        String sdCard = getSdCardPath(context);
        // All three must hold: an SD card exists, the song's path lies under its root, and nothing
        // is stored under TREE_URI. Any stored value counts, whether or not isValidTreeUri accepts
        // it.
        return sdCard != null && song.data.startsWith(sdCard) && SharedPreference.getString(context, TREE_URI, null) == null;
    }

    // Asks the user to pick the SD card's root; BaseActivity takes the answer (request 1006)
    public static void requestWritePermission(Context context) {
        ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 1006);
    }
}
