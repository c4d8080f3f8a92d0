package com.obralix.music.ui.playlist.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import teen.patti.music.player.paid.R;

/**
 * Binds and releases the title of a PlaylistAdapter header row.
 */
public class PlaylistAdapter$HViewHolder_ViewBinding implements Unbinder {
    private PlaylistAdapter.HViewHolder target;

    public PlaylistAdapter$HViewHolder_ViewBinding(PlaylistAdapter.HViewHolder target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        PlaylistAdapter.HViewHolder holder = this.target;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        holder.tvTitle = null;
    }
}
