/*
 * Tests GreenDAOHelper against the library that MediaScannerTest.library() builds. The assertions
 * rely on exactly two visible songs, alpha and beta, whose titles start with A and B, alpha being
 * the shorter. titles() reduces a list to those first letters, so an expectation reads as "AB" or
 * "BA".
 */
package com.obralix.music.data.local.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.media.MediaScannerTest;
import com.obralix.music.pservices.loader.MostPlayedProvider;
import com.obralix.music.ui.player.PlaylistDialogPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GreenDAOHelperTest {

    private GreenDAOHelper helper;
    private Song alpha, beta;

    @Before
    public void setUp() throws Exception {
        MediaScannerTest.library();
        helper = DataManager.getInstance().getGreenDAOHelper();
        // Sorting by name ascending makes alpha the A song and beta the B song.
        List<Song> songs = helper.getSongList(SongSort.NAME, true);
        alpha = songs.get(0);
        beta = songs.get(1);
    }

    private static String titles(List<Song> songs) {
        StringBuilder titles = new StringBuilder();
        // One letter per song, kept in list order.
        for (Song song : songs) titles.append(song.title.charAt(0));
        return titles.toString();
    }

    @Test
    public void songIsAddedToAPlaylistOnce() {
        PlaylistDialogPresenter presenter = new PlaylistDialogPresenter(RuntimeEnvironment.getApplication());
        presenter.createPlaylist("Road");
        presenter.addSongToPlaylist(alpha, "Road");
        // Adding the same song again must not create a second join; "A" rather than "AA" shows
        // that.
        presenter.addSongToPlaylist(alpha, "Road");
        // The playlist is found by name, so createPlaylist must have saved it under exactly
        // "Road".
        assertEquals("A", titles(helper.getSongListOfPlaylist(helper.getPlaylistByName("Road").getId(), SongSort.NAME, true)));
    }

    @Test
    public void favoritesAddCheckRemove() {
        assertFalse(helper.isExistSongInFavorites(alpha.id));
        helper.saveSongToFavorite(alpha.id);
        assertTrue(helper.isExistSongInFavorites(alpha.id));
        // Marking alpha as a favorite must leave beta unmarked.
        assertFalse(helper.isExistSongInFavorites(beta.id));
        helper.removeSongOutFavorite(alpha.id);
        assertFalse(helper.isExistSongInFavorites(alpha.id));
    }

    @Test
    public void historyCountsPlaysAndMostPlayedComesFirst() {
        helper.addSongToHistory(alpha.id);
        helper.addSongToHistory(beta.id);
        helper.addSongToHistory(beta.id);
        // History counts distinct songs, not plays: three adds over two songs give 2.
        assertEquals(2, helper.getSongCountInHistory());
        // Most played orders by play count, highest first: beta has 2 plays and alpha 1, giving
        // "BA". Two more alpha plays make it 3 to 2, giving "AB".
        assertEquals("BA", titles(MostPlayedProvider.getSongs(RuntimeEnvironment.getApplication())));
        helper.addSongToHistory(alpha.id);
        helper.addSongToHistory(alpha.id);
        assertEquals("AB", titles(MostPlayedProvider.getSongs(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void excludedFolderHidesItsSongs() {
        helper.setExcludeFolder(beta.folderId, true);
        assertTrue(helper.isExcludeFolder(beta.folderId));
        // Beta is hidden from the full list, but listing its folder directly still returns it.
        assertEquals("A", titles(helper.getSongList(SongSort.NAME, true)));
        assertEquals("B", titles(helper.getSongListInFolder(beta.folderId, SongSort.NAME, true)));
    }

    @Test
    public void sortOrders() {
        // Descending name order reverses to "BA"; by duration alpha is the shorter, so ascending
        // gives "AB".
        assertEquals("BA", titles(helper.getSongList(SongSort.NAME, false)));
        assertEquals("AB", titles(helper.getSongList(SongSort.DURATION, true)));
        assertEquals("BA", titles(helper.getSongList(SongSort.DURATION, false)));
    }
}
