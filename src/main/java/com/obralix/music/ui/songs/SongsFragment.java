/*
 * Shows the songs that SongsPresenter loads, in a list with search, sort, shuffle and an empty
 * state that can hold an ad. onCreate creates the presenter and attaches this fragment as its
 * view. onCreateView binds the layout, and onViewCreated builds the adapter and starts the first
 * load. The presenter answers through showSongs and hideRefreshing. showSongs refills the songs
 * list that the adapter shares and then redraws it. Search text goes through onTextChanged to
 * presenter.searchSongs, row taps come back through onSongClick and showSongMenu, and
 * onDestroyView detaches the presenter and releases the bound views.
 */
package com.obralix.music.ui.songs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.obralix.music.AppConfig;
import com.obralix.music.dialogs.SongPopupMenu;
import com.obralix.music.dialogs.SortDialog;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.ui.base.BaseSongsFragment;
import com.obralix.music.ui.player.PlayerActivity;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.ToastUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

public class SongsFragment extends BaseSongsFragment implements SongsView {

	@BindView(R.id.rv_songs)
	RecyclerView				rvSongs;
	@BindView(R.id.swipe_refresh_songs)
	SwipeRefreshLayout			swipeRefreshSongs;
	@BindView(R.id.iv_no_data)
	ImageView					ivSongNoSong;
	@BindView(R.id.tv_no_data)
	TextView					tvSongNoSong;
	@BindView(R.id.ll_ads_container_empty)
	LinearLayout				llAdsContainerEmptySong;
	@BindView(R.id.ib_song_search)
	ImageView					ibSongSearch;
	@BindView(R.id.txt_search_title)
	TextView					txtSearchTitle;
	@BindView(R.id.actv_song_search_track)
	AutoCompleteTextView		actvSongSearchTrack;
	@BindView(R.id.rl_song_search)
	RelativeLayout				rlSongSearch;
	@BindView(R.id.box_search)
	View						boxSearch;
	@BindView(R.id.btn_sort_list)
	View						btnSortList;
	@BindView(R.id.btn_shuft_list)
	View						btnShuffleList;

	private SongsPresenter		presenter;

	/**
	 * The one list object given to the adapter. It is never reassigned, only cleared and refilled,
	 * so the adapter keeps seeing the current contents.
	 */
	private ArrayList<Song>		songs	= new ArrayList<>();

	/**
	 * Taken in onCreate and used for the presenter, adapter, dialogs and string lookups.
	 */
	private Context				context;

	private Unbinder			unbinder;

	private SortDialog			sortMenu;

	private SongPopupMenu	songMenu;

	public static SongsFragment newInstance() {
		Bundle args = new Bundle();
		SongsFragment fragment = new SongsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreate runs before onCreateView, so context and the presenter exist before any view is
		// bound or any load starts.
		context = getContext();
		presenter = new SongsPresenter(context);
		presenter.attachView(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_songs, container, false);
		// The Unbinder is kept so onDestroyView can release every binding made here.
		unbinder = ButterKnife.bind(this, rootView);

		ivSongNoSong.setImageResource(R.drawable.ic_no_song);
		tvSongNoSong.setText(R.string.tab_song_no_song);

		sortMenu = new SortDialog(context);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter must exist before refreshSongs, because showSongs calls
		// adapter.notifyDataSetChanged when results arrive.
		setupRecyclerView();
		refreshSongs();
	}

	public void refreshSongs() {
		// The spinner turns on before the load. showSongs or hideRefreshing turns it off.
		swipeRefreshSongs.setRefreshing(true);
		presenter.loadSongs();
	}

	private void setupRecyclerView() {
		// Passing this as the listener makes the adapter use the pressable row layout with a
		// visible more button.
		adapter = new SongAdapter(context, songs, this);
		rvSongs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		rvSongs.setAdapter(adapter);
		swipeRefreshSongs.setOnRefreshListener(() -> presenter.reloadSongs());
		setupSearch();
		// Shuffle shows at once. updateEmptyState hides it again if the loaded list turns out to
		// be empty.
		btnShuffleList.setVisibility(View.VISIBLE);
	}

	private void setupSearch() {
		ToastUtils.setKeyboardVisible(getActivity(), false);
		actvSongSearchTrack.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);

