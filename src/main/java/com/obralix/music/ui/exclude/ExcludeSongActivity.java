/*
 * Hosts the screen for picking song folders to exclude and, when an IncludeFoldersFragment fills
 * the fr_normal_folder container, for picking folders to include again. It puts an
 * ExcludeFoldersFragment into fr_exclude_folder. updateMenuForFragment runs when the menu is
 * created and on every back stack change, and sets the title and the one save item from whichever
 * fragment is found. The save action goes to the fragment picked by the same check. Back and Up
 * navigation tell the exclude fragment to refresh through onVisibilityChanged.
 */
package com.obralix.music.ui.exclude;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.ui.exclude.item.exclude.ExcludeFoldersFragment;
import com.obralix.music.ui.exclude.item.include.IncludeFoldersFragment;
import com.obralix.music.utils.FragmentHelper;

import java.lang.reflect.Field;

import teen.patti.music.player.paid.R;

public class ExcludeSongActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar toolbarExcludeSongs;
    @BindView(R.id.ll_banner_bottom) LinearLayout llBannerBottom;
    @BindView(com.utility.R.id.container) View container;
    private Context context;
    /**
     * Stays null until onCreateOptionsMenu runs, so every use checks for null, and calls made
     * before the menu exists do nothing.
     */
    private MenuItem saveMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclude_songs);
        // Must follow setContentView, because the bound views are looked up in that layout and
        // initToolbar uses them right away.
        ButterKnife.bind(this);
        context = this;

        initToolbar();
    }

    private void initToolbar() {
        setSupportActionBar(toolbarExcludeSongs);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Let the toolbar title scroll as a marquee when it is too long
        try {
            // Reads the Toolbar's private title view by field name; if the field is missing or
            // access fails, both exceptions are swallowed and the title keeps its default look.
            Field titleField = toolbarExcludeSongs.getClass().getDeclaredField("mTitleTextView");
            titleField.setAccessible(true);
            TextView titleTextView = (TextView) titleField.get(toolbarExcludeSongs);
            titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleTextView.setFocusable(true);
            titleTextView.setFocusableInTouchMode(true);
            titleTextView.requestFocus();
            titleTextView.setSingleLine(true);
            titleTextView.setSelected(true);
            // -1 makes the marquee repeat with no limit.
            titleTextView.setMarqueeRepeatLimit(-1);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        getSupportActionBar().setTitle(R.string.act_title_exclude_song);

        applyThemeBackground(container);
        // The exclude list is added here only, and the listener below keeps the title and menu in
        // step as fragments are pushed or popped over it.
        FragmentHelper.addFragment(ExcludeFoldersFragment.newInstance(), false, "FOLDER_EXCLUDE", getSupportFragmentManager(), R.id.fr_exclude_folder);
        getSupportFragmentManager().addOnBackStackChangedListener(() -> updateMenuForFragment());
    }

    /**
     * The include container is checked first, so while an IncludeFoldersFragment is shown it wins
     * over the exclude fragment below it; if neither matches, nothing changes.
     */
    private void updateMenuForFragment() {
        Fragment normalFragment = getSupportFragmentManager().findFragmentById(R.id.fr_normal_folder);
        if (normalFragment != null && normalFragment instanceof IncludeFoldersFragment) {
            getSupportActionBar().setTitle(R.string.act_title_include_song);
            if (saveMenuItem != null) {
                saveMenuItem.setIcon(R.drawable.ic_hide);
                // Save is shown only when the fragment's folder list is not empty.
                saveMenuItem.setVisible(!((IncludeFoldersFragment) normalFragment).isFolderListEmpty());
            }
            return;
        }

        Fragment excludeFragment = getSupportFragmentManager().findFragmentById(R.id.fr_exclude_folder);
        if (excludeFragment != null && excludeFragment instanceof ExcludeFoldersFragment) {
            getSupportActionBar().setTitle(R.string.act_title_exclude_song);
            if (saveMenuItem != null) {
                saveMenuItem.setIcon(R.drawable.ic_show);
                saveMenuItem.setVisible(!((ExcludeFoldersFragment) excludeFragment).isFolderListEmpty());
            }
        }
    }

    /**
     * Passing true hides the save item and false shows it; it has no effect before the menu is
     * inflated.
     */
    public void setMenuItemHidden(boolean hidden) {
        if (saveMenuItem != null) {
            saveMenuItem.setVisible(!hidden);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_include_exclude, menu);
        saveMenuItem = menu.findItem(R.id.action_save);

        // The menu can be built after the fragments, so the state is synced here as well as on
        // back stack changes.
        updateMenuForFragment();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Uses the same order as updateMenuForFragment, so the action always goes to the fragment
        // whose title is shown; with no match it falls through to super.
        if (item.getItemId() == R.id.action_save) {
            Fragment normalFragment = getSupportFragmentManager().findFragmentById(R.id.fr_normal_folder);
            if (normalFragment != null && normalFragment instanceof IncludeFoldersFragment) {
                ((IncludeFoldersFragment) normalFragment).hideSelectedFolders();
                return true;
            }

            Fragment excludeFragment = getSupportFragmentManager().findFragmentById(R.id.fr_exclude_folder);
            if (excludeFragment != null && excludeFragment instanceof ExcludeFoldersFragment) {
                ((ExcludeFoldersFragment) excludeFragment).onExcludeClick();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Pops like the back key, which already refreshes the exclude list; then the list is
        // refreshed once more.
        onBackPressed();
        refreshExcludeFragment();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void refreshData() {
        // Reloads the bottom banner when the base activity asks for a data refresh.
        loadBannerAd(llBannerBottom);
    }

    /**
     * Does nothing when the exclude container holds no ExcludeFoldersFragment.
     */
    public void refreshExcludeFragment() {
        Fragment excludeFragment = getSupportFragmentManager().findFragmentById(R.id.fr_exclude_folder);
        if (excludeFragment != null && excludeFragment instanceof ExcludeFoldersFragment) {
            ((ExcludeFoldersFragment) excludeFragment).onVisibilityChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Runs after super has popped the top fragment, so the exclude list updates once it is
        // visible again.
        super.onBackPressed();
        refreshExcludeFragment();
    }
}
