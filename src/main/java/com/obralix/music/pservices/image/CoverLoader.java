/*
 * Builds Glide bitmap requests for a song's cover. CoverRequestBuilder collects the request
 * manager, the song and the cover-source flag. build() wraps the builder in a CoverRequest, and
 * buildRequest turns it into a Glide request. That request skips the disk cache, is sized to 400
 * by 400, fades in, and is keyed on the song's modification date.
 */
package com.obralix.music.pservices.image;

import android.graphics.Bitmap;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.helpers.AlbumArtStore;
import com.obralix.music.ui.custom.glide.audiocover.AudioFileCover;

import teen.patti.music.player.paid.R;

public class CoverLoader {

    /**
     * When ignoreMediaStore is true the cover comes from the audio file at song.data; otherwise it
     * comes from the album art for song.albumId.
     */
    public static DrawableTypeRequest loadCover(RequestManager requestManager, Song song, boolean ignoreMediaStore) {
        if (ignoreMediaStore) {
            return requestManager.load(new AudioFileCover(song.data));
        }

        return requestManager.load(AlbumArtStore.getAlbumArt(song.albumId));
    }

    /**
     * DiskCacheStrategy.NONE means covers are neither read from nor written to the disk cache;
     * only memory caching can apply.
     */
    public static final DiskCacheStrategy cacheStrategy = DiskCacheStrategy.NONE;

    /**
     * The signature changes with song.dateModified, so a file with a new modification date gets a
     * separate cache entry rather than a stale bitmap.
     */
    public static Key cacheKey(Song song) {
        return new MediaStoreSignature("", song.dateModified, 0);
    }

    /**
     * ignoreMediaStore defaults to false, so callers that never set it get album art rather than the
     * file cover.
     */
    public static class CoverRequestBuilder {

        final RequestManager requestManager;
        final Song song;

        boolean ignoreMediaStore;

        public static CoverRequestBuilder create(RequestManager requestManager, Song song) {
            return new CoverRequestBuilder(requestManager, song);
        }

        private CoverRequestBuilder(RequestManager requestManager, Song song) {
            this.requestManager = requestManager;
            this.song = song;
        }

        public CoverRequest build() {
            return new CoverRequest(this);
        }

        public CoverRequestBuilder setIgnoreMediaStore(boolean ignoreMediaStore) {
            this.ignoreMediaStore = ignoreMediaStore;
            return this;
        }

    }

    public static class CoverRequest {

        /**
         * Kept by reference, so the builder's fields are read when buildRequest runs. A
         * setIgnoreMediaStore call after build() still changes the result.
         */
        private final CoverRequestBuilder builder;

        public CoverRequest(CoverRequestBuilder builder) {
            this.builder = builder;
        }


        /**
         * Each call starts a new request from loadCover. asBitmap comes before the bitmap-only
         * options, and the error drawable is handed to the target on failure.
         */
        public BitmapRequestBuilder<?, Bitmap> buildRequest() {
            return loadCover(builder.requestManager, builder.song, builder.ignoreMediaStore)
                    .asBitmap()
                    .diskCacheStrategy(cacheStrategy)
                    .override(400, 400)
                    .error(R.drawable.ic_img_song_default)
                    .animate(android.R.anim.fade_in)
                    .signature(cacheKey(builder.song));
        }

    }

}
