/*
 * Connects the five annotated fields of SongsIncludeExcludeFragment to views from an inflated
 * layout, and disconnects them again. The constructor finds each id under the given root, checks
 * its type and stores the view on the fragment. unbind drops the fragment reference and nulls the
 * same five fields, after which the binding cannot be used again.
 */
package com.obralix.music.ui.exclude;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import teen.patti.music.player.paid.R;

/**
 * Binding for SongsIncludeExcludeFragment. All five views are required, so a missing id or wrong
 * view type throws at bind time, before any field is used.
 */
public class SongsIncludeExcludeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    private SongsIncludeExcludeFragment target;

    public SongsIncludeExcludeFragment_ViewBinding(SongsIncludeExcludeFragment target, View source) {
        this.target = target;

        // The quoted text names the field in the exception thrown when a view is missing or has
        // another type.
        target.rvSongs = Utils.findRequiredViewAsType(source, R.id.rv_songs, "field 'rvSongs'", RecyclerView.class);
        target.ivSongNoSong = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivSongNoSong'", ImageView.class);
        target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvSongNoSong'", TextView.class);
        target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptySong'", LinearLayout.class);
        target.tvTitleDialogSongInFolder = Utils.findRequiredViewAsType(source, R.id.tv_title_dialog_song_in_folder, "field 'tvTitleDialogSongInFolder'", TextView.class);
    }

    @Override
    public void unbind() {
        SongsIncludeExcludeFragment target = this.target;
        // Bindings are single use: the target is cleared first, so a second unbind throws instead
        // of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound view so the fragment no longer holds the old view hierarchy after
        // unbind.
        target.rvSongs = null;
        target.ivSongNoSong = null;
        target.tvSongNoSong = null;
        target.llAdsContainerEmptySong = null;
        target.tvTitleDialogSongInFolder = null;
    }
}
