/*
 * Builds and handles the popup for a collection row, where the item is an Album, Artist, Folder or
 * Playlist. show decides which entries are visible from the item's type and playlist id, then its
 * click listener dispatches the chosen entry. getSongs turns the item into songs at the moment an
 * entry is picked, and getName gives the label for the delete prompt. Changes are written through
 * GreenDAOHelper and announced on the EventBus so lists reload. Song deletion reuses
 * SongPopupMenu's confirm and runAction, so SD card access is handled the same way as for a single
 * song.
 */
package com.obralix.music.dialogs;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Album;
import com.obralix.music.data.models.Artist;
import com.obralix.music.data.models.Folder;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.events.SongActionEvent;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.pservices.loader.MostPlayedProvider;
import com.obralix.music.pservices.loader.RecentlyAddedProvider;
import com.obralix.music.ui.playlist.addsong.song.AddToPlaylistActivity;
import com.obralix.music.ui.tageditor.DialogEditTagAlbum;
import com.obralix.music.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import teen.patti.music.player.paid.R;

/**
 * Menu of an album, artist, folder or playlist row: play its songs, add them to a playlist, edit
 * an album's tags, rename a playlist, hide a folder, delete a playlist or the songs of the others.
 * Smart playlists (negative ids) and the favorites can only be played and added.
 */
public class AlbumPopupMenu {

    /**
     * Is cast to FragmentActivity for tag editing and, through SongPopupMenu.runAction, to
     * BaseActivity for deletes, so it must be an activity of those types.
     */
    private final Context context;

    public AlbumPopupMenu(Context context) {
        this.context = context;
    }

    public void show(View anchor, Object item) {
        // Example: id -2 or the favorites list gives false and hides rename and delete; a
        // non-favorite list with id 5 gives true. Unboxing getId requires a playlist to have an
        // id.
        boolean userPlaylist = item instanceof Playlist && ((Playlist) item).getId() > 0 && !((Playlist) item).getFavorite();
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.inflate(R.menu.menu_collection);
        Menu menu = popup.getMenu();
        menu.findItem(R.id.mi_edit_tags).setVisible(item instanceof Album);
        menu.findItem(R.id.mi_rename).setVisible(userPlaylist);
        menu.findItem(R.id.mi_exclude_folder).setVisible(item instanceof Folder);
        // Delete appears for every album, artist and folder, but only for user playlists.
        menu.findItem(R.id.mi_delete).setVisible(userPlaylist || !(item instanceof Playlist));
        popup.setOnMenuItemClickListener(menuItem -> {
            GreenDAOHelper db = DataManager.getInstance().getGreenDAOHelper();
            switch (menuItem.getItemId()) {
                case R.id.mi_play:
                    // Songs are read when the entry is picked, so the queue reflects the database
                    // at that moment and starts at the first song.
                    MusicPlayer.openQueue(getSongs(item), 0, true);
                    break;
                case R.id.mi_add_to_playlist:
                    Intent intent = new Intent(context, AddToPlaylistActivity.class);
                    // Each item type sends its own extra key, so AddToPlaylistActivity knows how
                    // to collect the songs; folder and playlist ids are unboxed to long.
                    if (item instanceof Album) intent.putExtra("ALBUM_NAME", ((Album) item).getAlbumName());
                    else if (item instanceof Artist) intent.putExtra("ARTIST_NAME", ((Artist) item).getArtistName());
                    else if (item instanceof Folder) intent.putExtra("FOLDER_ID", (long) ((Folder) item).getId());
                    else intent.putExtra("PLAYLIST_ID", (long) ((Playlist) item).getId());
                    context.startActivity(intent);
                    break;
                case R.id.mi_edit_tags:
                    DialogEditTagAlbum.newInstance((Album) item).show(((FragmentActivity) context).getSupportFragmentManager(), "edit_tag_album");
                    break;
                case R.id.mi_rename:
                    Playlist playlist = (Playlist) item;
                    new MaterialDialog.Builder(context).title(R.string.lbl_rename).input(null, playlist.playlistName, (dialog, input) -> {
                        // A blank name is rejected, and so is any name already held by a playlist;
                        // keeping the current name therefore also shows the "exists" message.
                        String name = input.toString().trim();
                        if (name.isEmpty()) {
                            ToastUtils.showToast(context, R.string.msg_playlist_name_empty);
                        } else if (db.getPlaylistByName(name) != null) {
                            ToastUtils.showToast(context, R.string.msg_playlist_name_exist);
                        } else {
                            // The shown Playlist object is changed in place and then saved, and
                            // PLAYLIST_LIST_CHANGED makes the playlist lists reload.
                            playlist.setPlaylistName(name);
                            db.updatePlaylist(playlist);
                            EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_LIST_CHANGED));
                        }
                    }).positiveText(R.string.ok).negativeText(R.string.msg_cancel).show();
                    break;
                case R.id.mi_exclude_folder:
                    // Marks the folder excluded in the database, then posts SONG_LIST_CHANGED so
                    // song lists reload.
                    db.setExcludeFolder(((Folder) item).getId(), true);
                    EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
                    break;
                case R.id.mi_delete:
                    SongPopupMenu.confirmDelete(context, getName(item), () -> {
                        if (item instanceof Playlist) {
                            // Removes only the playlist; its song files are not touched.
                            db.deletePlaylist(((Playlist) item).getId());
                            EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_LIST_CHANGED));
                            return;
                        }
                        // Stops at a file that first needs the SD card's folder.
                        for (Song song : getSongs(item)) {
                            // Songs before the one that needs SD card access are already deleted,
                            // and the ones after it are not attempted in this pass.
                            if (!SongPopupMenu.runAction(context, new SongActionEvent(SongActionEvent.Action.DELETE, song))) break;
                        }
                    });
                    break;
            }
            return true;
        });
        popup.show();
    }

    /**
     * Any item that is not an Album, Artist or Folder is treated as a Playlist, matching getSongs.
     */
    private String getName(Object item) {
        if (item instanceof Album) return ((Album) item).getAlbumName();
        if (item instanceof Artist) return ((Artist) item).getArtistName();
        if (item instanceof Folder) return ((Folder) item).getName();
        return ((Playlist) item).getShowedPlaylistName();
    }

    /**
     * Albums and artists are matched by name, folders and playlists by id, and all use the saved
     * song sort, except the most played and recently added lists, which keep their providers' own
     * order.
     */
    private List<Song> getSongs(Object item) {
        GreenDAOHelper db = DataManager.getInstance().getGreenDAOHelper();
        SongSort sort = PreferenceHelper.getSongSort(context);
        boolean ascending = PreferenceHelper.isSongSortAscending(context);
        if (item instanceof Album) return db.getSongListInAlbum(((Album) item).getAlbumName(), sort, ascending);
        if (item instanceof Artist) return db.getSongListOfArtist(((Artist) item).getArtistName(), sort, ascending);
        if (item instanceof Folder) return db.getSongListInFolder(((Folder) item).getId(), sort, ascending);
        long id = ((Playlist) item).getId();
        // Example: id -1 gives the play history in the saved sort; -2 and -3 go to their
        // providers; any positive id reads that playlist's join rows.
        if (id == -1) return db.getSongListInHistory(sort, ascending);
        if (id == -2) return MostPlayedProvider.getSongs(context);
        if (id == -3) return RecentlyAddedProvider.getSongs(context);
        return db.getSongListOfPlaylist(id, sort, ascending);
    }
}
