/*
 * Binds ExcludeSongActivity's @BindView fields to views in its layout, after the base binding has
 * bound its own. unbind clears those fields and then the base bindings, and it can run only once.
 */
package com.obralix.music.ui.exclude;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.obralix.music.ui.base.BaseActivity_ViewBinding;

import teen.patti.music.player.paid.R;

public class ExcludeSongActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ExcludeSongActivity target;

    public ExcludeSongActivity_ViewBinding(ExcludeSongActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup fails if the view is missing or of the wrong type, and the message
        // names the field.
        target.toolbarExcludeSongs = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarExcludeSongs'", Toolbar.class);
        target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
        target.container = Utils.findRequiredView(source, com.utility.R.id.container, "field 'container'");
    }

    @Override
    public void unbind() {
        ExcludeSongActivity target = this.target;
        // A second unbind throws, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarExcludeSongs = null;
        target.llBannerBottom = null;
        target.container = null;

        // Fields are cleared before the base class unbinds its own.
        super.unbind();
    }
}
