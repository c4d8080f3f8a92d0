/*
 * Lists albums in a grid or list, with a search box, sort dialog, pull-to-refresh and an empty
 * state that can hold an ad. AlbumPresenter is attached in onCreate and responds to loadAlbums and
 * searchAlbums through showAlbums, which refills the shared albums list and updates the title
 * count and the empty view. Opening an album adds an AlbumDetailsFragment into a child container.
 * The reference is kept, so visibility changes and back presses reach that screen until
 * handleBackPress clears it.
 */
package com.obralix.music.ui.album.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import com.obralix.music.dialogs.AlbumPopupMenu;
import com.obralix.music.dialogs.SortDialog;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Album;
import com.obralix.music.ui.album.details.AlbumDetailsFragment;
import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.FragmentHelper;
import com.obralix.music.utils.ToastUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

public class AlbumFragment extends BaseFragment implements AlbumView {
  private Context context;
  private Unbinder unbinder;
  private AlbumPresenter presenter;
  private AlbumAdapter albumAdapter;
  private AlbumPopupMenu albumPopupMenu;
  /**
   * Shared with the adapter by reference; showAlbums only clears and refills it.
   */
  private List<Album> albums = new ArrayList<>();
  /**
   * Updated on every text change. While it is empty, showAlbums puts the album count into the
   * title and hint.
   */
  private String searchQuery = "";
  private SortDialog sortDialog;
  /**
   * Non-null only while a details screen opened by openAlbum has not yet been closed through
   * handleBackPress.
   */
  private AlbumDetailsFragment albumDetailsFragment;

  @BindView(R.id.tv_no_data) TextView tvAlbumNoAlbum;
  @BindView(R.id.iv_no_data) ImageView ivAlbumNoAlbum;
  @BindView(R.id.swipe_refresh_albums) SwipeRefreshLayout swipeRefreshAlbums;
  @BindView(R.id.txt_search_title) TextView tvAlbumSearchTitle;
  @BindView(R.id.ib_song_search) ImageView ibAlbumSearch;
  @BindView(R.id.rl_song_search) RelativeLayout rlAlbumSearch;
  @BindView(R.id.actv_song_search_track) AutoCompleteTextView actvAlbumSearch;
  @BindView(R.id.rv_albums) RecyclerView rvAlbums;
  @BindView(R.id.box_search) View boxAlbumSearch;
  @BindView(R.id.btn_sort_list) View btnSortList;
  @BindView(R.id.ll_ads_container_empty) LinearLayout llAdsContainerEmptyAlbum;

  public static AlbumFragment newInstance() {
    Bundle args = new Bundle();
    AlbumFragment fragment = new AlbumFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getContext();
    presenter = new AlbumPresenter(context);
    presenter.attachView(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_albums, container, false);
    unbinder = ButterKnife.bind(this, view);

    ivAlbumNoAlbum.setImageResource(R.drawable.ic_no_album);
    tvAlbumNoAlbum.setText(R.string.tab_album_no_artist);

    sortDialog = new SortDialog(context);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViews();
  }

  private void setupViews() {
    tvAlbumSearchTitle.setText(R.string.title_search_album);
    actvAlbumSearch.setHint(R.string.title_search_album);

    boolean gridMode = PreferenceHelper.isAlbumGridMode(context);
    albumAdapter = new AlbumAdapter(context, albums, this);
    // Grid mode uses three columns; the same flag goes to the adapter so its holders inflate the
    // matching layout.
    rvAlbums.setLayoutManager(gridMode ? new GridLayoutManager(context, 3) : new LinearLayoutManager(context));
    rvAlbums.setAdapter(albumAdapter);
    albumAdapter.setGridMode(gridMode);

    presenter.loadAlbums();
    // Refresh reloads the full album list, not the current search.
    swipeRefreshAlbums.setOnRefreshListener(() -> presenter.loadAlbums());

    setupSearch();
  }

