/*
 * Turns the user's saved choice of visible tabs into the main screen's pages. The constructor
 * reads the full title array, and loadVisibleTitles filters it into tabTitles, which then decides
 * the page count, the page titles and which fragment each position gets. getItem maps a position
 * back to a tab by comparing its title with fixed slots of the title array. It creates one
 * fragment per tab on first request and keeps it in a field for reuse. Because getItemPosition
 * reports every page as gone, calling notifyDataSetChanged after loadVisibleTitles rebuilds all
 * pages.
 */
package com.obralix.music.ui.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.ui.album.list.AlbumFragment;
import com.obralix.music.ui.artist.list.ArtistFragment;
import com.obralix.music.ui.folder.list.FolderFragment;
import com.obralix.music.ui.playlist.list.PlaylistFragment;
import com.obralix.music.ui.settings.SettingsFragment;
import com.obralix.music.ui.songs.SongsFragment;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Every title from the resources array. A title's index is the tab id stored in preferences,
     * and getItem compares against slots 0 to 5.
     */
    private final String[]    titleArray;
    /**
     * Titles of the visible tabs only, in the order the preferences give; its size is the page
     * count.
     */
    private List<String>      tabTitles         = new ArrayList<>();
    private SongsFragment     songsFragment;
    private AlbumFragment     albumFragment;
    private ArtistFragment    artistFragment;
    private PlaylistFragment  playlistFragment;
    private FolderFragment    folderFragment;
    private SettingsFragment  settingsFragment;

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        titleArray = context.getResources().getStringArray(R.array.titles);

        loadVisibleTitles(context);

    }

    public SettingsFragment getSettingsFragment() {
        return settingsFragment;
    }

    /**
     * Rebuilds tabTitles in place from the saved tab ids and skips any id past the end of the
     * title array, so with six titles the ids [0, 7, 3] give two pages holding the first and
     * fourth titles.
     */
    public void loadVisibleTitles(Context context) {
        tabTitles.clear();
        Integer[] visibleItems = PreferenceHelper.getVisibleTabs(context);
        for (int i : visibleItems)
            if (titleArray.length > i) tabTitles.add(titleArray[i]);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Commits any pending fragment transaction before the base class removes this page.
        finishUpdate((ViewGroup) null);
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // Matching is by title text, so with visible ids [2, 0] position 0 yields the artist
        // fragment. An existing fragment is returned again rather than recreated.
        if (tabTitles.get(position).equals(titleArray[0])) {
            if (songsFragment == null) songsFragment = SongsFragment.newInstance();
            return songsFragment;

        } else if (tabTitles.get(position).equals(titleArray[1])) {
            if (albumFragment == null) albumFragment = AlbumFragment.newInstance();
            return albumFragment;

        } else if (tabTitles.get(position).equals(titleArray[2])) {
            if (artistFragment == null) artistFragment = ArtistFragment.newInstance();
            return artistFragment;

        } else if (tabTitles.get(position).equals(titleArray[3])) {
            if (playlistFragment == null) playlistFragment = PlaylistFragment.newInstance();
            return playlistFragment;

        } else if (tabTitles.get(position).equals(titleArray[4])) {
            if (folderFragment == null) folderFragment = FolderFragment.newInstance();
            return folderFragment;
        } else if (tabTitles.get(position).equals(titleArray[5])) {
            if (settingsFragment == null) settingsFragment = SettingsFragment.newInstance();
            return settingsFragment;
        }

        // Reached only when the title matches none of the six slots.
        return null;
    }

    // Pages are rebuilt after a tab change, since a position may now hold another tab.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }
}
