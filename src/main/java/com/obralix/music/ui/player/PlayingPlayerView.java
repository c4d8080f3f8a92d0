/*
 * Shows the now-playing song's title, artist, position and duration, plus the play, shuffle,
 * repeat and favorite controls, inside a custom view. setupView inflates the controls layout,
 * binds its views and registers for bus events. updateSongInfo then pulls the current song from
 * MusicPlayer, fills the text, sets every button icon and starts a 250 ms polling loop that moves
 * the position label and seek bar. PlaybackListener callbacks and bus events re-run parts of this
 * refresh, while clicks are forwarded to MusicPlayer or the favorites store. currentSong and
 * duration are shared by the refresh, the polling loop and the favorite handler.
 */
package com.obralix.music.ui.player;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralix.music.events.PlaybackEvent;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.core.playback.PlaybackState;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.pservices.listeners.PlaybackListener;
import com.obralix.music.ui.base.lifecycle.BaseCustomView;
import com.obralix.music.utils.ToastUtils;
import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import teen.patti.music.player.paid.R;

public class PlayingPlayerView extends BaseCustomView implements PlaybackListener {

    @BindView(R.id.tv_song_title)
    TextView tvSongTitle;
    @BindView(R.id.ll_song_title)
    LinearLayout llSongTitle;
    @BindView(R.id.tv_song_artist)
    TextView tvSongArtist;
    @BindView(R.id.ll_song_artist)
    LinearLayout llSongArtist;
    @BindView(R.id.rl_song_info)
    LinearLayout rlSongInfo;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.ib_play)
    ImageButton ibPlay;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.ib_favorite)
    ImageView ibFavorite;
    @BindView(R.id.ib_shuffle)
    ImageView ibShuffle;
    @BindView(R.id.ib_repeat)
    ImageView ibRepeat;
    @BindView(R.id.ib_add_song_to_playlist)
    ImageView ivAddSongToPlaylist;
    @BindView(R.id.rl_control_music)
    RelativeLayout rlControlMusic;

    /**
     * Runs progressUpdater on the thread that builds this view; startUpdateProgress,
     * onServiceDisconnected and onDestroy all use this same handler to start or cancel polling.
     */
    private Handler handler = new Handler();
    /**
     * Last song read from MusicPlayer; while it is null, updateSongInfo changes nothing and the
     * favorite click does nothing.
     */
    private Song currentSong;
    /**
     * Duration taken from the song's metadata rather than from the player; it stays 0 until a song
     * is loaded, and the polling loop measures the seek bar percent against it.
     */
    private long duration;

    private GreenDAOHelper dbHelper;
    public PlayingPlayerView(Context context) {
        super(context);
    }
    private Context activity;
    private View controlsView;

    @Override
    public void setupView() {
        activity = getBaseActivity();
        controlsView = LayoutInflater.from(activity).inflate(R.layout.subview_playing_player_controls, null);
        addView(controlsView);
        // Binding must happen before initControls, which touches the seek bar, labels and buttons;
        // binding against controlsView finds the views inside the inflated layout.
        ButterKnife.bind(this, controlsView);
        EventBus.getDefault().register(this);
        // dbHelper has to be set before initControls, because its first refresh checks the
        // favorites store.
        dbHelper = DataManager.getInstance().getGreenDAOHelper();
        initControls();
    }

    private void initControls() {
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(
                activity,
                R.color.white), PorterDuff.Mode.MULTIPLY);

        sbProgress.getThumb().setColorFilter(ContextCompat.getColor(
                activity,
                R.color.green_common), PorterDuff.Mode.SRC_IN);

        // The bar works in percent (0 to 100), not milliseconds, so a user drag is converted back
        // into a time below.
        sbProgress.setProgress(0);
        sbProgress.setMax(100);
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps the percent back to a position using the player's own duration. For
                    // example, progress 40 of a 200000 ms song gives 40 * 200000 / 100 = 80000 ms;
                    // the multiply comes first so integer division does not round to 0. Updates
                    // made by the polling loop have fromUser false and do not seek.
                    int positionMillis = progress * MusicPlayer.getSongDurationMillis() / 100;
                    MusicPlayer.seekTo(positionMillis);
                    tvPosition.setText(ToastUtils.formatDuration(positionMillis));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        updateSongInfo();
    }

    private void updateSongInfo() {
        // Re-reads the song each time, so a callback after a track change picks up the new one;
        // when the player has no song, the views keep what they last showed and polling is not
        // restarted.
        currentSong = MusicPlayer.getCurrentSong();
        if (currentSong != null) {
            duration = currentSong.duration;
            tvSongTitle.setText(currentSong.title);
            tvSongTitle.setSelected(true);
            tvSongArtist.setText(currentSong.artistName);
            tvDuration.setText(ToastUtils.formatDuration(duration));
            updateControlButtons();

            // Restarted on every refresh because the loop stops itself once playback is no longer
            // playing.
            startUpdateProgress();
        }
    }

    private void updateControlButtons() {
        // The id check covers a song that has no database id; such a song shows the plain icon.
        if (currentSong != null && currentSong.getId() != null && dbHelper.isExistSongInFavorites(currentSong.getId())) {
            ibFavorite.setImageResource(R.drawable.ic_favorite_active);
        } else {
            ibFavorite.setImageResource(R.drawable.ic_favorite);
        }

        if (MusicPlayer.isPlaying()) {
            ibPlay.setImageResource(R.drawable.ic_pause_max);
        } else {
            ibPlay.setImageResource(R.drawable.ic_play_max);
        }

        // Shuffle mode 1 shows the active icon; any other value shows the off icon.
        if (MusicPlayer.getShuffleMode() == 1) {
            ibShuffle.setImageResource(R.drawable.ic_shuffter_sel);
        } else {
            ibShuffle.setImageResource(R.drawable.ic_no_shuffter);
        }

        // Repeat modes 0, 1 and 2 map to off, all and one; any other value leaves the icon as it
        // was.
        switch (MusicPlayer.getRepeatMode()) {
            case 1:
                ibRepeat.setImageResource(R.drawable.ic_repeat_all);
                break;
            case 2:
                ibRepeat.setImageResource(R.drawable.ic_repeat_one);
                break;
            case 0:
                ibRepeat.setImageResource(R.drawable.ic_no_repeat);
                break;
        }
    }

    public void startUpdateProgress() {
        if (handler == null) {
            handler = new Handler();
        }
        // Removing first keeps at most one pending updater, so repeated calls from callbacks and
        // events never stack parallel loops; the first tick runs 250 ms later.
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 250);
    }

    private Runnable progressUpdater = new Runnable() {
        public void run() {
            int positionMillis = MusicPlayer.getSongProgressMillis();
            // Under one second, the label shows the default position string instead of a formatted
            // time.
            if (positionMillis < 1000) {
                tvPosition.setText(R.string.default_position);
            } else {
                tvPosition.setText(ToastUtils.formatDuration(positionMillis));
            }
            // Converts the position into the bar's 0 to 100 scale against the metadata duration,
            // not the player's duration used when seeking.
            sbProgress.setProgress(ToastUtils.getProgressPercent(positionMillis, duration));
            // Reschedules only while playing, so a pause ends the loop after one final update;
            // startUpdateProgress must be called again to resume it.
            if (MusicPlayer.isPlaying()) {
                handler.postDelayed(this, 250);
            }
        }
    };

    @Override
    public void onServiceConnected() {
        DebugLog.logd("onServiceConnected");
        updateSongInfo();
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
        updateSongInfo();
    }

    @Override
    public void onRepeatModeChanged() {
        DebugLog.logd("onRepeatModeChanged");
        // Only the repeat icon changes here, using the same mode-to-icon mapping as
        // updateControlButtons.
        switch (MusicPlayer.getRepeatMode()) {
            case 1:
                ibRepeat.setImageResource(R.drawable.ic_repeat_all);
                break;
            case 2:
                ibRepeat.setImageResource(R.drawable.ic_repeat_one);
                break;
            case 0:
                ibRepeat.setImageResource(R.drawable.ic_no_repeat);
                break;
        }
    }

    @Override
    public void onShuffleModeChanged() {
        DebugLog.logd("onShuffleModeChanged");
        if (MusicPlayer.getShuffleMode() == 1) {
            ibShuffle.setImageResource(R.drawable.ic_shuffter_sel);
        } else {
            ibShuffle.setImageResource(R.drawable.ic_no_shuffter);
        }
    }

    @Override
    public void onMediaStoreChanged() {
    }

    @Override
    public void onServiceDisconnected() {
        DebugLog.logd("onServiceDisconnected");
        try {
            // Stops polling while no service is bound; the song text and icons keep their last
            // state.
            handler.removeCallbacks(progressUpdater);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    @OnClick(R.id.ib_favorite)
    void onFavoriteCurrentSong() {
        if (currentSong == null)
            return;
        // Toggles against the stored state: removal goes through dbHelper and shows a toast, while
        // adding is handed to MusicPlayer with no toast here. The icon is switched before the
        // store call, so the tap shows at once.
        if (dbHelper.isExistSongInFavorites(currentSong.getId())) {
            ibFavorite.setImageResource(R.drawable.ic_favorite);
            dbHelper.removeSongOutFavorite(currentSong.getId());
            ToastUtils.showToast(activity, R.string.msg_removed_song_to_favorite);
        } else {
            ibFavorite.setImageResource(R.drawable.ic_favorite_active);
            MusicPlayer.addToFavorite(currentSong);
        }
    }

    @OnClick(R.id.ib_shuffle)
    void onSetShuffleMode() {
        MusicPlayer.toggleShuffleMode();
    }

    @OnClick(R.id.ib_repeat)
    void onSetRepeatMode() {
        MusicPlayer.cycleRepeatMode();
    }

    @OnClick(R.id.ib_add_song_to_playlist)
    void onAddSongToPlaylist() {
        // Only a PlayerActivity host gets the add-to-playlist request; in any other host the tap
        // does nothing.
        if (getBaseActivity() instanceof PlayerActivity) {
            ((PlayerActivity) getBaseActivity()).addToPlaylist(ivAddSongToPlaylist);
        }
    }

    @OnClick(R.id.ib_prev)
    void onPlayPrevSong() {
        MusicPlayer.playPreviousSong();
    }

    @OnClick(R.id.ib_next)
    void onPlayNextSong() {
        MusicPlayer.playNextSong();
    }

    @OnClick(R.id.ib_play)
    void onPlayCurrentSong() {
        // The play icon is left alone here and is set again on the next refresh, such as from
        // onPlayStateChanged.
        if (MusicPlayer.isPlaying()) {
            MusicPlayer.pauseSong();
        } else {
            MusicPlayer.resumePlaying();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(PlaybackEvent event) {
        // While a track is preparing or starting, only the field is refreshed, so the favorite
        // button acts on the new song before the text is redrawn.
        if (event.getState() == PlaybackState.PREPARING || event.getState() == PlaybackState.PREPARED || event.getState() == PlaybackState.STARTED) {
            currentSong = MusicPlayer.getCurrentSong();
        }
        // STARTED restarts polling, which stops itself when playback is not playing; COMPLETED
        // redraws the whole panel.
        if (event.getState() == PlaybackState.STARTED) {
            startUpdateProgress();
        } else if (event.getState() == PlaybackState.COMPLETED) {
            updateSongInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent appEvent) {
        if (appEvent.getType() == EventType.PLAYLIST_CHANGED) {
            // Only the favorite icon is re-checked on a playlist change; the other views are left
            // untouched.
            if (currentSong != null && dbHelper.isExistSongInFavorites(currentSong.getId())) {
                ibFavorite.setImageResource(R.drawable.ic_favorite_active);
            } else {
                ibFavorite.setImageResource(R.drawable.ic_favorite);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the updater keep bus events and queued ticks from touching
        // this view after it is destroyed.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(progressUpdater);
    }
}
