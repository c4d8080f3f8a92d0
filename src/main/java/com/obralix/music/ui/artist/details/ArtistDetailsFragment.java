/*
 * Shows the songs of one artist in a refreshable list and lets the user play, shuffle, sort or
 * open a menu on them. newInstance stores the Artist in the arguments, and onCreate builds the
 * presenter. onCreateView binds the views, attaches the presenter and reads the artist back, and
 * onViewCreated wires the list and asks the presenter for the songs. Results arrive in showSongs,
 * which refills the one songs list that the adapter, shuffle, queue and song menu all read.
 * onDestroyView unbinds the views and detaches the presenter.
 */
package com.obralix.music.ui.artist.details;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obralix.music.dialogs.SongPopupMenu;
import com.obralix.music.dialogs.SortDialog;
import com.obralix.music.data.models.Artist;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.ui.base.BaseSongsFragment;
import com.obralix.music.ui.songs.SongAdapter;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

public class ArtistDetailsFragment extends BaseSongsFragment implements ArtistDetailsView {
    private Context context;
    private ArtistDetailsPresenter presenter;
    private SongPopupMenu songOptionsDialog;
    private SortDialog sortDialog;
    private Unbinder unbinder;

    @BindView(R.id.rv_artist_detail)
    RecyclerView rvArtistDetail;
    @BindView(R.id.swipe_refresh_artist_detail)
    SwipeRefreshLayout swipeRefreshArtistDetail;
    @BindView(R.id.tv_artist_detail_title)
    TextView tvArtistDetailTitle;
    @BindView(R.id.btn_shuft_list)
    View btnShuffleAll;

    /**
     * A single list shared with the adapter; showSongs clears and refills it instead of replacing
     * it, so the adapter keeps seeing the current data.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private Artist artist;

    /**
     * The "data" key must match the one read in onCreateView, which calls getArguments without a
     * null check, so the fragment has to be created through this method.
     */
    public static ArtistDetailsFragment newInstance(Artist data) {
        Bundle args = new Bundle();
        args.putParcelable("data", data);
        ArtistDetailsFragment artistDetailsFragment = new ArtistDetailsFragment();
        artistDetailsFragment.setArguments(args);
        return artistDetailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        presenter = new ArtistDetailsPresenter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artist_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Attached with each new view, as onDestroyView detaches it.
        presenter.attachView(this);
        sortDialog = new SortDialog(context);
        artist = getArguments().getParcelable("data");
        return view;
    }

	@OnClick(R.id.btn_sort_list)
	void sortListSong(View view) {
		sortDialog.show(view, "SONG");
	}

	@OnClick(R.id.btn_shuft_list)
    void shuffAllSong() {
        MusicPlayer.shuffleAll(songs, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * The adapter is set before loadSongs so that showSongs, which notifies the adapter, finds one
     * in place.
     */
    public void setupViews() {
        adapter = new SongAdapter(context, songs, this);
        rvArtistDetail.setLayoutManager(new LinearLayoutManager(context));
        rvArtistDetail.setAdapter(adapter);
        presenter.loadSongs(artist);
        tvArtistDetailTitle.setText(artist.getArtistName());
        // Pull to refresh reloads the same artist, and showSongs turns the spinner off again.
        swipeRefreshArtistDetail.setOnRefreshListener(() -> presenter.loadSongs(artist));
        btnShuffleAll.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSongs(List<Song> songs) {
        if (swipeRefreshArtistDetail.isRefreshing()) {
            swipeRefreshArtistDetail.setRefreshing(false);
        }
        this.songs.clear();
        // A null result is treated as no songs, which also triggers leaving the screen below.
        if (songs != null) {
            this.songs.addAll(songs);
        }
        adapter.notifyDataSetChanged();
        // Leave the screen once the artist has no songs left
        if (this.songs.isEmpty()) {
            if (isAdded()) {
                // Leaving the screen waits 250 ms instead of happening inside this callback; a
                // screen the user left meanwhile stays as it is.
                new Handler().postDelayed(() -> {
                    if (isAdded()) onBack();
                }, 250);
            }
        }
    }

    @Override
    public void onSongClick(Song song, int position) {
        // position indexes songs, the same list the adapter was built from, so it matches the
        // tapped row.
        MusicPlayer.openQueue(songs, position, true);
    }

    @Override
    public void showSongMenu(View view, Song song, int position) {
        // The popup is built on first use and reused for later songs.
        if (songOptionsDialog == null) {
            songOptionsDialog = new SongPopupMenu(context, getChildFragmentManager());
        }
        songOptionsDialog.show(view, song, position, songs);
    }

    @OnClick(R.id.ib_artist_detail_back)
    void onBack() {
        requireActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // After unbind the view fields are null; the presenter is detached here and attached again
        // with the next view in onCreateView.
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    /**
     * Registering a click listener makes the root clickable, so taps on empty parts of this screen
     * are consumed here instead of reaching views beneath it.
     */
    @OnClick(R.id.root_container)
    void fakeClick() {
    }
}
