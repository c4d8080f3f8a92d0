/*
 * Supplies the wallpaper screen with a fixed list of six drawable ids and saves the one the user
 * picks to preferences. loadWallpapers calls getView() directly, so a view must already be
 * attached.
 */
package com.obralix.music.ui.wallpaper;

import android.content.Context;

import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.ui.base.BasePresenter;

import java.util.Arrays;

import teen.patti.music.player.paid.R;

/**
 * Offers the player backgrounds (drawable ids) and stores the chosen one.
 */
public class WallpaperPresenter extends BasePresenter<WallpaperView> {

    private Context context;

    public WallpaperPresenter(Context context) {
        this.context = context;
    }

    public void loadWallpapers() {
        getView().setWallpapers(Arrays.asList(R.drawable.bg1, R.drawable.bg2, R.drawable.bg3,
                R.drawable.bg4, R.drawable.bg5, R.drawable.bg6));
    }

    // Read back by PlaylistDialogPresenter.loadData when the player opens
    public void setWallpaper(int drawableId) {
        // Stores whatever id it is given, with no check against the six offered.
        PreferenceHelper.setBackgroundResource(context, drawableId);
    }
}
