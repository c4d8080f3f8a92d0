/*
 * Wires the five views of one playing-queue row into a PlayingAdapter.ViewHolder and later
 * detaches them. The constructor looks each view up by id in the row's root and stores it in the
 * holder's field, and unbind sets those fields back to null so the holder no longer references the
 * row's views.
 */
package com.obralix.music.ui.player.fragments.playing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import teen.patti.music.player.paid.R;

public class PlayingAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets this to null, which is how a second unbind is
   * caught.
   */
  private PlayingAdapter.ViewHolder holder;

  public PlayingAdapter$ViewHolder_ViewBinding(PlayingAdapter.ViewHolder holder, View source) {
    this.holder = holder;
    holder.ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
    holder.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
    holder.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
    holder.ivItemSongPlaying = Utils.findRequiredViewAsType(source, R.id.iv_item_song_playing, "field 'ivItemSongPlaying'", ImageView.class);
    holder.tvItemSongDuration = Utils.findRequiredViewAsType(source, R.id.tv_item_song_duration, "field 'tvItemSongDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayingAdapter.ViewHolder holder = this.holder;
    // A repeated unbind throws here instead of silently clearing the fields again.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivItemSongAvatar = null;
    holder.tvItemSongTitle = null;
    holder.tvItemSongArtist = null;
    holder.ivItemSongPlaying = null;
    holder.tvItemSongDuration = null;
  }
}
