/*
 * Values are stored and restored by ordinal as song sort menu ids, so their order must match the
 * song sort labels.
 */
package com.obralix.music.data.models.sorts;

/**
 * Orders a song list can be sorted by.
 */
public enum SongSort {
    NAME, ALBUM, ARTIST, DURATION, DATE_MODIFIED
}
