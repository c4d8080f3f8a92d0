/*
 * Fragment for the folder screen, which switches between a flat folder list with a details panel
 * and a folder tree panel. The presenter is created and attached in onCreate, asked to load
 * folders when the view is set up and on every pull-to-refresh, and answers through showFolders.
 * showFolders refills the list the adapter shares and updates the empty state. onVisibilityChanged
 * hands ad display to whichever child panel is active, or else places the empty-list ad.
 * onDestroyView releases the view bindings and detaches the presenter, mirroring onCreateView and
 * onCreate.
 */
package com.obralix.music.ui.folder.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.obralix.music.AppConfig;
import com.obralix.music.dialogs.AlbumPopupMenu;
import com.obralix.music.data.models.Folder;
import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.ui.folder.details.FolderDetailsFragment;
import com.obralix.music.ui.folder.tree.AudioFragment;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.FragmentHelper;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

public class FolderFragment extends BaseFragment implements FolderView {
    @BindView(R.id.rv_folders)
    RecyclerView rvFolders;
    @BindView(R.id.swipe_refresh_folders)
    SwipeRefreshLayout swipeRefreshFolders;
    @BindView(R.id.iv_no_data)
    ImageView ivNoFolders;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptyFolder;
    @BindView(R.id.tv_no_data)
    TextView tvNoFolders;
    @BindView(R.id.fr_tree_folder)
    FrameLayout frTreeFolder;
    @BindView(R.id.fr_folder_details)
    FrameLayout frFolderDetail;
    @BindView(R.id.btn_show_root)
    SwitchCompat swShowRoot;
    @BindView(R.id.box_search)
    View rootOnAccess;

    /**
     * False while the tree panel is shown; switchStatus clears it and showDetailPanel sets it
     * again.
     */
    public boolean folderListVisible = true;

    /**
     * The same instance is given to the adapter, so it is refilled in place and never replaced.
     */
    private List<Folder> folders = new ArrayList<>();
    /**
     * Created on the first more-button tap and reused for every later one.
     */
    private AlbumPopupMenu popupMenu;

    private Context context;
    private FolderPresenter presenter;
    private FolderAdapter adapter;
    private Unbinder unbinder;
    private FolderDetailsFragment detailsFragment;
    private AudioFragment audioFragment;

    public static FolderFragment newInstance() {
        Bundle args = new Bundle();
        FolderFragment fragment = new FolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        presenter = new FolderPresenter(context);
        // Paired with detachView in onDestroyView.
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folders, container, false);
        // Kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, view);

