/*
 * Lists music folders with an empty state and an optional ad, and hides folders on request: one
 * folder from its row's show action, or the adapter's current selection through
 * hideSelectedFolders. The presenter, created and attached in onCreate, loads folders and reports
 * back through showFolders and onFoldersHidden. showFolders copies the result into the folders
 * list, which the adapter shares, so that list is only changed in place before
 * notifyDataSetChanged. The adapter must exist before loadFolders runs, since showFolders uses it.
 * The view bindings are released and the presenter detached in onDestroyView.
 */
package com.obralix.music.ui.exclude.item.include;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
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
import com.obralix.music.data.models.Folder;
import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.ui.exclude.ExcludeSongActivity;
import com.obralix.music.ui.exclude.SongsIncludeExcludeFragment;
import com.obralix.music.ui.exclude.item.FolderActionListener;
import com.obralix.music.ui.exclude.item.FolderSelectAdapter;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

public class IncludeFoldersFragment extends BaseFragment implements IncludeFoldersView {
    @BindView(R.id.rv_ex_in_songs)
    RecyclerView rvExInSongs;
    @BindView(R.id.iv_no_data)
    ImageView ivSongNoSong;
    @BindView(R.id.tv_no_data)
    TextView tvSongNoSong;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;
    @BindView(R.id.fab_add_exclude_folder)
    FloatingActionButton fab;
    private FolderSelectAdapter adapter;
    private Context context;
    private IncludeFoldersPresenter presenter;
    private Unbinder binding;


    /**
     * The adapter holds this same instance, so it is cleared and refilled rather than replaced; a
     * new list would leave the adapter showing stale rows.
     */
    private List<Folder> folders = new ArrayList<>();

    /**
     * The bundle is empty, because the fragment needs no arguments.
     */
    public static IncludeFoldersFragment newInstance() {
        Bundle bundle = new Bundle();
        IncludeFoldersFragment fragment = new IncludeFoldersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host's options menu, whose item showFolders hides
        // when the list is empty.
        setHasOptionsMenu(true);
        context = getContext();
        presenter = new IncludeFoldersPresenter(context);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ex_in_songs, container, false);
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        fab.setVisibility(View.GONE);
        adapter = new FolderSelectAdapter(context, folders, false, new FolderActionListener() {
            @Override
            public void onShowFolder(int position, Folder folder) {
                // hideFolders takes a list, so the single tapped folder is wrapped in a
                // one-element list.
                List<Folder> listSelectedFolder = new ArrayList<>();
                listSelectedFolder.add(folder);
                presenter.hideFolders(listSelectedFolder);
            }

            @Override
            public void onInfoFolder(int position, Folder folder) {
                // A folder with no songs only gets a toast. Otherwise any fragment already under
                // the tag "dialog" is handled first, then SongsIncludeExcludeFragment opens for
                // this folder under that same tag.
                if (folder.getSongList().size() > 0) {
                    Fragment dialog = getChildFragmentManager().findFragmentByTag("dialog");
                    if (dialog != null)
                        getChildFragmentManager().beginTransaction().remove(dialog).commit();

                    SongsIncludeExcludeFragment.newInstance(folder).show(getChildFragmentManager(), "dialog");
                } else {
                    ToastUtils.showToast(getActivity(), R.string.no_song_folder);
                }
            }
        });
        rvExInSongs.setLayoutManager(new LinearLayoutManager(context));
        rvExInSongs.setAdapter(adapter);
        // Runs only after the adapter is set, because the presenter's answer reaches showFolders,
        // which calls adapter.notifyDataSetChanged.
        presenter.loadFolders();
        tvSongNoSong.setText(R.string.tab_include_nosong);
    }

    @Override
    public void onVisibilityChanged() {
        super.onVisibilityChanged();
        try {
            // The ad logic runs only when ads are on, no folders are shown and this page is the
            // one the user sees; otherwise the views stay as showFolders left them.
            if (AppConfig.adsEnabled && folders.isEmpty() && getUserVisibleHint()) {
                // The shared empty-view ad replaces the placeholder image only when its view
                // exists and is VISIBLE; in every other case the image is shown instead.
                if (AdsHelper.emptyViewAd != null && AdsHelper.emptyViewAd.getAdView() != null && AdsHelper.emptyViewAd.getAdView().getVisibility() == View.VISIBLE) {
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

    @Override
    public void showFolders(List<Folder> folders) {
        this.folders.clear();
        // A null result is treated as an empty list.
        if (folders != null)
            this.folders.addAll(folders);
        if (this.folders.size() == 0) {
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            // After the empty text, image and ad container are made visible, onVisibilityChanged
            // may swap the image for the ad.
            onVisibilityChanged();
        } else {
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }

        ((ExcludeSongActivity) requireActivity()).setMenuItemHidden(isFolderListEmpty());
        adapter.notifyDataSetChanged();
    }

    public void hideSelectedFolders() {
        // With nothing selected, only a toast is shown and the presenter is not called.
        if (adapter != null && adapter.getSelectedFolders().isEmpty()) {
            ToastUtils.showToast(context, R.string.lbl_exclude_folders_selected_empty);
            return;
        }
        presenter.hideFolders(adapter.getSelectedFolders());
    }

    public boolean isFolderListEmpty() {
        return folders.isEmpty();
    }

    @Override
    protected boolean handleBackPress() {
        // The back press is handed straight to the activity, and true reports it as handled here.
        requireActivity().onBackPressed();
        return true;
    }

    @Override
    public void onFoldersHidden() {
        try {
            // More than one selected folder gives a generic message; exactly one gives its name in
            // quotes, e.g. 'Music' plus the hidden-folder text. With an empty selection, get(0)
            // throws, the catch prints it and no toast appears.
            if (adapter.getSelectedFolders().size() > 1) {
                ToastUtils.showToast(context, R.string.msg_hiden_folder_successfully);
            } else {
                Folder folder = adapter.getSelectedFolders().get(0);
                ToastUtils.showToast(context, "'" + folder.getName() + "' " + getString(R.string.txt_hidden_folder));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The selection is cleared only after the toast, which reads the selected folders' names.
        adapter.clearSelection();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, so presenter callbacks arriving after this point
        // would find no views.
        binding.unbind();
        presenter.detachView();
    }

}
