/*
 * Writes a map of tag fields, and optionally new or removed artwork, into one or more audio files
 * on a background task that shows a progress dialog. It then brings the app's copies of the songs
 * up to date. writeTags runs in doInBackground: it saves the artwork bitmap to a file once, then
 * opens each path, sets each field, applies the artwork change and commits, and finally updates
 * the album art store. onPostExecute and onCancelled both lead to notifyResult, which updates
 * MediaStore, the song database and the player and calls onSuccess. A failure while writing calls
 * onFailure and yields a null result instead.
 */
package com.obralix.music.ui.tageditor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.data.models.ArtworkInfo;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.helpers.AlbumArtStore;
import com.obralix.music.utils.media.SongFileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

import teen.patti.music.player.paid.R;

import com.obralix.music.data.DataManager;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.pservices.MusicPlayer;

public class TagSaveTask extends ProgressDialogTask<TagSaveTask.TagData, Integer, TagSaveTask.TagData> {

    /**
     * Serves as both input and result of the task. song stays null with the three-argument
     * constructor and is set with the four-argument one, and notifyResult picks its branch by it.
     */
    public static class TagData {

        public final Map<FieldKey, String> tags;
        public final Collection<String> filePaths;
        private ArtworkInfo artwork;
        private Song song;

        public TagData(Collection<String> paths, Map<FieldKey, String> value, ArtworkInfo artwork) {
            this.filePaths = paths;
            this.tags = value;
            this.artwork = artwork;
        }

        public TagData(Song song, Collection<String> paths, Map<FieldKey, String> values, ArtworkInfo artwork) {
            this.filePaths = paths;
            this.tags = values;
            this.artwork = artwork;
            this.song = song;
        }

        /**
         * Builds a new Song from the tag text and copies ids, path, duration and other stored
         * values from the held song, which must therefore be set. A YEAR of "1999" becomes 1999,
         * and an empty YEAR or TRACK keeps the new Song's default. Text that is not a number
         * throws NumberFormatException. With null tags the result is null.
         */
        public Song toSong() {
            Song song = null;
            if (tags != null) {
                song = new Song();
                song.setTitle(tags.get(FieldKey.TITLE));
                song.setAlbumName(tags.get(FieldKey.ALBUM));
                song.setArtistName(tags.get(FieldKey.ARTIST));
                if (!TextUtils.isEmpty(tags.get(FieldKey.YEAR))) {
                    song.setYear(Integer.parseInt(tags.get(FieldKey.YEAR)));
                }
                if (!TextUtils.isEmpty(tags.get(FieldKey.TRACK))) {
                    song.setTrackNumber(Integer.parseInt(tags.get(FieldKey.TRACK)));
                }
                song.setId(this.song.getId());
                song.setAlbumId(this.song.getAlbumId());
                song.setCursorId(this.song.getCursorId());
                song.setArtistId(this.song.getArtistId());
                song.setData(this.song.getData());
                song.setDateModified(this.song.getDateModified());
                song.setDuration(this.song.getDuration());
                song.setFolderId(this.song.getFolderId());
                song.setNameFile(this.song.getNameFile());
                song.setExclude(this.song.getExclude());
                song.setExcludeOnlySongList(this.song.getExcludeOnlySongList());
            }

            return song;
        }
    }

    @Override
    protected TagData doInBackground(TagData[] params) {
        return writeTags(params);
    }

    @Override
    protected void onCancelled(TagData tagData) {
        onTagsCancelled(tagData);
    }

    @Override
    protected void onPostExecute(TagData tagData) {
        onTagsSaved(tagData);
    }

    Context context;
    BaseTagEditDialog.SaveCallback callback;

      public TagSaveTask(Context context, BaseTagEditDialog.SaveCallback callback) {
        super(context);

        this.context = context;
        this.callback = callback;
    }

