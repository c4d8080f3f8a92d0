/*
 * Plays songs with one MediaPlayer that is reset and prepared again for each song, driven by
 * MusicPlayer calls, widget intents, completion callbacks and phone shakes. originalQueue keeps
 * the order a queue was opened in, playingQueue is the order played (shuffled, with the current
 * song first, when shuffle is on), and position indexes playingQueue, -1 while nothing is loaded.
 * prepared gates every player query, and openSong is the one place that loads a song. Shuffle and
 * repeat are read from preferences in onCreate and saved on every change; the widget receiver,
 * media observer and shake listener live from onCreate to onDestroy.
 */
package com.obralix.music.pservices;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.obralix.music.core.playback.PlaybackState;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.PlaybackEvent;
import com.obralix.music.pservices.appwidgets.AppWidget_4x1_Card;
import com.obralix.music.pservices.appwidgets.AppWidget_4x1_Classic;
import com.obralix.music.pservices.appwidgets.AppWidget_4x2;
import com.obralix.music.pservices.appwidgets.AppWidget_4x5;
import com.obralix.music.pservices.appwidgets.AppWidget_5x1;
import com.obralix.music.pservices.appwidgets.AppWidget_5x2;
import com.obralix.music.pservices.appwidgets.AppWidget_5x5;
import com.obralix.music.pservices.appwidgets.base.BaseAppWidget;
import com.obralix.music.pservices.listeners.PlaybackListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Plays the queue with MediaPlayer. Every change saves the current song for the widgets, is
 * posted as a PlaybackEvent, passed to the bound screens' listeners and drawn on placed widgets.
 * Shuffle is 0 off / 1 on, repeat 0 none / 1 all / 2 one.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener, SensorEventListener {
    private static final String ACTION_QUIT = "com.obralix.music.mp3.mp3playerpro.quitservice";
    private static final String ACTION_WIDGET_UPDATE = "com.obralix.music.mp3.mp3playerpro.appwidgetupdate";
    private static final String EXTRA_WIDGET_NAME = "com.obralix.music.mp3.mp3playerproapp_widget_name";
    // What changed, for notifyChange
    private static final int META = 0, PLAY_STATE = 1, QUEUE = 2, REPEAT = 3, SHUFFLE = 4, MEDIA_STORE = 5;

    private final IBinder binder = new MusicBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PlaybackListener> listeners = new ArrayList<>();
    private List<Song> originalQueue = new ArrayList<>();
    private List<Song> playingQueue = new ArrayList<>();
    /**
     * -1 while nothing is loaded; getCurrentSong then returns an empty song.
     */
    private int position = -1;
    private int shuffleMode;
    private int repeatMode;
    private MediaPlayer player;
    /**
     * True only after prepare succeeded; openSong clears it first, so a failed load leaves
     * progress and duration at 0 and isPlaying false.
     */
    private boolean prepared;
    // The current song was already counted in history and play counts
    private boolean counted;
    /**
     * Current fade level, kept between 0 and 1 by fadeTask.
     */
    private float volume = 1f;
    /**
     * +0.1 to fade in, -0.1 to fade out; at 50 ms a step, a full fade takes about 10 steps,
     * roughly half a second.
     */
    private float fadeStep;
    /**
     * Elapsed-realtime milliseconds of the last shake that changed the song.
     */
    private long lastShake;
    /**
     * Filled in onCreate; both the receiver and notifyChange go through it.
     */
    private BaseAppWidget[] widgets;

    public class MusicBinder extends Binder {
        /**
         * Package-private, so MusicPlayer in the same package can reach the service.
         */
        MusicService getService() {
            return MusicService.this;
        }
    }

    // Steps the volume every 50 ms; a fade out ends in a pause
    private final Runnable fadeTask = new Runnable() {
        @Override
        public void run() {
            // The clamp makes the ends exact: float steps of 0.1 can leave a tiny remainder, and
            // the next step then lands on exactly 0 or 1, which ends the loop.
            volume = Math.max(0f, Math.min(1f, volume + fadeStep));
            player.setVolume(volume, volume);
            // A fade in stops by not posting again once the volume reaches 1.
            if (volume == 0f) pauseNow();
            else if (volume < 1f) handler.postDelayed(this, 50);
        }
    };

    // A placed widget or a widget settings dialog asks for its widget to be drawn
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a widget whose name matches the extra is drawn, with the widget ids the intent
            // carries.
            for (BaseAppWidget widget : widgets) {
                if (widget.getName().equals(intent.getStringExtra(EXTRA_WIDGET_NAME))) {
                    widget.performUpdate(MusicService.this, intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
                }
            }
        }
    };

    /**
     * Runs on the main thread through handler; any change under the audio URI, including its
     * descendants, reaches the listeners.
     */
    private final ContentObserver mediaStoreObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            notifyChange(MEDIA_STORE);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // One player for the service's life, reset for each song; the partial wake lock keeps the
        // CPU running while it plays with the screen off.
        player = new MediaPlayer();
        player.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        player.setOnCompletionListener(this);
        shuffleMode = PreferenceHelper.getShuffleMode(this);
        repeatMode = PreferenceHelper.getRepeatMode(this);
        widgets = new BaseAppWidget[]{AppWidget_4x1_Classic.getInstance(), AppWidget_4x1_Card.getInstance(),
                AppWidget_4x2.getInstance(), AppWidget_4x5.getInstance(), AppWidget_5x1.getInstance(),
                AppWidget_5x2.getInstance(), AppWidget_5x5.getInstance()};
        IntentFilter filter = new IntentFilter(ACTION_WIDGET_UPDATE);
        // From Android 13 the flag can be given, and RECEIVER_NOT_EXPORTED takes broadcasts only
        // from this app, which the widgets are part of.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaStoreObserver);
        // Shake detection starts according to the saved setting.
        setShakeToChangeSong(PreferenceHelper.isShakeToChangeSongEnabled(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The sleep timer's alarm: stop playing, forget the timer and end the service
        if (intent != null && ACTION_QUIT.equals(intent.getAction())) {
            PreferenceHelper.setTimerEndTime(this, 0);
            pauseSong();
            stopSelf();
        } else if (intent != null && BaseAppWidget.ACTION_TOGGLE_PAUSE.equals(intent.getAction())) {
            // The widgets' buttons
            if (isPlaying()) pauseSong(); else resumePlaying();
        } else if (intent != null && BaseAppWidget.ACTION_NEXT.equals(intent.getAction())) {
            playNextSong();
        } else if (intent != null && BaseAppWidget.ACTION_PREVIOUS.equals(intent.getAction())) {
            playPreviousSong();
        } else if (intent != null && BaseAppWidget.ACTION_TOGGLE_SHUFFLE.equals(intent.getAction())) {
            toggleShuffleMode();
        } else if (intent != null && BaseAppWidget.ACTION_CYCLE_REPEAT.equals(intent.getAction())) {
            cycleRepeatMode();
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Saved before the player is released, since this reads its position.
        rememberPosition();
        // Drops pending fade steps, which would otherwise call the released player.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
        getContentResolver().unregisterContentObserver(mediaStoreObserver);
        setShakeToChangeSong(false);
        player.release();
        super.onDestroy();
    }

    public void addPlaybackListener(PlaybackListener listener) {
        listeners.add(listener);
    }

    public void removePlaybackListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    /**
     * An empty list is ignored and the current queue kept; the caller's list is copied, so later
     * changes to it do not reach the queue. startIndex is not checked against the list size.
     */
    public void openQueue(List<Song> songs, int startIndex, boolean startPlaying) {
        if (songs.isEmpty()) return;
        rememberPosition();
        originalQueue = new ArrayList<>(songs);
        playingQueue = new ArrayList<>(songs);
        position = startIndex;
        // Moves the start song to the front, so playback still begins with the chosen song.
        if (shuffleMode == 1) shuffleQueue();
        notifyChange(QUEUE);
        openSong(startPlaying);
    }

    // Shuffle on, from a random song
    public void shuffleAll(List<Song> songs, boolean startPlaying) {
        // Turned on first, so openQueue shuffles the new queue.
        if (shuffleMode == 0) toggleShuffleMode();
        // nextInt(0) would throw; for an empty list nextInt(1) gives 0 and openQueue then returns
        // early.
        openQueue(songs, new Random().nextInt(Math.max(1, songs.size())), startPlaying);
    }

    public void playSong(Song song) {
        // Matched by Song.equals; the first equal song in the queue plays.
        int index = playingQueue.indexOf(song);
        if (index >= 0) playSongAt(index, true);
    }

    // A skip wraps at both ends whatever the repeat mode; repeat applies when a song completes
    public void playNextSong() {
        // With 5 songs, next from index 4 goes to (4 + 1) % 5 = 0, and previous from 0 to (0 - 1 +
        // 5) % 5 = 4.
        if (!playingQueue.isEmpty()) playSongAt((position + 1) % playingQueue.size(), true);
    }

    public void playPreviousSong() {
        if (!playingQueue.isEmpty()) playSongAt((position - 1 + playingQueue.size()) % playingQueue.size(), true);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Back to the start, so a remembered position of a finished song is 0
        player.seekTo(0);
        EventBus.getDefault().post(new PlaybackEvent(PlaybackState.COMPLETED));
        // Repeat one replays the same index; otherwise the next one is tried.
        int next = repeatMode == 2 ? position : position + 1;
        // With 5 songs at index 4: no repeat stops, since 5 is not below 5; repeat all plays 5 % 5
        // = 0.
        if (next < playingQueue.size() || repeatMode == 1) {
            playSongAt(next % playingQueue.size(), true);
        } else {
            rememberPosition();
            notifyChange(PLAY_STATE);
        }
    }

    public void pauseSong() {
        // Nothing to do when paused, or when no song is prepared.
        if (!isPlaying()) return;
        if (PreferenceHelper.isFadeVolumeEnabled(this)) {
            fade(-0.1f);
        } else {
            pauseNow();
        }
    }

    public void resumePlaying() {
        // Not prepared: the current song is loaded again, and openSong calls back here once it is
        // prepared; with nothing loaded nothing happens.
        if (!prepared) {
            if (position >= 0) openSong(true);
            return;
        }
        boolean fade = PreferenceHelper.isFadeVolumeEnabled(this);
        // If the player is still running, for example during a fade out, it is not started again;
        // only the fade in below runs and raises the volume from where it is.
        if (!player.isPlaying()) {
            // With fading on, playback starts silent so the fade in begins at 0.
            volume = fade ? 0f : 1f;
            player.setVolume(volume, volume);
            player.start();
            // Songs from outside the library (no id) are not recorded
            if (!counted && getCurrentSong().id != null) {
                // counted is cleared only in openSong, so one load adds one history entry however
                // often it is resumed.
                counted = true;
                DataManager.getInstance().getGreenDAOHelper().addSongToHistory(getCurrentSong().id);
            }
            EventBus.getDefault().post(new PlaybackEvent(PlaybackState.STARTED));
            notifyChange(PLAY_STATE);
        }
        if (fade) fade(0.1f);
    }

    public void seekTo(int millis) {
        // Ignored while no song is prepared.
        if (prepared) player.seekTo(millis);
    }

    public void toggleShuffleMode() {
        // Flips between 0 and 1.
        shuffleMode = 1 - shuffleMode;
        PreferenceHelper.setShuffleMode(this, shuffleMode);
        if (position >= 0) {
            if (shuffleMode == 1) {
                shuffleQueue();
            } else {
                // The same song keeps playing: position becomes its index in originalQueue, found
                // by Song.equals.
                position = originalQueue.indexOf(playingQueue.get(position));
                // The same list object, for whoever holds the queue
                playingQueue.clear();
                playingQueue.addAll(originalQueue);
            }
            // QUEUE is sent only when a song is loaded; SHUFFLE always.
            notifyChange(QUEUE);
        }
        notifyChange(SHUFFLE);
    }

    public void cycleRepeatMode() {
        // 0 to 1, 1 to 2, 2 back to 0.
        repeatMode = (repeatMode + 1) % 3;
        PreferenceHelper.setRepeatMode(this, repeatMode);
        notifyChange(REPEAT);
    }

    // Edited tags replace the queue's copies of the same songs
    public void updateSongs(List<Song> songs) {
        for (Song song : songs) {
            // Each element equal to the given song, by Song.equals, is replaced by the given
            // object, so the queues hold the edited fields.
            Collections.replaceAll(originalQueue, song, song);
            Collections.replaceAll(playingQueue, song, song);
        }
        notifyChange(META);
    }

    // The current file is gone: drop it and go on with the song now at its place
    public void handleMissingSong() {
        // Does nothing while no song is loaded.
        if (position < 0) return;
        boolean wasPlaying = isPlaying();
        // Removes the song at position from playingQueue, then the first equal song from
        // originalQueue.
        originalQueue.remove(playingQueue.remove(position));
        if (playingQueue.isEmpty()) {
            // The queue is empty: the player is reset and marked not prepared, so every query
            // reads "nothing".
            position = -1;
            prepared = false;
            player.reset();
            notifyChange(QUEUE);
            notifyChange(META);
        } else {
            // The song after the removed one now sits at position; if the last one was removed,
            // e.g. index 2 of 3, then 2 % 2 = 0 wraps to the first.
            position %= playingQueue.size();
            notifyChange(QUEUE);
            // Plays on only if the missing song was playing.
            openSong(wasPlaying);
        }
    }

    public void setShakeToChangeSong(boolean enabled) {
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Unregistering first means enabling twice never registers twice, and false just removes
        // it.
        sensorManager.unregisterListener(this);
        if (enabled) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
    }

    // A shake is an acceleration over 2.5 g; it changes the song at most once a second
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Dividing by standard gravity gives each axis in g, so a phone at rest has a squared
        // total near 1.
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        long now = SystemClock.elapsedRealtime();
        // 6.25 is 2.5 squared: x = 2, y = 1.5, z = 0 gives 4 + 2.25 = 6.25, not over, so no shake;
        // a further shake within 1000 ms is ignored.
        if (x * x + y * y + z * z > 6.25f && now - lastShake > 1000) {
            lastShake = now;
            playNextSong();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public Song getCurrentSong() {
        // The range check also covers a position the queue no longer reaches, which yields an
        // empty song.
        return position >= 0 && position < playingQueue.size() ? playingQueue.get(position) : new Song();
    }

    public boolean isPlaying() {
        // False until a song is prepared, whatever the player reports.
        return prepared && player.isPlaying();
    }

    // Index of the current song in the playing queue
    public int getPosition() {
        return position;
    }

    public List<Song> getPlayingQueue() {
        // The live list, not a copy; callers see every later change to it.
        return playingQueue;
    }

    public int getShuffleMode() {
        return shuffleMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public int getSongProgressMillis() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getSongDurationMillis() {
        return prepared ? player.getDuration() : 0;
    }

    public int getAudioSessionId() {
        // Taken from the player even when no song is prepared.
        return player.getAudioSessionId();
    }

    // Runs on the main thread, where the widgets load their covers
    public void post(Runnable task) {
        handler.post(task);
    }

    private void playSongAt(int index, boolean play) {
        // Saved before position moves, since rememberPosition reads the current song.
        rememberPosition();
        position = index;
        openSong(play);
    }

    // Loads the song at position, at its remembered position when that setting is on
    private void openSong(boolean play) {
        // Requires position to be a valid index; every caller sets or checks it first.
        Song song = playingQueue.get(position);
        EventBus.getDefault().post(new PlaybackEvent(PlaybackState.PREPARING));
        // Stops any running fade, so the previous song's fade out cannot pause the new song.
        handler.removeCallbacks(fadeTask);
        prepared = false;
        // Cleared so this load is counted in history on its first start.
        counted = false;
        player.reset();
        try {
            player.setDataSource(song.data);
            // Prepares synchronously, on the thread that called openSong.
            player.prepare();
            prepared = true;
            if (PreferenceHelper.isRememberPlayedPosition(this)) {
                player.seekTo((int) DataManager.getInstance().getGreenDAOHelper().getPlayedPosition(song.id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new PlaybackEvent(PlaybackState.PREPARED));
        notifyChange(META);
        // resumePlaying does the start, the history count and any fade in.
        if (prepared && play) resumePlaying();
    }

    private void pauseNow() {
        // Stops the fade, so a pending step cannot run after the pause; the position is saved
        // after pausing.
        handler.removeCallbacks(fadeTask);
        player.pause();
        rememberPosition();
        notifyChange(PLAY_STATE);
    }

    private void fade(float step) {
        fadeStep = step;
        // Removing first keeps a single fade loop, and a new direction replaces the old one.
        handler.removeCallbacks(fadeTask);
        handler.post(fadeTask);
    }

    // Puts the current song first and the others in random order
    private void shuffleQueue() {
        // Requires a valid position. Queue A B C D at position 2 becomes C followed by A, B and D
        // in random order, with position 0.
        Song current = playingQueue.remove(position);
        Collections.shuffle(playingQueue);
        playingQueue.add(0, current);
        position = 0;
    }

    private void rememberPosition() {
        // Saved only for a prepared library song (non-null id) and only with the setting on.
        if (prepared && getCurrentSong().id != null && PreferenceHelper.isRememberPlayedPosition(this)) {
            DataManager.getInstance().getGreenDAOHelper().savePlayedPosition(getCurrentSong().id, player.getCurrentPosition());
        }
    }

    private void notifyChange(int what) {
        // The current song is saved on every change, before listeners and widgets run.
        PreferenceHelper.setCurrentSong(this, getCurrentSong());
        // Iterates a copy, so a listener can remove itself during its callback without breaking
        // the loop.
        for (PlaybackListener listener : new ArrayList<>(listeners)) {
            switch (what) {
                case META: listener.onPlayingMetaChanged(); break;
                case PLAY_STATE: listener.onPlayStateChanged(); break;
                case QUEUE: listener.onQueueChanged(); break;
                case REPEAT: listener.onRepeatModeChanged(); break;
                case SHUFFLE: listener.onShuffleModeChanged(); break;
                default: listener.onMediaStoreChanged();
            }
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        for (BaseAppWidget widget : widgets) {
            // Only widget classes with placed instances are drawn.
            int[] ids = manager.getAppWidgetIds(new ComponentName(this, widget.getClass()));
            if (ids.length > 0) widget.performUpdate(this, ids);
        }
    }
}
