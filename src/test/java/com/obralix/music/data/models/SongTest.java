/*
 * Pins down Song.equals through List.indexOf and contains. When both songs have an id, the ids
 * decide; when either id is null, the paths decide.
 */
package com.obralix.music.data.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SongTest {

    private static Song song(Long id, String data) {
        Song song = new Song();
        song.id = id;
        song.data = data;
        return song;
    }

    // A database copy must be found in a list of queue or file-tree copies (AudioFragment, SongSelectAdapter)
    @Test
    public void listsFindSongsByIdElseByPath() {
        List<Song> songs = Arrays.asList(song(1L, "/m/a.mp3"), song(2L, "/m/b.mp3"), song(null, "/m/c.mp3"));

        // Same id 2 but a different path still matches, because the id wins over the path.
        assertEquals(1, songs.indexOf(song(2L, "/m/renamed.mp3")));
        // The listed c.mp3 has no id, so the path decides and id 5 does not matter.
        assertEquals(2, songs.indexOf(song(5L, "/m/c.mp3")));
        // Both ids are set and differ, so the shared path does not make a match.
        assertFalse(songs.contains(song(3L, "/m/a.mp3")));
        assertTrue(songs.contains(song(null, "/m/a.mp3")));
        // With both id and path null, the song matches none of the list.
        assertFalse(songs.contains(new Song()));
    }
}
