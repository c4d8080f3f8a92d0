/*
 * Maps an album id to its row in the MediaStore album-art table and makes files to hold new cover
 * images. Replacing a cover deletes the old row, then inserts one that points at a file path.
 */
package com.obralix.music.pservices.helpers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.obralix.music.BaseApplication;

import java.io.File;

/**
 * Album covers in the MediaStore album-art table.
 */
public class AlbumArtStore {

    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    public static Uri getAlbumArt(long albumId) {
        // The album id becomes the last path segment, so album 12 ends in /12.
        return ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
    }

    // A new file for a cover image, in the app's album-art folder
    public static File createAlbumArtFile() {
        File dir = new File(BaseApplication.instance.getExternalFilesDir(null), "albumthumbs");
        dir.mkdirs();
        // The file is only named here, not created. Its name is the current time in milliseconds.
        return new File(dir, String.valueOf(System.currentTimeMillis()));
    }

    public static void insertAlbumArt(Context context, long albumId, String path) {
        // Deleting first leaves the album with a single row, the new path.
        deleteAlbumArt(context, albumId);
        ContentValues values = new ContentValues();
        values.put("album_id", albumId);
        values.put("_data", path);
        context.getContentResolver().insert(ALBUM_ART_URI, values);
    }

    public static void deleteAlbumArt(Context context, long albumId) {
        context.getContentResolver().delete(getAlbumArt(albumId), null, null);
    }
}
