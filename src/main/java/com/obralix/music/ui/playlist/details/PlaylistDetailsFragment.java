/*
 * Shows the songs of one stored playlist, or of a built-in list (recently played, most played,
 * recently added), and offers shuffle, save-as-copy, sort and add-song actions. The playlist id
 * arrives through the fragment arguments. onCreateView builds a fresh presenter and binds the
 * views, then onViewCreated wires the list and asks the presenter to load. onPlaylistLoaded
 * refills the one songs list that the adapter, the player calls and the song menu all share. When
 * that list is empty, the empty-state views and possibly a banner ad are shown, and onDestroyView
 * unbinds the views and destroys the presenter.
 */
package com.obralix.music.ui.playlist.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.AppConfig;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.dialogs.SongPopupMenu;
import com.obralix.music.dialogs.SortDialog;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.pservices.loader.MostPlayedProvider;
import com.obralix.music.pservices.loader.RecentlyAddedProvider;
import com.obralix.music.ui.base.BaseSongsFragment;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.playlist.addsong.playlist.PlaylistAddSongActivity;
import com.obralix.music.ui.songs.SongAdapter;
import com.obralix.music.ui.theme.ThemeManager;
import com.obralix.music.ui.theme.ThemeStyle;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.ToastUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import teen.patti.music.player.paid.R;

public class PlaylistDetailsFragment extends BaseSongsFragment implements PlaylistDetailsView {
    @BindView(R.id.tv_pl_detail_title) TextView tvPlDetailTitle;
    @BindView(R.id.rv_pl_detail) RecyclerView rvPlDetail;
    @BindView(R.id.swipe_refresh_pl_detail) SwipeRefreshLayout swipeRefreshPlDetail;
    @BindView(R.id.iv_no_data) ImageView ivPlDetailNoSong;
    @BindView(R.id.ib_pl_detail_more) ImageView ivPlMore;
    @BindView(R.id.tv_no_data) TextView tvPlDetailNoSong;
    @BindView(R.id.ib_pl_detail_add) ImageView ivPlDetailAdd;
    @BindView(R.id.ll_ads_container_empty) LinearLayout llAdsContainerEmptyPlDetail;

    private Unbinder unbinder;
    private Context context;
    private PlaylistDetailsPresenter presenter;
    private GreenDAOHelper dbHelper;

