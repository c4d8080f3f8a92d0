/*
 * Looks up the add-song screen's nine views by id in the content root and stores them in the
 * activity's fields after the base activity binds its own views; unbind sets the same nine fields
 * to null and then lets the base class release its bindings.
 */
package com.obralix.music.ui.playlist.addsong.playlist;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obralix.music.ui.base.BaseActivity_ViewBinding;

import teen.patti.music.player.paid.R;

public class PlaylistAddSongActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity whose fields are filled; unbind sets this to null, so a repeated unbind is detected.
   */
  private PlaylistAddSongActivity activity;

  public PlaylistAddSongActivity_ViewBinding(PlaylistAddSongActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    // Bound as a plain View with no type check, so any view type with this id is accepted.
    activity.container = Utils.findRequiredView(source, R.id.container_add_song_to_playlist, "field 'container'");
    activity.toolbarSongToPl = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarSongToPl'", Toolbar.class);
    activity.appBarSongToPl = Utils.findRequiredViewAsType(source, R.id.app_bar_song_to_pl, "field 'appBarSongToPl'", AppBarLayout.class);
    activity.rvSongToPlData = Utils.findRequiredViewAsType(source, R.id.rv_song_to_pl_data, "field 'rvSongToPlData'", RecyclerView.class);
    activity.fabCreatePlaylist = Utils.findRequiredViewAsType(source, R.id.fab_create_playlist, "field 'fabCreatePlaylist'", FloatingActionButton.class);
    activity.ivSongToPlNoPl = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivSongToPlNoPl'", ImageView.class);
    activity.tvSongToPlNoPl = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvSongToPlNoPl'", TextView.class);
    activity.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    activity.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PlaylistAddSongActivity activity = this.activity;
    // A second unbind throws here instead of setting the fields to null twice.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.container = null;
    activity.toolbarSongToPl = null;
    activity.appBarSongToPl = null;
    activity.rvSongToPlData = null;
    activity.fabCreatePlaylist = null;
    activity.ivSongToPlNoPl = null;
    activity.tvSongToPlNoPl = null;
    activity.llBannerBottom = null;
    activity.llAdsContainerEmptySong = null;

    // Base bindings are released last, after this class's own fields are cleared.
    super.unbind();
  }
}
