/*
 * Shows the songs of one folder, given by path in the fragment arguments, with shuffle, sort,
 * pull-to-refresh and back controls. The presenter loads the folder and calls showFolder, which
 * reads the folder's songs from GreenDAOHelper in the user's saved sort field and direction. The
 * results fill the songs list, and that one list feeds the adapter, the player queue, shuffle and
 * the popup menu. onCreate reads the arguments, onCreateView binds and attaches the presenter, and
 * onViewCreated builds the adapter before the first load. An empty or missing folder sends the
 * user back after a short delay.
 */
package com.obralix.music.ui.folder.details;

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
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.Folder;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.ui.base.BaseSongsFragment;
import com.obralix.music.ui.songs.SongAdapter;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

public class FolderDetailsFragment extends BaseSongsFragment implements FolderDetailsView {

    @BindView(R.id.tv_folder_detail_title)
    TextView tvFolderDetailTitle;
    @BindView(R.id.rv_folder_detail)
    RecyclerView rvFolderDetail;
    @BindView(R.id.btn_shuft_list)
    View btnShuffleAll;
    @BindView(R.id.swipe_refresh_folder_detail)
    SwipeRefreshLayout swipeRefreshFolderDetail;

    private FolderDetailsPresenter presenter;
    private Context context;
    private String folderPath;
    private Unbinder binding;
    private SortDialog sortDialog;
    private SongPopupMenu songPopupMenu;
    private GreenDAOHelper greenDaoHelper;
    /**
     * Shared by reference with the adapter, MusicPlayer and SongPopupMenu, so it is only cleared
     * and refilled in place.
     */
    private ArrayList<Song> songs = new ArrayList<>();

    public static FolderDetailsFragment newInstance(String folderPath) {
        Bundle bundle = new Bundle();
        // Stored under "folderPath", the key onCreate reads back.
        bundle.putString("folderPath", folderPath);
        FolderDetailsFragment fragment = new FolderDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // getArguments must be non-null, so the fragment has to be created through newInstance.
        folderPath = getArguments().getString("folderPath");
        greenDaoHelper = DataManager.getInstance().getGreenDAOHelper();
        presenter = new FolderDetailsPresenter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_details, container, false);
        binding = ButterKnife.bind(this, view);
        // Attached with each new view, as onDestroyView detaches it.
        presenter.attachView(this);
        // A new SortDialog is built for each view.
        sortDialog = new SortDialog(context);
        return view;
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong(View mView) {
        sortDialog.show(mView, "SONG");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @OnClick(R.id.btn_shuft_list)
    void shuffAllSong() {
        MusicPlayer.shuffleAll(songs , true);
    }

    public void setupViews() {
        // adapter is inherited from the base class, and this fragment is passed as the adapter's
        // callback target.
        adapter = new SongAdapter(context, songs, this);
        rvFolderDetail.setLayoutManager(new LinearLayoutManager(context));
        rvFolderDetail.setAdapter(adapter);
        // Called after the adapter is set, because showFolder calls adapter.notifyDataSetChanged.
        presenter.loadFolder(folderPath);

        // A refresh repeats the same load, and showFolder turns the spinner off.
        swipeRefreshFolderDetail.setOnRefreshListener(() -> presenter.loadFolder(folderPath));

        btnShuffleAll.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFolder(Folder folder) {
        // The null check covers a call that arrives after the view has been unbound.
        if (swipeRefreshFolderDetail != null && swipeRefreshFolderDetail.isRefreshing()) {
            swipeRefreshFolderDetail.setRefreshing(false);
        }

        songs.clear();
        if (folder != null) {
            tvFolderDetailTitle.setText(folder.getPath());
            // Sort field and direction come from saved preferences, and a null result becomes an
            // empty list.
            List<Song> songList = greenDaoHelper.getSongListInFolder(folder.getId(), PreferenceHelper.getSongSort(context), PreferenceHelper.isSongSortAscending(context));
            if (songList == null) {
                songList = new ArrayList<>();
            }
            songs.addAll(songList);

        }
        adapter.notifyDataSetChanged();
        // An empty result, including a null folder, pops this screen 250 ms later, but only while
        // the fragment is still added.
        if (songs.isEmpty() && isAdded()) {
            new Handler().postDelayed(() -> onBack(), 250);
        }
    }

    @Override
    public void onSongClick(Song song, int position) {
        // The whole list becomes the queue, starting at the tapped position.
        MusicPlayer.openQueue(songs, position, true);
    }

    @Override
    public void showSongMenu(View view, Song song, int position) {
        // Created once on first use, then reused.
        if (songPopupMenu == null) {
            songPopupMenu = new SongPopupMenu(context, getChildFragmentManager());
        }
        songPopupMenu.show(view, song, position, songs);
    }

    @OnClick(R.id.ib_folder_detail_back)
    void onBack() {
        requireActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
        // Detached here and attached again in onCreateView, so the presenter only holds a live
        // view.
        presenter.detachView();
    }

    // Consumes clicks on the root so they do not reach the views underneath
    @OnClick(R.id.root_container)
    void fakeClick() {
    }
}
