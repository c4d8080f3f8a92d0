/*
 * Gives tag edit dialogs one layout flow and one place to read and save tags. onCreateView
 * inflates the subclass's layout, wires OK to saveTags and Cancel to dismiss, binds the views,
 * then hands over to the subclass. The getters read the first file's tag once and cache it.
 * saveTagData sends all paths to TagSaveTask with the host context.
 */
package com.obralix.music.ui.tageditor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.ArtworkInfo;
import com.obralix.music.data.models.Song;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import teen.patti.music.player.paid.R;

/**
 * Base of the tag edit dialogs: inflates and binds the layout, wires its OK and Cancel buttons,
 * reads the current tags from the first of getFilePaths and saves through TagSaveTask.
 */
public abstract class BaseTagEditDialog extends DialogFragment {

    /**
     * Result of a save, passed on to TagSaveTask.
     */
    public interface SaveCallback {
        void onSuccess();

        // May be called on the save task's worker thread
        void onFailure();
    }

    private Context hostContext;
    /**
     * The first file's tag, read on the first field request and then reused. A failed read is not
     * cached, so the next getter tries again.
     */
    private Tag tag;

    protected abstract int getLayoutId(Bundle savedInstanceState);

    protected abstract void onViewCreated(Bundle savedInstanceState, View view);

    protected abstract void saveTags();

    protected abstract List<String> getFilePaths();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(savedInstanceState), container, false);
        // The layout must contain btn_ok and btn_cancel; otherwise findViewById returns null and
        // this line throws.
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> saveTags());
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        ButterKnife.bind(this, view);
        // Runs after ButterKnife.bind, so the subclass's bound fields are already set when it is
        // called.
        onViewCreated(savedInstanceState, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept in its own field so it is still available after the fragment detaches.
        hostContext = context;
    }

    /**
     * The host, kept after the dialog is dismissed: callbacks toast through it afterwards.
     */
    protected Context getHostContext() {
        return hostContext;
    }

    /**
     * A field of the first file's tag, "" when the file has no such field or can't be read.
     */
    private String getField(FieldKey key) {
        if (tag == null) {
            try {
                // getTagOrCreateDefault gives an empty in-memory tag when the file has none. An
                // empty path list makes get(0) throw, and the catch turns that into "".
                tag = AudioFileIO.read(new File(getFilePaths().get(0))).getTagOrCreateDefault();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return tag.getFirst(key);
    }

    protected String getAlbumTitle() {
        return getField(FieldKey.ALBUM);
    }

    // The album artist, else the first file's artist
    protected String getAlbumArtist() {
        String albumArtist = getField(FieldKey.ALBUM_ARTIST);
        // For example, album artist "" and artist "Band" give "Band"; an unreadable file gives ""
        // for both.
        return albumArtist.isEmpty() ? getField(FieldKey.ARTIST) : albumArtist;
    }

    protected String getGenre() {
        return getField(FieldKey.GENRE);
    }

    protected String getYear() {
        return getField(FieldKey.YEAR);
    }

    protected String getLyrics() {
        return getField(FieldKey.LYRICS);
    }

    /**
     * The album id the artwork is stored under, taken from the first file's library entry.
     */
    protected long getArtworkAlbumId() {
        // Requires the first path to be a song in the library, since the lookup result is
        // dereferenced directly.
        return DataManager.getInstance().getGreenDAOHelper().getSongByPath(getFilePaths().get(0)).albumId;
    }

    protected void saveTagData(Map<FieldKey, String> tags, ArtworkInfo artworkInfo, SaveCallback callback) {
        new TagSaveTask(getHostContext(), callback).execute(new TagSaveTask.TagData(getFilePaths(), tags, artworkInfo));
    }

    protected void saveTagData(Song song, Map<FieldKey, String> tags, ArtworkInfo artworkInfo, SaveCallback callback) {
        // Same as above, but also passes the song to TagSaveTask.
        new TagSaveTask(getHostContext(), callback).execute(new TagSaveTask.TagData(song, getFilePaths(), tags, artworkInfo));
    }
}
