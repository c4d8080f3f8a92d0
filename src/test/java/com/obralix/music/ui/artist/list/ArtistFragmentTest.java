/*
 * Tests the artists tab with the album test's helpers. The list shows both artists with their
 * counts and opens an artist's songs. A details fragment whose view has been destroyed and made
 * again still refreshes when the library changes.
 */
package com.obralix.music.ui.artist.list;

import static com.obralix.music.ui.album.list.AlbumFragmentTest.find;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.openTab;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.rows;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.ui.artist.details.ArtistDetailsFragment;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import teen.patti.music.player.paid.R;

@RunWith(RobolectricTestRunner.class)
public class ArtistFragmentTest {

    @Test
    public void listsArtistsWithCountsAndOpensTheirSongs() throws Exception {
        ArtistFragment artists = openTab(2, ArtistFragment.class);
        View view = artists.getView();
        assertEquals("[Artist One, Artist Two]", rows(view, R.id.rv_artists, R.id.tv_item_artist_name).toString());
        assertEquals("[1 album, 1 song, 1 album, 1 song]", rows(view, R.id.rv_artists, R.id.tv_item_artist_info).toString());

        ((RecyclerView) view.findViewById(R.id.rv_artists)).getChildAt(1).performClick();
        ArtistDetailsFragment details = find(artists.getChildFragmentManager(), ArtistDetailsFragment.class);
        assertEquals("Artist Two", ((TextView) details.getView().findViewById(R.id.tv_artist_detail_title)).getText().toString());
        assertEquals("[Beta Song]", rows(details.getView(), R.id.rv_artist_detail, R.id.tv_item_song_title).toString());
    }

    /** Details whose view is made again, as on a return from the back stack, still follow the library. */
    @Test
    public void detailsMadeAgainFollowTheLibrary() throws Exception {
        ArtistFragment artists = openTab(2, ArtistFragment.class);
        ((RecyclerView) artists.getView().findViewById(R.id.rv_artists)).getChildAt(1).performClick();
        ArtistDetailsFragment details = find(artists.getChildFragmentManager(), ArtistDetailsFragment.class);
        // Detaching and then attaching with commitNow destroys and rebuilds the fragment's view
        // right away, while keeping the same fragment instance.
        artists.getChildFragmentManager().beginTransaction().detach(details).commitNow();
        artists.getChildFragmentManager().beginTransaction().attach(details).commitNow();

        GreenDAOHelper db = DataManager.getInstance().getGreenDAOHelper();
        Song beta = db.getSongListOfArtist("Artist Two", null, true).get(0);
        beta.title = "Beta Two";
        // beta is renamed in the database; the SONG_LIST_CHANGED event below is what should make
        // the rebuilt view reload.
        db.updateSong(beta);
        EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        // details.getView() is the view made on attach, so this checks that the new view reacts to
        // the event.
        assertEquals("[Beta Two]", rows(details.getView(), R.id.rv_artist_detail, R.id.tv_item_song_title).toString());
    }
}
