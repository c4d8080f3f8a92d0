/*
 * Holds an action and its arguments until execute applies them with the given activity. Rename and
 * delete change the file first and stop with a toast if that fails; only then do they update the
 * MediaStore row matched by the song's cursorId and the app database, and post an AppEvent so
 * lists reload. Tag edits are handed to TagSaveTask, which reports through a callback.
 */
package com.obralix.music.events;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.ui.tageditor.BaseTagEditDialog;
import com.obralix.music.ui.tageditor.TagSaveTask;
import com.obralix.music.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.jaudiotagger.tag.FieldKey;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import teen.patti.music.player.paid.R;

/**
 * A change to a song file: RENAME (song, new file name without extension), DELETE (song) or
 * EDITAG (song, tag map). BaseActivity keeps one while storage access is asked for, then runs it.
 */
public class SongActionEvent {

    public enum Action {RENAME, DELETE, EDITAG}

    /**
     * Public and mutable, so the holder can read or change them before execute runs.
     */
    public Action action;
    public Object[] args;

    public SongActionEvent(Action action, Object... args) {
        this.action = action;
        this.args = args;
    }

    @SuppressWarnings("unchecked")
    public void execute(BaseActivity activity) {
        // Every action casts args[0] to Song, so a missing or other first argument throws here
        // before the switch is reached.
        Song song = (Song) args[0];
        File file = new File(song.data);
        switch (action) {
            case RENAME:
                String name = file.getName();
                // The old extension is kept: for "live.at.rome.mp3" lastIndexOf gives ".mp3", and
                // args[1] "Live" becomes "Live.mp3" in the same folder; a name with no dot gets no
                // extension.
                String extension = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
                File newFile = new File(file.getParent(), args[1] + extension);
                // On failure nothing else is touched, so the file, the MediaStore row and the
                // database still agree on the old path.
                if (!file.renameTo(newFile)) {
                    ToastUtils.showToast(activity, R.string.msg_rename_song_failed);
                    return;
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, newFile.getPath());
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, newFile.getName());
                // The MediaStore row with the song's cursorId gets the new path and display name.
                activity.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
                        MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(song.cursorId)});
                // The in-memory song is changed before the database and the player get it, so both
                // see the new path.
                song.data = newFile.getPath();
                song.nameFile = newFile.getName();
                DataManager.getInstance().getGreenDAOHelper().updateSong(song);
                // Replaces the queue's copies, so the player opens the renamed file next time.
                MusicPlayer.updateSongs(Collections.singletonList(song));
                EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
                break;
            case DELETE:
                // A file that is already gone counts as deleted, and its rows are still removed.
                if (file.exists() && !file.delete()) {
                    ToastUtils.showToast(activity, R.string.msg_delete_song_failed);
                    return;
                }
                activity.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(song.cursorId)});
                DataManager.getInstance().getGreenDAOHelper().deleteSong(song);
                // Delete posts SONG_DELETED while rename posts SONG_LIST_CHANGED, so listeners can
                // tell them apart.
                EventBus.getDefault().post(new AppEvent(EventType.SONG_DELETED));
                break;
            case EDITAG:
                // The save works on a one-path list built from song.data; args[1] is cast without
                // a check, so a wrong type fails only where the map is used.
                new TagSaveTask(activity, new BaseTagEditDialog.SaveCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showToast(activity, R.string.edit_tag_success);
                    }

                    // Called from the worker thread
                    @Override
                    public void onFailure() {
                        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToast(activity, R.string.edit_tag_fail));
                    }
                }).execute(new TagSaveTask.TagData(song, Collections.singletonList(song.data), (Map<FieldKey, String>) args[1], null));
                break;
        }
    }
}
