/*
 * Shows a swipeable pager of wallpaper resource IDs with previous and next arrows and a set
 * button, and applies the chosen wallpaper. onCreate creates and attaches the presenter, and
 * onViewCreated builds the pager over the wallpapers list before asking the presenter to load.
 * setWallpapers, the WallpaperView callback, refills that same list in place and refreshes the
 * adapter. Page changes and arrow taps keep the arrows and button in step with the current page
 * through updateNavigation. Choosing a wallpaper posts a BACKGROUND_CHANGED event with the
 * resource ID, passes the ID to the presenter, then leaves the screen.
 */
package com.obralix.music.ui.wallpaper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obralix.music.events.SettingEventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import teen.patti.music.player.paid.R;

public class WallpaperFragment extends BaseFragment implements WallpaperView {

    @BindView(R.id.view_paper_wallpaper)
    ViewPager viewPagerWallpaper;
    @BindView(R.id.iv_pre_bg)
    AppCompatImageView ivPreBg;
    @BindView(R.id.iv_next_bg)
    AppCompatImageView ivNextBg;
    @BindView(R.id.btn_set_wallpaper)
    AppCompatButton btnSetWallpaper;

    private WallpaperPagerAdapter pagerAdapter;

    /**
     * Handed to the adapter in setupPager and afterwards only cleared and refilled, never
     * reassigned, so the object the adapter received is the one that changes.
     */
    private List<Integer> wallpapers = new ArrayList<>();

    private Context context;
    private Unbinder unbinder;
    private WallpaperPresenter presenter;

    public static WallpaperFragment newInstance() {
        Bundle bundle = new Bundle();
        WallpaperFragment fragment = new WallpaperFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        presenter = new WallpaperPresenter(context);
        // The presenter stays attached until onDestroyView(), where it is detached after the view bindings are
        // released.
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_wallpaper, container, false);
        // Binding has to happen here, before onViewCreated, because setupPager and
        // updateNavigation both use the bound views; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loadWallpapers, since setWallpapers calls
        // pagerAdapter.refresh() and would hit a null adapter if results came back during the
        // call.
        setupPager();
        presenter.loadWallpapers();
        // With an empty list this hides both arrows and the button; with items, page 0 hides only
        // the previous arrow.
        updateNavigation(0);
    }

    private void setupPager() {
        pagerAdapter = new WallpaperPagerAdapter(getChildFragmentManager(), wallpapers);
        viewPagerWallpaper.setAdapter(pagerAdapter);
        viewPagerWallpaper.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                updateNavigation(position);
            }
        });
    }

    /**
     * Example with three wallpapers: position 0 hides the previous arrow, 1 shows both, 2 hides
     * the next arrow. With one wallpaper, position 0 hides both arrows but keeps the set button.
     */
    private void updateNavigation(int position) {
        if (wallpapers.isEmpty()) {
            btnSetWallpaper.setVisibility(View.GONE);
            ivNextBg.setVisibility(View.GONE);
            ivPreBg.setVisibility(View.GONE);
        } else {
            btnSetWallpaper.setVisibility(View.VISIBLE);
            ivNextBg.setVisibility(View.VISIBLE);
            ivPreBg.setVisibility(View.VISIBLE);

            if (position == 0) {
                ivPreBg.setVisibility(View.GONE);
            }

            if (position == (wallpapers.size() - 1)) {
                ivNextBg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setWallpapers(List<Integer> wallpapers) {
        // A null list is ignored, leaving the current contents and pages as they were.
        if (wallpapers != null) {
            this.wallpapers.clear();
            this.wallpapers.addAll(wallpapers);
            pagerAdapter.refresh();
        }
    }

    @OnClick(R.id.iv_pre_bg)
    void onPrevWallpaper() {
        if (!wallpapers.isEmpty()) {
            // Keeps setCurrentItem in range, so a tap on page 0 does nothing.
            if (viewPagerWallpaper.getCurrentItem() > 0) {
                viewPagerWallpaper.setCurrentItem(viewPagerWallpaper.getCurrentItem() - 1);
            }
        }
    }

    @OnClick(R.id.iv_next_bg)
    void onNextWallpaper() {
        if (!wallpapers.isEmpty()) {
            // The upper bound is size - 1, so a tap on the last page is ignored.
            if (viewPagerWallpaper.getCurrentItem() < wallpapers.size() - 1) {
                viewPagerWallpaper.setCurrentItem(viewPagerWallpaper.getCurrentItem() + 1);
            }
        }
    }

    @OnClick(R.id.btn_set_wallpaper)
    void onSetWallpaper() {
        // The current page index selects the resource ID from wallpapers.
        int wallpaper = wallpapers.get(viewPagerWallpaper.getCurrentItem());
        // Any EventBus subscriber receives the resource ID before it is passed to the presenter
        // and the screen closes.
        EventBus.getDefault().post(new MessageEvent(SettingEventType.BACKGROUND_CHANGED, wallpaper));
        presenter.setWallpaper(wallpaper);
        onBack();
    }

    @OnClick(R.id.iv_wallpaper_back)
    void onBack() {
        // Uses the activity's back handling instead of popping the fragment here.
        requireActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    // Swallows clicks on the root container
    @OnClick(R.id.root_container)
    void fakeClick() {

    }
}
