/*
 * Edits the tags of a single song. The dialog fills seven fields from the song and from base-class
 * getters, and OK runs saveTags. saveTags rejects a blank title, closes without writing when
 * nothing changed, and otherwise builds a trimmed field map. If writing the file first needs
 * permission, the edit is parked on the host activity and the dialog closes; if not, saveTagData
 * gets the song and a callback that reports the outcome by toast.
 */
package com.obralix.music.ui.tageditor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.obralix.music.data.DataManager;
import com.obralix.music.events.SongActionEvent;
import com.obralix.music.data.models.Song;
import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.utils.ToastUtils;
import com.obralix.music.utils.storage.MediaEditHelper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.jaudiotagger.tag.FieldKey;

import teen.patti.music.player.paid.R;

public class DialogEditTagSong extends BaseTagEditDialog {

    @BindView(R.id.title1) EditText songTitle;
    @BindView(R.id.title2) EditText albumTitle;
    @BindView(R.id.artist) EditText artist;
    @BindView(R.id.genre) EditText genre;
    @BindView(R.id.year) EditText year;
    @BindView(R.id.image_text) EditText trackNumber;
    @BindView(R.id.lyrics) EditText lyrics;

    private Song song;

    /**
     * The song is kept in a field, and its path in the arguments, from which a dialog made again
     * (after a rotation) finds the song before fillFields and saveTags need it.
     */
    public static DialogEditTagSong newInstance(Song song) {
        DialogEditTagSong dialogEditTagSong = new DialogEditTagSong();
        dialogEditTagSong.song = song;
        Bundle args = new Bundle();
        args.putString("path", song.data);
        dialogEditTagSong.setArguments(args);
        return dialogEditTagSong;
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_edit_song_tag;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState, View view) {
        // When the dialog is rebuilt, the song is looked up again by the path kept in the
        // arguments.
        if (song == null) song = DataManager.getInstance().getGreenDAOHelper().getSongByPath(getArguments().getString("path"));
        fillFields();
    }


    @Override
    public void onStart() {
        super.onStart();
        // The window's current attributes are copied and only size and gravity are changed, so the
        // dialog wraps its content and sits centered each time it starts.
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.copyFrom(getDialog().getWindow().getAttributes());
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(windowParams);
    }

    private void fillFields() {
        songTitle.setText(song.getTitle());

        // Each cursor is put after the last character, so typing adds to the current value.
        moveCursorTo(songTitle, song.getTitle().length());
        albumTitle.setText(song.getAlbumName());

        moveCursorTo(albumTitle, song.getAlbumName().length());
        artist.setText(song.getArtistName());

        moveCursorTo(artist, song.getArtistName().length());
        String genreText = getGenre();
        genre.setText(genreText);

        // A null or empty genre leaves the cursor where it is.
        if (!TextUtils.isEmpty(genreText)) {
            moveCursorTo(genre, getGenre().length());
        }

        year.setText(String.valueOf(song.getYear()));
        moveCursorTo(year, String.valueOf(song.getYear()).length());

        trackNumber.setText(String.valueOf(song.getTrackNumber()));
        moveCursorTo(trackNumber, String.valueOf(song.getTrackNumber()).length());

        lyrics.setText(getLyrics());
    }

    /**
     * Any exception from setSelection, such as one for a position beyond the text's length, is
     * ignored and the cursor stays as it was.
     */
    private void moveCursorTo(EditText e, int pos) {
        try {
            e.setSelection(pos);
        } catch (Exception e1) {

        }
    }

    @OnClick(R.id.btn_ok)
    public void onClickOk() {
        saveTags();
    }

    @OnClick(R.id.btn_cancel)
    public void onClickCancel() {
        dismiss();
    }

    @Override
    protected void saveTags() {
        final String songName = songTitle.getText().toString();
        String albumName = albumTitle.getText().toString();
        String artistName = artist.getText().toString();
        String genreName = genre.getText().toString();
        String yearVal = year.getText().toString();
        String trackNumberVal = trackNumber.getText().toString();
        String lyricsVal = lyrics.getText().toString();

        // The current genre and lyrics come from the same getters that filled the fields, for the
        // unchanged check below.
        String oldGenre = getGenre();
        String oldLyrics = getLyrics();

        // A title that is empty or only whitespace, such as "   ", shows a toast and returns,
        // leaving the dialog open.
        if (TextUtils.isEmpty(songName) || songName.trim().length() == 0) {
            ToastUtils.showToast(getHostContext(), R.string.msg_song_title_empty);
            return;
        }

        // The comparison uses the untrimmed text. A year typed as "2001 " against a stored 2001
        // therefore counts as a change, although the value saved below is trimmed back to "2001".
        // When all seven fields match, nothing is written and the dialog just closes.
        if (song.getTitle().equals(songName)
                && song.getAlbumName().equals(albumName)
                && song.getArtistName().equals(artistName)
                && String.valueOf(song.getYear()).equals(yearVal)
                && String.valueOf(song.getTrackNumber()).equals(trackNumberVal)
                && (!TextUtils.isEmpty(oldGenre) || oldGenre.equals(""))
                && oldGenre.equals(genreName)
                && (!TextUtils.isEmpty(oldLyrics) || oldLyrics.equals(""))
                && oldLyrics.equals(lyricsVal)) {
            dismiss();
        } else {
            // Every value is trimmed before it goes in the map, and the MEDIA entry carries the
            // song's data path along with the tag fields.
            Map<FieldKey, String> fieldKeyValueMap = new EnumMap<>(FieldKey.class);
            fieldKeyValueMap.put(FieldKey.TITLE, songName.trim());
            fieldKeyValueMap.put(FieldKey.ALBUM, albumName.trim());
            fieldKeyValueMap.put(FieldKey.ARTIST, artistName.trim());
            fieldKeyValueMap.put(FieldKey.GENRE, genreName.trim());
            fieldKeyValueMap.put(FieldKey.YEAR, yearVal.trim());
            fieldKeyValueMap.put(FieldKey.TRACK, trackNumberVal.trim());
            fieldKeyValueMap.put(FieldKey.LYRICS, lyricsVal.trim());
            fieldKeyValueMap.put(FieldKey.MEDIA, song.getData());

            // The host context is cast to BaseActivity, so it must be one here. The whole edit
            // travels in the pending SongActionEvent, and the dialog closes without writing
            // anything.
            if (MediaEditHelper.needsWritePermission(getHostContext(), this.song)) {
                ((BaseActivity) getHostContext()).setPendingOperation(new SongActionEvent(SongActionEvent.Action.EDITAG, song, fieldKeyValueMap));
                MediaEditHelper.requestWritePermission(getHostContext());
                dismiss();
            } else {
                // This call passes the song and no artwork info, so only text fields are written.
                saveTagData(song, fieldKeyValueMap, null, new SaveCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showToast(getHostContext(), R.string.edit_tag_success);
                        dismiss();
                    }

                    @Override
                    public void onFailure() {

                        // The failure toast is posted to the main looper so it shows even when the
                        // callback runs on a background thread.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            ToastUtils.showToast(getHostContext(), R.string.edit_tag_fail);
                        });

                        dismiss();
                    }
                });
            }
        }

    }

    @Override
    protected List<String> getFilePaths() {
        // A one-element list: only this song's file is written.
        final List<String> filePaths = new ArrayList<>(1);
        filePaths.add(this.song.data);
        return filePaths;
    }

}
