/*
 * Shows artists in a list with pull-to-refresh, an inline search box, a sort button and an empty
 * state that can hold an ad. The fragment serves as the view for an ArtistPresenter. It asks the
 * presenter to load or search, and the presenter answers through showArtists(), which refills the
 * artists list that the adapter reads in place. A row tap adds an ArtistDetailsFragment to a child
 * container. While that fragment is present, visibility calls go to it, and a back press releases
 * it. View bindings live from onCreateView() to onDestroyView().
 */
package com.obralix.music.ui.artist.list;

import android.content.Context;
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
import com.obralix.music.dialogs.AlbumPopupMenu;
import com.obralix.music.dialogs.SortDialog;
import com.obralix.music.data.models.Artist;
import com.obralix.music.ui.artist.details.ArtistDetailsFragment;
import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.FragmentHelper;
import com.obralix.music.utils.ToastUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

public class ArtistFragment extends BaseFragment implements ArtistListView {

    @BindView(R.id.rv_artists)
    RecyclerView rvArtists;
    @BindView(R.id.swipe_refresh_artists)
    SwipeRefreshLayout swipeRefreshArtists;

    @BindView(R.id.iv_no_data)
    ImageView ivArtistNoArtist;
    @BindView(R.id.tv_no_data)
    TextView tvArtistNoArtist;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyArtist;
    // Artist Search
    @BindView(R.id.ib_song_search)
    ImageView ibArtistSearch;
    @BindView(R.id.txt_search_title)
    TextView tvArtistSearchTitle;
    @BindView(R.id.actv_song_search_track)
    AutoCompleteTextView actvArtistSearch;
    @BindView(R.id.rl_song_search)
    RelativeLayout rlArtistSearch;
    @BindView(R.id.box_search)
    View boxArtistSearch;
    @BindView(R.id.btn_sort_list)
    View btnSortList;
    private Unbinder unbinder;

    /**
     * Owned here and passed to the adapter by reference; showArtists() clears and refills it
     * rather than replacing it, so the adapter keeps seeing the current contents.
     */
    private List<Artist> artists = new ArrayList<>();
    private ArtistAdapter adapter;
    private Context context;
    private AlbumPopupMenu artistMenu;
    private SortDialog sortHelper;
    private ArtistPresenter presenter;
    private ArtistDetailsFragment detailsFragment;
    /**
     * Text last typed in the search box. While it is non-empty, showArtists() leaves the title and
     * hint alone, so they keep the count from the last unfiltered load instead of the filtered
     * count.
     */
    private String searchText = "";

    public static ArtistFragment newInstance() {
        // No arguments are stored; the Bundle is empty.
        Bundle args = new Bundle();
        ArtistFragment fragment = new ArtistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once and shared by the presenter, the sort dialog, the adapter and the popup
        // menu.
        context = getContext();

        // The presenter is created and attached here and destroyed in onDestroyView() below.
        presenter = new ArtistPresenter(context);
        presenter.attachView(this);

        sortHelper = new SortDialog(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_artists, container, false);
        // The unbinder is kept so that onDestroyView() can release the bindings.
        unbinder = ButterKnife.bind(this, parent);

        // The empty-state views use shared layout ids, so the artist-specific image and text are
        // set here.
        ivArtistNoArtist.setImageResource(R.drawable.ic_no_artist);
        tvArtistNoArtist.setText(R.string.tab_artist_no_artist);

        return parent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        tvArtistSearchTitle.setText(R.string.title_search_artists);
        actvArtistSearch.setHint(R.string.title_search_artists);
        // The fragment itself is the row listener, so row taps arrive at openArtistDetails() and
        // showArtistMenu().
        adapter = new ArtistAdapter(context, artists, this);
        rvArtists.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvArtists.setAdapter(adapter);

        // Initial load; swipe refresh repeats the same call, and showArtists() stops the spinner
        // when results arrive.
        presenter.loadArtists();

        swipeRefreshArtists.setOnRefreshListener(() -> presenter.loadArtists());
        setupSearch();
    }

