/*
 * Shows the songs of one album and lets the user play, shuffle, sort or open a menu on them. The
 * album is read back from the "data" argument that newInstance stores. onViewCreated then builds
 * the adapter over the songs list and asks the presenter to load songs. The presenter answers
 * through showSongs, which refills that same list in place, so the adapter, the play queue calls
 * and the popup menu all see one list. When the refilled list is empty, the screen closes itself
 * through onBack.
 */
package com.obralix.music.ui.album.details;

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
import com.obralix.music.data.models.Album;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.ui.base.BaseSongsFragment;
import com.obralix.music.ui.songs.SongAdapter;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

public class AlbumDetailsFragment extends BaseSongsFragment implements AlbumDetailsView {

  private Context context;
  private Unbinder unbinder;
  private AlbumDetailsPresenter presenter;
  private SortDialog sortDialog;
  private SongPopupMenu songPopupMenu;

  private Album album;
  /**
   * Created once and afterwards only cleared and refilled, never replaced, because the adapter
   * built in setupViews and the player calls below hold this same instance.
   */
  private ArrayList<Song> songs = new ArrayList<>();
  @BindView(R.id.tv_album_detail_title) TextView tvAlbumDetailTitle;
  @BindView(R.id.rv_album_detail) RecyclerView rvAlbumDetail;
  @BindView(R.id.swipe_refresh_album_detail) SwipeRefreshLayout swipeRefreshAlbumDetail;
  @BindView(R.id.btn_shuft_list) View btnShuffleAll;

  public static AlbumDetailsFragment newInstance(Album album) {
    Bundle args = new Bundle();
    // The key "data" must match the one read in onCreateView, or the album comes back null.
    args.putParcelable("data", album);
    AlbumDetailsFragment fragment = new AlbumDetailsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getContext();
    presenter = new AlbumDetailsPresenter(context);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_album_details, container, false);
    unbinder = ButterKnife.bind(this, view);
    // Attached with each new view, as onDestroyView detaches it.
    presenter.attachView(this);
    sortDialog = new SortDialog(context);

    // Read from the arguments on each new view. setupViews dereferences the album through
    // getAlbumName, so a fragment made without newInstance would fail there.
    album = getArguments().getParcelable("data");

    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViews();
  }

  public void setupViews() {
    adapter = new SongAdapter(context, songs, this);
    rvAlbumDetail.setLayoutManager(new LinearLayoutManager(context));
    rvAlbumDetail.setAdapter(adapter);

    presenter.loadSongs(album);
    tvAlbumDetailTitle.setText(album.getAlbumName());
    // Pull-to-refresh repeats the same load for the same album, and showSongs turns the spinner
    // off when the result arrives.
    swipeRefreshAlbumDetail.setOnRefreshListener(() -> presenter.loadSongs(album));
    btnShuffleAll.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.btn_sort_list) void sortListSong(View view) {
    sortDialog.show(view, "SONG");
  }

  @Override public void showSongs(List<Song> songList) {
    if (swipeRefreshAlbumDetail.isRefreshing()) {
      swipeRefreshAlbumDetail.setRefreshing(false);
    }

    songs.clear();
    // A null result is treated like an empty one: the list ends up cleared and the empty check
    // below closes the screen.
    if (songList != null) {
      songs.addAll(songList);
    }
    adapter.notifyDataSetChanged();

    // Leave the screen once the album has no songs left
    if (songs.isEmpty() && isAdded()) {
      // Runs onBack 250 ms later through a Handler on the current thread's looper, rather than at
      // once, and only if the fragment was still added when the result came in.
      new Handler().postDelayed(() -> onBack(), 250);
    }
  }

  @Override public void onSongClick(Song song, int pos) {
    // Hands the player the whole album list and the tapped index, not just the single song.
    MusicPlayer.openQueue(songs, pos, true);
  }

  @Override public void showSongMenu(View view, Song song, int pos) {
    // The popup menu is built on first use and reused for later taps; it is given the child
    // fragment manager and the current songs list with each show.
    if (songPopupMenu == null) songPopupMenu = new SongPopupMenu(context, getChildFragmentManager());

    songPopupMenu.show(view, song, pos, songs);
  }

  @OnClick(R.id.ib_album_detail_back) void onBack() {
    getAttachedActivity().onBackPressed();
  }

  @OnClick(R.id.btn_shuft_list) void shuffAllSong() {
    // Shuffles the entire current list, so after an empty result there is nothing to shuffle.
    MusicPlayer.shuffleAll(songs, true);
  }

  // Consumes clicks so they do not reach the views underneath
  @OnClick(R.id.root_container) void fakeClick() {
  }

  /**
   * Views are unbound before the presenter detaches; the next view binds again and reattaches in
   * onCreateView.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    presenter.detachView();
  }
}