        ivNoFolders.setImageResource(R.drawable.ic_no_folders);
        tvNoFolders.setText(R.string.lbl_no_folders);
        return view;
    }

    @OnTouch(R.id.btn_show_root)
    public boolean switchStatus(SwitchCompat sc, MotionEvent event) {
        // Reacts only when the finger lifts. Because the method always returns true, down and move
        // events are consumed too and the switch never toggles by itself.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            folderListVisible = false;
            // Kept unchecked, so the switch acts as a button that opens the tree.
            swShowRoot.setChecked(false);
            frTreeFolder.setVisibility(View.VISIBLE);
            frFolderDetail.setVisibility(View.GONE);

            // The tree fragment is added to its container only once; later taps just tell the
            // existing one it became visible.
            if (audioFragment == null) {
                audioFragment = AudioFragment.newInstance();
                FragmentHelper.addFragment(audioFragment, false, "FOLDER_TREES", getChildFragmentManager(), R.id.fr_tree_folder);
            } else {
                audioFragment.onVisibilityChanged();
            }
        }

        return true;
    }

    public void showDetailPanel() {
        frTreeFolder.setVisibility(View.GONE);
        frFolderDetail.setVisibility(View.VISIBLE);
        // Runs after the tree container is hidden, so onVisibilityChanged skips the tree branch.
        onVisibilityChanged();
        folderListVisible = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Null before onCreateView and after unbind, since this hint can arrive outside the
            // view's lifetime.
            if (swShowRoot != null) {
                swShowRoot.setChecked(false);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    private void setupList() {
        adapter = new FolderAdapter(context, folders, this);
        rvFolders.setLayoutManager(new LinearLayoutManager(context));
        rvFolders.setAdapter(adapter);

        // The spinner this starts is stopped in showFolders when results arrive.
        swipeRefreshFolders.setOnRefreshListener(() -> presenter.loadFolders());
        presenter.loadFolders();
    }

    /**
     * Visibility is set before onVisibilityChanged, which may hide the image again when a native ad is
     * showing.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            tvNoFolders.setVisibility(View.VISIBLE);
            ivNoFolders.setVisibility(View.VISIBLE);
            llAdsContainerEmptyFolder.setVisibility(View.VISIBLE);

            onVisibilityChanged();
        } else {
            tvNoFolders.setVisibility(View.GONE);
            ivNoFolders.setVisibility(View.GONE);
            llAdsContainerEmptyFolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisibilityChanged() {
        super.onVisibilityChanged();
        try {
            // Does nothing unless ads are enabled and the fragment is visible to the user.
            if (AppConfig.adsEnabled && getUserVisibleHint()) {
                // Only one target handles ads per call, in priority order: a live details
                // fragment, then the tree if its container is visible, then the empty-list ad.
                if (detailsFragment != null && !detailsFragment.isDetached()) {
                    detailsFragment.onVisibilityChanged();
                    return;
                }

                if (audioFragment != null && !audioFragment.isDetached() && frTreeFolder.getVisibility() == View.VISIBLE) {
                    audioFragment.onVisibilityChanged();
                    return;
                }

                // With folders present there is no empty view, so nothing is shown here.
                if (folders.isEmpty()) {
                    // The ad replaces the image only when its view exists and is visible;
                    // otherwise the image stays.
                    if (AdsHelper.emptyViewAd != null && AdsHelper.emptyViewAd.getAdView() != null &&
                            AdsHelper.emptyViewAd.getAdView().getVisibility() == View.VISIBLE) {
                        ivNoFolders.setVisibility(View.GONE);
                        AdsHelper.emptyViewAd.addToContainer(llAdsContainerEmptyFolder);
                    }
                    else {
                        ivNoFolders.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        catch (Exception ex) {
            // Any failure while handling ads is logged and swallowed, so it cannot crash the
            // fragment.
            DebugLog.loge(ex);
        }
    }

    private void updateEmptyState() {
        if (folders.isEmpty()) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
        }
    }

    @Override
    public void showFolders(List<Folder> folders) {
        // Stops the spinner when this load came from a swipe.
        if (swipeRefreshFolders.isRefreshing()) {
            swipeRefreshFolders.setRefreshing(false);
        }
        this.folders.clear();
        // A null result counts as an empty list, which leads to the empty state.
        if (folders != null) {
            this.folders.addAll(folders);
        }
        // The whole list was replaced, so every row is rebound.
        this.adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @OnClick(R.id.box_search)
    public void fakeClick(View v) {
        // Intentionally empty: only consumes the click.
    }

    @Override
    public void onFolderClick(Folder folder) {
        // showDetailPanel calls onVisibilityChanged before detailsFragment is replaced, so that call still
        // sees the previous details fragment, if any.
        showDetailPanel();

        // Each tap creates a new details fragment for the tapped folder's path.
        detailsFragment = FolderDetailsFragment.newInstance(folder.getPath());
        FragmentHelper.addFragment(detailsFragment, true, "FOLDER_DETAILS", getChildFragmentManager(), R.id.fr_folder_details);
    }

    @Override
    public void onMoreClick(View v, Folder folder, int position) {
        if (popupMenu == null) {
            popupMenu = new AlbumPopupMenu(context);
        }
        popupMenu.show(v, folder);
    }

    @Override
    public synchronized boolean handleBackPress() {
        DebugLog.loge("");

        // Clearing the reference means later onVisibilityChanged calls skip the details branch.
        if (detailsFragment != null) {
            // Clearing the reference means later onVisibilityChanged calls skip the details
            // branch.
            detailsFragment.onDestroy();
            detailsFragment = null;
        }

        // Whether the press was consumed is decided by the base class.
        return super.handleBackPress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so methods that touch views must not run
        // later.
        unbinder.unbind();
        presenter.detachView();
    }
}
