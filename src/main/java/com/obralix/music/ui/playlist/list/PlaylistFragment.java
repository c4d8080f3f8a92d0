/*
 * Runs the playlist tab. A PlaylistPresenter loads and searches playlists and pushes them to
 * showPlaylists, which refills the list the PlaylistAdapter shares and switches between the list
 * and an empty state with an optional ad. When the host is MainActivity, its floating action menu
 * adds a playlist through a name dialog or toggles smart playlists and reloads. Tapping a row
 * opens a PlaylistDetailsFragment in a child container and hides the menu; back press drops it and
 * brings the menu back. The presenter is attached in onCreate, the first load starts in
 * onViewCreated, and onDestroyView unbinds the views and detaches the presenter.
 */
package com.obralix.music.ui.playlist.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.obralix.music.AppConfig;
import com.obralix.music.dialogs.AlbumPopupMenu;
import com.obralix.music.dialogs.SortDialog;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.playlist.details.PlaylistDetailsFragment;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.FragmentHelper;
import com.obralix.music.utils.ToastUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

public class PlaylistFragment extends BaseFragment implements PlaylistView {
    @BindView(R.id.swipe_refresh_playlist)
    SwipeRefreshLayout swipeRefreshPlaylist;

    @BindView(R.id.tv_no_data)
    TextView tvPlaylistNoPlaylist;
    @BindView(R.id.iv_no_data)
    ImageView ivPlaylistNoPlaylist;

    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyPlaylist;

    @BindView(R.id.txt_search_title)
    TextView tvPlayListSearchTitle;
    @BindView(R.id.box_search)
    View boxPlayListSearch;
    @BindView(R.id.actv_song_search_track)
    AutoCompleteTextView actvPlayListSearch;
    @BindView(R.id.ib_song_search)
    ImageView ibPlayListSearch;
    @BindView(R.id.rl_song_search)
    RelativeLayout rlPlayListSearch;
    @BindView(R.id.btn_sort_list)
    View btnSortList;
    @BindView(R.id.rv_playlist)
    RecyclerView rvPlaylist;

    private PlaylistAdapter adapter;
    /**
     * Same instance the adapter holds; showPlaylists clears and refills it in place, so the
     * adapter never needs a new list.
     */
    private List<Playlist> playlists = new ArrayList<>();

    private PlaylistPresenter presenter;
    /**
     * Last text typed into the search box; while it is non-empty, showPlaylists leaves the title
     * and hint without a count.
     */
    private String searchText = "";

    /**
     * Kept so that a second request to open the add dialog is ignored while one is showing.
     */
    private MaterialDialog dialog;

    private SortDialog sortMenu;
    private AlbumPopupMenu playlistMenu;

    private Context context;
    private View rootView;
    private Unbinder unbinder;

    private FloatingActionMenu fabMenu;
    /**
     * Open details fragment, or null; onVisibilityChanged and handleBackPress read it.
     */
    private PlaylistDetailsFragment detailsFragment;

