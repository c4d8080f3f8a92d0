/*
 * AudioFileCoverLoader reads this path and also uses it as the fetcher's cache id.
 */
package com.obralix.music.ui.custom.glide.audiocover;

/**
 * Glide model for the picture embedded in the audio file at filePath.
 */
public class AudioFileCover {
    public final String filePath;

    public AudioFileCover(String filePath) {
        this.filePath = filePath;
    }
}
