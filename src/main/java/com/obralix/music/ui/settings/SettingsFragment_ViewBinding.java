/*
 * Looks up every settings view by id in the inflated layout, stores the ones the fragment keeps as
 * fields and routes taps, touches and switch changes to the fragment's handlers. Each view that
 * gets a listener is also kept in a field of this class, so unbind can remove exactly those
 * listeners and drop the references. The constructor runs once after the layout exists. unbind
 * runs once afterwards, and a second call throws.
 */
package com.obralix.music.ui.settings;

import android.annotation.SuppressLint;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.music.ui.base.BaseFragment_ViewBinding;

import teen.patti.music.player.paid.R;

/**
 * Binds the settings rows, switches and labels, and wires their click, checked-change and touch
 * handlers. All views are required, so a missing id fails at bind time.
 */
public class SettingsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment being bound; unbind sets it to null, which also marks the bindings as cleared.
   */
  private SettingsFragment target;

  /**
   * Each field below holds a view that got a listener, including rows the fragment never stores
   * itself, so unbind can detach that listener later.
   */
  private View llSettingsGetProVersionView;
  private View llSettingsShakeChangeSongView;
  private View llSettingsFadeVolumeView;
  private View tgShakeChangeSongView;
  private View tgPlayLockscreenView;
  private View tgAlbumTypeView;
  private View tgFadeVolumeView;
  private View swHideSongView;
  private View swRememberPlayedPositionView;
  private View llSettingsGiftView;
  private View llSettingsAlbumOrSongView;
  private View llSettingsLockscreenView;
  private View llSettingsScanMusicView;
  private View llSettingsExcludeSongsView;
  private View imgRememberView;
  private View llSettingsFeedbackView;
  private View llSettingsRateView;
  private View llSettingsChangeThemesView;
  private View llSettingsLanguageView;
  private View llSettingsShareView;
  private View llSettingsHideTabsView;
  private View llSettingsHideSongView;
  private View llSettingsStopTimerView;
  private View llSmartShareView;

  /**
   * Lint flags touch listeners that never call performClick; the two switches below take touch
   * listeners, and this annotation silences that check.
   */
  @SuppressLint("ClickableViewAccessibility")
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    // Bindings of the base class are made first, before any settings view is looked up.
    super(target, source);

    this.target = target;

    // One local is reused for every lookup, and each result is copied into the fragment and into
    // this class before the next lookup overwrites it.
    View view;
    // findRequiredView throws IllegalStateException, quoting the field and method text, when the
    // id is not in the layout, so each of these ids must be present in whichever layout the
    // fragment inflates.
    view = Utils.findRequiredView(source, R.id.ll_settings_get_pro_version, "field 'llGetProVersion' and method 'onGetProVersion'");
    // castView also throws if the view found under this id is not a LinearLayout.
    target.llGetProVersion = Utils.castView(view, R.id.ll_settings_get_pro_version, "field 'llGetProVersion'", LinearLayout.class);
    llSettingsGetProVersionView = view;
    // DebouncingOnClickListener drops a click while an earlier one is still waiting for its
    // re-enable post on the main thread. The flag is shared by all these listeners, so two quick
    // taps on different rows run only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetProVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_shake_change_song, "field 'llSettingShakeChangeSong' and method 'onClickShakeHand'");
    // Stored without a cast, so the fragment's field accepts any View.
    target.llSettingShakeChangeSong = view;
    llSettingsShakeChangeSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShakeHand();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_fade_volume, "field 'llSettingFadeVolume' and method 'onClickFadeVolume'");
    target.llSettingFadeVolume = view;
    llSettingsFadeVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFadeVolume();
      }
    });
    // Labels are only stored; they get no listener and need no cleanup beyond nulling the field.
    target.tvSettingsVersion = Utils.findRequiredViewAsType(source, R.id.tv_settings_version, "field 'tvSettingsVersion'", TextView.class);
    target.tvSettingLanguage = Utils.findRequiredViewAsType(source, R.id.tv_settings_language, "field 'tvSettingLanguage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tg_shake_change_song, "field 'swShakeHand' and method 'onCheckedChangeShakeSong'");
    target.swShakeHand = Utils.castView(view, R.id.tg_shake_change_song, "field 'swShakeHand'", SwitchCompat.class);
    // A checked-change listener also runs when code calls setChecked with a new state, so any
    // change to this switch made from code calls onCheckedChangeShakeSong too.
    tgShakeChangeSongView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangeShakeSong(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tg_play_lockscreen, "field 'swLockScreen' and method 'onSwitchLockScreen'");
    target.swLockScreen = Utils.castView(view, R.id.tg_play_lockscreen, "field 'swLockScreen'", SwitchCompat.class);
    tgPlayLockscreenView = view;
    // This switch takes a touch listener instead of a checked-change one. When onSwitchLockScreen
    // returns true, the event is consumed and the switch's own touch handling, and with it the
    // toggle, never runs.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // castParam casts the touched view to SwitchCompat for the handler's first parameter, and
        // throws with the named method and index if it is not one.
        return target.onSwitchLockScreen(Utils.castParam(p0, "onTouch", 0, "onSwitchLockScreen", 0, SwitchCompat.class), p1);
      }
    });
    // The same rule applies here: a setChecked from code that changes this switch also reaches
    // onCheckedChanged.
    view = Utils.findRequiredView(source, R.id.tg_album_type, "field 'swAlbumType' and method 'onCheckedChanged'");
    target.swAlbumType = Utils.castView(view, R.id.tg_album_type, "field 'swAlbumType'", SwitchCompat.class);
    tgAlbumTypeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tg_fade_volume, "field 'swFadeVolume' and method 'onCheckedChangedFadeVolume'");
    target.swFadeVolume = Utils.castView(view, R.id.tg_fade_volume, "field 'swFadeVolume'", SwitchCompat.class);
    tgFadeVolumeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedFadeVolume(p0, p1);
      }
    });
    // As with the lock screen switch, the return value of the fragment's touch handler decides
    // whether this switch may toggle.
    view = Utils.findRequiredView(source, R.id.sw_hide_song, "field 'sw_hide_song' and method 'onSwitchHideSong'");
    target.sw_hide_song = Utils.castView(view, R.id.sw_hide_song, "field 'sw_hide_song'", SwitchCompat.class);
    swHideSongView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onSwitchHideSong(Utils.castParam(p0, "onTouch", 0, "onSwitchHideSong", 0, SwitchCompat.class), p1);
      }
    });
    // Bound as a field only, with no listener.
    target.tv_hide_short_time = Utils.findRequiredViewAsType(source, R.id.tv_hide_short_time, "field 'tv_hide_short_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sw_remember_played_position, "field 'swRememberPlayedPosition' and method 'onCheckedRememberLocation'");
    target.swRememberPlayedPosition = Utils.castView(view, R.id.sw_remember_played_position, "field 'swRememberPlayedPosition'", SwitchCompat.class);
    swRememberPlayedPositionView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedRememberLocation(p0, p1);
      }
    });
    // The gift row is a RelativeLayout, unlike the LinearLayout rows, so the cast type differs
    // here.
    view = Utils.findRequiredView(source, R.id.ll_settings_gift, "field 'rlGift' and method 'onOpenGift'");
    target.rlGift = Utils.castView(view, R.id.ll_settings_gift, "field 'rlGift'", RelativeLayout.class);
    llSettingsGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenGift();
      }
    });
    // From here on, rows are bound for their click handlers only: the fragment has no field for
    // them, and only this class references them.
    view = Utils.findRequiredView(source, R.id.ll_settings_album_or_song, "method 'onClickAlbumOrSong'");
    llSettingsAlbumOrSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view.
        target.onClickAlbumOrSong(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_lockscreen, "method 'onClickPlayOnScreen'");
    llSettingsLockscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayOnScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_scan_music, "method 'onScanMusic'");
    llSettingsScanMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_exclude_songs, "method 'onExcludeSongs'");
    llSettingsExcludeSongsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExcludeSongs();
      }
    });
    // An image rather than a row, but bound the same way; the lookup text names only the method
    // because no field takes the view.
    view = Utils.findRequiredView(source, R.id.img_remember, "method 'onShowRememberNote'");
    imgRememberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowRememberNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_feedback, "method 'onFeedback'");
    llSettingsFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_rate, "method 'onRateUs'");
    llSettingsRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_change_themes, "method 'onChangeThemes'");
    llSettingsChangeThemesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeThemes();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_language, "method 'onChangeLanguage'");
    llSettingsLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_share, "method 'onShareApp'");
    llSettingsShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_hide_tabs, "method 'onHideTabs'");
    llSettingsHideTabsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideTabs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_hide_song, "method 'onDurationHideSong'");
    llSettingsHideSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDurationHideSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_stop_timer, "method 'onSleepTimer'");
    llSettingsStopTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSleepTimer();
      }
    });
    // Last binding; unbind clears the listeners in the same order they are set here.
    view = Utils.findRequiredView(source, R.id.ll_smart_share, "method 'onClickSmartShare'");
    llSmartShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSmartShare();
      }
    });
  }

  /**
   * Releases the fragment's references to its views and detaches every listener set in the
   * constructor, so these views can no longer call into the fragment.
   */
  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second call to unbind reaches this throw, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a failure later in unbind still leaves the binding marked
    // as cleared.
    this.target = null;

    // The fragment's fields are nulled first, so fragment code running after unbind sees null
    // instead of a detached view.
    target.llGetProVersion = null;
    target.llSettingShakeChangeSong = null;
    target.llSettingFadeVolume = null;
    target.tvSettingsVersion = null;
    target.tvSettingLanguage = null;
    target.swShakeHand = null;
    target.swLockScreen = null;
    target.swAlbumType = null;
    target.swFadeVolume = null;
    target.sw_hide_song = null;
    target.tv_hide_short_time = null;
    target.swRememberPlayedPosition = null;
    target.rlGift = null;

    // Each listener is set to null before the view reference is dropped; otherwise the view would
    // keep the anonymous listener, and through it the fragment, alive.
    llSettingsGetProVersionView.setOnClickListener(null);
    llSettingsGetProVersionView = null;
    llSettingsShakeChangeSongView.setOnClickListener(null);
    llSettingsShakeChangeSongView = null;
    llSettingsFadeVolumeView.setOnClickListener(null);
    llSettingsFadeVolumeView = null;
    ((CompoundButton) tgShakeChangeSongView).setOnCheckedChangeListener(null);
    tgShakeChangeSongView = null;
    // Touch listeners are removed with setOnTouchListener, matching how they were set, while
    // checked-change listeners are cleared through the CompoundButton cast.
    tgPlayLockscreenView.setOnTouchListener(null);
    tgPlayLockscreenView = null;
    ((CompoundButton) tgAlbumTypeView).setOnCheckedChangeListener(null);
    tgAlbumTypeView = null;
    ((CompoundButton) tgFadeVolumeView).setOnCheckedChangeListener(null);
    tgFadeVolumeView = null;
    swHideSongView.setOnTouchListener(null);
    swHideSongView = null;
    ((CompoundButton) swRememberPlayedPositionView).setOnCheckedChangeListener(null);
    swRememberPlayedPositionView = null;
    llSettingsGiftView.setOnClickListener(null);
    llSettingsGiftView = null;
    llSettingsAlbumOrSongView.setOnClickListener(null);
    llSettingsAlbumOrSongView = null;
    llSettingsLockscreenView.setOnClickListener(null);
    llSettingsLockscreenView = null;
    llSettingsScanMusicView.setOnClickListener(null);
    llSettingsScanMusicView = null;
    llSettingsExcludeSongsView.setOnClickListener(null);
    llSettingsExcludeSongsView = null;
    imgRememberView.setOnClickListener(null);
    imgRememberView = null;
    llSettingsFeedbackView.setOnClickListener(null);
    llSettingsFeedbackView = null;
    llSettingsRateView.setOnClickListener(null);
    llSettingsRateView = null;
    llSettingsChangeThemesView.setOnClickListener(null);
    llSettingsChangeThemesView = null;
    llSettingsLanguageView.setOnClickListener(null);
    llSettingsLanguageView = null;
    llSettingsShareView.setOnClickListener(null);
    llSettingsShareView = null;
    llSettingsHideTabsView.setOnClickListener(null);
    llSettingsHideTabsView = null;
    llSettingsHideSongView.setOnClickListener(null);
    llSettingsHideSongView = null;
    llSettingsStopTimerView.setOnClickListener(null);
    llSettingsStopTimerView = null;
    llSmartShareView.setOnClickListener(null);
    llSmartShareView = null;

    // The base class clears its own bindings last, after every settings view is released.
    super.unbind();
  }
}
