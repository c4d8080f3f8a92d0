/*
 * Shows the compact now-playing bar: the current song's title, artist and cover, a play/pause
 * button, next and previous buttons, and a progress bar driven by a timer. setupView inflates and
 * binds the layout, subscribes to the EventBus and fills in the song. After that, EventBus
 * playback events and PlaybackListener callbacks both feed updateSongInfo, updatePlayButton and
 * startProgressUpdates. Button taps go straight to MusicPlayer, and tapping the bar opens the full
 * player screen. onDestroy undoes the subscription and the pending timer.
 */
package com.obralix.music.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralix.music.data.models.Song;
import com.obralix.music.events.PlaybackEvent;
import com.obralix.music.core.playback.PlaybackState;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.pservices.listeners.PlaybackListener;
import com.obralix.music.ui.base.lifecycle.BaseCustomView;
import com.obralix.music.ui.custom.CircleImageView;
import com.obralix.music.ui.player.PlayerActivity;
import com.obralix.music.utils.ToastUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import teen.patti.music.player.paid.R;

public class PlayerSongView extends BaseCustomView implements PlaybackListener {

    /**
     * Holds the base activity set in setupView; onOpenPlayerScreen casts it to Activity.
     */
    private Context                  context;
    @BindView(R.id.pb_playing_song)
    ProgressBar                      pbPlayingSong;
    @BindView(R.id.iv_cover_playing_song)
    CircleImageView                  ivCoverPlayingSong;
    @BindView(R.id.tv_playing_song_title)
    TextView                         tvPlayingSongTitle;
    @BindView(R.id.tv_playing_song_author)
    TextView                         tvPlayingSongAuthor;
    @BindView(R.id.pb_progressbar)
    ProgressBar                      pbProgressbar;
    @BindView(R.id.iv_playing_play)
    AppCompatImageView               ivPlayingPlay;
    @BindView(R.id.iv_playing_next)
    AppCompatImageView               ivPlayingNext;
    @BindView(R.id.iv_playing_prev)
    AppCompatImageView               ivPlayingPrev;
    private View                     rootView;
    /**
     * Length of currentSong, used as the denominator of the progress percentage; reset to zero on
     * each updateSongInfo.
     */
    private long                     songDuration;
    private Song                     currentSong;
    /**
     * Created on the first startProgressUpdates together with progressTask and reused afterwards,
     * so there is a single progress loop.
     */
    private Handler                  progressHandler;
    private Runnable                 progressTask;

    public PlayerSongView(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        // Every view access below depends on the ButterKnife binding, so resetProgress and
        // updateSongInfo must stay after bind.
        context = getBaseActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.subview_home_player, null);
        addView(rootView);
        ButterKnife.bind(this, rootView);

        // Subscribes onMessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        resetProgress();

        updateSongInfo();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape shrinks the cover and play button to 32 dp and the skip buttons to 28 dp.
        // Portrait restores 42 dp and lets the skip buttons size to their content.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ivCoverPlayingSong.getLayoutParams().height = UtilsLib.convertDPtoPixel(context, 32);
            ivPlayingPlay.getLayoutParams().height = UtilsLib.convertDPtoPixel(context, 32);

