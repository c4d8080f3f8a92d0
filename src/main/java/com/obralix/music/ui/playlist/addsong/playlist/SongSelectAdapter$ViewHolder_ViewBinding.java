/*
 * Attaches the five views of one song-selection row, including the checkbox and the chosen marker,
 * to a SongSelectAdapter.ViewHolder by id, and detaches them again on unbind.
 */
package com.obralix.music.ui.playlist.addsong.playlist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import teen.patti.music.player.paid.R;

public class SongSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is caught.
   */
  private SongSelectAdapter.ViewHolder holder;

  public SongSelectAdapter$ViewHolder_ViewBinding(SongSelectAdapter.ViewHolder holder, View source) {
    this.holder = holder;
    // Each lookup names its field in the error it raises when the row has no view with that id.
    holder.ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
    holder.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
    holder.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
    holder.cbItemSongSelected = Utils.findRequiredViewAsType(source, R.id.cb_item_song_selected, "field 'cbItemSongSelected'", CheckBox.class);
    holder.ivSongSelected = Utils.findRequiredViewAsType(source, R.id.iv_item_add_song_chosen, "field 'ivSongSelected'", ImageView.class);
  }

  @Override
  public void unbind() {
    SongSelectAdapter.ViewHolder holder = this.holder;
    // A second unbind throws instead of clearing the fields again.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivItemSongAvatar = null;
    holder.tvItemSongTitle = null;
    holder.tvItemSongArtist = null;
    holder.cbItemSongSelected = null;
    holder.ivSongSelected = null;
  }
}
