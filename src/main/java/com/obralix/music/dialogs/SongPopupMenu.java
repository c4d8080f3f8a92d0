/*
 * Shows the popup for a song row and runs the chosen action. show hides the playlist-removal entry
 * unless the anchor's tag is a positive playlist id, and its listener dispatches each entry. The
 * static helpers confirmDelete, runAction and showSongProperties are shared with AlbumPopupMenu.
 * runAction is the single path for rename and delete: it either executes the SongActionEvent on
 * the BaseActivity or parks it there while SD card access is requested.
 */
package com.obralix.music.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.PopupMenu;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.events.SongActionEvent;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.ui.editor.RingtoneEditActivity;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.playlist.addsong.song.AddToPlaylistActivity;
import com.obralix.music.ui.tageditor.DialogEditTagSong;
import com.obralix.music.utils.ToastUtils;
import com.obralix.music.utils.storage.MediaEditHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import teen.patti.music.player.paid.R;

/**
 * Menu of a song row, the same in every song list. The anchor's tag is the id of the playlist the
 * list shows (0 or -1 outside a playlist); only a playlist id offers removing the song from it.
 */
public class SongPopupMenu {

    /**
     * Is cast to MainActivity for the ringtone entry and to BaseActivity for rename and delete, so
     * those entries need those hosts.
     */
    private final Context context;
    private final FragmentManager fragmentManager;

    public SongPopupMenu(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public void show(View anchor, Song song, int position, List<Song> songs) {
        // The anchor must carry a Long tag; unboxing a missing tag throws before the menu opens.
        long playlistId = (Long) anchor.getTag();
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.inflate(R.menu.menu_song);
        // Example: tag 12 shows "remove from playlist"; a tag of 0 or -1 hides it.
        popup.getMenu().findItem(R.id.mi_remove_from_playlist).setVisible(playlistId > 0);
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.mi_play:
                    // Plays the whole list the row belongs to, starting at this row, so position
                    // must index song within songs.
                    MusicPlayer.openQueue(songs, position, true);
                    break;
                case R.id.mi_add_to_playlist:
                    context.startActivity(new Intent(context, AddToPlaylistActivity.class).putExtra("SONG_ID", song.getId()));
                    break;
                case R.id.mi_remove_from_playlist:
                    // Deletes only the join row, then posts PLAYLIST_CHANGED with the id so
                    // listeners can reload just that playlist.
                    DataManager.getInstance().getGreenDAOHelper().removeSongOutPlaylist(song.getId(), playlistId);
                    EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_CHANGED, playlistId));
                    break;
                case R.id.mi_edit_tags:
                    DialogEditTagSong.newInstance(song).show(fragmentManager, "edit_tag_song");
                    break;
                case R.id.mi_cut_ringtone:
                    // The editor reads the plain path from the intent's data.
                    context.startActivity(new Intent(context, RingtoneEditActivity.class).setData(Uri.parse(song.data)));
                    break;
                case R.id.mi_ringtone:
                    // The home screen keeps the helper and hands it the write-settings result.
                    ((MainActivity) context).ringtoneHelper.setAsRingtone(song);
                    break;
                case R.id.mi_song_share:
                    ToastUtils.shareSong(context, song);
                    break;
                case R.id.mi_rename:
                    // Prefills the dialog without the last extension: "Song.v2.mp3" becomes
                    // "Song.v2"; a name without a dot is shown unchanged.
                    String name = song.nameFile.contains(".") ? song.nameFile.substring(0, song.nameFile.lastIndexOf('.')) : song.nameFile;
                    new MaterialDialog.Builder(context).title(R.string.lbl_rename).input(null, name, (dialog, input) -> {
                        // Blank input does nothing; otherwise the trimmed text is passed as the
                        // new name.
                        if (input.toString().trim().length() > 0) {
                            runAction(context, new SongActionEvent(SongActionEvent.Action.RENAME, song, input.toString().trim()));
                        }
                    }).positiveText(R.string.ok).negativeText(R.string.msg_cancel).show();
                    break;
                case R.id.mi_delete:
                    // Deletion runs only after the user confirms it.
                    confirmDelete(context, song.title, () -> runAction(context, new SongActionEvent(SongActionEvent.Action.DELETE, song)));
                    break;
                case R.id.mi_song_properties:
                    showSongProperties(context, song);
                    break;
            }
            return true;
        });
        popup.show();
    }

    /**
     * The delete callback runs only from the positive button, never on cancel or dismiss.
     */
    static void confirmDelete(Context context, String name, Runnable delete) {
        new MaterialDialog.Builder(context).content(context.getString(R.string.msg_confirm_delete, name))
                .positiveText(R.string.lbl_delete).negativeText(R.string.msg_cancel).onPositive((dialog, which) -> delete.run()).show();
    }

    /**
     * Runs a rename or delete at once, or, for a file on the SD card, first asks for the card's
     * folder; BaseActivity replays the action when access is granted. Returns false in that case.
     */
    static boolean runAction(Context context, SongActionEvent action) {
        // The action's first argument is taken as the Song for every action passed here.
        if (MediaEditHelper.needsWritePermission(context, (Song) action.args[0])) {
            ((BaseActivity) context).setPendingOperation(action);
            MediaEditHelper.requestWritePermission(context);
            return false;
        }
        // Both branches cast the context to BaseActivity.
        action.execute((BaseActivity) context);
        return true;
    }

    /**
     * Fills msg_song_properties with title, artist, album, formatted duration and path, in that
     * order.
     */
    public static void showSongProperties(Context context, Song song) {
        new MaterialDialog.Builder(context).title(R.string.lbl_properties)
                .content(context.getString(R.string.msg_song_properties, song.title, song.artistName, song.albumName,
                        ToastUtils.formatDuration(song.duration), song.data))
                .positiveText(R.string.ok).show();
    }
}
