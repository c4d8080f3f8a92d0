/*
 * Reads the MediaStore's music rows into Song objects and saves each song's folder and then all
 * songs to the app database. startScan does this on a new thread and posts progress and the result
 * to the main thread through a handler; scanNow does it on the caller's thread with progress
 * ignored. Both return the songs in cursor order.
 */
package com.obralix.music.media;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's music from the MediaStore and adds new and changed songs, with their
 * folders, to the app database. startScan works on a background thread and reports on the main
 * thread, where it also posts SONG_LIST_CHANGED so the lists reload.
 */
public class MediaScanner {

    /**
     * onScanStarted runs on the thread that calls startScan; the other two run on the main thread.
     */
    public interface ScanListener {
        void onScanStarted();

        void onScanProgress(String progress);

        void onScanFinished(List<Song> songList);
    }

    /**
     * The order sets the column indexes that scan reads with getLong(0) through getInt(11).
     */
    private static final String[] PROJECTION = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.YEAR,
            MediaStore.Audio.Media.TRACK};

    private Context context;
    private ScanListener listener;
    /**
     * Main-thread handler; building it on the main looper lets it be created from any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public MediaScanner(Context context, ScanListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void startScan() {
        // Runs synchronously, before the worker thread starts.
        listener.onScanStarted();
        new Thread(() -> {
            // Each progress line is posted separately, so the listener sees them in order on the
            // main thread.
            List<Song> songs = scan(context, progress -> handler.post(() -> listener.onScanProgress(progress)));
            // Posted after every progress post, so onScanFinished comes last, followed by
            // SONG_LIST_CHANGED.
            handler.post(() -> {
                listener.onScanFinished(songs);
                EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
            });
        }).start();
    }

    /**
     * Scans on the calling thread and returns every music song found, saved with its id.
     */
    public static List<Song> scanNow(Context context) {
        // Progress reports are dropped.
        return scan(context, progress -> {
        });
    }

    private interface Progress {
        void report(String progress);
    }

    private static List<Song> scan(Context context, Progress progress) {
        List<Song> songs = new ArrayList<>();
        // Rows whose IS_MUSIC is 0 are left out; try-with-resources closes the cursor, and a null
        // cursor is simply not closed.
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Audio.Media.IS_MUSIC + "!=?", new String[]{"0"}, null)) {
            // No cursor means an empty list and nothing saved.
            if (c == null) return songs;
            GreenDAOHelper helper = DataManager.getInstance().getGreenDAOHelper();
            while (c.moveToNext()) {
                Song song = new Song();
                song.cursorId = c.getLong(0);
                song.data = c.getString(1);
                song.nameFile = c.getString(2);
                song.title = c.getString(3);
                song.albumName = c.getString(4);
                song.albumId = c.getLong(5);
                song.artistName = c.getString(6);
                song.artistId = c.getLong(7);
                song.duration = c.getLong(8);
                song.dateModified = c.getLong(9);
                song.year = c.getInt(10);
                // MediaStore keeps the disc number in the thousands
                song.trackNumber = c.getInt(11) % 1000;
                // A folder is saved for each song's parent directory, and its id links the song to
                // it.
                song.folderId = helper.saveFolder(new File(song.data).getParent()).getId();
                songs.add(song);
                // For the third of 120 rows this reports " 3/120".
                progress.report(" " + songs.size() + "/" + c.getCount());
            }
            // Songs are saved in one call after all rows are read, so if reading throws midway, no
            // song is saved.
            helper.saveSongs(songs);
        }
        return songs;
    }
}
