/*
 * Binds the fragment's queue list view by id on top of the base fragment's bindings, and on unbind
 * sets that field to null before the base class releases its own bindings.
 */
package com.obralix.music.ui.player.fragments.playing;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.obralix.music.ui.base.BaseFragment_ViewBinding;

import teen.patti.music.player.paid.R;

public class PlayingListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PlayingListFragment fragment;

  public PlayingListFragment_ViewBinding(PlayingListFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    fragment.rvPlayingSongs = Utils.findRequiredViewAsType(source, R.id.rv_playing_songs, "field 'rvPlayingSongs'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlayingListFragment fragment = this.fragment;
    // A second unbind throws here.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.rvPlayingSongs = null;

    // Base bindings are released last, after this class's field.
    super.unbind();
  }
}
