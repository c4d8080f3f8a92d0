/*
 * Wires PlayerActivity to its layout. The constructor looks up each required view by id, fills the
 * activity's bound fields and attaches click listeners that call the activity's handlers. It keeps
 * its own references to the four clickable views. unbind uses them to clear their listeners after
 * nulling the activity fields, then hands off to the base binding.
 */
package com.obralix.music.ui.player;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.obralix.music.ui.base.BaseActivity_ViewBinding;

import teen.patti.music.player.paid.R;

public class PlayerActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind treats null as a sign it already ran.
   */
  private PlayerActivity target;

  private View viewPlayerBack;

  private View viewPlayerTimer;

  private View viewPlayerMore;

  private View viewSettingBackground;

  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    // The base class sets up BaseActivity's own bindings first.
    super(target, source);

    this.target = target;

    View view;
    target.ivPlayerBackground = Utils.findRequiredViewAsType(source, R.id.iv_player_background, "field 'ivPlayerBackground'", AppCompatImageView.class);
    target.pagerPlayer = Utils.findRequiredViewAsType(source, R.id.pager_player, "field 'pagerPlayer'", ViewPager.class);
    target.frPlayerControls = Utils.findRequiredViewAsType(source, R.id.fr_player_controls, "field 'frPlayerControls'", FrameLayout.class);
    // ib_player_more is both a bound field and a click target, so it is fetched once as a View,
    // cast for the field, and kept here for unbinding.
    view = Utils.findRequiredView(source, R.id.ib_player_more, "field 'ibPlayerMore' and method 'onShowMoreOptions'");
    target.ibPlayerMore = Utils.castView(view, R.id.ib_player_more, "field 'ibPlayerMore'", ImageButton.class);
    viewPlayerMore = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // calls onShowMoreOptions only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShowMoreOptions();
      }
    });
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'viewPagerIndicator'", ViewPagerIndicator.class);
    // Views bound only for clicks are not stored on the activity, only in this binding.
    view = Utils.findRequiredView(source, R.id.ib_player_back, "method 'onBack'");
    viewPlayerBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_player_timer, "method 'onSetTimer'");
    viewPlayerTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSetTimer();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_player_setting_background, "method 'onSetBackground'");
    viewSettingBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSetBackground();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
    // A second unbind fails at once instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlayerBackground = null;
    target.pagerPlayer = null;
    target.frPlayerControls = null;
    target.ibPlayerMore = null;
    target.llBannerBottom = null;
    target.viewPagerIndicator = null;

    // Removing the listeners stops these views from holding references to the activity through the
    // handlers.
    viewPlayerMore.setOnClickListener(null);
    viewPlayerMore = null;
    viewPlayerBack.setOnClickListener(null);
    viewPlayerBack = null;
    viewPlayerTimer.setOnClickListener(null);
    viewPlayerTimer = null;
    viewSettingBackground.setOnClickListener(null);
    viewSettingBackground = null;

    // Base bindings are cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
