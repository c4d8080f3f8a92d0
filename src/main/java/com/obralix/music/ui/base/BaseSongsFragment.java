/*
 * The adapter field stays null until the subclass's view set-up assigns it.
 */
package com.obralix.music.ui.base;

import com.obralix.music.ui.songs.SongAdapter;

/**
 * Base of the fragments that list songs. The subclass creates the adapter in its view set-up.
 */
public abstract class BaseSongsFragment extends BaseFragment {
    protected SongAdapter adapter;
}
