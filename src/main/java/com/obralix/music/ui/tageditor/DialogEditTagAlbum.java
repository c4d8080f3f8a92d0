/*
 * Edits the tags shared by all songs of one album. The album comes from the factory or from the
 * arguments, and base-class getters fill four text fields from it. saveTags turns the edited text,
 * plus any artwork change, into a field map for saveTagData. getFilePaths supplies the file path
 * of every song the data helper lists under the album name, so one save writes the same values
 * into each file. Both save outcomes close the dialog.
 */
package com.obralix.music.ui.tageditor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Album;
import com.obralix.music.data.models.ArtworkInfo;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.jaudiotagger.tag.FieldKey;

import teen.patti.music.player.paid.R;

public class DialogEditTagAlbum extends BaseTagEditDialog {

    @BindView(R.id.title) EditText albumTitle;
    @BindView(R.id.album_artist) EditText albumArtist;
    @BindView(R.id.genre) EditText genre;
    @BindView(R.id.year) EditText year;

    private Bitmap artwork;
    private boolean artworkRemoved;
    private Album album;

    public static DialogEditTagAlbum newInstance(Album album) {
        DialogEditTagAlbum dialog = new DialogEditTagAlbum();
        dialog.album = album;
        // Kept in the arguments too, for a dialog made again after a rotation
        Bundle args = new Bundle();
        args.putParcelable("album", album);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_edit_album_tag;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState, View view) {
        // A dialog rebuilt by the system comes through the no-argument constructor with album
        // unset, so it is read back from the arguments before fillFields needs it.
        if (album == null) album = getArguments().getParcelable("album");
        fillFields();
    }

    private void fillFields() {
        albumTitle.setText(getAlbumTitle());
        albumArtist.setText(getAlbumArtist());
        genre.setText(getGenre());
        year.setText(getYear());
    }

    @Override
    protected void saveTags() {
        Map<FieldKey, String> fieldKeyValueMap = new EnumMap<>(FieldKey.class);
        fieldKeyValueMap.put(FieldKey.ALBUM, albumTitle.getText().toString());
        // The album artist text goes into both ARTIST and ALBUM_ARTIST; when no song is attached,
        // TagSaveTask reads ARTIST back to set each song's artist name.
        fieldKeyValueMap.put(FieldKey.ARTIST, albumArtist.getText().toString());
        fieldKeyValueMap.put(FieldKey.ALBUM_ARTIST, albumArtist.getText().toString());
        fieldKeyValueMap.put(FieldKey.GENRE, genre.getText().toString());
        fieldKeyValueMap.put(FieldKey.YEAR, year.getText().toString());

        // Null leaves artwork alone; an ArtworkInfo with a null bitmap makes TagSaveTask delete
        // the artwork field, and one with a bitmap makes it replace the artwork.
        ArtworkInfo artworkInfo = null;
        if (artworkRemoved) {
            artworkInfo = new ArtworkInfo(getArtworkAlbumId(), null);
        } else if (artwork != null) {
            artworkInfo = new ArtworkInfo(getArtworkAlbumId(), artwork);
        }

        // Unlike the song dialog, this call passes no song, only the field map and the artwork
        // info.
        saveTagData(fieldKeyValueMap, artworkInfo, new SaveCallback() {
            @Override
            public void onSuccess() {
                dismiss();
            }

            @Override
            public void onFailure() {
                dismiss();
            }
        });
    }

    @Override
    protected List<String> getFilePaths() {
        List<String> filePaths = new ArrayList<>();
        // Each listed song contributes its data field, the path of a file the save will rewrite.
        for (Song song : DataManager.getInstance().getGreenDAOHelper().getSongListInAlbum(album.albumName, SongSort.NAME, true)) {
            filePaths.add(song.data);
        }
        return filePaths;
    }
}
