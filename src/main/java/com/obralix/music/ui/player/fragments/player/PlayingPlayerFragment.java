/*
 * Shows the current song's cover in a round image on the player screen and spins it slowly while
 * music plays. Updates arrive from three places: PlaybackListener calls registered with the
 * hosting PlayerActivity between onResume and onPause, PlaybackEvent messages delivered on the
 * main thread via EventBus between onCreateView and onDestroyView, and layout changes that rebuild
 * and reapply the rotation. Every start or stop of the spin goes through animateAvatar. When ads
 * are on and the shared empty-view ad is showing, the cover is hidden and the ad placed in its
 * container until the ad's callback shows the cover again.
 */
package com.obralix.music.ui.player.fragments.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obralix.music.AppConfig;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.PlaybackEvent;
import com.obralix.music.core.playback.PlaybackState;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.pservices.listeners.PlaybackListener;
import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.ui.custom.CircleImageView;
import com.obralix.music.ui.player.PlayerActivity;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.AdsUtils;
import com.obralix.music.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import teen.patti.music.player.paid.R;

public class PlayingPlayerFragment extends BaseFragment implements PlaybackListener {
    private Context context;
    @BindView(R.id.iv_song_avatar)
    CircleImageView ivSongAvatar;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmpty;

    private Unbinder unbinder;
    /**
     * Rebuilt on every layout change; null until the first layout.
     */
    private RotateAnimation rotateAnimation;

    public static PlayingPlayerFragment newInstance() {
        Bundle args = new Bundle();
        PlayingPlayerFragment fragment = new PlayingPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume() and onPause() cast this context to PlayerActivity, so the host must be a PlayerActivity.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playing_player, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView(), so these two calls must stay paired.
        EventBus.getDefault().register(this);

        // Each layout pass builds a fresh rotation and starts or stops it to match the playback
        // state.
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initAnimation();
            updateAnimation();
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PlayerActivity) context).addPlaybackListener(this);
        // Reloads the cover on return, since meta changes while paused are not received.
        showSongAvatar(MusicPlayer.getCurrentSong());
    }

    @Override
    public void onPause() {
        super.onPause();
        ((PlayerActivity) context).removePlaybackListener(this);

    }

    @Override
    public void onVisibilityChanged() {
        super.onVisibilityChanged();
        try {
            // The cover gives way to the ad only when ads are enabled, not closed, this page is
            // visible and the ad view is showing; every other path makes the cover visible.
            if (AppConfig.adsEnabled && !AdsUtils.adsClosed && getUserVisibleHint()) {
                if (AdsHelper.emptyViewAd != null && AdsHelper.emptyViewAd.getAdView() != null
                        && AdsHelper.emptyViewAd.getAdView().getVisibility() == View.VISIBLE) {
                    ivSongAvatar.setVisibility(View.INVISIBLE);
                    // The lambda passed here makes the cover visible again when the ad calls it
                    // back.
                    AdsHelper.emptyViewAd.addToContainer(llAdsContainerEmpty,
                            view -> ivSongAvatar.setVisibility(View.VISIBLE));
                } else {
                    ivSongAvatar.setVisibility(View.VISIBLE);
                }
            } else {
                ivSongAvatar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure is only logged, leaving the cover's visibility as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayingMetaChanged() {
        // Loads the new song's cover on a track change.
        showSongAvatar(MusicPlayer.getCurrentSong());
    }

    @Override
    public void onServiceDisconnected() {

    }

    @Override
    public void onQueueChanged() {

    }

    @Override
    public void onShuffleModeChanged() {
        // The artwork keeps turning while the music plays
        updateAnimation();
    }

    @Override
    public void onServiceConnected() {
        showSongAvatar(MusicPlayer.getCurrentSong());
    }

    @Override
    public void onRepeatModeChanged() {

    }

    @Override
    public void onMediaStoreChanged() {

    }

    @Override
    public void onPlayStateChanged() {
        updateAnimation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showSongAvatar(MusicPlayer.getCurrentSong());
        // Runs the ad check once the views are bound, not only on later visibility changes.
        onVisibilityChanged();
    }

    private void initAnimation() {
        // One full turn about the image center every 30 seconds, repeated without end at constant
        // speed.
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(30000L);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    public void showSongAvatar(Song song) {
        if (song != null) {
            ToastUtils.loadSongCover(getContext(), song.data, R.drawable.ic_img_song_default_big, ivSongAvatar);
        } else {
            // Without a song, the default artwork fills the image.
            ToastUtils.loadImage(getContext(), R.drawable.ic_img_song_default_big, R.drawable.ic_img_song_default_big, ivSongAvatar);
        }
    }

    public void updateAnimation() {
        if (MusicPlayer.isPlaying()) {
            animateAvatar(true);
        } else {
            animateAvatar(false);
        }
    }

    public void animateAvatar(boolean isAnimate) {
        if (ivSongAvatar == null) return;
        ivSongAvatar.clearAnimation();
        if (isAnimate) {
            // The start waits 200 ms and then rechecks that music still plays and the cover is
            // bound and visible, so a hidden cover or a quick pause does not start the spin.
            new Handler().postDelayed(() -> {
                if (MusicPlayer.isPlaying() && ivSongAvatar != null && ivSongAvatar.getVisibility() == View.VISIBLE)
                    ivSongAvatar.startAnimation(rotateAnimation);
            }, 200);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaybackEvent event) {
        // Only STARTED spins the cover; every other state stops it.
        if (event.getState() == PlaybackState.STARTED) {
            animateAvatar(true);
        } else {
            animateAvatar(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls ivSongAvatar, which animateAvatar and its delayed task check before use.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
