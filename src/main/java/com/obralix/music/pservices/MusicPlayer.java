/*
 * Keeps the bound MusicService in a static field shared by all screens, and one ServiceConnection
 * per Context in a map. bindToService starts and binds the service, and its connection sets the
 * field and registers that screen's listener. unbindFromService removes the listener, unbinds, and
 * clears the field once no screen is left in the map. Every other method forwards to the service
 * while the field is set.
 */
package com.obralix.music.pservices;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.pservices.listeners.PlaybackListener;
import com.obralix.music.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import teen.patti.music.player.paid.R;

/**
 * Static access to MusicService for the screens. Each screen binds with bindToService and gets
 * the service callbacks through its listener. While no screen is bound the getters answer
 * "nothing" (an empty song, an empty queue) and the commands do nothing.
 */
public class MusicPlayer {
    private static MusicService musicService;
    /**
     * Holds an entry only for binds that bindService accepted, so unbindFromService never unbinds
     * a connection that was not bound.
     */
    private static final Map<Context, ServiceConnection> connections = new HashMap<>();

    public static void bindToService(Context context, final PlaybackListener listener) {
        Intent intent = new Intent(context, MusicService.class);
        // Started as well as bound, so the music goes on when the last screen closes
        context.startService(intent);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A host that runs no services (Robolectric with no binder registered) answers null
                if (binder == null) return;
                // Every screen's connection writes this one shared field.
                musicService = ((MusicService.MusicBinder) binder).getService();
                musicService.addPlaybackListener(listener);
                listener.onServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A disconnect clears the field for all screens, so commands do nothing until a
                // connection comes up again.
                musicService = null;
                listener.onServiceDisconnected();
            }
        };
        // When the bind is refused, no entry is kept and a later unbind returns early.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connections.put(context, connection);
        }
    }

    public static void unbindFromService(Context context, PlaybackListener listener) {
        ServiceConnection connection = connections.remove(context);
        // A Context that was never bound, or is already unbound, is a no-op.
        if (connection == null) return;
        // The listener goes before the unbind, so the service stops calling a screen that is
        // closing.
        if (musicService != null) musicService.removePlaybackListener(listener);
        context.unbindService(connection);
        // The field stays set while any other screen is still bound.
        if (connections.isEmpty()) musicService = null;
    }

    public static void openQueue(List<Song> songs, int startIndex, boolean startPlaying) {
        if (musicService != null) musicService.openQueue(songs, startIndex, startPlaying);
    }

    public static void shuffleAll(List<Song> songs, boolean startPlaying) {
        if (musicService != null) musicService.shuffleAll(songs, startPlaying);
    }

    // Jumps to that song of the queue
    public static void playSong(Song song) {
        if (musicService != null) musicService.playSong(song);
    }

    public static void playNextSong() {
        if (musicService != null) musicService.playNextSong();
    }

    public static void playPreviousSong() {
        if (musicService != null) musicService.playPreviousSong();
    }

    public static void pauseSong() {
        if (musicService != null) musicService.pauseSong();
    }

    public static void resumePlaying() {
        if (musicService != null) musicService.resumePlaying();
    }

    public static void seekTo(int millis) {
        if (musicService != null) musicService.seekTo(millis);
    }

    public static void toggleShuffleMode() {
        if (musicService != null) musicService.toggleShuffleMode();
    }

    public static void cycleRepeatMode() {
        if (musicService != null) musicService.cycleRepeatMode();
    }

    public static void updateSongs(List<Song> songs) {
        if (musicService != null) musicService.updateSongs(songs);
    }

    public static void handleMissingSong() {
        if (musicService != null) musicService.handleMissingSong();
    }

    public static void setShakeToChangeSong(boolean enabled) {
        if (musicService != null) musicService.setShakeToChangeSong(enabled);
    }

    public static void addToFavorite(Song song) {
        if (musicService == null) return;
        // Saves only when bound, since the toast needs the service as its Context.
        DataManager.getInstance().getGreenDAOHelper().saveSongToFavorite(song.id);
        ToastUtils.showToast(musicService, R.string.msg_added_song_to_playlist);
        // Posted after the save, so playlist screens reload with the song already in place.
        EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_CHANGED, 101L));
    }

    // Never null: with nothing loaded, an empty song (cursorId -1, data "")
    public static Song getCurrentSong() {
        return musicService != null ? musicService.getCurrentSong() : new Song();
    }

    public static boolean isPlaying() {
        return musicService != null && musicService.isPlaying();
    }

    // Index of the current song in the queue
    public static int getCurrentPosition() {
        // -1 when unbound, the same value the service gives with nothing loaded.
        return musicService != null ? musicService.getPosition() : -1;
    }

    public static List<Song> getPlayingQueue() {
        // Unbound, a new empty list each call; bound, the service's live queue.
        return musicService != null ? musicService.getPlayingQueue() : new ArrayList<Song>();
    }

    public static int getShuffleMode() {
        // 0 means off for shuffle and none for repeat, matching the service's scheme.
        return musicService != null ? musicService.getShuffleMode() : 0;
    }

    public static int getRepeatMode() {
        return musicService != null ? musicService.getRepeatMode() : 0;
    }

    public static int getSongProgressMillis() {
        return musicService != null ? musicService.getSongProgressMillis() : 0;
    }

    /**
     * 0 when unbound, as it is for a song that is not prepared.
     */
    public static int getSongDurationMillis() {
        return musicService != null ? musicService.getSongDurationMillis() : 0;
    }

    public static int getAudioSessionId() {
        return musicService != null ? musicService.getAudioSessionId() : 0;
    }
}
