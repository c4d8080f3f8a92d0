package com.obralix.music.ui.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.pservices.listeners.PlaybackListener;
import com.obralix.music.ui.player.PlayerActivity;
import com.obralix.music.utils.ToastUtils;

import teen.patti.music.player.paid.R;

/**
 * The music part of the lock screen: cover, title, artist and progress of the current song with
 * previous, play/pause and next. Tapping the song opens the player and unlocks. It binds to the
 * music service itself, as no screen of the app may be open.
 */
public class LockScreenView extends FrameLayout implements PlaybackListener {
    private final UnlockListener unlockListener;
    private final ImageView cover;
    private final ImageView playButton;
    private final TextView title;
    private final TextView artist;
    private final ProgressBar progress;
    private final Handler handler = new Handler();

    // Refreshes the progress once a second while playing
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            progress.setProgress(ToastUtils.getProgressPercent(MusicPlayer.getSongProgressMillis(), MusicPlayer.getSongDurationMillis()));
            if (MusicPlayer.isPlaying()) handler.postDelayed(this, 1000);
        }
    };

    public LockScreenView(Context context, UnlockListener unlockListener) {
        super(context);
        this.unlockListener = unlockListener;
        LayoutInflater.from(context).inflate(R.layout.subview_home_player, this, true);
        cover = findViewById(R.id.iv_cover_playing_song);
        playButton = findViewById(R.id.iv_playing_play);
        title = findViewById(R.id.tv_playing_song_title);
        artist = findViewById(R.id.tv_playing_song_author);
        progress = findViewById(R.id.pb_playing_song);
        playButton.setOnClickListener(v -> {
            if (MusicPlayer.isPlaying()) MusicPlayer.pauseSong();
            else MusicPlayer.resumePlaying();
        });
        findViewById(R.id.iv_playing_next).setOnClickListener(v -> MusicPlayer.playNextSong());
        findViewById(R.id.iv_playing_prev).setOnClickListener(v -> MusicPlayer.playPreviousSong());
        findViewById(R.id.rl_home_player_container).setOnClickListener(v -> {
            getContext().startActivity(new Intent(getContext(), PlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            this.unlockListener.onUnlock();
        });
        MusicPlayer.bindToService(context, this);
        updateSong();
    }

    private void updateSong() {
        Song song = MusicPlayer.getCurrentSong();
        title.setText(song.cursorId == -1 ? getContext().getString(R.string.lbl_no_song_selected) : song.title);
        artist.setText(song.artistName);
        ToastUtils.loadSongCover(getContext(), song.data, R.drawable.ic_img_song_default, cover);
        updatePlayState();
    }

    private void updatePlayState() {
        playButton.setImageResource(MusicPlayer.isPlaying() ? R.drawable.ic_pause_min : R.drawable.ic_play_min);
        handler.removeCallbacks(progressTask);
        progressTask.run();
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        MusicPlayer.unbindFromService(getContext(), this);
    }

    @Override
    public void onServiceConnected() {
        updateSong();
    }

    @Override
    public void onServiceDisconnected() {
        updatePlayState();
    }

    @Override
    public void onQueueChanged() {
        updateSong();
    }

    @Override
    public void onPlayingMetaChanged() {
        updateSong();
    }

    @Override
    public void onPlayStateChanged() {
        updatePlayState();
    }

    @Override
    public void onRepeatModeChanged() {
    }

    @Override
    public void onShuffleModeChanged() {
    }

    @Override
    public void onMediaStoreChanged() {
        updateSong();
    }
}
