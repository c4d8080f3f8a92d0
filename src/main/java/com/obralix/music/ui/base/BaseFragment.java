package com.obralix.music.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.obralix.music.ui.player.fragments.player.PlayingPlayerFragment;
import com.obralix.music.ui.player.fragments.playing.PlayingListFragment;
import com.obralix.music.ui.theme.ThemeManager;
import com.obralix.music.ui.theme.ThemeStyle;
import com.obralix.music.utils.ToastUtils;

import teen.patti.music.player.paid.R;

/**
 * Fragment base that tracks its BaseActivity host, forwards progress and dialog calls to it,
 * applies theme backgrounds and delegates back presses.
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    @BindView(R.id.fl_ads_area) FrameLayout flAdsArea;
    @BindView(R.id.ll_ads_msg) LinearLayout llAdsMsg;
    @BindView(R.id.ll_ads_root) LinearLayout llAdsRoot;
    private ThemeStyle lastTheme;
    private Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu( false );
    }

    /**
     * Set only when the host is a BaseActivity. Otherwise it stays null.
     */
    private BaseActivity attachedActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach( context );
        // Hosts that are not a BaseActivity get no onActivityAttached call.
        if (context instanceof BaseActivity) {
            attachedActivity = (BaseActivity) context;
            attachedActivity.onActivityAttached();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged( newConfig );

        if (llAdsRoot != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                llAdsRoot.setOrientation( LinearLayout.HORIZONTAL );
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).width = 0;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).weight = 1;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).height = LinearLayout.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).width = 0;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).weight = 2;
            } else {
                llAdsRoot.setOrientation( LinearLayout.VERTICAL );
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).width = LinearLayout.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).weight = 0;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).width = LinearLayout.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).weight = 0;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );
    }

    @Override
    public void onResume() {
        super.onResume();
        hideProgress();
    }

    public BaseActivity getAttachedActivity() {
        return attachedActivity;
    }

    /**
     * Requires a BaseActivity host. Unlike hideProgress, attachedActivity is not null-checked
     * here.
     */
    public void showMessage(String message) {
        // Handle progressDialog in Activity
        attachedActivity.showProgressMessage( message );
    }

    public void hideProgress() {
        if (attachedActivity != null) {
            attachedActivity.hideProgressDialog();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint( isVisibleToUser );
        if (isVisibleToUser) {
            onVisibilityChanged();
        }
    }

    // A view made again (back from the back stack) is painted again
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lastTheme = null;
    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed before the superclass call.
        if (attachedActivity != null) {
            attachedActivity.hideAlertDialog();
        }
        if (attachedActivity != null) {
            attachedActivity.hideProgressDialog();
        }

        super.onDestroy();
    }

    public void onVisibilityChanged() {
    }

    /**
     * Returns true at the first fragment that is non-null, returns true from isVisible(), is a
     * BaseFragment and consumes the press. The && order matters: handleBackPress can pop a back
     * stack, so it runs only after the cheaper checks pass.
     */
    public static boolean hasVisibleHandlingFragment(FragmentManager fragmentManager) {
        if (fragmentManager.getFragments() != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment != null && fragment.isVisible() && fragment instanceof BaseFragment && ((BaseFragment) fragment).handleBackPress()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Nested fragments get the press first through the manager from getChildFragmentManager(). Then, if getUserVisibleHint() is true and
     * getBackStackEntryCount() is above 0, popBackStack() is called and the press is consumed.
     */
    protected boolean handleBackPress() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (BaseFragment.hasVisibleHandlingFragment( fragmentManager )) {
            return true;
        }

        if (getUserVisibleHint() && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }

        return false;
    }

    protected void applyThemeToView(View view) {
        ThemeStyle selectedTheme = ThemeManager.getInstance().getSelectedTheme();
        // Skips work when the theme is unchanged; the first call on each view applies. Playing screens
        // return before lastTheme is set, so they re-check on every call without painting.
        if (lastTheme != null && selectedTheme.equals( lastTheme )) {
            return;
        }
        if (view != null) {
            // don't need to apply background for the playing screens
            if (this instanceof PlayingListFragment || this instanceof PlayingPlayerFragment) {
                return;
            }

            lastTheme = selectedTheme;
            view.setBackground( ToastUtils.createGradientBackground( attachedActivity, selectedTheme.startColor, selectedTheme.endColor ) );
            if (view.findViewById( R.id.toolbar ) != null) {
                view.findViewById( R.id.toolbar ).setBackground( ToastUtils.createGradientBackground( attachedActivity, selectedTheme.startColor, selectedTheme.endColor ) );
            }
            if (view.findViewById( R.id.box_search ) != null) {
                view.findViewById( R.id.box_search ).setBackground( ToastUtils.createGradientBackground( attachedActivity, selectedTheme.startColor, selectedTheme.endColor ) );
            }
        }
    }

    /**
     * Re-posts itself while isComputingLayout() returns true and calls notifyDataSetChanged() once it returns false. There is no
     * retry limit. The handler uses the looper of the thread that constructed the fragment.
     */
    protected void notifyAdapterWhenIdle(RecyclerView mRecyclerView, RecyclerView.Adapter adapter) {
        handler.post( () -> {
            if (!mRecyclerView.isComputingLayout()) {
                adapter.notifyDataSetChanged();
            } else {
                notifyAdapterWhenIdle( mRecyclerView, adapter );
            }
        } );
    }

}