    protected TagData writeTags(TagData... params) {
        try {
            final TagData tagData = params[0];

            boolean artworkChanged = false;
            boolean artworkDeleted = false;
            int progress = 0;
            File artworkFile = null;
            Artwork artwork = null;

            // The bitmap is written once as PNG to a new file from AlbumArtStore before any audio
            // file is touched, and the same Artwork object is reused for every file. PNG is
            // lossless, so the quality argument 0 has no effect.
            if (tagData.artwork != null && tagData.artwork.artwork != null) {
                try {
                    artworkFile = AlbumArtStore.createAlbumArtFile().getCanonicalFile();
                    final FileOutputStream artworkStream = new FileOutputStream(artworkFile);
                    tagData.artwork.artwork.compress(Bitmap.CompressFormat.PNG, 0, artworkStream);
                    artworkStream.close();
                    artwork = ArtworkFactory.createArtworkFromFile(artworkFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    // No tags are saved without the new artwork: the save fails as a whole
                    throw e;
                }
            }

            for (String filePath : tagData.filePaths) {
                // Progress is published before each file is read: for three files the pairs are
                // 1/3, 2/3 and 3/3, which updateProgress reads as current and maximum.
                publishProgress(++progress, tagData.filePaths.size());
                AudioFile audioFile = AudioFileIO.read(new File(filePath));
                // A file without a tag gets a default one created and attached, so the fields
                // below have a tag to go into.
                Tag tag = audioFile.getTagOrCreateAndSetDefault();
                if (tagData.tags != null) {
                    for (final Map.Entry<FieldKey, String> entry : tagData.tags.entrySet()) {
                        // A field that fails to set is logged and skipped, and the remaining
                        // fields are still set.
                        try {
                            tag.setField(entry.getKey(), entry.getValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A null bitmap removes the artwork field; otherwise the old field is deleted
                // before the new artwork is set, so the file ends with one picture.
                if (tagData.artwork != null) {
                    if (tagData.artwork.artwork == null) {
                        tag.deleteArtworkField();
                        artworkDeleted = true;
                    } else if (artwork != null) {
                        tag.deleteArtworkField();
                        tag.setField(artwork);
                        artworkChanged = true;
                    }
                }
                // Each file is committed on its own, so a failure on the second of three files
                // leaves the first already written and skips the third.
                audioFile.commit();
            }

            Context context = getContext();

            // The album art store is changed once, after all files, keyed by the album id from the
            // artwork info.
            if (context != null) {
                if (artworkChanged) {
                    AlbumArtStore.insertAlbumArt(context, tagData.artwork.albumId, artworkFile.getPath());
                } else if (artworkDeleted) {
                    AlbumArtStore.deleteAlbumArt(context, tagData.artwork.albumId);
                }
            }
            return tagData;
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        }
        return null;
    }

    protected void onTagsSaved(TagData result) {
        super.onPostExecute(result);
        notifyResult(result);
    }

    protected void onTagsCancelled(TagData data) {
        super.onCancelled(data);
        notifyResult(data);
    }

    private void notifyResult(TagData data) {
        // Without a song, each path is looked up in the database and given the album, artist and
        // year from the map. MediaStore and the database are then updated for each song before the
        // player gets the whole list.
        if (data != null && data.filePaths != null) {
            // Update song; an album edit updates each of its songs' album, artist and year
            if (data.song == null) {
                List<Song> songs = new ArrayList<>();
                for (String path : data.filePaths) {
                    Song song = DataManager.getInstance().getGreenDAOHelper().getSongByPath(path);
                    song.setAlbumName(data.tags.get(FieldKey.ALBUM));
                    song.setArtistName(data.tags.get(FieldKey.ARTIST));
                    if (!TextUtils.isEmpty(data.tags.get(FieldKey.YEAR))) {
                        song.setYear(Integer.parseInt(data.tags.get(FieldKey.YEAR)));
                    }
                    SongFileHelper.updateMediaStore(getContext(), song);
                    DataManager.getInstance().getGreenDAOHelper().updateSong(song);
                    songs.add(song);
                }
                MusicPlayer.updateSongs(songs);
                EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
                callback.onSuccess();
            } else if (SongFileHelper.updateMediaStore(getContext(), data.toSong())) {
                DataManager.getInstance().getGreenDAOHelper().updateSong(data.toSong());
                MusicPlayer.updateSongs(Arrays.asList(data.toSong()));
                EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(Context currentContext) {
        // The user cannot dismiss the dialog, and it starts as a determinate bar whose maximum is
        // set by the first progress update.
        return new MaterialDialog.Builder(currentContext)
                .title(R.string.saving_changes)
                .cancelable(false)
                .progress(false, 0)
                .build();
    }

    protected void updateProgress(Dialog dialog, Integer... values) {
        super.updateProgress(dialog, values);

        MaterialDialog materialDialog = (MaterialDialog) dialog;
        // The maximum is set before the progress, since a progress bar clamps its value to the
        // current maximum, which starts at 0.
        materialDialog.setMaxProgress(values[1]);
        materialDialog.setProgress(values[0]);
    }
}
