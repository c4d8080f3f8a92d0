/*
 * Carries a change type over the EventBus; playlistId stays 0 when the event is built with the
 * type alone.
 */
package com.obralix.music.events;

/**
 * A change of the given type; PLAYLIST_CHANGED also names the playlist whose songs changed.
 */
public class AppEvent {

    private final EventType type;
    private long playlistId;

    public AppEvent(EventType type) {
        this.type = type;
    }

    public AppEvent(EventType type, long playlistId) {
        this.type = type;
        this.playlistId = playlistId;
    }

    public EventType getType() {
        return type;
    }

    public long getPlaylistId() {
        return playlistId;
    }
}
