/*
 * Hosts playback for Robolectric tests. start() creates a MusicService whose binder every bind to
 * that component receives, and addFiles() must run for each file before it is played.
 */
package com.obralix.music.pservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import org.jaudiotagger.audio.AudioFileIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Host part of playback under Robolectric, for the tests and the start: a running MusicService
 * that bindService reaches, and a ShadowMediaPlayer told each file's duration, which it needs to
 * play it (read here from the file's own audio header).
 */
public class MusicServiceHost {

    public static MusicService start() {
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.setupService(MusicService.class);
        // The binder that onBind returns for a null intent is the one every bindService call for
        // this component gets.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        return service;
    }

    public static void addFiles(File... files) throws Exception {
        // The tag library's log output is switched off before it reads the files.
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        for (File file : files) {
            // getPreciseTrackLength gives seconds as a double, so it is scaled to milliseconds and
            // rounded; for example, 2.3456 s becomes 2346 ms.
            int duration = (int) Math.round(AudioFileIO.read(file).getAudioHeader().getPreciseTrackLength() * 1000);
            // Entries are keyed by the data source built from the absolute path, so playback has
            // to open the file by that same path. The second MediaInfo argument is the preparation
            // delay, set to 0 so preparing completes without moving the clock.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
    }
}
