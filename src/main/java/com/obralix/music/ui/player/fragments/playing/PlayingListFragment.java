/*
 * Shows the player's current queue as a list and keeps it in step with playback. The fragment
 * copies MusicPlayer's queue into its own songs list, which PlayingAdapter renders. Every
 * PlaybackListener callback from PlayerActivity calls refreshSongs, which redoes that copy and
 * scrolls to the current song when it is off screen. A PlaybackEvent delivered over EventBus on
 * the main thread does the same refill but always scrolls. The EventBus subscription and the
 * playback listener are added while the view is created and removed in onDestroyView, together
 * with the view bindings.
 */
package com.obralix.music.ui.player.fragments.playing;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obralix.music.data.models.Song;
import com.obralix.music.events.PlaybackEvent;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.pservices.listeners.PlaybackListener;
import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.ui.player.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import teen.patti.music.player.paid.R;

public class PlayingListFragment extends BaseFragment implements PlaybackListener {

    @BindView(R.id.rv_playing_songs)
    RecyclerView rvPlayingSongs;
    private Unbinder unbinder;
    /**
     * Set in onCreate and cast to PlayerActivity to add and remove the playback listener, so the
     * host activity must be a PlayerActivity.
     */
    private Context context;

    private PlayingAdapter adapter;
    /**
     * Created once with the fragment and handed to the adapter; after that only its contents
     * change.
     */
    private List<Song> songs = new ArrayList<>();

    public static PlayingListFragment newInstance() {

        Bundle args = new Bundle();

        PlayingListFragment fragment = new PlayingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_playing_songs, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Registered together with the view, so events arrive only while rvPlayingSongs is bound;
        // onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((PlayerActivity) context).addPlaybackListener(this);
        // Runs once the listener is added; the first call creates the adapter and the layout
        // manager.
        refreshSongs();

        rvPlayingSongs.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Positive when the list's bottom moved up and negative when it moved down; for
                // example, a bottom going from 1800 to 1700 gives 100.
                int heightDiff = oldBottom - bottom;
                // Only a change of 51 to 199 pixels in either direction scrolls the current song
                // back to the top; smaller and larger layout changes leave the scroll position
                // alone.
                if (Math.abs(heightDiff) > 50 && Math.abs(heightDiff) < 200) {
                    // Position 0 is already at the top, so it needs no scroll.
                    if (MusicPlayer.getCurrentPosition() > 0) {
                        LinearLayoutManager manager = (LinearLayoutManager) rvPlayingSongs.getLayoutManager();
                        manager.scrollToPositionWithOffset(MusicPlayer.getCurrentPosition(), 0);
                    }
                }
            }
        });
    }

    private void refreshSongs() {
        songs.clear();
        songs.addAll(MusicPlayer.getPlayingQueue());
        // The first call builds the adapter around songs and attaches a linear layout manager;
        // later calls only report that the list was refilled.
        if (adapter == null) {
            adapter = new PlayingAdapter(context, songs);
            rvPlayingSongs.setLayoutManager(new LinearLayoutManager(context));
            rvPlayingSongs.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvPlayingSongs.getLayoutManager();
        int currentPosition = MusicPlayer.getCurrentPosition();
        // A scroll is considered only when shuffle mode is 0 and the current position is above 0.
        if (MusicPlayer.getShuffleMode() == 0 && currentPosition > 0) {
            // Scrolls only when the current row lies outside the visible range. With rows 3 to 9
            // visible and current position 12, the test 9 < 13 is true, so it scrolls. With
            // current position 5, both 9 < 6 and 3 > 4 are false, so it stays.
            if (layoutManager.findLastVisibleItemPosition() < currentPosition + 1
                    || layoutManager.findFirstVisibleItemPosition() > currentPosition - 1) {
                layoutManager.scrollToPositionWithOffset(currentPosition, 0);
            }
        }
    }

    @Override
    public void onServiceConnected() {
        refreshSongs();
    }

    @Override
    public void onPlayingMetaChanged() {
        refreshSongs();
    }

    @Override
    public void onPlayStateChanged() {
        refreshSongs();
    }

    @Override
    public void onQueueChanged() {
        refreshSongs();
    }

    @Override
    public void onShuffleModeChanged() {
        refreshSongs();
    }

    @Override
    public void onRepeatModeChanged() {
        refreshSongs();
    }

    @Override
    public void onMediaStoreChanged() {
        refreshSongs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaybackEvent event) {

        // Refilled in place: the adapter keeps showing songs, which refreshSongs also refills
        songs.clear();
        songs.addAll(MusicPlayer.getPlayingQueue());
        adapter.notifyDataSetChanged();
        // Unlike refreshSongs, this ignores shuffle mode and what is visible, and always brings a
        // current position above 0 to the top.
        if (rvPlayingSongs != null && MusicPlayer.getCurrentPosition() > 0) {
            LinearLayoutManager manager = (LinearLayoutManager) rvPlayingSongs.getLayoutManager();
            manager.scrollToPositionWithOffset(MusicPlayer.getCurrentPosition(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on rvPlayingSongs is null until the view is created again.
        unbinder.unbind();
        ((PlayerActivity) context).removePlaybackListener(this);

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onServiceDisconnected() {
    }
}
