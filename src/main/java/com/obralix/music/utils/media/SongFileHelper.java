/*
 * Holds two independent MediaStore calls. updateMediaStore copies a Song's edited tag fields into
 * the provider row picked by cursorId. scanFile asks the system scanner to index one path, as
 * ReceiverService does after a file arrives.
 */
package com.obralix.music.utils.media;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.obralix.music.data.models.Song;

/**
 * Keeps the MediaStore in step with changed audio files.
 */
public class SongFileHelper {

    // Writes the song's tags back to its MediaStore row; true when the row was updated
    public static boolean updateMediaStore(Context context, Song song) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, song.title);
        values.put(MediaStore.Audio.Media.ALBUM, song.albumName);
        values.put(MediaStore.Audio.Media.ARTIST, song.artistName);
        values.put(MediaStore.Audio.Media.YEAR, song.year);
        values.put(MediaStore.Audio.Media.TRACK, song.trackNumber);
        // The row is matched by _ID = cursorId, not by path. A count of 0 means no row had that
        // id.
        return context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
                MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(song.cursorId)}) > 0;
    }

    public static void scanFile(Context context, String path) {
        // The null MIME types let the scanner infer the type, and the null callback means this
        // returns before the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
