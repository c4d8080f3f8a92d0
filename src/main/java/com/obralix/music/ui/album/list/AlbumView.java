/*
 * The albums tab screen: it shows the filtered albums, switches between grid and list, and answers
 * row taps through AlbumClickListener.
 */
package com.obralix.music.ui.album.list;

import com.obralix.music.data.models.Album;
import com.obralix.music.ui.base.BaseView;

import java.util.List;

public interface AlbumView extends BaseView, AlbumClickListener {

    void showAlbums(List<Album> albums);

    void setGridMode(boolean isGridMode);
}
