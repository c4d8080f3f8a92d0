/*
 * Immutable pair of an album id and the cover bitmap to apply to it.
 */
package com.obralix.music.data.models;

import android.graphics.Bitmap;

/**
 * New cover for an album; a null artwork removes it.
 */
public class ArtworkInfo {

    public final long albumId;
    public final Bitmap artwork;

    public ArtworkInfo(long albumId, Bitmap artwork) {
        this.albumId = albumId;
        this.artwork = artwork;
    }
}
