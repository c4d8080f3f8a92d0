/*
 * Wraps one PlaybackState; MusicService posts PREPARING, PREPARED, STARTED and COMPLETED as a song
 * loads, starts and finishes.
 */
package com.obralix.music.events;

import com.obralix.music.core.playback.PlaybackState;

/**
 * Posted on the EventBus by the player service when the playback state changes.
 */
public class PlaybackEvent {

    private final PlaybackState state;

    public PlaybackEvent(PlaybackState state) {
        this.state = state;
    }

    public PlaybackState getState() {
        return state;
    }
}
