/*
 * Binds the four views of a playlist row (art, name, info text and more button) into the holder's
 * fields by resource id. findRequiredViewAsType fails when a view is missing or has another type,
 * and names the field in its message. unbind nulls those fields and drops the holder reference.
 */
package com.obralix.music.ui.playlist.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import teen.patti.music.player.paid.R;

public class PlaylistAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PlaylistAdapter.ViewHolder target;

    public PlaylistAdapter$ViewHolder_ViewBinding(PlaylistAdapter.ViewHolder target, View source) {
        this.target = target;
        target.ivPlaylistArt = Utils.findRequiredViewAsType(source, R.id.iv_playlist_art, "field 'ivPlaylistArt'", ImageView.class);
        target.tvPlaylistName = Utils.findRequiredViewAsType(source, R.id.tv_playlist_name, "field 'tvPlaylistName'", TextView.class);
        target.tvPlaylistInfo = Utils.findRequiredViewAsType(source, R.id.tv_playlist_info, "field 'tvPlaylistInfo'", TextView.class);
        target.ibItemPlaylistMore = Utils.findRequiredViewAsType(source, R.id.ib_item_playlist_more, "field 'ibItemPlaylistMore'", ImageButton.class);
    }

    @Override
    public void unbind() {
        PlaylistAdapter.ViewHolder holder = this.target;
        // target is null only after an earlier unbind, so this is the check that makes a second
        // unbind throw.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        holder.ivPlaylistArt = null;
        holder.tvPlaylistName = null;
        holder.tvPlaylistInfo = null;
        holder.ibItemPlaylistMore = null;
    }
}
