/*
 * One method for each kind of change the service reports: connection, queue, current song, play
 * state, repeat mode, shuffle mode and the media library.
 */
package com.obralix.music.pservices.listeners;

/**
 * Callbacks of the music service. BaseActivity receives them and passes them on to the screens
 * and views registered with addPlaybackListener.
 */
public interface PlaybackListener {

    void onServiceConnected();

    void onServiceDisconnected();

    void onQueueChanged();

    void onPlayingMetaChanged();

    void onPlayStateChanged();

    void onRepeatModeChanged();

    void onShuffleModeChanged();

    void onMediaStoreChanged();
}
