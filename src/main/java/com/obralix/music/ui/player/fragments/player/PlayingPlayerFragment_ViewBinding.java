/*
 * Connects PlayingPlayerFragment's two view fields to its inflated layout: the constructor looks
 * each up by id in source and checks its type, failing if either is missing, and unbind clears
 * them.
 */
package com.obralix.music.ui.player.fragments.player;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.obralix.music.ui.base.BaseFragment_ViewBinding;
import com.obralix.music.ui.custom.CircleImageView;

import teen.patti.music.player.paid.R;

public class PlayingPlayerFragment_ViewBinding extends BaseFragment_ViewBinding {
    private PlayingPlayerFragment fragment;

    /**
     * The base binding runs first, then this class's fields; the fragment reference is kept so
     * unbind can clear them.
     */
    public PlayingPlayerFragment_ViewBinding(PlayingPlayerFragment fragment, View source) {
        super(fragment, source);
        this.fragment = fragment;

        fragment.ivSongAvatar = Utils.findRequiredViewAsType(source, R.id.iv_song_avatar,
                "field 'ivSongAvatar'", CircleImageView.class);
        fragment.llAdsContainerEmpty = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty,
                "field 'llAdsContainerEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PlayingPlayerFragment target = fragment;
        // A null fragment means unbind already ran, so a second call throws rather than clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clears this class's fields before the base class clears its own.
        fragment = null;
        target.ivSongAvatar = null;
        target.llAdsContainerEmpty = null;
        super.unbind();
    }
}
