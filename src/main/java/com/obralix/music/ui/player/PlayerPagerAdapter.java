package com.obralix.music.ui.player;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obralix.music.ui.player.fragments.player.PlayingPlayerFragment;
import com.obralix.music.ui.player.fragments.playing.PlayingListFragment;

/**
 * The player's two pages: 0 the playing queue, 1 the artwork.
 */
public class PlayerPagerAdapter extends FragmentPagerAdapter {

    public PlayerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? PlayingListFragment.newInstance() : PlayingPlayerFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