            ivPlayingNext.getLayoutParams().height = UtilsLib.convertDPtoPixel(context, 28);
            ivPlayingPrev.getLayoutParams().height = UtilsLib.convertDPtoPixel(context, 28);
        } else {
            ivCoverPlayingSong.getLayoutParams().height = UtilsLib.convertDPtoPixel(context, 42);
            ivPlayingPlay.getLayoutParams().height = UtilsLib.convertDPtoPixel(context, 42);

            ivPlayingNext.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ivPlayingPrev.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

    }

    private void resetProgress() {
        pbPlayingSong.setProgress(0);
        // Progress is kept as a 0 to 100 percentage, the range the timer task writes into.
        pbPlayingSong.setMax(100);
    }

    public void updateSongInfo() {
        DebugLog.loge("setPlayingSongInfo - Playing queue: " + MusicPlayer.getPlayingQueue().size());
        currentSong = MusicPlayer.getCurrentSong();
        songDuration = 0;
        // Only a song with a non-empty path is shown. Otherwise the bar keeps its current
        // visibility unless the queue is null or empty, in which case it is hidden.
        if (currentSong != null && currentSong.data != null && !currentSong.data.isEmpty()) {
            File file;
            try {
                file = new File(currentSong.data);
                // A path missing on disk hides the bar and hands the case to MusicPlayer. The
                // early return also skips the play button refresh.
                if (!file.exists()) {
                    setVisibility(GONE);
                    MusicPlayer.handleMissingSong();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            songDuration = currentSong.duration;
            setVisibility(VISIBLE);
            tvPlayingSongTitle.setText(currentSong.title);
            tvPlayingSongAuthor.setText(currentSong.getArtistName());

            ToastUtils.loadSongCover(context, currentSong.data, R.drawable.ic_img_song_default, ivCoverPlayingSong);

            // Restarts the progress timer for the new song.
            startProgressUpdates();
        } else {
            if (MusicPlayer.getPlayingQueue() == null || MusicPlayer.getPlayingQueue().isEmpty()) {
                setVisibility(GONE);
            }
        }

        updatePlayButton();
    }

    public void updatePlayButton() {
        if (MusicPlayer.isPlaying()) {
            ivPlayingPlay.setImageResource(R.drawable.ic_pause_min);
        } else {
            ivPlayingPlay.setImageResource(R.drawable.ic_play_min);
        }
    }

    // Refreshes the progress bar every 250 ms while a song is playing
    public void startProgressUpdates() {
        // Calling removeCallbacks before posting keeps repeated calls from stacking several loops.
        // The task reposts itself only while MusicPlayer reports playing, so after a pause a later
        // call, such as from onPlayStateChanged or a STARTED event, is needed to resume it.
        if (progressHandler == null) progressHandler = new Handler();
        if (progressTask == null) {
            progressTask = new Runnable() {
                @Override
                public void run() {
                    int positionMillis = MusicPlayer.getSongProgressMillis();
                    pbPlayingSong.setProgress(ToastUtils.getProgressPercent(positionMillis, songDuration));
                    if (MusicPlayer.isPlaying()) {
                        progressHandler.postDelayed(this, 250);
                    }
                }
            };
        }

        progressHandler.removeCallbacks(progressTask);
        progressHandler.postDelayed(progressTask, 250);
    }

    @OnClick(R.id.iv_playing_play)
    void onPlay() {
        if (MusicPlayer.isPlaying()) {
            MusicPlayer.pauseSong();
        } else {
            MusicPlayer.resumePlaying();
        }
    }

    @OnClick(R.id.iv_playing_next)
    void onPlayNext() {
        MusicPlayer.playNextSong();
    }

    @OnClick(R.id.iv_playing_prev)
    void onPlayPrev() {
        MusicPlayer.playPreviousSong();
    }

    @OnClick(R.id.rl_home_player_container)
    void onOpenPlayerScreen() {
        // Requires context to be an Activity, which setupView arranges; 12 is the request code
        // passed with it.
        Intent intent = new Intent(context, PlayerActivity.class);
        ((Activity) context).startActivityForResult(intent, 12);
    }

    // Invoked on playback event received
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaybackEvent event) {
        // PREPARING, PREPARED and STARTED can all mean a different song, so the reference is
        // refreshed. Only STARTED restarts the timer and the button icon, and COMPLETED reloads
        // everything through updateSongInfo.
        if (event.getState() == PlaybackState.PREPARING
                || event.getState() == PlaybackState.PREPARED
                || event.getState() == PlaybackState.STARTED) {
            currentSong = MusicPlayer.getCurrentSong();
        }
        if (event.getState() == PlaybackState.STARTED) {
            startProgressUpdates();
            updatePlayButton();
        } else if (event.getState() == PlaybackState.COMPLETED) {
            updateSongInfo();
        }
    }

    @Override
    public void onDestroy() {
        // Without this, EventBus and the progress loop keep a reference to this view after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        // progressHandler stays null if startProgressUpdates never ran.
        if (progressHandler != null) progressHandler.removeCallbacks(progressTask);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected() {
        DebugLog.logd("onServiceConnected");
        // Refills the bar once the playback service is connected.
        updateSongInfo();
    }

    @Override
    public void onServiceDisconnected() {
        DebugLog.logd("onServiceDisconnected");
    }

    @Override
    public void onQueueChanged() {
        DebugLog.logd("onQueueChanged");
        updateSongInfo();
    }

    @Override
    public void onPlayingMetaChanged() {
        DebugLog.logd("onPlayingMetaChanged");
        updateSongInfo();
    }

    @Override
    public void onPlayStateChanged() {
        DebugLog.logd("onPlayStateChanged");
        // A pause or resume changes both the icon and whether the progress loop should keep
        // running.
        updatePlayButton();

        startProgressUpdates();
    }

    @Override
    public void onRepeatModeChanged() {
        DebugLog.logd("onRepeatModeChanged");
    }

    @Override
    public void onShuffleModeChanged() {
        DebugLog.logd("onShuffleModeChanged");
    }

    @Override
    public void onMediaStoreChanged() {
        DebugLog.logd("onMediaStoreChanged");
        // A media store change can remove the current file, which updateSongInfo detects, hiding
        // the bar.
        updateSongInfo();
    }
}