    public static PlaylistFragment newInstance() {
        
        Bundle args = new Bundle();
        
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Attached before any view exists; the first load is requested from setupViews, after the
        // views are bound.
        presenter = new PlaylistPresenter(context);
        presenter.attachView(this);

        sortMenu = new SortDialog(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playlist, container, false);
        // Kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);

        ivPlaylistNoPlaylist.setImageResource(R.drawable.ic_no_playlist);
        tvPlaylistNoPlaylist.setText(R.string.tab_playlist_no_playlist);

        // fabMenu is taken from the host only when it is a MainActivity. Otherwise it stays null
        // and the FAB handling below and in setUserVisibleHint is skipped.
        if(isAdded()) {
            if(requireActivity() instanceof MainActivity) {

                fabMenu = ((MainActivity) requireActivity()).fabCreatePlaylist;
                // The tab may be shown before its view is made: the menu then shows here.
                if (getUserVisibleHint()) fabMenu.setVisibility(View.VISIBLE);

                fabMenu.findViewById(R.id.fab_add_playlist).setOnClickListener(v -> {
                    showAddPlaylistDialog();
                    fabMenu.close(true);
                });

                // The icon shows what a tap will do: the hide icon while smart playlists are
                // shown, the show icon while they are hidden.
                if(PreferenceHelper.isSmartPlaylistShown(context)) {
                    ((FloatingActionButton) fabMenu.findViewById(R.id.fab_smart_playlist)).setImageResource(R.drawable.ic_hide_playlist);
                }
                else {
                    ((FloatingActionButton) fabMenu.findViewById(R.id.fab_smart_playlist)).setImageResource(R.drawable.ic_show_playlist);
                }
                fabMenu.findViewById(R.id.fab_smart_playlist).setOnClickListener(v -> {

                    if(PreferenceHelper.isSmartPlaylistShown(context)) {
                        PreferenceHelper.hideSmartPlaylist(context);
                        ((FloatingActionButton) fabMenu.findViewById(R.id.fab_smart_playlist)).setImageResource(R.drawable.ic_show_playlist);
                    }
                    else {
                        PreferenceHelper.showSmartPlaylist(context);
                        ((FloatingActionButton) fabMenu.findViewById(R.id.fab_smart_playlist)).setImageResource(R.drawable.ic_hide_playlist);
                    }
                    // Reloads so the list gains or drops the smart playlists once the preference
                    // has flipped.
                    presenter.loadPlaylists();
                    fabMenu.close(true);
                });
            }
        }

        return rootView;
    }

