/*
 * Extended by AlbumView, so the presenter's screen also answers its rows' taps. The menu call
 * carries the tapped view and the row position along with the album.
 */
package com.obralix.music.ui.album.list;

import android.view.View;

import com.obralix.music.data.models.Album;

/**
 * Row callbacks of the album list: a tap on the album and a tap on its menu button.
 */
public interface AlbumClickListener {

    void openAlbum(Album album);

    void showAlbumMenu(View view, Album album, int position);
}
