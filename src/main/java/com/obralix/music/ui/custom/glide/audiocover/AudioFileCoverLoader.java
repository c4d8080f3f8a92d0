/*
 * Glide asks the Factory for a loader, and each request gets a new DataFetcher from
 * getResourceFetcher. All the work happens in loadData: both readers run there and the bytes
 * become an in-memory stream. The requested width and height do not reach the readers. The whole
 * embedded picture is returned and Glide decodes it to size.
 */
package com.obralix.music.ui.custom.glide.audiocover;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Reads an AudioFileCover: the first artwork of the file's tag through jaudiotagger, else the
 * picture MediaMetadataRetriever finds. A file without a picture fails the load, so Glide shows
 * the error image.
 */
public class AudioFileCoverLoader implements StreamModelLoader<AudioFileCover> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(AudioFileCover model, int width, int height) {
        // The fetcher holds no stream or handle between calls, so cleanup and cancel have nothing
        // to do.
        return new DataFetcher<InputStream>() {
            @Override
            public InputStream loadData(Priority priority) throws Exception {
                // Stays null until a reader finds a picture. Null after both readers means
                // failure.
                byte[] picture = null;
                try {
                    Tag tag = AudioFileIO.read(new File(model.filePath)).getTag();
                    // A missing tag or a tag without artwork also leaves picture null, passing the
                    // file to the retriever.
                    Artwork artwork = tag == null ? null : tag.getFirstArtwork();
                    picture = artwork == null ? null : artwork.getBinaryData();
                } catch (Exception e) {
                    // formats jaudiotagger cannot read go to the platform retriever
                }
                if (picture == null) {
                    // release runs in finally, even when setDataSource throws on a missing or
                    // unsupported file. That exception then reaches Glide as the load failure.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(model.filePath);
                        picture = retriever.getEmbeddedPicture();
                    } finally {
                        retriever.release();
                    }
                }
                if (picture == null) {
                    throw new FileNotFoundException("no embedded picture in " + model.filePath);
                }
                return new ByteArrayInputStream(picture);
            }

            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                // The path alone is the cache key, so two models with the same path share one
                // cached cover.
                return model.filePath;
            }

            @Override
            public void cancel() {
            }
        };
    }

    /**
     * Builds a new loader on each build call. The loader keeps no state, so teardown has nothing
     * to release.
     */
    public static class Factory implements ModelLoaderFactory<AudioFileCover, InputStream> {
        @Override
        public ModelLoader<AudioFileCover, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new AudioFileCoverLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
