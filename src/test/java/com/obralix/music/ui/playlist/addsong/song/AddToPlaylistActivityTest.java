/*
 * Opens the add-to-playlist screen twice for one song, ticks every listed playlist and saves each
 * time, then checks the database. The song must sit once in each playlist. The first pass also
 * creates "Rock" through the screen's dialog, so both passes list the same two rows. The row
 * helpers come from PlaylistFragmentTest.
 */
package com.obralix.music.ui.playlist.addsong.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.media.MediaScannerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import teen.patti.music.player.paid.R;

import static com.obralix.music.ui.playlist.list.PlaylistFragmentTest.rows;
import static com.obralix.music.ui.playlist.list.PlaylistFragmentTest.texts;

@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistActivityTest {

    @Test
    public void songGoesIntoEachTickedPlaylistOnce() throws Exception {
        MediaScannerTest.library();
        GreenDAOHelper db = DataManager.getInstance().getGreenDAOHelper();
        // The first library song, whose id goes into the intent as the long SONG_ID extra.
        Song song = db.getSongList().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddToPlaylistActivity.class).putExtra("SONG_ID", (long) song.getId());
        // Both passes reuse the same intent. If a repeated save added the song again, the counts
        // at the end would be 2 instead of 1.
        for (int i = 0; i < 2; i++) {
            AddToPlaylistActivity activity = Robolectric.buildActivity(AddToPlaylistActivity.class, intent).setup().get();
            View root = activity.getWindow().getDecorView();
            if (i == 0) {
                // The action bar title names the song.
                assertTrue(activity.getSupportActionBar().getTitle().toString().contains(song.title));
                // The button creates a playlist, which joins the list at once.
                activity.findViewById(R.id.fab_create_playlist).performClick();
                MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
                dialog.getInputEditText().setText("Rock");
                dialog.getActionButton(DialogAction.POSITIVE).performClick();
            }
            // Only Favorites and the user playlist are listed, in that order, on both passes.
            assertEquals(Arrays.asList(activity.getString(R.string.lbl_favorite), "Rock"), texts(root, R.id.rv_song_to_pl_data, R.id.tv_item_song_title));
            // Clicks every row, ticking both playlists.
            for (View row : rows(root, R.id.rv_song_to_pl_data)) row.performClick();
            // Saving from the options menu is expected to finish the screen.
            shadowOf(activity).clickMenuItem(R.id.action_save);
            assertTrue(activity.isFinishing());
        }
        // After two saves, each playlist holds exactly one song.
        assertEquals(1, db.getSongListOfPlaylist(db.getPlaylistByName("Rock").getId(), null, true).size());
        assertEquals(1, db.getSongListOfPlaylist(db.getPlaylistByName("Favorites").getId(), null, true).size());
    }
}
