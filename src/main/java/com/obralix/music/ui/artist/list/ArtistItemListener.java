/*
 * Extended by ArtistListView, so the artists screen answers its own rows' taps. The menu call also
 * passes the tapped view and the row position.
 */
package com.obralix.music.ui.artist.list;

import android.view.View;

import com.obralix.music.data.models.Artist;

/**
 * Row callbacks of the artist list: a tap on the artist and a tap on its menu button.
 */
public interface ArtistItemListener {

    void openArtistDetails(Artist artist);

    void showArtistMenu(View view, Artist artist, int position);
}