  private void setupSearch() {
    ToastUtils.setKeyboardVisible(getActivity(), false);

    actvAlbumSearch.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);
    // Any of the five listed IME actions searches again with the current text, hides the keyboard
    // and refocuses the field 200 ms later. Returning false still lets the editor run its own
    // default handling of the action.
    actvAlbumSearch.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH
          || actionId == EditorInfo.IME_ACTION_DONE
          || actionId == EditorInfo.IME_ACTION_GO
          || actionId == EditorInfo.IME_ACTION_NEXT
          || actionId == EditorInfo.IME_ACTION_SEND) {

        searchAlbums(actvAlbumSearch.getText().toString());
        UtilsLib.showOrHideKeyboard(getAttachedActivity(), false);
        new Handler().postDelayed(() -> actvAlbumSearch.requestFocus(), 200);
      }
      return false;
    });
  }

  private void searchAlbums(String query) {
    presenter.searchAlbums(query);
  }

  /**
   * The empty branch also calls onVisibilityChanged, so the ad or placeholder image is chosen as
   * soon as the empty state appears.
   */
  private void showEmptyState(boolean isEmpty) {
    if (isEmpty) {
      btnSortList.setVisibility(View.GONE);
      tvAlbumNoAlbum.setVisibility(View.VISIBLE);
      ivAlbumNoAlbum.setVisibility(View.VISIBLE);
      llAdsContainerEmptyAlbum.setVisibility(View.VISIBLE);
      onVisibilityChanged();
    } else {
      btnSortList.setVisibility(View.VISIBLE);
      tvAlbumNoAlbum.setVisibility(View.GONE);
      ivAlbumNoAlbum.setVisibility(View.GONE);
      llAdsContainerEmptyAlbum.setVisibility(View.GONE);
    }
  }

  @Override public void onVisibilityChanged() {
    super.onVisibilityChanged();

    try {
      // Acts only while ads are enabled and this page is visible to the user. An open details
      // screen takes the call instead. Otherwise, with no albums, the shared empty-view ad
      // replaces the placeholder image when its view exists and is visible.
      if (AppConfig.adsEnabled && getUserVisibleHint()) {
        if (albumDetailsFragment != null) albumDetailsFragment.onVisibilityChanged();
        else if (albums.isEmpty()) {
          if (AdsHelper.emptyViewAd.getAdView() != null
              && AdsHelper.emptyViewAd.getAdView().getVisibility() == View.VISIBLE) {
            ivAlbumNoAlbum.setVisibility(View.GONE);
            AdsHelper.emptyViewAd.addToContainer(llAdsContainerEmptyAlbum);
          } else {
            ivAlbumNoAlbum.setVisibility(View.VISIBLE);
          }
        }
      }
    } catch (Exception e) {
      // Any exception in the ad handling is printed and not rethrown, so it never escapes this
      // callback.
      e.printStackTrace();
    }
  }

  private void updateEmptyState() {
    if (albums.isEmpty()) showEmptyState(true);
    else showEmptyState(false);
  }

  @OnClick(R.id.btn_sort_list) void sortListAlbum() {
    sortDialog.show(btnSortList, "ALBUM");
  }

  @Override public void showAlbums(List<Album> albumList) {
    // Stops the pull-to-refresh spinner whatever the result, whether it came from a refresh, a
    // search or the first load.
    if (swipeRefreshAlbums.isRefreshing()) swipeRefreshAlbums.setRefreshing(false);

    albums.clear();
    // A null list counts as no albums.
    if (albumList != null) albums.addAll(albumList);

    DebugLog.loge("mAlbumList: " + albums.size());
    albumAdapter.notifyDataSetChanged();

    if (albums.isEmpty()) {
      // With no albums and no query, the title and hint lose any count from an earlier result.
      if (TextUtils.isEmpty(searchQuery)) {
        tvAlbumSearchTitle.setText(R.string.title_search_album);
        actvAlbumSearch.setHint(R.string.title_search_album);
      }
      showEmptyState(true);
    } else {
      if (TextUtils.isEmpty(searchQuery)) {
        // Example: with no query and 12 albums, both the title and the hint read the search title
        // followed by " (12)". While a query is typed they keep their earlier text.
        tvAlbumSearchTitle.setText(context.getString(R.string.title_search_album) + " (" + albums.size() + ")");
        actvAlbumSearch.setHint(context.getString(R.string.title_search_album) + " (" + albums.size() + ")");
      }

      // The list is non-empty on this branch, so this always hides the empty state.
      updateEmptyState();
    }
  }

  @Override public void setGridMode(boolean isGridMode) {
    // Uses three columns in grid mode and a single list otherwise, the same choice setupViews
    // makes at startup; the adapter is reattached after the layout manager is replaced.
    rvAlbums.setLayoutManager(isGridMode ? new GridLayoutManager(getContext(), 3) : new LinearLayoutManager(getContext()));
    rvAlbums.setItemAnimator(new DefaultItemAnimator());
    rvAlbums.setAdapter(albumAdapter);
    albumAdapter.setGridMode(isGridMode);
  }

  @Override public void openAlbum(Album album) {
    // The reference is kept so onVisibilityChanged and handleBackPress can reach the open details
    // screen; opening another album replaces it.
    albumDetailsFragment = AlbumDetailsFragment.newInstance(album);
    FragmentHelper.addFragment(albumDetailsFragment, true, "ALBUM_DETAILS", getChildFragmentManager(), R.id.fr_album_details);
  }

  @Override public void showAlbumMenu(View view, Album album, int position) {
    if (albumPopupMenu == null) {
      // The album menu is built on first use and reused afterwards.
      albumPopupMenu = new AlbumPopupMenu(context);
    }

    albumPopupMenu.show(view, album);
  }

  @OnClick(2131296316) void onClearAlbumSearch() {
    // Non-empty text is cleared first. Only a press while the field is already empty closes the
    // search bar and hides the keyboard.
    if (actvAlbumSearch.getText() != null && !actvAlbumSearch.getText().toString().isEmpty()) {
      actvAlbumSearch.setText(null);
    } else {
      tvAlbumSearchTitle.setVisibility(View.VISIBLE);
      rlAlbumSearch.setVisibility(View.GONE);
      ibAlbumSearch.setClickable(true);
      ToastUtils.setKeyboardVisible(getActivity(), false);
    }
  }

  @OnClick({ 2131296458, 2131296967 }) void onAlbumSearch() {
    // Toggles the search bar. Opening it focuses the field, shows the keyboard, hides the title
    // and makes the search icon unclickable. Closing it restores the title and hides the keyboard,
    // but leaves the icon's clickable state as it was.
    if (rlAlbumSearch.getVisibility() == View.GONE) {
      rlAlbumSearch.setVisibility(View.VISIBLE);
      actvAlbumSearch.requestFocus();
      ToastUtils.setKeyboardVisible(getActivity(), true);

      tvAlbumSearchTitle.setVisibility(View.GONE);
      ibAlbumSearch.setClickable(false);
    } else {
      rlAlbumSearch.setVisibility(View.GONE);
      tvAlbumSearchTitle.setVisibility(View.VISIBLE);
      ToastUtils.setKeyboardVisible(getActivity(), false);
    }
  }

  @OnTextChanged(2131296291) void onAlbumTextChanged(CharSequence value, int start, int before, int count) {
    // Each change stores the text and starts a search at once. The stored query then decides
    // whether showAlbums rewrites the title and hint.
    searchQuery = value.toString();
    searchAlbums(value.toString());
  }

  @Override public synchronized boolean handleBackPress() {
    if (albumDetailsFragment != null) {
      // The details fragment's onDestroy is called directly before the base class handles the back
      // press.
      albumDetailsFragment.onDestroy();
      // Dropping the reference makes onVisibilityChanged and later back presses stop targeting the closed
      // details screen.
      albumDetailsFragment = null;
    }
    return super.handleBackPress();
  }

  @Override public void onDestroyView() {
    // Views are unbound before the presenter detaches.
    super.onDestroyView();
    unbinder.unbind();
    presenter.detachView();
  }
}
