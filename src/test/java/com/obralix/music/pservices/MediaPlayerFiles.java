package com.obralix.music.pservices;

import org.jaudiotagger.audio.AudioFileIO;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Host part of MediaPlayer under Robolectric: ShadowMediaPlayer plays a data source only once it
 * is told its duration, read here from the file's own audio header.
 */
public class MediaPlayerFiles {

    public static void add(File... files) throws Exception {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        for (File file : files) {
            int duration = (int) Math.round(AudioFileIO.read(file).getAudioHeader().getPreciseTrackLength() * 1000);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
    }
}
