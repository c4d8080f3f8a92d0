/*
 * The presenter pushes the drawable ids to show through setWallpapers.
 */
package com.obralix.music.ui.wallpaper;

import com.obralix.music.ui.base.BaseView;

import java.util.List;

public interface WallpaperView extends BaseView {

    void setWallpapers(List<Integer> wallpapers);
}
