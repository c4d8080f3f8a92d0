/*
 * Browses storage folders as a list and plays the audio files found in them. A stack of FileInfo
 * entries holds the navigation path: tapping a folder pushes it, back pops it, and each change
 * asks FileTreePresenter to load the top path. The presenter reports back through onFilesLoaded,
 * which rebuilds the playable song list, refreshes the adapter, switches the empty state and
 * restores any saved scroll position. Views are bound and the presenter attached in onCreateView,
 * setupFileList runs in onActivityCreated once both exist, and both are released in onDestroyView.
 */
package com.obralix.music.ui.folder.tree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.obralix.music.AppConfig;
import com.obralix.music.dialogs.SongPopupMenu;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.FileInfo;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.ui.custom.RecyclerScrollListener;
import com.obralix.music.ui.folder.list.FolderFragment;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.player.PlayerActivity;
import com.obralix.music.ui.songs.SongClickListener;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.storage.MediaEditHelper;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import teen.patti.music.player.paid.R;

public class AudioFragment extends TreeBaseFragment implements FileTreeView, FileItemListener, SongClickListener {
    @BindView(R.id.swipe_refresh_folders)
    SwipeRefreshLayout swipeRefreshFolders;
    @BindView(R.id.rv_audio)
    RecyclerView rvFolder;
    @BindView(R.id.btn_show_root)
    SwitchCompat swShowRoot;
    @BindView(R.id.tv_current_path)
    TextView tvCurrentPath;
    @BindView(R.id.iv_no_data)
    ImageView ivSongNoSong;
    @BindView(R.id.tv_no_data)
    TextView tvSongNoSong;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;

    /**
     * Owns the current folder's FileInfo list, which the adapter, the empty check and the song
     * rebuild all read through getFileList.
     */
    private FileTreePresenter presenter;
    /**
     * Holds only the entries of the current folder that carry a Song, in list order; it serves as
     * the play queue and the index source for menus.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * Created on first use in showSongMenu and reused afterwards.
     */
    private SongPopupMenu songMenu;

    @BindView(R.id.box_search)
    View rootOnAccess;
    /**
     * Cast to Activity when the player screen is started, so it must be the hosting activity.
     */
    private Context context;

    /**
     * The bottom entry is the start folder set in setupFileList. handleBackPress never pops below
     * one entry.
     */
    private Stack<FileInfo> pathStack = new Stack<>();

    /**
     * Returning false selects LinearLayoutManager in setupFileList, which matches the
     * LinearLayoutManager cast used when restoring scroll position.
     */
    public boolean isGridLayout() {
        return false;
    }

    public static AudioFragment newInstance() {

        Bundle args = new Bundle();

        AudioFragment fragment = new AudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audios, container, false);
        // Binding must come before the view calls below; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        context = getContext();

        ivSongNoSong.setImageResource(R.drawable.ic_no_song);
        tvSongNoSong.setText(R.string.tab_song_no_song);