    /**
     * May be called before onCreateView, while fabMenu is still null, and then only the hint is
     * stored. The menu comes back only when no details fragment sits in the child container,
     * because the details screen keeps it hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(fabMenu != null ) {
            if(!isVisibleToUser)  fabMenu.setVisibility(View.GONE);
            else if (getChildFragmentManager().findFragmentById(R.id.fr_playlist_details) == null) {
                fabMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so every view setupViews touches is present.
        setupViews();
    }

    private void setupViews() {
        tvPlayListSearchTitle.setText(R.string.title_search_playlist);
        actvPlayListSearch.setHint(R.string.title_search_playlist);
        // The fragment itself receives row and more-button clicks.
        adapter = new PlaylistAdapter(context, playlists, this);
        rvPlaylist.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvPlaylist.setAdapter(adapter);

        // The spinner is stopped in showPlaylists once results arrive.
        swipeRefreshPlaylist.setOnRefreshListener(() -> presenter.loadPlaylists());
        presenter.loadPlaylists();

        setupSearchBox();
    }

    private void setupSearchBox() {
        ToastUtils.setKeyboardVisible(getActivity(), false);

        actvPlayListSearch.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);
        // xu ly search khi nhan vao icon tren ban phim
        actvPlayListSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Any of these keyboard actions runs the search with the current text and hides the
            // keyboard, and focus returns to the field after 200 ms. Returning false leaves the
            // action unconsumed, so the default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_NEXT) {
                searchPlaylists(actvPlayListSearch.getText().toString());
                UtilsLib.showOrHideKeyboard(requireActivity(), false);
                new Handler().postDelayed(() -> actvPlayListSearch.requestFocus(), 200);
            }
            return false;
        });
    }

    private void searchPlaylists(String keyword) {
        presenter.searchPlaylists(keyword);
    }

    /**
     * For an empty list this hides the sort button, shows the placeholder and ad container, and
     * then calls onVisibilityChanged to place an ad there.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            btnSortList.setVisibility(View.GONE);
            tvPlaylistNoPlaylist.setVisibility(View.VISIBLE);
            ivPlaylistNoPlaylist.setVisibility(View.VISIBLE);
            llAdsContainerEmptyPlaylist.setVisibility(View.VISIBLE);
            onVisibilityChanged();
        } else {
            btnSortList.setVisibility(View.VISIBLE);
            tvPlaylistNoPlaylist.setVisibility(View.GONE);
            ivPlaylistNoPlaylist.setVisibility(View.GONE);
            llAdsContainerEmptyPlaylist.setVisibility(View.GONE);
        }

    }

    /**
     * Acts only when ads are enabled and this tab is visible. With a details fragment open, the
     * call is passed on to it. Otherwise, on an empty list, the shared empty-view ad is moved into
     * the container and the placeholder image hidden if the ad view is visible; if not, the image
     * is shown. Exceptions are printed and kept from reaching the caller.
     */
    @Override
    public void onVisibilityChanged() {
        super.onVisibilityChanged();
        try {
            if (AppConfig.adsEnabled && getUserVisibleHint()) {
                if (detailsFragment != null && detailsFragment.isAdded()) {
                    detailsFragment.onVisibilityChanged();
                } else {
                    if (playlists.isEmpty() && llAdsContainerEmptyPlaylist != null) {
                        try {
                            if (AdsHelper.emptyViewAd != null && AdsHelper.emptyViewAd.getAdView() != null
                                    && AdsHelper.emptyViewAd.getAdView().getVisibility() == View.VISIBLE) {

                                ivPlaylistNoPlaylist.setVisibility(View.GONE);
                                AdsHelper.emptyViewAd.addToContainer(llAdsContainerEmptyPlaylist);
                            } else {
                                ivPlaylistNoPlaylist.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void showPlaylists(List<Playlist> playlists) {
        // A pull-to-refresh ends whenever any result arrives.
        if (swipeRefreshPlaylist.isRefreshing()) swipeRefreshPlaylist.setRefreshing(false);

        // update data
        this.playlists.clear();
        // A null result is treated as an empty one.
        if (playlists!=null) this.playlists.addAll(playlists);

        notifyAdapterWhenIdle(rvPlaylist, adapter);

        // Title and hint get the playlist count only when no search text is set; for example, 6
        // playlists add " (6)", and headers are not counted. An empty result resets both to the
        // plain title.
        if (this.playlists.isEmpty()) {
            tvPlayListSearchTitle.setText(R.string.title_search_playlist);
            actvPlayListSearch.setHint(R.string.title_search_playlist);
            showEmptyState(true);
        } else {
            showEmptyState(false);
            if (TextUtils.isEmpty(searchText)) {
                tvPlayListSearchTitle.setText(context.getString(R.string.title_search_playlist) + " (" + this.playlists.size() + ")");
                actvPlayListSearch.setHint(context.getString(R.string.title_search_playlist) + " (" + this.playlists.size() + ")");
            }
        }
    }

    @Override
    public void onPlaylistClick(Playlist playlist) {
        // Stored in the field so onVisibilityChanged and handleBackPress can reach it.
        detailsFragment = PlaylistDetailsFragment.newInstance(playlist.getId());
        // The FAB stays hidden while details are shown; other hosts have none.
        if (fabMenu != null) fabMenu.setVisibility(View.GONE);
        FragmentHelper.addFragment(detailsFragment, true, "PLAYLIST_DETAILS", getChildFragmentManager(), R.id.fr_playlist_details);
    }

    @Override
    public void onPlaylistMoreClick(View anchorView, Playlist playlist, int position) {
        // The popup is created on first use and reused afterwards.
        if (playlistMenu == null) playlistMenu = new AlbumPopupMenu(context);
        playlistMenu.show(anchorView, playlist);
    }

    @OnClick(R.id.btn_sort_list)
    void sortListPlayList() {
        sortMenu.show(btnSortList, "PLAYLIST");
    }

    void showAddPlaylistDialog() {
        // A request is ignored while the previous dialog is still showing, for example after a
        // double tap on the add button.
        if (dialog != null && dialog.isShowing()) return;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(R.string.add_new_playlist_title)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(context.getString(R.string.add_new_playlist_hint), "", (materialDialog, charSequence) -> {
                });
        // The input callback does nothing: autoDismiss(false) keeps the dialog open so the
        // positive handler can validate the name and dismiss the dialog itself, while cancel hides
        // the keyboard and dismisses.
        builder.negativeText(R.string.msg_cancel).onNegative((materialDialog, dialogAction) -> {
            // Hide keyboard before closing the dialog
            UtilsLib.hideKeyboard(context, materialDialog.getInputEditText());
            materialDialog.dismiss();
        }).positiveText(R.string.msg_add).autoDismiss(false).onPositive((materialDialog, dialogAction) -> {
            // The name is trimmed, so "  Rock " becomes "Rock". An empty or existing name shows a
            // toast and leaves the dialog open for editing.
            String playlistName = materialDialog.getInputEditText().getText().toString().trim();
            if (playlistName.isEmpty()) {
                ToastUtils.showToast(context, R.string.msg_playlist_name_empty);
                return;
            }
            if (presenter.isPlaylistNameExist(playlistName)) {
                ToastUtils.showToast(context, R.string.msg_playlist_name_exist);
                return;
            }
            // Only a valid name creates the playlist and closes the dialog.
            presenter.createPlaylist(playlistName);
            materialDialog.dismiss();
        });
        dialog = builder.build();
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from switching to full-screen text editing,
        // for example in landscape.
        dialog.getInputEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        dialog.show();
    }

    @OnClick(R.id.btn_clear_search_text)
    void onClearPlayListSearch() {
        // The first tap clears the text, which fires onPlayListTextChanged and searches with an
        // empty string. A tap on an already empty field closes the search row and hides the
        // keyboard.
        if (actvPlayListSearch.getText() != null && !actvPlayListSearch.getText().toString().isEmpty()) {
            actvPlayListSearch.setText(null);
        } else {
            tvPlayListSearchTitle.setVisibility(View.VISIBLE);
            rlPlayListSearch.setVisibility(View.GONE);
            ibPlayListSearch.setClickable(true);
            ToastUtils.setKeyboardVisible(getActivity(), false);
        }
    }

    @OnClick({R.id.ib_song_search, R.id.txt_search_title})
    void onPlayListSearch() {
        // Toggles between the title and the search row; opening the row focuses the field and
        // shows the keyboard. The search button turns unclickable while the row is open, and only
        // the clear button's close path makes it clickable again.
        if (rlPlayListSearch.getVisibility() == View.GONE) {
            rlPlayListSearch.setVisibility(View.VISIBLE);
            actvPlayListSearch.requestFocus();
            ToastUtils.setKeyboardVisible(getActivity(), true);
            tvPlayListSearchTitle.setVisibility(View.GONE);
            ibPlayListSearch.setClickable(false);
        } else {
            rlPlayListSearch.setVisibility(View.GONE);
            tvPlayListSearchTitle.setVisibility(View.VISIBLE);
            ToastUtils.setKeyboardVisible(getActivity(), false);
        }
    }

    @OnTextChanged(R.id.actv_song_search_track)
    void onPlayListTextChanged(CharSequence s, int start, int before, int count) {
        // searchText is set before searching, so the text is already current whenever
        // showPlaylists reads it.
        searchText = s.toString();
        searchPlaylists(s.toString());
    }

    @Override
    public synchronized boolean handleBackPress() {
        // The reference is cleared so onVisibilityChanged no longer routes ads to the closed details
        // fragment.
        if (detailsFragment!=null) {
            // onDestroy is called on the details fragment directly before the base back handling
            // runs; the menu reappears only if this tab is visible.
            detailsFragment.onDestroy();
            detailsFragment = null;
            if (fabMenu != null && getUserVisibleHint()) fabMenu.setVisibility(View.VISIBLE);
        }
        return super.handleBackPress();
    }

    @Override
    public void onDestroyView() {
        // Views are released first, then the presenter attached in onCreate is detached.
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }
}