    /**
     * This single list instance is handed to the adapter, MusicPlayer and the song menu. It is
     * cleared and refilled in place, never replaced, so the adapter always sees the current
     * contents.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private long playlistId;
    private String playlistName;
    private MaterialDialog createPlaylistDialog;

    private PopupWindow popupMenu;
    private SortDialog sortDialog;
    private SongPopupMenu songMenuDialog;

    /**
     * Stores the id under "playlistId", the key that onCreate reads back; the built-in lists use
     * -1, -2 and -3.
     */
    public static PlaylistDetailsFragment newInstance(long playlistId) {
        Bundle args = new Bundle();
        args.putLong("playlistId", playlistId);
        PlaylistDetailsFragment fragment = new PlaylistDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // The arguments must exist here, so the fragment has to be created through newInstance.
        playlistId = getArguments().getLong("playlistId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Made with each new view, as onDestroyView detaches it from the view and the EventBus.
        presenter = new PlaylistDetailsPresenter(context);
        presenter.attachView(this);

        sortDialog = new SortDialog(context);

        dbHelper = DataManager.getInstance().getGreenDAOHelper();
        ivPlDetailNoSong.setImageResource(R.drawable.ic_no_song);
        tvPlDetailNoSong.setText(R.string.tab_pl_detail_no_song);
        return view;
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong(View v) {
        sortDialog.show(v, "SONG");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    public void setupList() {
		// The adapter wraps the songs field itself, so later notifyDataSetChanged calls reflect
		// the in-place refills; setTagId also gives the adapter the playlist id.
		adapter = new SongAdapter(context, songs, this);
        adapter.setTagId(playlistId);
		rvPlDetail.setLayoutManager(new LinearLayoutManager(context));
		rvPlDetail.setAdapter(adapter);

        // The first load and every pull-to-refresh use the same presenter call, which answers
        // through onPlaylistLoaded.
        presenter.loadPlaylist(playlistId);
        swipeRefreshPlDetail.setOnRefreshListener(() -> presenter.loadPlaylist(playlistId));

        // For Recently played, Most played and Recently added, hide add button
        if (playlistId == -1L
                || playlistId == -2L
                || playlistId == -3L) {
            ivPlDetailAdd.setVisibility(View.GONE);
        }
	}

    private void showCreatePlaylistDialog() {
        // Returns early while a dialog is already showing, so repeated taps do not stack dialogs.
        if (createPlaylistDialog != null && createPlaylistDialog.isShowing()) return;

        final String hintDefault = context.getString(R.string.lbl_copy_of);
        // autoDismiss is off so the positive button can keep the dialog open on invalid input.
        // cancelable is off, which leaves the cancel button as the only other way out.
        createPlaylistDialog = new MaterialDialog.Builder(context).title(R.string.add_new_playlist_title)
                .autoDismiss(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(context.getString(R.string.add_new_playlist_hint),  hintDefault + " " + playlistName, (dialog, input) -> {})
                .neutralText(R.string.msg_cancel)
                .onNeutral((dialog, which) -> {
                    UtilsLib.hideKeyboard(context, dialog.getInputEditText());
                    dialog.dismiss();
                })
                .positiveText(R.string.msg_add)
                .cancelable(false)
                .onPositive((dialog, which) -> {
                    // An empty or already used name shows a toast and returns without dismissing,
                    // so the user can edit the text. The field starts prefilled with the copy
                    // prefix, a space and the current playlistName.
                    String newName = dialog.getInputEditText().getText().toString().trim();
                    if (newName.isEmpty()) {
                        ToastUtils.showToast(context, R.string.msg_playlist_name_empty);
                        return;
                    }
                    else if (presenter.isPlaylistNameExist(newName)) {
                        ToastUtils.showToast(context, R.string.msg_playlist_name_exist);
                        return;
                    }
                    presenter.createPlaylist(newName);
                    dialog.dismiss();
                }).build();

        createPlaylistDialog.show();
    }

    @SuppressLint("RestrictedApi")
    private void showPlaylistMenu() {
        // Any open popup is dismissed before showPopupMenu replaces the popupMenu field with a new
        // window.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        final View popupView = LayoutInflater.from(context).inflate(R.layout.popup_playlist, null);
        showPopupMenu(ivPlMore, popupView);

        ThemeStyle style = ThemeManager.getInstance().getSelectedTheme();

        //Shuffle all
        popupView.findViewById(R.id.menu_shuffle_all).setBackgroundResource(style.backgroundRes);
        // The click lambdas read popupMenu at click time, when it holds the window just created by
        // showPopupMenu.
        popupView.findViewById(R.id.menu_shuffle_all).setOnClickListener(v -> {
            popupMenu.dismiss();
            MusicPlayer.shuffleAll(songs, true);
        });

        //Save as playlist
        popupView.findViewById(R.id.menu_save_as).setBackgroundResource(style.backgroundRes);
        popupView.findViewById(R.id.menu_save_as).setOnClickListener(v -> {
            popupMenu.dismiss();
            showCreatePlaylistDialog();
        });
    }

    private void showPopupMenu(View anchor, View view) {
        // The window is focusable, outside-touchable and has a transparent background drawable, so
        // a tap outside it dismisses it.
        popupMenu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Gets the anchor's bounds in screen coordinates. For example, left 900, top 100, width 96
        // and height 96 give right 996 and bottom 196.
        int[] viewLocation = new int[2];
        anchor.getLocationOnScreen(viewLocation);
        Rect anchorRect = new Rect();
        anchorRect.left = viewLocation[0];
        anchorRect.top = viewLocation[1];
        anchorRect.right = anchorRect.left + anchor.getWidth();
        anchorRect.bottom = anchorRect.top + anchor.getHeight();

        // The cast on the next line requires the fragment's context to be an Activity; only the
        // screen height is used, and only for the upward case.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        final int dpItem_Menu = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item);
        // Room for four menu items is taken as the menu height when choosing which side to open
        // on.
        final int dpMenu_Height = 4 * dpItem_Menu;
        final int dpArrowSize = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);

        // Anchors near the top open downward. With 48 px items the menu height is 192, so with a
        // 96 px anchor any top below 288 opens below, with the popup's top edge at the anchor
        // bottom minus the arrow size.
        boolean canOpenAsBottom = anchorRect.top < (dpMenu_Height + anchor.getHeight());
        if (canOpenAsBottom) {
            popupMenu.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, anchor.getWidth() / 2, anchorRect.bottom - dpArrowSize);
        }
        else {
            // Otherwise the popup is pinned from the bottom of the screen. A 1920 px screen, an
            // anchor top of 1500 and a 10 px arrow give a 410 px offset, which puts the popup's
            // bottom edge 10 px below the anchor top. In both cases x is half the anchor width in
            // from the right edge.
            popupMenu.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, anchor.getWidth() / 2, displayMetrics.heightPixels - anchorRect.top - dpArrowSize);
        }
    }

    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            tvPlDetailNoSong.setVisibility(View.VISIBLE);
            ivPlDetailNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptyPlDetail.setVisibility(View.VISIBLE);

            // Showing the empty views also gives the banner ad a chance to fill the container.
            onVisibilityChanged();
        }
        else {
            tvPlDetailNoSong.setVisibility(View.GONE);
            ivPlDetailNoSong.setVisibility(View.GONE);
            llAdsContainerEmptyPlDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisibilityChanged() {
        super.onVisibilityChanged();
        try {
            // Only acts when ads are enabled, the list is empty and the fragment is visible to the
            // user. Any exception is printed and goes no further than this callback.
            if (AppConfig.adsEnabled && songs.isEmpty() && getUserVisibleHint()) {
                // Handle load Banner stuffs
                if (AdsHelper.emptyViewAd != null && AdsHelper.emptyViewAd.getAdView() != null
                        && AdsHelper.emptyViewAd.getAdView().getVisibility() == View.VISIBLE) {
                    ivPlDetailNoSong.setVisibility(View.GONE);
                    AdsHelper.emptyViewAd.addToContainer(llAdsContainerEmptyPlDetail);
                }
                else {
                    ivPlDetailNoSong.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlaylistLoaded(Playlist list) {
        if (swipeRefreshPlDetail.isRefreshing()) {
            swipeRefreshPlDetail.setRefreshing(false);
        }

        // A null playlist leaves the title and songs untouched, and the empty-state check below
        // then uses whatever the list already held.
        if (list != null)  {
            playlistName = list.getShowedPlaylistName();
            tvPlDetailTitle.setText(list.getShowedPlaylistName());
            songs.clear();
            // This local variable shadows the songs field until the block ends; the empty check
            // after the block reads the field.
            List<Song> songs;
            // The history query and stored playlists are sorted by the database helper. The most
            // played and recently added lists come from providers and are sorted here, using the
            // same preferences.
            if (list.getId() == -1L) {
                songs = DataManager.getInstance().getGreenDAOHelper().getSongListInHistory(PreferenceHelper.getSongSort(context), PreferenceHelper.isSongSortAscending(context));
            }
            else if (list.getId() == -2L) {
                songs = MostPlayedProvider.getSongs(context);
                sortSongs(songs, PreferenceHelper.getSongSort(context), PreferenceHelper.isSongSortAscending(context));
            }
            else if (list.getId() == -3L) {
                songs = RecentlyAddedProvider.getSongs(context);
                sortSongs(songs, PreferenceHelper.getSongSort(context), PreferenceHelper.isSongSortAscending(context));
            }
            else {
                songs = dbHelper.getSongListOfPlaylist(list.getId(), PreferenceHelper.getSongSort(context), PreferenceHelper.isSongSortAscending(context));
            }

            // A null result becomes an empty list, so the field is left empty instead of failing
            // on addAll.
            songs = songs == null ? new ArrayList<>() : songs;

            this.songs.addAll(songs);

            adapter.notifyDataSetChanged();
        }

        if (songs.isEmpty()) {
            showEmptyState(true);
        }
        else {
            showEmptyState(false);
        }
    }

    private void sortSongs(final List<Song> songList, SongSort sortBy, boolean isAscending) {
        // Sorts on a single field. A sort value other than the five handled leaves cmp at 0, so
        // the order stays as given, because Collections.sort is stable.
        Collections.sort(songList, (song1, song2) -> {
            long cmp = 0;
            if (sortBy == SongSort.NAME) {
                cmp = song1.title.compareTo(song2.title);
            }
            else if (sortBy == SongSort.ALBUM) {
                cmp = song1.albumName.compareTo(song2.albumName);
            }
            else if (sortBy == SongSort.ARTIST) {
                cmp = song1.artistName.compareTo(song2.artistName);
            }
            else if (sortBy == SongSort.DURATION) {
                cmp = song1.duration - song2.duration;
            }
            else if (sortBy == SongSort.DATE_MODIFIED) {
                cmp = song1.dateModified - song2.dateModified;
            }
            // Only the sign of cmp matters. For ascending, "a" against "b" gives -1, is negated to
            // 1, and the return turns that into -1, which keeps natural order. Descending skips
            // the first negation and so reverses the order.
            cmp = isAscending ? -cmp : cmp;
            return cmp > 0 ? -1 : cmp < 0 ? 1 : 0;
        });
    }

    @Override
    public void onPlaylistCopied() {
        ToastUtils.showToast(context, R.string.msg_playlist_copy_ok);
        // After a copy the screen closes through the same path as the back button.
        onBack();
    }

    @Override
    public void onSongClick(Song song, int position) {
        // The position indexes the same list the adapter shows, so the queue starts at the tapped
        // song.
        MusicPlayer.openQueue(songs, position, true);
    }

    @Override
    public void showSongMenu(View anchor, Song song, int position) {
        // The menu is built once on first use and reused for later songs.
        if (songMenuDialog == null) {
            songMenuDialog = new SongPopupMenu(context, getChildFragmentManager());
        }
        songMenuDialog.show(anchor, song, position, songs);
    }

    @OnClick(R.id.ib_pl_detail_back)
    void onBack() {
        // Requires the host to be MainActivity, whose create-playlist button is shown again when
        // leaving this screen.
        getActivity().onBackPressed();
        ((MainActivity) getActivity()).fabCreatePlaylist.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.ib_pl_detail_add)
	void onAddSongToPlaylist() {
        Intent intent = new Intent(context, PlaylistAddSongActivity.class);
        // The id is sent as the "PLAYLIST_ID" extra; setupList hides this button for the built-in
        // ids.
        intent.putExtra("PLAYLIST_ID", playlistId);
        context.startActivity(intent);
    }
    
    @OnClick(R.id.ib_pl_detail_more)
    void onShowPlaylistMenu() {
        showPlaylistMenu();
    }

    @OnClick(R.id.root_container)
    void fakeClick() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound before the presenter is destroyed; the next onCreateView builds a new
        // presenter.
        unbinder.unbind();
        presenter.onDestroy();
    }
}
