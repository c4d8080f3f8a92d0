/*
 * Shows one folder's songs in a dialog. The songs are read from the database in the sort order
 * saved in preferences, and an ad can take over the empty state. Views are bound in onCreateView
 * and unbound in onDestroyView. onViewCreated creates the adapter and then loads the list. Between
 * onResume and onPause the dialog is registered as a playback listener, and each playback or
 * library callback only redraws the rows it already has. The background follows the selected
 * theme's gradient.
 */
package com.obralix.music.ui.exclude;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obralix.music.AppConfig;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Folder;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.listeners.PlaybackListener;
import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.ui.songs.SongAdapter;
import com.obralix.music.ui.theme.ThemeManager;
import com.obralix.music.ui.theme.ThemeStyle;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

/**
 * Dialog that lists the songs of one folder. It must be built with newInstance, because the folder
 * comes only from the "folder" argument.
 */
public class SongsIncludeExcludeFragment extends DialogFragment implements PlaybackListener {

    /**
     * Bound by ButterKnife in onCreateView and set back to null by unbind in onDestroyView, so
     * they are usable only between those two calls.
     */
    @BindView(R.id.rv_songs) RecyclerView rvSongs;
    @BindView(R.id.iv_no_data) ImageView ivSongNoSong;
    @BindView(R.id.tv_no_data) TextView tvSongNoSong;
    @BindView(R.id.ll_ads_container_empty) LinearLayout llAdsContainerEmptySong;
    @BindView(R.id.tv_title_dialog_song_in_folder) TextView tvTitleDialogSongInFolder;
    /**
     * Theme whose gradient is on the background now. It stays null until applyTheme gets a view.
     */
    private ThemeStyle currentTheme;

    /**
     * The host activity, taken in onCreateView. It is used for the adapter, the sort preferences
     * and the gradient.
     */
    private Context context;
    private SongAdapter songAdapter;

    private ArrayList<Song> songs = new ArrayList<>();
    private Unbinder unbinder;

    private Folder folder;

    public static SongsIncludeExcludeFragment newInstance(Folder folder) {
        Bundle args = new Bundle();
        // This key must match the getParcelable read in onCreateView.
        args.putParcelable("folder", folder);

        SongsIncludeExcludeFragment fragment = new SongsIncludeExcludeFragment();
        // A theme of 0 keeps the default dialog theme for the no-title style.
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full width, height sized to the list. The dialog can be null, hence the check.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_include_exclude_detail_songs, container, false);
        // Binding comes first, since every line below uses the bound views.
        unbinder = ButterKnife.bind(this, v);

        ivSongNoSong.setImageResource(R.drawable.ic_no_song);
        tvSongNoSong.setText(R.string.tab_song_no_song);

        context = getActivity();
        // If the "folder" argument is missing, this is null and getName below fails.
        folder = getArguments().getParcelable("folder");

        // For a folder named Rock this reads: <title text> 'Rock'. Selecting it lets a long title
        // run as a marquee.
        tvTitleDialogSongInFolder.setText(getString(R.string.s_dialog_song_detail_title) + " '" + folder.getName() + "'");
        tvTitleDialogSongInFolder.setSelected(true);

        // Called here because the root view exists only now.
        applyTheme(v);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The adapter must exist before reloadSongs, because showSongs calls into it.
        setupRecyclerView();
        reloadSongs();
    }

    public void reloadSongs() {
        // Sort field and direction are read from preferences on every call, so a reload picks up a
        // sort changed since the last one. The query runs on the calling thread.
        showSongs(DataManager.getInstance().getGreenDAOHelper().getSongListInFolder(folder.getId(),
                PreferenceHelper.getSongSort(context), PreferenceHelper.isSongSortAscending(context)));
    }

    private void setupRecyclerView() {
        // The adapter shares the songs list, so showSongs refills that list in place and never
        // replaces it.
        songAdapter = new SongAdapter(context, songs, null);
        rvSongs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvSongs.setAdapter(songAdapter);
    }

    @Override
    public void onResume() {
        // With any other host, nothing is registered here and onPause removes nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addPlaybackListener(this);
            // Redraws because playback state may have changed while the listener was not
            // registered.
            refreshAdapter();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).removePlaybackListener(this);
        }
    }

    // Shows the empty-list ad in place of the empty icon when one is loaded
    public void updateEmptyView() {
        try {
            // Acts only with ads enabled and no songs. Any exception is printed, not thrown.
            if (AppConfig.adsEnabled && songs.isEmpty()) {
                // An invisible fragment never moves the static ad into its own container.
                if (getUserVisibleHint()) {
                    // The ad replaces the empty icon only when its view exists and is visible.
                    // Otherwise the icon stays.
                    if (AdsHelper.emptyViewAd != null && AdsHelper.emptyViewAd.getAdView() != null && AdsHelper.emptyViewAd.getAdView().getVisibility() == View.VISIBLE) {
                        AdsHelper.emptyViewAd.addToContainer(llAdsContainerEmptySong);
                        ivSongNoSong.setVisibility(View.GONE);
                    } else {
                        ivSongNoSong.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEmptyViewVisible(boolean visible) {
        if (visible) {
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            // Called after the icon is made visible so a loaded ad can hide it again.
            updateEmptyView();
        } else {
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }
    }

    public void showSongs(List<Song> songsList) {
        // A null list counts as empty. Clearing and refilling keeps the instance the adapter
        // holds.
        songs.clear();
        if (songsList != null) {
            songs.addAll(songsList);
        }
        songAdapter.notifyDataSetChanged();

        // Runs after the adapter is notified, so the empty state and its ad check follow the
        // refilled list.
        setEmptyViewVisible(songs.isEmpty());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind throws if called twice on the same binding.
        unbinder.unbind();
    }

    protected void applyTheme(View view) {
        ThemeStyle themeStyle = ThemeManager.getInstance().getSelectedTheme();
        // Rebuilds the background only when the theme changes. A null view leaves currentTheme
        // unset so a later call retries.
        if (currentTheme == null || !themeStyle.equals(currentTheme)) {
            if (view != null) {
                currentTheme = themeStyle;
                // The gradient runs from the theme's start colour to its end colour and replaces
                // the earlier background.
                view.setBackground(ToastUtils.createGradientBackground(context, currentTheme.startColor, currentTheme.endColor));
            }
        }
    }

    /**
     * Repeat and shuffle changes are ignored. Every other callback below redraws the rows.
     */
    @Override
    public void onRepeatModeChanged() {
        // Do nothing
    }

    @Override
    public void onShuffleModeChanged() {
        // Do nothing
    }

    @Override
    public void onServiceConnected() {
        // Service, queue, track, play state and media store callbacks all redraw the current rows
        // only. None of them queries the folder's songs again.
        refreshAdapter();
    }

    @Override
    public void onServiceDisconnected() {
        refreshAdapter();
    }

    @Override
    public void onQueueChanged() {
        refreshAdapter();
    }

    @Override
    public void onPlayingMetaChanged() {
        refreshAdapter();
    }

    @Override
    public void onPlayStateChanged() {
        refreshAdapter();
    }

    @Override
    public void onMediaStoreChanged() {
        refreshAdapter();
    }

    private void refreshAdapter() {
        // Callbacks can arrive before setupRecyclerView has created the adapter.
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }
}
