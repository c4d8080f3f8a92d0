/*
 * Connects each annotated field and click method of a PlayingPlayerView to the views inside its
 * inflated controls layout. The constructor looks up every id in source and casts each view to its
 * field type. For the play, favorite, shuffle, repeat, add-to-playlist, previous and next views,
 * it also installs a click listener that calls the matching handler on target. Those seven
 * clickable views are kept so that unbind can detach their listeners after clearing every bound
 * view field on target.
 */
package com.obralix.music.ui.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import teen.patti.music.player.paid.R;

public class PlayingPlayerView_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings have already been
     * released.
     */
    private PlayingPlayerView target;

    /**
     * This and the following view fields hold the clickable views so unbind can detach their
     * listeners; prevView and nextView have no matching field on target.
     */
    private View playView;

    private View favoriteView;

    private View shuffleView;

    private View repeatView;

    private View addToPlaylistView;

    private View prevView;

    private View nextView;

    public PlayingPlayerView_ViewBinding(final PlayingPlayerView target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field if the id is absent or the
        // view has another type, so a layout mismatch surfaces when binding runs rather than as a
        // later null.
        target.tvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_song_title, "field 'tvSongTitle'", TextView.class);
        target.llSongTitle = Utils.findRequiredViewAsType(source, R.id.ll_song_title, "field 'llSongTitle'", LinearLayout.class);
        target.tvSongArtist = Utils.findRequiredViewAsType(source, R.id.tv_song_artist, "field 'tvSongArtist'", TextView.class);
        target.llSongArtist = Utils.findRequiredViewAsType(source, R.id.ll_song_artist, "field 'llSongArtist'", LinearLayout.class);
        target.rlSongInfo = Utils.findRequiredViewAsType(source, R.id.rl_song_info, "field 'rlSongInfo'", LinearLayout.class);
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
        target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
        // A view that is both a field and a click target is looked up once: it is cast into the
        // field and also given the listener, and the description names both for the error message.
        view = Utils.findRequiredView(source, R.id.ib_play, "field 'ibPlay' and method 'onPlayCurrentSong'");
        target.ibPlay = Utils.castView(view, R.id.ib_play, "field 'ibPlay'", ImageButton.class);
        playView = view;
        // The debouncing listener ignores further clicks until the main thread has run once more
        // after the first, so a fast double tap calls onPlayCurrentSong only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayCurrentSong();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.ib_favorite, "field 'ibFavorite' and method 'onFavoriteCurrentSong'");
        target.ibFavorite = Utils.castView(view, R.id.ib_favorite, "field 'ibFavorite'", ImageView.class);
        favoriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFavoriteCurrentSong();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_shuffle, "field 'ibShuffle' and method 'onSetShuffleMode'");
        target.ibShuffle = Utils.castView(view, R.id.ib_shuffle, "field 'ibShuffle'", ImageView.class);
        shuffleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSetShuffleMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_repeat, "field 'ibRepeat' and method 'onSetRepeatMode'");
        target.ibRepeat = Utils.castView(view, R.id.ib_repeat, "field 'ibRepeat'", ImageView.class);
        repeatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSetRepeatMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_add_song_to_playlist, "field 'ivAddSongToPlaylist' and method 'onAddSongToPlaylist'");
        target.ivAddSongToPlaylist = Utils.castView(view, R.id.ib_add_song_to_playlist, "field 'ivAddSongToPlaylist'", ImageView.class);
        addToPlaylistView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddSongToPlaylist();
            }
        });
        target.rlControlMusic = Utils.findRequiredViewAsType(source, R.id.rl_control_music, "field 'rlControlMusic'", RelativeLayout.class);
        // Previous and next are bound only for clicks, with no field on target.
        view = Utils.findRequiredView(source, R.id.ib_prev, "method 'onPlayPrevSong'");
        prevView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayPrevSong();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_next, "method 'onPlayNextSong'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayNextSong();
            }
        });
    }

    @Override
    public void unbind() {
        PlayingPlayerView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared first, so the resets below act on the local copy.
        this.target = null;

        target.tvSongTitle = null;
        target.llSongTitle = null;
        target.tvSongArtist = null;
        target.llSongArtist = null;
        target.rlSongInfo = null;
        target.tvPosition = null;
        target.sbProgress = null;
        target.tvDuration = null;
        target.rlProgress = null;
        target.ibPlay = null;
        target.progressBar = null;
        target.ibFavorite = null;
        target.ibShuffle = null;
        target.ibRepeat = null;
        target.ivAddSongToPlaylist = null;
        target.rlControlMusic = null;

        // Clearing the listeners drops their captured reference to target, so these views no
        // longer keep the PlayingPlayerView reachable after unbinding.
        playView.setOnClickListener(null);
        playView = null;
        favoriteView.setOnClickListener(null);
        favoriteView = null;
        shuffleView.setOnClickListener(null);
        shuffleView = null;
        repeatView.setOnClickListener(null);
        repeatView = null;
        addToPlaylistView.setOnClickListener(null);
        addToPlaylistView = null;
        prevView.setOnClickListener(null);
        prevView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