    private void setupSearch() {
        ToastUtils.setKeyboardVisible(getActivity(), false);

        actvArtistSearch.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);
        // Any of these five IME actions runs a search with the current text, hides the keyboard
        // and requests focus on the box again 200 ms later.
        actvArtistSearch.setOnEditorActionListener((textView, actionID, event) -> {
            if (actionID == EditorInfo.IME_ACTION_SEARCH
                    || actionID == EditorInfo.IME_ACTION_DONE
                    || actionID == EditorInfo.IME_ACTION_GO
                    || actionID == EditorInfo.IME_ACTION_NEXT
                    || actionID == EditorInfo.IME_ACTION_SEND) {
                search(actvArtistSearch.getText().toString());
                UtilsLib.showOrHideKeyboard(getAttachedActivity(), false);
                new Handler().postDelayed(() -> actvArtistSearch.requestFocus(), 200);
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        });
    }

    private void search(String keyword) {
        presenter.search(keyword);
    }

    private void showEmptyState(boolean empty) {
        if (empty) {
            // The sort button is hidden while there is nothing to sort.
            btnSortList.setVisibility(View.GONE);

            tvArtistNoArtist.setVisibility(View.VISIBLE);
            ivArtistNoArtist.setVisibility(View.VISIBLE);
            llAdsContainerEmptyArtist.setVisibility(View.VISIBLE);

            // Lets onVisibilityChanged() choose between the empty-state image and the ad.
            onVisibilityChanged();
        } else {
            btnSortList.setVisibility(View.VISIBLE);

            tvArtistNoArtist.setVisibility(View.GONE);
            ivArtistNoArtist.setVisibility(View.GONE);
            llAdsContainerEmptyArtist.setVisibility(View.GONE);
        }
    }

