/*
 * Feeds a ViewPager with one fragment page per wallpaper id, from a list it shares with the
 * caller.
 */
package com.obralix.music.ui.wallpaper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One WallpaperItem page per drawable id. The list is the caller's, changed in place, then
 * refresh() redraws.
 */
public class WallpaperPagerAdapter extends FragmentStatePagerAdapter {

    private List<Integer> wallpapers;

    public WallpaperPagerAdapter(FragmentManager fm, List<Integer> wallpapers) {
        super(fm);
        this.wallpapers = wallpapers;
    }

    @Override
    public Fragment getItem(int position) {
        return WallpaperItem.newInstance(wallpapers.get(position));
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    public void refresh() {
        // getItemPosition is not overridden, so pages already created keep their fragment; the
        // change reaches the page count and any pages created later.
        notifyDataSetChanged();
    }
}
