/*
 * Connects WallpaperFragment's annotated fields and click handlers to views in the inflated
 * layout, and removes that wiring on unbind. The constructor looks up each required view by ID and
 * casts the views that back a field. On each clickable view it installs a
 * DebouncingOnClickListener that forwards to the matching fragment method. Each clickable view is
 * also kept in a private field so that unbind can clear its listener. unbind works once: it nulls
 * target first, so a second call throws IllegalStateException.
 */
package com.obralix.music.ui.wallpaper;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.music.ui.base.BaseFragment_ViewBinding;

import teen.patti.music.player.paid.R;

public class WallpaperFragment_ViewBinding extends BaseFragment_ViewBinding {
  private WallpaperFragment target;

  /**
   * Held only so that unbind can remove the listener; the fragment's own field is nulled
   * separately.
   */
  private View viewPreBg;

  private View viewNextBg;

  private View viewSetWallpaper;

  private View viewWallpaperBack;

  private View viewRootContainer;

  public WallpaperFragment_ViewBinding(final WallpaperFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the ID is missing or the view
    // has another type, so the layout and the fields must agree.
    target.viewPagerWallpaper = Utils.findRequiredViewAsType(source, R.id.view_paper_wallpaper, "field 'viewPagerWallpaper'", ViewPager.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.iv_pre_bg, "field 'ivPreBg' and method 'onPrevWallpaper'");
    target.ivPreBg = Utils.castView(view, R.id.iv_pre_bg, "field 'ivPreBg'", AppCompatImageView.class);
    viewPreBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrevWallpaper();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next_bg, "field 'ivNextBg' and method 'onNextWallpaper'");
    target.ivNextBg = Utils.castView(view, R.id.iv_next_bg, "field 'ivNextBg'", AppCompatImageView.class);
    viewNextBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextWallpaper();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_wallpaper, "field 'btnSetWallpaper' and method 'onSetWallpaper'");
    target.btnSetWallpaper = Utils.castView(view, R.id.btn_set_wallpaper, "field 'btnSetWallpaper'", AppCompatButton.class);
    viewSetWallpaper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetWallpaper();
      }
    });
    // The back and root-container views have a handler but no fragment field, so they are
    // remembered only here.
    view = Utils.findRequiredView(source, R.id.iv_wallpaper_back, "method 'onBack'");
    viewWallpaperBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
    viewRootContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and then nulling this.target makes a repeated unbind throw instead
    // of clearing twice.
    WallpaperFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerWallpaper = null;
    target.ivPreBg = null;
    target.ivNextBg = null;
    target.btnSetWallpaper = null;

    // Removing the listeners drops the anonymous classes that hold target.
    viewPreBg.setOnClickListener(null);
    viewPreBg = null;
    viewNextBg.setOnClickListener(null);
    viewNextBg = null;
    viewSetWallpaper.setOnClickListener(null);
    viewSetWallpaper = null;
    viewWallpaperBack.setOnClickListener(null);
    viewWallpaperBack = null;
    viewRootContainer.setOnClickListener(null);
    viewRootContainer = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
