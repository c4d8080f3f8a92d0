/*
 * Looks up title and artist once, in the constructor. Callers read the results straight from the
 * public fields afterwards.
 */
package com.obralix.music.ui.editor;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * Title and artist of a file from the media store; a file it doesn't know gets its name as the
 * title and no artist.
 */
public class SongMetadataReader {

    public String title;
    public String artist = "";

    public SongMetadataReader(Context context, String path) {
        String name = new File(path).getName();
        // The fallback title is the file name without its last extension: "my.song.mp3" gives
        // "my.song", and a name with no dot is kept whole.
        title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST},
                MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
        // A null cursor or an empty result leaves the fallback title and the empty artist in
        // place.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // A matching row overwrites both fields with whatever the columns hold.
                title = cursor.getString(0);
                artist = cursor.getString(1);
            }
            cursor.close();
        }
    }
}