        presenter = new FileTreePresenter(context);
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView's caller because it needs both the bound views and
        // the attached presenter.
        setupFileList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This hint can arrive before the view is bound, when swShowRoot is still null; whenever
        // the page becomes visible the switch is forced back to checked.
        if (isVisibleToUser && swShowRoot != null) {
            swShowRoot.setChecked(true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The ad is shown only when ads are on, the file list is empty and getUserVisibleHint() holds. Any exception
     * here is caught so the ad path cannot break the screen.
     */
    @Override
    public void onVisibilityChanged() {
        super.onVisibilityChanged();
        try {
            if (AppConfig.adsEnabled && presenter.getFileList().isEmpty() && getUserVisibleHint()) {
                ((MainActivity) getAttachedActivity()).appBarLayout.setExpanded(true, true);
                UtilsLib.startResizeHeightViewAnimation(rootOnAccess, 200,
                        getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
                // The shared ad view is moved into the empty container only when it exists and is
                // visible, and the placeholder image is then hidden to make room.
                if (AdsHelper.emptyViewAd != null && AdsHelper.emptyViewAd.getAdView() != null
                        && AdsHelper.emptyViewAd.getAdView().getVisibility() == View.VISIBLE) {
                    ivSongNoSong.setVisibility(View.GONE);
                    AdsHelper.emptyViewAd.addToContainer(llAdsContainerEmptySong);
                } else {
                    ivSongNoSong.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupFileList() {
        // Start from the storage root when no folder has been opened yet
        if (pathStack.size() == 0) {
            // With an SD card the start entry is "/" and the path label is hidden. Without one,
            // the start is internal storage and the label shows that path plus "/".
            if (MediaEditHelper.getSdCardPath(context) != null) {
                pathStack.add(new FileInfo("/", "/"));
                tvCurrentPath.setVisibility(View.GONE);
            } else {
                pathStack.add(new FileInfo(MediaEditHelper.getInternalStoragePath(), "/"));
                tvCurrentPath.setText(MediaEditHelper.getInternalStoragePath() + "/");
                tvCurrentPath.setVisibility(View.VISIBLE);
            }
        }

        // The result does not return here; it arrives later through onFilesLoaded.
        presenter.loadFiles(pathStack.lastElement().getPath());

        // Pull to refresh reloads whichever folder is on top of the stack, not the start folder.
        swipeRefreshFolders.setOnRefreshListener(() -> {
            presenter.loadFiles(pathStack.lastElement().getPath());
            UtilsLib.startResizeHeightViewAnimation(rootOnAccess, 200,
                    getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
        });

        // Shares the presenter's list and passes this fragment for both listener arguments, so
        // item and song callbacks land in the methods below.
        adapter = new FileMemoryAdapter(getContext(), presenter.getFileList(), this, this);

        rvFolder.setLayoutManager(!isGridLayout() ? new LinearLayoutManager(getContext()) : new GridLayoutManager(getContext(), 2));
        rvFolder.setItemAnimator(new DefaultItemAnimator());
        rvFolder.setAdapter(adapter);
        // Scrolling collapses the search box to 0 px and expands it back to toolbar height, each
        // over 200 ms.
        rvFolder.addOnScrollListener(new RecyclerScrollListener() {
            @Override
            public void onHide() {
                UtilsLib.startResizeHeightViewAnimation(rootOnAccess, 200, 0);
            }

            @Override
            public void onShow() {
                UtilsLib.startResizeHeightViewAnimation(rootOnAccess, 200,
                        getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
            }
        });
    }

    /**
     * Reads the presenter's list directly rather than the callback arguments, and stops the
     * refresh spinner whenever a load completes.
     */
    private void updateSongList() {
        if (swipeRefreshFolders.isRefreshing()) {
            swipeRefreshFolders.setRefreshing(false);
        }

        // Example: entries [dirA, song1, dirB, song2] give songs [song1, song2], so song2 at
        // adapter index 3 is queued at index 1 through indexOf.
        songs.clear();
        for (FileInfo fi : presenter.getFileList()) {
            if (fi.song != null) {
                songs.add(fi.song);
            }
        }
        adapter.setItems(presenter.getFileList());
        // An empty folder shows the placeholders and re-runs the ad check in onVisibilityChanged.
        if (adapter.getItemCount() == 0) {
            rvFolder.setVisibility(View.GONE);
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            onVisibilityChanged();
        } else {
            rvFolder.setVisibility(View.VISIBLE);
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }

        // A nonzero value was saved by onItemClick before entering a subfolder. Example: leaving
        // from index 5 with top 120 px means a return scrolls to 5 at offset 120. It is then reset
        // to 0, so a later refresh does not jump again.
        if (pathStack.lastElement().currentPosition != 0) {
            ((LinearLayoutManager) rvFolder.getLayoutManager()).scrollToPositionWithOffset(pathStack.lastElement().currentPosition,
                    pathStack.lastElement().offsetPosition);
            pathStack.lastElement().currentPosition = 0;
            pathStack.lastElement().offsetPosition = 0;
        }
    }

    /**
     * Returning true consumes every touch, so the user cannot uncheck the switch; on release it
     * stays checked and the parent FolderFragment shows its detail panel.
     */
    @OnTouch(R.id.btn_show_root)
    public boolean switchStatus(SwitchCompat switchCompat, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            swShowRoot.setChecked(true);
            if (getParentFragment() instanceof FolderFragment) {
                ((FolderFragment) getParentFragment()).showDetailPanel();
            }
        }
        return true;
    }

    @Override
    public void onFilesLoaded(String currentPath, List<FileInfo> list) {
        // Both arguments are ignored because updateSongList reads the presenter's list itself.
        updateSongList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    protected boolean handleBackPress() {
        // Going back from a subfolder reloads its parent; the path label is hidden only when the
        // parent is "/".
        if (pathStack.size() > 1) {
            pathStack.pop();
            presenter.loadFiles(pathStack.lastElement().getPath());
            tvCurrentPath.setText(pathStack.lastElement().getPath());
            if (pathStack.lastElement().getPath().equals("/")) {
                tvCurrentPath.setVisibility(View.GONE);
            } else {
                tvCurrentPath.setVisibility(View.VISIBLE);
            }
            return true;
        } else {
            // At the start folder, back first returns the parent FolderFragment to its detail
            // panel when its folder list is hidden; otherwise the base class handles it.
            if (getParentFragment() != null && getParentFragment() instanceof FolderFragment) {
                FolderFragment fragment = (FolderFragment) getParentFragment();
                if (!fragment.folderListVisible) {
                    fragment.showDetailPanel();
                    return true;
                }
            }
        }
        return super.handleBackPress();
    }

    @Override
    public void onItemClick(View view, FileInfo file, int index) {
        String filePath = file.getPath();
        // Entries without a path are ignored.
        if (filePath == null || filePath.isEmpty()) {
            return;
        }

        File fi = new File(filePath);
        if (fi.isDirectory()) {
            // Saved on the current top before the push, so going back restores this position.
            pathStack.lastElement().currentPosition = index;
            pathStack.lastElement().offsetPosition = view.getTop();
            pathStack.push(file);
            tvCurrentPath.setVisibility(View.VISIBLE);
            tvCurrentPath.setText(file.getPath());
            presenter.loadFiles(pathStack.lastElement().getPath());
            // A newly opened folder starts at the top; only a back return restores a saved
            // position.
            rvFolder.scrollToPosition(0);
        } else {
            // Files with no stored Song record do nothing when tapped.
            Song song = DataManager.getInstance().getGreenDAOHelper().getSongByPath(file.getPath());
            if (song == null) return;
            // Tapping the song already playing opens the player with request code 12; any other
            // song replaces the queue with this folder's songs, starting at its index.
            if (MusicPlayer.getCurrentSong().cursorId == song.cursorId) {
                Intent intent = new Intent(context, PlayerActivity.class);
                ((Activity) context).startActivityForResult(intent, 12);
            } else {
                MusicPlayer.openQueue(songs, songs.indexOf(song), true);
            }
        }
    }

    @Override
    public void onMoreClick(View view, FileInfo file, int index) {

    }

    @Override
    public void onSongClick(Song song, int index) {
        // The current song counts as a match on an equal data path or an equal cursorId, and
        // either match opens the player instead of requeueing.
        if (MusicPlayer.getCurrentSong().getData().equals(song.getData())) {
            Intent intent = new Intent(context, PlayerActivity.class);
            ((Activity) context).startActivityForResult(intent, 12);
        } else {
            if (MusicPlayer.getCurrentSong().cursorId == song.cursorId) {
                Intent intent = new Intent(context, PlayerActivity.class);
                ((Activity) context).startActivityForResult(intent, 12);
            } else {
                MusicPlayer.openQueue(songs, songs.indexOf(song), true);
            }
        }
    }

    @Override
    public void showSongMenu(View view, Song currentSong, int index) {
        // The index passed to the menu is the song's place in the folder's song list, not its
        // adapter position.
        if (songMenu == null) songMenu = new SongPopupMenu(context, getChildFragmentManager());
        songMenu.show(view, currentSong, songs.indexOf(currentSong), songs);
    }

    // Swallows clicks on these containers
    @OnClick({R.id.root_container, R.id.box_search})
    public void fakeClick(View view) {

    }
}
