// Stands in for Android's media provider (MediaStore, authority "media") under Robolectric,
// which has none. It indexes the audio files it is pointed at (tags read with jaudiotagger)
// into an in-memory SQLite table and answers queries, updates and inserts from it; like Android's,
// it shows no rows to an app that may not read audio. The tests and the start register it
// (Robolectric.setupContentProvider(MediaStoreProvider.class, "media")), call index(...) and grant
// that permission; the app's code does not know it.
package com.obralix.host;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " title TEXT, artist TEXT, album TEXT, artist_id INTEGER, album_id INTEGER, duration INTEGER, track INTEGER,"
                + " year INTEGER, date_added INTEGER, date_modified INTEGER, is_music INTEGER, is_ringtone INTEGER, is_notification INTEGER,"
                + " is_alarm INTEGER, mime_type TEXT, _size INTEGER)");
        db.execSQL("CREATE TABLE albumart (_id INTEGER PRIMARY KEY AUTOINCREMENT, album_id INTEGER, _data TEXT)");
        return true;
    }

    /** Adds or refreshes a row for each audio file under the given files and folders. */
    public void index(File... files) {
        for (File file : files) {
            if (file.isDirectory()) {
                index(file.listFiles());
            } else if (file.getName().matches("(?i).*\\.(mp3|m4a|ogg|flac|wav)")) {
                try {
                    AudioFile audio = AudioFileIO.read(file);
                    Tag tag = audio.getTagOrCreateDefault();
                    String artist = tag.getFirst(FieldKey.ARTIST), album = tag.getFirst(FieldKey.ALBUM);
                    ContentValues values = new ContentValues();
                    values.put("_data", file.getAbsolutePath());
                    values.put("_display_name", file.getName());
                    values.put("title", tag.getFirst(FieldKey.TITLE).isEmpty() ? file.getName().replaceFirst("\\.[^.]*$", "") : tag.getFirst(FieldKey.TITLE));
                    values.put("artist", artist);
                    values.put("album", album);
                    // These ids come from a hash of the name here; Android numbers artists and
                    // albums in tables of its own.
                    values.put("artist_id", artist.hashCode() & 0x7fffffff);
                    values.put("album_id", album.hashCode() & 0x7fffffff);
                    values.put("duration", (long) (audio.getAudioHeader().getPreciseTrackLength() * 1000));
                    values.put("track", tag.getFirst(FieldKey.TRACK).matches("\\d+") ? Integer.parseInt(tag.getFirst(FieldKey.TRACK)) : 0);
                    values.put("year", tag.getFirst(FieldKey.YEAR).matches("\\d+") ? Integer.parseInt(tag.getFirst(FieldKey.YEAR)) : 0);
                    // Both dates come from the file's modification time; Android's date_added
                    // records when the row was added.
                    values.put("date_added", file.lastModified() / 1000);
                    values.put("date_modified", file.lastModified() / 1000);
                    values.put("is_music", 1);
                    // Every file is marked audio/mpeg whatever its format; Android stores each
                    // file's own type, such as audio/flac.
                    values.put("mime_type", "audio/mpeg");
                    values.put("_size", file.length());
                    if (db.update("audio", values, "_data=?", new String[]{file.getAbsolutePath()}) == 0) {
                        db.insert("audio", null, values);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // content://media/external/audio/media[/id] and content://media/external/audio/albumart[/id]
    private String table(Uri uri) {
        return uri.getPathSegments().contains("albumart") ? "albumart" : "audio";
    }

    private String where(Uri uri, String selection) {
        if (!uri.getLastPathSegment().matches("\\d+")) return selection;
        String id = "_id=" + ContentUris.parseId(uri);
        return TextUtils.isEmpty(selection) ? id : "(" + selection + ") AND " + id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (getContext().checkCallingOrSelfPermission(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return db.query(table(uri), projection, "0", null, null, null, null);
        }
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every uri, whereas Android's media provider returns a type such as
        // vnd.android.cursor.dir/audio.
        return null;
    }
}
