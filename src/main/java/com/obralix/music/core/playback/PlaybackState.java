/*
 * Four playback stages, declared from preparing through completion.
 */
package com.obralix.music.core.playback;

/**
 * Steps of playing a song, posted by the player service in a PlaybackEvent.
 */
public enum PlaybackState {
    PREPARING, PREPARED, STARTED, COMPLETED
}