		actvSongSearchTrack.setOnEditorActionListener((v, actionId, event) -> {
			// Any of five editor actions runs a search with the current text, hides the keyboard,
			// and gives focus back to the box 200 ms later. Returning false leaves the action
			// unconsumed.
			if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
					|| actionId == EditorInfo.IME_ACTION_GO
					|| actionId == EditorInfo.IME_ACTION_NEXT
					|| actionId == EditorInfo.IME_ACTION_SEND) {
				search(actvSongSearchTrack.getText().toString());
				UtilsLib.showOrHideKeyboard(requireActivity(), false);
				new Handler().postDelayed(() -> {
					actvSongSearchTrack.requestFocus();
				}, 200);
			}
			return false;
		});
	}

	public void search(String txtSearch) {
		// Called on every text change and on editor actions, so the same query can reach the
		// presenter twice.
		presenter.searchSongs(txtSearch);
	}

	@Override
	public void onVisibilityChanged() {
		super.onVisibilityChanged();
		try {
			// With ads disabled nothing here runs, and the empty-state views keep whatever
			// updateEmptyState set.
			if (AppConfig.adsEnabled) {
				// The empty-list ad is added only when the list is empty, getUserVisibleHint() holds, and the ad
				// view is visible; in that case it replaces the empty image. Any exception here is
				// printed and swallowed.
				if (songs.isEmpty() && getUserVisibleHint()) {
					//show ads for empty data.
					if (AdsHelper.emptyViewAd != null && AdsHelper.emptyViewAd.getAdView() != null && AdsHelper.emptyViewAd.getAdView().getVisibility() == View.VISIBLE) {
						ivSongNoSong.setVisibility(View.GONE);
						AdsHelper.emptyViewAd.addToContainer(llAdsContainerEmptySong);
					} else {
						ivSongNoSong.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty list hides sort and shuffle and shows the no-data text, image and ad container;
	 * onVisibilityChanged may then swap the image for an ad. A non-empty list reverses each of
	 * these.
	 */
	private void updateEmptyState(boolean isEmpty) {
		if (isEmpty) {
			btnSortList.setVisibility(View.GONE);
			btnShuffleList.setVisibility(View.GONE);
			tvSongNoSong.setVisibility(View.VISIBLE);
			ivSongNoSong.setVisibility(View.VISIBLE);
			llAdsContainerEmptySong.setVisibility(View.VISIBLE);
			onVisibilityChanged();
		} else {
			btnSortList.setVisibility(View.VISIBLE);
			btnShuffleList.setVisibility(View.VISIBLE);
			tvSongNoSong.setVisibility(View.GONE);
			ivSongNoSong.setVisibility(View.GONE);
			llAdsContainerEmptySong.setVisibility(View.GONE);
		}
	}

	//+ override for view.

	@Override
	public void hideRefreshing() {
		if (swipeRefreshSongs.isRefreshing()) {
			swipeRefreshSongs.setRefreshing(false);
		}
	}

	@Override
	public void showSongs(List<Song> songList) {
		if (swipeRefreshSongs.isRefreshing()) {
			swipeRefreshSongs.setRefreshing(false);
		}
		// The list is cleared and then refilled, and a null result counts as empty, which leads to
		// the empty state.
		this.songs.clear();
		if (songList != null) {
			this.songs.addAll(songList);
		}
		adapter.notifyDataSetChanged();

		//If data empty.
		if (songs.isEmpty()) {
			updateEmptyState(true);

			// The hint and title are changed only when no search text is set. Example: with 25
			// songs and an empty box, both read the hint followed by " (25)". During a search they
			// keep their last value.
			if (TextUtils.isEmpty(searchText)) {
				txtSearchTitle.setText(R.string.tab_song_search_hint);
				actvSongSearchTrack.setHint(R.string.tab_song_search_hint);
			}

		} else {
			updateEmptyState(false);
			if (TextUtils.isEmpty(searchText)) {
				txtSearchTitle.setText(context.getString(R.string.tab_song_search_hint) + " (" + songs.size() + ")");
				actvSongSearchTrack.setHint(context.getString(R.string.tab_song_search_hint) + " (" + songs.size() + ")");
			}
		}
	}

	//- override for view.

	private String searchText = "";

	// Interface
	@Override
	public void onSongClick(Song song, int position) {
        // A tap on the current song, matched by cursorId, opens PlayerActivity with request code
        // 12, which requires context to be an Activity. Any other tap opens a queue of the whole
        // shown list, starting at the tapped position.
        if (MusicPlayer.getCurrentSong().cursorId == song.cursorId) {
            Intent intent = new Intent(context, PlayerActivity.class);
            ((Activity) context).startActivityForResult(intent, 12);
        } else {
            MusicPlayer.openQueue(songs, position, true);
        }
	}

	@Override
	public void showSongMenu(View view, Song song, int position) {
        // Created on first use and then reused for each later menu.
        if (songMenu == null) {
            songMenu = new SongPopupMenu(context, getChildFragmentManager());
        }
        songMenu.show(view, song, position, songs);
	}
    //- Interface.

	//Event click view
	@OnClick(R.id.btn_sort_list)
	void sortListSong() {
		sortMenu.show(btnSortList, "SONG");
	}

	@OnClick(R.id.btn_shuft_list)
	void shuffAllSong() {
		// Shuffles whatever songs currently holds, which is the list as last shown.
		MusicPlayer.shuffleAll(songs, true);
	}

	@OnClick(R.id.btn_clear_search_text)
	void onClearBoxSearch() {
		// The first press on a non-empty box clears it, which fires onTextChanged and a search
		// with empty text. A press on an already empty box closes the search row and hides the
		// keyboard.
		if (actvSongSearchTrack.getText() != null && !actvSongSearchTrack.getText().toString().isEmpty()) {
			actvSongSearchTrack.setText(null);
		} else {
			txtSearchTitle.setVisibility(View.VISIBLE);
			rlSongSearch.setVisibility(View.GONE);
			ibSongSearch.setClickable(true);
			ToastUtils.setKeyboardVisible(getActivity(), false);
		}
	}

	@OnClick({ R.id.ib_song_search, R.id.txt_search_title })
	void onSearch() {
		// Opens or closes the search row. Opening makes the search icon non-clickable, and only
		// onClearBoxSearch makes it clickable again.
		if (rlSongSearch.getVisibility() == View.GONE) {
			rlSongSearch.setVisibility(View.VISIBLE);
			actvSongSearchTrack.requestFocus();
			ToastUtils.setKeyboardVisible(getActivity(), true);
			txtSearchTitle.setVisibility(View.GONE);
			ibSongSearch.setClickable(false);
		} else {
			rlSongSearch.setVisibility(View.GONE);
			txtSearchTitle.setVisibility(View.VISIBLE);
			ToastUtils.setKeyboardVisible(getActivity(), false);
		}
	}

	@OnTextChanged(R.id.actv_song_search_track)
	void onTextChanged(CharSequence cs, int start, int before, int count) {
		// Stored so showSongs can tell whether a search is active before changing the hint.
		searchText = cs.toString();
		search(searchText);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the presenter from this view, then clears the bound views. The presenter,
		// songs, sortMenu and songMenu stay as they are.
		presenter.detachView();
		unbinder.unbind();
	}
}
