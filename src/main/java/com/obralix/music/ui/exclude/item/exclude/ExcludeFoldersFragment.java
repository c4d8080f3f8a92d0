/*
 * Shows the folders currently excluded from the music library and lets the user include them again
 * or open an info dialog for one of them. The presenter is created and attached in onCreate, loads
 * the folders, and returns them through showFolders, which refills the list the adapter shares and
 * refreshes the empty state and the activity menu. After an include the presenter calls
 * onFolderShown, which reports the result from the adapter's selection and then clears it.
 * Scrolling the list hides or shows the add button, and that button opens the include screen.
 */
package com.obralix.music.ui.exclude.item.exclude;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obralix.music.AppConfig;
import com.obralix.music.data.models.Folder;
import com.obralix.music.ui.custom.RecyclerScrollListener;
import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.ui.exclude.ExcludeSongActivity;
import com.obralix.music.ui.exclude.SongsIncludeExcludeFragment;
import com.obralix.music.ui.exclude.item.FolderActionListener;
import com.obralix.music.ui.exclude.item.FolderSelectAdapter;
import com.obralix.music.ui.exclude.item.include.IncludeFoldersFragment;
import com.obralix.music.ui.settings.LanguagePrefs;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.FragmentHelper;
import com.obralix.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

public class ExcludeFoldersFragment extends BaseFragment implements ExcludeFoldersView {
    private Unbinder unbinder;
    private ExcludeFoldersPresenter presenter;
    private Context context;
    private FolderSelectAdapter adapter;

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

    /**
     * The same list object is passed to the adapter, so showFolders refreshes it in place with
     * clear and addAll instead of replacing it.
     */
    private List<Folder> folders = new ArrayList<>();

    public static ExcludeFoldersFragment newInstance() {
        Bundle args = new Bundle();
        ExcludeFoldersFragment fragment = new ExcludeFoldersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        context = getContext();
        // The presenter needs the context and must be attached before setupList calls loadFolders.
        presenter = new ExcludeFoldersPresenter(context);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ex_in_songs, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    private void setupList() {
        // The adapter is created in exclude mode, so each row offers a show action, which includes
        // the folder again.
        adapter = new FolderSelectAdapter(context, folders, true, new FolderActionListener() {
            @Override
            public void onShowFolder(int position, Folder folder) {
                // Only the tapped folder is sent, even if other rows are checked; the adapter has
                // already added it to the selection so that onFolderShown can name it.
                List<Folder> listFolder = new ArrayList<>();
                listFolder.add(folder);
                presenter.includeFolders(listFolder);
            }

            @Override
            public void onInfoFolder(int position, Folder folder) {
                // Any earlier dialog under the same tag is removed first, so at most one info
                // dialog is attached to the child fragment manager.
                Fragment prev = getChildFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    getChildFragmentManager().beginTransaction().remove(prev).commit();
                }
                // Create and show the dialog.
                SongsIncludeExcludeFragment.newInstance(folder).show(getChildFragmentManager(), "dialog");
            }
        });
        rvExInSongs.setLayoutManager(new LinearLayoutManager(context));
        rvExInSongs.setAdapter(adapter);
        rvExInSongs.addOnScrollListener(new RecyclerScrollListener() {
            @Override
            public void onHide() {
                // Slides the button down by its own height and fades it out over 300 ms, then sets
                // it to GONE so it stops taking touches.
                fab.animate().translationY(fab.getHeight()).alpha(0.0f)
                        .setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        fab.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onShow() {
                // Shows the button and moves it back to its resting place; it is VISIBLE again
                // when the animation ends.
                fab.setVisibility(View.VISIBLE);
                fab.animate().translationY(0).alpha(1.0f)
                        .setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        fab.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        // The adapter must already be set on the list, because showFolders calls
        // adapter.notifyDataSetChanged when the presenter delivers the folders.
        presenter.loadFolders();
        tvSongNoSong.setText(R.string.tab_exclude_nosong);
    }

    @Override
    public void onVisibilityChanged() {
        super.onVisibilityChanged();
        try {
            // The empty-state ad is used only when ads are on, the list is empty and the fragment
            // is visible to the user; if no shared ad view is currently visible the placeholder
            // image is shown instead, and exceptions are printed rather than thrown.
            if (AppConfig.adsEnabled && folders.isEmpty() && getUserVisibleHint()) {
                if (AdsHelper.emptyViewAd == null || AdsHelper.emptyViewAd.getAdView() == null ||
                        AdsHelper.emptyViewAd.getAdView().getVisibility() != View.VISIBLE) {
                    ivSongNoSong.setVisibility(View.VISIBLE);
                } else {
                    ivSongNoSong.setVisibility(View.GONE);
                    AdsHelper.emptyViewAd.addToContainer(llAdsContainerEmptySong);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showFolders(List<Folder> mFolders) {
        // A null result is treated as an empty list, which shows the empty-state views and tries
        // the ad.
        folders.clear();
        if (mFolders != null) folders.addAll(mFolders);
        if (folders.size() == 0) {
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            onVisibilityChanged();
        } else {
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }
        ((ExcludeSongActivity) requireActivity()).setMenuItemHidden(isFolderListEmpty());
        adapter.notifyDataSetChanged();
    }

    public void onExcludeClick() {
        // An empty selection only shows a toast; a non-empty selection is passed whole to the
        // presenter.
        if (adapter != null && adapter.getSelectedFolders().isEmpty()) {
            ToastUtils.showToast(context, R.string.lbl_include_folders_selected_empty);
        } else {
            presenter.includeFolders(adapter.getSelectedFolders());
        }
    }

    public boolean isFolderListEmpty() {
        return folders.isEmpty();
    }

    @Override
    public void onFolderShown() {
        try {
            // With two or more selected folders a general message is shown; with exactly one, its
            // name is quoted before the localized text, for example 'Music' followed by the string
            // txt_show_folder. With an empty selection get(0) throws, the exception is printed,
            // and clearSelection still runs.
            if (adapter.getSelectedFolders().size() > 1) {
                ToastUtils.showToast(context, R.string.msg_show_folder_successfully);
            } else {
                Folder folder = adapter.getSelectedFolders().get(0);
                String txt_show_successfully = LanguagePrefs.applyLanguage(context).getString(R.string.txt_show_folder);
                String toast_show_successfully = "'" + folder.getName() + "' " + txt_show_successfully;
                ToastUtils.showToast(context, toast_show_successfully);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Clearing afterwards keeps folders from one action out of the next result message.
        adapter.clearSelection();
    }

    @OnClick(R.id.fab_add_exclude_folder)
    public void onAddExcludeFolder(View view) {
        // Places the include screen in the activity's fr_normal_folder container under the tag
        // FOLDER_INCLUDE.
        FragmentHelper.addFragment(IncludeFoldersFragment.newInstance(), true,
                "FOLDER_INCLUDE", requireActivity().getSupportFragmentManager(), R.id.fr_normal_folder);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View fields are released before the presenter is detached.
        unbinder.unbind();
        presenter.detachView();
    }
}