    private void updateEmptyState() {
        // Decides from the current contents of the shared list rather than from a caller's flag.
        if (artists.isEmpty()) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
        }
    }

    @Override
    public void onVisibilityChanged() {
        super.onVisibilityChanged();
        try {
            // Ad handling runs only when ads are enabled in AppConfig and the fragment is
            // currently visible to the user.
            if (AppConfig.adsEnabled && getUserVisibleHint()) {
                // While the details fragment is present and its isAdded() is true, the call goes to that
                // fragment instead of this list.
                if (detailsFragment != null && detailsFragment.isAdded()) {
                    detailsFragment.onVisibilityChanged();
                } else {
                    // With an empty list, a visible shared empty-view ad replaces the placeholder
                    // image and is moved into this fragment's container. Otherwise the image is
                    // shown.
                    if (artists.isEmpty()) {
                        if (AdsHelper.emptyViewAd != null && AdsHelper.emptyViewAd.getAdView() != null && AdsHelper.emptyViewAd.getAdView().getVisibility() == View.VISIBLE) {
                            ivArtistNoArtist.setVisibility(View.GONE);
                            AdsHelper.emptyViewAd.addToContainer(llAdsContainerEmptyArtist);
                        } else {
                            ivArtistNoArtist.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the ad path is printed and swallowed so it cannot break the list.
            e.printStackTrace();
        }
    }

    // ---------------------------------
    // View's implementation
    // ---------------------------------

    @Override
    public void showArtists(List<Artist> list) {
        if (swipeRefreshArtists.isRefreshing()) {
            // The spinner is stopped on every result, whether a swipe or a search triggered it.
            swipeRefreshArtists.setRefreshing(false);
        }
        artists.clear();
        // A null result is treated like an empty one.
        if (list != null) {
            artists.addAll(list);
        }

        adapter.notifyDataSetChanged();

        if (artists.isEmpty()) {
            if (TextUtils.isEmpty(searchText)) {
                tvArtistSearchTitle.setText(R.string.title_search_artists);
                actvArtistSearch.setHint(R.string.title_search_artists);
            }
            showEmptyState(true);
        } else {
            if (TextUtils.isEmpty(searchText)) {
                // The count is appended to the title, so 12 artists read "<title> (12)".
                tvArtistSearchTitle.setText(context.getString(R.string.title_search_artists) + " (" + artists.size() + ")");
                actvArtistSearch.setHint(context.getString(R.string.title_search_artists) + " (" + artists.size() + ")");
            }
            // The list is non-empty here, so this hides the empty state and shows the sort button.
            updateEmptyState();
        }
    }

    @OnClick(R.id.btn_sort_list)
    void sortListArtist() {
        // Opens the shared sort dialog anchored to the button, passing the "ARTIST" tag.
        sortHelper.show(btnSortList, "ARTIST");
    }

    @Override
    public void openArtistDetails(Artist artist) {
        // Each tap builds a new details fragment. The reference is kept so that
        // onVisibilityChanged() and handleBackPress() can reach it. The fragment goes into
        // fr_artist_details under the tag "ARTIST_DETAILS".
        detailsFragment = ArtistDetailsFragment.newInstance(artist);
        FragmentHelper.addFragment(detailsFragment, true, "ARTIST_DETAILS", getChildFragmentManager(), R.id.fr_artist_details);
    }

    @Override
    public void showArtistMenu(View anchor, Artist artist, int position) {
        // Created on first use and reused afterwards; the position argument is not used.
        if (artistMenu == null) {
            artistMenu = new AlbumPopupMenu(context);
        }

        artistMenu.show(anchor, artist);
    }

    @OnClick(R.id.btn_clear_search_text)
    void onClearArtistSearch() {
        // Clearing has two stages. If text is present, the first press empties it, and the text
        // watcher then searches with an empty string. A press on an empty box closes the search
        // bar and re-enables the search icon.
        if (actvArtistSearch.getText() == null || actvArtistSearch.getText().toString().isEmpty()) {
            tvArtistSearchTitle.setVisibility(View.VISIBLE);
            rlArtistSearch.setVisibility(View.GONE);
            ibArtistSearch.setClickable(true);
            ToastUtils.setKeyboardVisible(getActivity(), false);
        } else {
            actvArtistSearch.setText(null);
        }
    }

    @OnClick({R.id.ib_song_search, R.id.txt_search_title})
    void onArtistsSearch() {
        // Toggles the search bar. Opening it focuses the input, shows the keyboard and disables
        // the icon until onClearArtistSearch() closes the bar.
        if (rlArtistSearch.getVisibility() == View.GONE) {
            rlArtistSearch.setVisibility(View.VISIBLE);
            actvArtistSearch.requestFocus();
            ToastUtils.setKeyboardVisible(getActivity(), true);

            tvArtistSearchTitle.setVisibility(View.GONE);
            ibArtistSearch.setClickable(false);
        } else {
            rlArtistSearch.setVisibility(View.GONE);
            tvArtistSearchTitle.setVisibility(View.VISIBLE);

            ToastUtils.setKeyboardVisible(getActivity(), false);
        }
    }

    @OnTextChanged(R.id.actv_song_search_track)
    void onArtistsTextChanged(CharSequence s, int start, int before, int count) {
        // searchText is updated before the search request, so showArtists() can tell a filtered
        // result from a full load; every text change triggers a search.
        searchText = s.toString();
        search(s.toString());
    }

    @Override
    public synchronized boolean handleBackPress() {
        // Drops the details reference so later visibility calls reach the list again, then lets
        // the base class handle the press.
        if (detailsFragment != null) {
            detailsFragment.onDestroy();
            detailsFragment = null;
        }
        return super.handleBackPress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind() the bound view fields are null; the presenter is detached right after.
        unbinder.unbind();
        presenter.detachView();
    }
}
