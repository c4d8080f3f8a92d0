/*
 * Shows the music player's settings screen and keeps each toggle in step with stored preferences,
 * passing changes on to the player, the lock screen manager and other screens through the event
 * bus. ButterKnife binds the views in onCreateView and wires the click, touch and checked-change
 * handlers below, and all of them use the context cached in onCreate. A library rescan first takes
 * a copy of the stored song list, then runs MediaScanner with this fragment as its listener and
 * counts how many found songs are not in that copy. The language picker resolves a country from
 * the SIM or a network lookup, builds an ordered list of languages, saves the choice and recreates
 * the activity. The lock screen and hide-short-songs switches consume their own touches, so their
 * state changes only through the handlers.
 */
package com.obralix.music.ui.settings;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.android.gms.ads.InterstitialAd;
import com.obralix.music.AppConfig;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.media.MediaScanner;
import com.obralix.music.media.SongLoader;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.ui.exclude.ExcludeSongActivity;
import com.obralix.music.ui.lockscreen.LockScreenManager;
import com.obralix.music.ui.player.StopTimerDialog;
import com.obralix.music.ui.theme.ChangeThemeActivity;
import com.obralix.music.utils.AppActions;
import com.obralix.music.utils.ToastUtils;
import com.obralix.music.utils.sendanywheresdk.ReceiverService;
import com.utility.RuntimePermissions;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import teen.patti.music.player.paid.R;

public class SettingsFragment extends BaseFragment implements MediaScanner.ScanListener {
    @BindView(R.id.ll_settings_get_pro_version)
    LinearLayout llGetProVersion;
    @BindView(R.id.ll_settings_shake_change_song)
    View llSettingShakeChangeSong;
    @BindView(R.id.ll_settings_fade_volume)
    View llSettingFadeVolume;
    @BindView(R.id.tv_settings_version)
    TextView tvSettingsVersion;
    @BindView(R.id.tv_settings_language)
    TextView tvSettingLanguage;
    @BindView(R.id.tg_shake_change_song)
    SwitchCompat swShakeHand;
    @BindView(R.id.tg_play_lockscreen)
    SwitchCompat swLockScreen;
    @BindView(R.id.tg_album_type)
    SwitchCompat swAlbumType;
    @BindView(R.id.tg_fade_volume)
    SwitchCompat swFadeVolume;
    @BindView(R.id.sw_hide_song)
    SwitchCompat sw_hide_song;
    @BindView(R.id.tv_hide_short_time)
    TextView tv_hide_short_time;
    @BindView(R.id.sw_remember_played_position)
    SwitchCompat swRememberPlayedPosition;
    @BindView(R.id.ll_settings_gift)
    RelativeLayout rlGift;
    private Unbinder unbinder;
    private SongLoader songLoader;
    /**
     * Neither counter is read or written anywhere in this class.
     */
    private int scanCount = 0;
    private int unusedCount = 0;
    /**
     * Wall-clock time from onScanStarted. onScanFinished uses it to keep the scanning message up
     * for at least five seconds in total.
     */
    private long scanStartTime = 0L;
    /**
     * The library as stored before the current rescan, taken in onScanMusic. countNewSongs
     * compares the scan result against it.
     */
    private List<Song> songs = new ArrayList<>();
    /**
     * Cached once in onCreate and used by every handler, so the handlers assume the fragment is
     * attached.
     */
    private Context context;
    private CountryFetcher countryFetcher;
    /**
     * The gift row shows this ad only when it is non-null and loaded.
     */
    private InterstitialAd giftAd;

    public static SettingsFragment newInstance() {

        // The bundle is empty. It is set so the fragment always has an arguments object.
        Bundle args = new Bundle();

        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here, before any view is created, because initSwitches and every handler read it.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Both helpers are created per view. countryFetcher has to exist before
        // getCountryFromNetwork's lambda runs on a language click.
        songLoader = new SongLoader(getActivity());
        countryFetcher = new CountryFetcher();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSwitches();
        hideProViews();
        // The label shows the JVM default locale, named in its own language, for example "español
        // (España)". It does not show the app's saved language choice.
        tvSettingLanguage.setText(context.getString(R.string.lb_st_language) + " - " + Locale.getDefault().getDisplayName(Locale.getDefault()));
    }

    private void initSwitches() {
        tvSettingsVersion.setText(context.getString(R.string.lbl_app_version) + " 1.0");
        swAlbumType.setChecked(PreferenceHelper.isAlbumGridMode(context));
        swFadeVolume.setChecked(PreferenceHelper.isFadeVolumeEnabled(context));
        swShakeHand.setChecked(PreferenceHelper.isShakeToChangeSongEnabled(context));
        swLockScreen.setChecked(PreferenceHelper.isPlayOnLockScreen(context));
        // Re-applies the stored lock screen choice on every view creation. If the choice is on,
        // this enables the manager again, or requests overlay permission when it is missing and
        // leaves the switch as loaded.
        setLockScreenEnabled(swLockScreen.isChecked());
        ReactiveNetwork.observeInternetConnectivity().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
            value.booleanValue();
        });
        sw_hide_song.setChecked(PreferenceHelper.isHideShortSongs(context));
        updateHideSongTime(PreferenceHelper.getTimeToHideSong(context));
        swRememberPlayedPosition.setChecked(PreferenceHelper.isRememberPlayedPosition(context));
    }

    @OnCheckedChanged(R.id.tg_album_type)
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Saves the album layout, then posts GRID_VIEWS so screens listening on the bus can switch
        // between grid and list.
        PreferenceHelper.setAlbumGridMode(context, isChecked);
        EventBus.getDefault().post(new AppEvent(EventType.GRID_VIEWS));
    }

    @OnClick(R.id.ll_settings_album_or_song)
    public void onClickAlbumOrSong(View view) {
        // Flipping the switch fires the bound change handler, and the direct call after it runs
        // the same handler again with the same value.
        swAlbumType.setChecked(!swAlbumType.isChecked());
        onCheckedChanged(swAlbumType, swAlbumType.isChecked());
    }

    @OnCheckedChanged(R.id.tg_fade_volume)
    public void onCheckedChangedFadeVolume(CompoundButton compoundButton, boolean isChecked) {
        PreferenceHelper.setFadeVolumeEnabled(context, isChecked);
    }

    @OnCheckedChanged(R.id.sw_remember_played_position)
    public void onCheckedRememberLocation(CompoundButton compoundButton, boolean isChecked) {
        PreferenceHelper.setRememberPlayedPosition(context, isChecked);
        // Reads the value just saved. Turning the option off also deletes every stored played
        // position through the DAO helper, so turning it back on starts with no saved positions.
        if (!PreferenceHelper.isRememberPlayedPosition(context)) {
            DataManager.getInstance().getGreenDAOHelper().clearSongInPlayedPosition();
        }
    }

    @OnClick(R.id.ll_settings_fade_volume)
    public void onClickFadeVolume() {
        swFadeVolume.setChecked(!swFadeVolume.isChecked());
        onCheckedChangedFadeVolume(swFadeVolume, swFadeVolume.isChecked());
    }


    @OnCheckedChanged(R.id.tg_shake_change_song)
    public void onCheckedChangeShakeSong(CompoundButton compoundButton, boolean isChecked) {
        PreferenceHelper.setShakeToChangeSongEnabled(context, isChecked);
        // The player gets the new value straight away as well as through the stored preference.
        MusicPlayer.setShakeToChangeSong(isChecked);
    }

    @OnClick(R.id.ll_settings_shake_change_song)
    public void onClickShakeHand() {
        swShakeHand.setChecked(!swShakeHand.isChecked());
        onCheckedChangeShakeSong(swShakeHand, swShakeHand.isChecked());
    }

    @OnClick(R.id.ll_settings_lockscreen)
    public void onClickPlayOnScreen() {
        // As a touch on the switch: it turns on only once the overlay permission is granted.
        setLockScreenEnabled(!swLockScreen.isChecked());
    }

    @OnTouch(R.id.tg_play_lockscreen)
    public boolean onSwitchLockScreen(SwitchCompat sw, MotionEvent event) {
        // Acts only on ACTION_DOWN, so one tap toggles once rather than on both press and release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setLockScreenEnabled(!swLockScreen.isChecked());
        }
        // Returning true consumes the touch, so the switch never flips by itself. Its checked
        // state changes only inside setLockScreenEnabled.
        return true;
    }

    public void setLockScreenEnabled(boolean isChecked) {
        if (isChecked) {
            // Turning on needs overlay permission. Without it the method only requests the
            // permission and leaves the switch, the preference and the manager untouched, so the
            // user has to toggle again once it is granted.
            if (!RuntimePermissions.checkOverlayPermission(context)) {
                RuntimePermissions.requestOverlayPermission(context);
            } else {
                swLockScreen.setChecked(true);
                PreferenceHelper.setPlayOnLockScreen(context, true);
                LockScreenManager.enable(getContext().getApplicationContext());
            }
        } else {
            // Turning off needs no permission and always updates the switch, the preference and
            // the manager together.
            swLockScreen.setChecked(false);
            PreferenceHelper.setPlayOnLockScreen(context, false);
            LockScreenManager.disable(getContext().getApplicationContext());
        }
    }

    /**
     * Changes only the switch's look, not the preference or the manager. The null check covers
     * calls made while no view is bound, since unbind in onDestroyView clears the bound fields.
     */
    public void disableLockScreenSwitch() {
        if (swLockScreen != null) {
            swLockScreen.setChecked(false);
        }
    }

    public void enableLockScreenSwitch() {
        if (swLockScreen != null) {
            swLockScreen.setChecked(true);
        }
    }


    public void hideProViews() {
        // The get-pro and gift rows stay visible unless the build is flagged as the pro version.
        if (AppConfig.isProVersion) {
            llGetProVersion.setVisibility(View.GONE);
            rlGift.setVisibility(View.GONE);
        }
    }


    /**
     * Try get country from apple
     */
    public Observable<String> getCountryFromNetwork() {
        // Emits exactly one value and then completes. Any failure, such as no network, is
        // swallowed and "" is emitted, which onChangeLanguage filters out.
        return Observable.create(e -> {
            String country = "";
            try {
                // The fetched code is lowercased with the default locale.
                country = countryFetcher.fetch("http://gsp1.apple.com/pep/gcc").toLowerCase();
            } catch (Exception e1) {

            }
            e.onNext(country);
            e.onComplete();
        });
    }


    /**
     * try get country from sim
     */
    private Observable<String> getCountryFromSim() {
        // Emits at most one country code and then completes. It emits nothing at all when neither
        // the SIM nor the network code is a two-letter code, which lets onChangeLanguage move on
        // to the network lookup.
        return Observable.create(e -> {
            String country = "";
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                country = tm.getSimCountryIso();
                if (country != null && country.length() == 2) { // SIM country code is available
                    e.onNext(country.toLowerCase(Locale.US));
                } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA
                    String networkCountry = tm.getNetworkCountryIso();
                    if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                        e.onNext(networkCountry.toLowerCase(Locale.US));
                    }
                }
            } catch (Exception e2) {
                // Failures such as a missing service emit "", which the caller's filter drops like
                // an absent value.
                e.onNext("");
            }
            e.onComplete();

        });
    }


    @Override
    public void onScanStarted() {
        // When the activity already shows a progress dialog, neither the message nor scanStartTime
        // is set. scanStartTime then keeps its last value, which is 0 on a first scan, so the
        // result is shown at once.
        if (getAttachedActivity().isProgressDialogShowing()) return;
        showMessage(context.getString(R.string.lbl_scanning));

        scanStartTime = System.currentTimeMillis();
    }

    @Override
    public void onScanProgress(String progress) {
        showMessage(context.getString(R.string.lbl_scanning) + progress);
    }

    @Override
    public void onScanFinished(List<Song> songList) {
        // Holds the result until five seconds after the scan started. For example, a scan
        // finishing 1,200 ms after start waits 5000 - 1200 = 3800 ms more.
        if (System.currentTimeMillis() - scanStartTime < 5000) {
            new Handler().postDelayed(() -> showScanResult(songList), 5000 - System.currentTimeMillis() + scanStartTime);
        } else {
            showScanResult(songList);
        }
    }

    private void showScanResult(List<Song> songList) {
        // Two toasts follow: a fixed "done" toast, then the counts, for example "found 120 songs
        // total including 3 new songs".
        hideProgress();
        ToastUtils.showToast(context, R.string.lbl_rescan_audio_done);
        StringBuilder message = new StringBuilder();
        message.append(context.getString(R.string.lbl_found));
        message.append(" ").append(songList.size()).append(" ");
        message.append(context.getString(R.string.s_song_total_including)).append(" ");
        // songs must hold the pre-scan library here, which onScanMusic guarantees by loading it
        // before starting the scanner.
        int newSongCount = countNewSongs(songList, songs);
        message.append(newSongCount).append(" ");
        // Zero and one both take the singular label.
        if (newSongCount <= 1) {
            message.append(context.getString(R.string.lbl_new_song));
        } else {
            message.append(context.getString(R.string.lbl_new_songs));
        }
        ToastUtils.showToast(context, message.toString());
    }

    /**
     * Counts the found songs whose data value does not match any old song's data value. Each new
     * song is checked against every old one. For example, with old {A, B} and new {A, B, C} the
     * result is 1. Duplicates in newSongs are counted once each.
     */
    private int countNewSongs(List<Song> newSongs, List<Song> oldSongs) {
        int newSongCount = 0;
        for (Song song : newSongs) {
            boolean isExist = false;

            for (Song oldSong : oldSongs) {
                if (oldSong.data.equals(song.data)) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist)
                newSongCount++;
        }
        return newSongCount;
    }

    @OnClick(R.id.ll_settings_scan_music)
    void onScanMusic() {
        // The copy must be taken before startScan, so the finished callback compares against the
        // library as it was before the scan.
        songs = DataManager.getInstance().getGreenDAOHelper().getSongList();
        MediaScanner scanner = new MediaScanner(context, this);
        scanner.startScan();
    }

    @OnClick(R.id.ll_settings_exclude_songs)
    void onExcludeSongs() {
        startActivity(new Intent(context, ExcludeSongActivity.class));
    }

    @OnClick(R.id.img_remember)
    void onShowRememberNote() {
        new MaterialDialog.Builder(context).content(R.string.s_remember_position_detail).positiveText(R.string.ok).show();
    }

    @OnClick(R.id.ll_settings_get_pro_version)
    void onGetProVersion() {
        AppActions.rateApp(context);
    }

    @OnClick(R.id.ll_settings_feedback)
    void onFeedback() {
        AppActions.sendFeedback(context);
    }

    @OnClick(R.id.ll_settings_rate)
    void onRateUs() {
        AppActions.openStorePage(context);
    }

    @OnClick(R.id.ll_settings_change_themes)
    void onChangeThemes() {
        startActivity(new Intent(context, ChangeThemeActivity.class));
    }

    @OnClick(R.id.ll_settings_language)
    void onChangeLanguage() {
        Observable<String> fromSim = getCountryFromSim();
        Observable<String> fromNetwork = getCountryFromNetwork();
        // concat subscribes to the network source only after the SIM source completes, and first
        // stops at the first non-empty code. The network lookup therefore runs only when the SIM
        // gives no usable code, and "US" is used when both give nothing. Both lookups run on the
        // io scheduler and the dialog opens on the main thread. An error in the chain also falls
        // back to "US".
        Observable.concat(fromSim, fromNetwork).filter(s -> !TextUtils.isEmpty(s)).first("US")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLanguageDialog,
                        t -> showLanguageDialog("US"));
    }

    private void showLanguageDialog(String country) {

        // Each key is either a bare language such as "fr" or a language-region pair split on "-"
        // into a Locale. The same parsing is repeated when mapping a choice back to its key.
        String[] keys = context.getResources().getStringArray(R.array.key_language_support);
        List<String> listLanguage = new ArrayList<>();

        // Stays "auto" unless a key matches the stored language, in which case it becomes that
        // locale's display name. It is later matched case-insensitively against the list to
        // preselect a row.
        String currentLanguage = context.getString(R.string.auto);

        boolean isContainsDeviceLanguage = false;
        String deviceLanguage = ToastUtils.getLanguageForCountry(context, country);
        Locale locale;
        for (String key : keys) {
            String[] splits = key.split("-");
            if (splits.length > 1) {
                locale = new Locale(splits[0], splits[1]);
            } else {
                locale = new Locale(key);
            }
            if (key.equalsIgnoreCase(LanguagePrefs.getLanguage(context))) {
                currentLanguage = locale.getDisplayName(locale);
            }
            // "en" is never added in the loop, because English is placed at a fixed position after
            // sorting.
            if (!key.equalsIgnoreCase("en")) {
                // The device language is added once, in front of the others, below
                if (key.equalsIgnoreCase(deviceLanguage)) {
                    isContainsDeviceLanguage = true;
                } else {
                    listLanguage.add(ToastUtils.capitalize(locale.getDisplayName(locale)));
                }
            }
        }
        // The final order is: "Auto" at 0, English at 1, the device language at 2 when it is a
        // supported key other than "en", then the remaining languages sorted by display name.
        Collections.sort(listLanguage);
        if (!deviceLanguage.equalsIgnoreCase("en")) {
            if (isContainsDeviceLanguage) {
                Locale localeDevice = new Locale(deviceLanguage);
                listLanguage.add(0, ToastUtils.capitalize(localeDevice.getDisplayName(localeDevice)));
            }
        }
        locale = new Locale("en");
        listLanguage.add(0, ToastUtils.capitalize(locale.getDisplayName(locale)));
        listLanguage.add(0, ToastUtils.capitalize(context.getString(R.string.auto)));
        int selectedIndex = 0;
        for (int i = 0; i < listLanguage.size(); i++) {
            if (listLanguage.get(i).equalsIgnoreCase(currentLanguage)) {
                selectedIndex = i;
                break;
            }
        }

        LanguagePrefs.getLanguage(context);
        int checkedIndex = selectedIndex;

        new MaterialDialog.Builder(context).title(R.string.tt_select_language)
                .items(listLanguage).itemsCallbackSingleChoice(selectedIndex, (dialog, view1, i, charSequence) -> true)
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> {
                    // Nothing is saved unless the chosen row differs from the preselected one.
                    if (dialog.getSelectedIndex() != checkedIndex) {
                        if (dialog.getSelectedIndex() == 0) {
                            LanguagePrefs.setLanguage(context, "auto");
                            restartActivityDelayed();
                        } else {
                            // Maps the chosen display name back to its key by rebuilding each
                            // key's display name and comparing ignoring case. The first match is
                            // saved. If no key matches, nothing is saved and the activity is not
                            // restarted.
                            String newLanguage = listLanguage.get(dialog.getSelectedIndex());
                            for (String key : keys) {
                                String[] splits = key.split("-");
                                Locale selectedLocale;
                                if (splits.length > 1) {
                                    selectedLocale = new Locale(splits[0], splits[1]);
                                } else {
                                    selectedLocale = new Locale(key);
                                }
                                if (newLanguage.equalsIgnoreCase(selectedLocale.getDisplayName(selectedLocale))) {
                                    LanguagePrefs.setLanguage(context, key);
                                    restartActivityDelayed();
                                    break;
                                }
                            }

                        }
                    }
                }).show();
    }

    private void restartActivityDelayed() {
         // The dialog cannot be dismissed by the user. After three seconds it is closed and the
         // host activity is recreated so the new language takes effect. The cached context must
         // therefore be a BaseActivity.
         MaterialDialog materialDialog = new MaterialDialog.Builder(context).content(R.string.s_restart_to_change_config).cancelable(false).canceledOnTouchOutside(false).show();
        new Handler().postDelayed(() -> {
            materialDialog.dismiss();
            ((BaseActivity) context).recreate();
        }, 3000);
    }

    @OnClick(R.id.ll_settings_share)
    void onShareApp() {
        AppActions.shareApp(context);
    }

    @OnClick(R.id.ll_settings_gift)
    void onOpenGift() {
        // Does nothing until an ad is set and has finished loading.
        if (giftAd != null && giftAd.isLoaded()) {
            giftAd.show();
        }
    }

    @OnClick(R.id.ll_settings_hide_tabs)
    void onHideTabs() {
        new MaterialDialog.Builder(context).title(R.string.title_hiden_tab).items(R.array.titles)
                .itemsCallbackMultiChoice(PreferenceHelper.getVisibleTabs(context), (dialog, which, text) -> {
                    // Returning false rejects the change, so a selection can never drop to a
                    // single tab. Starting from two or more checked tabs, at least two always stay
                    // checked.
                    if (dialog.getSelectedIndices().length == 1) {
                        ToastUtils.showToast(context, R.string.s_number_tab_need_greater_1);
                        return false;
                    }
                    return true;
                })
                .itemsDisabledIndices(new Integer[]{5}).alwaysCallMultiChoiceCallback()
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> {
                    // Saves only when the chosen indices differ from the stored ones, comparing
                    // their string forms. The event is posted as the bare EventType, not wrapped
                    // in an AppEvent, so only subscribers taking that type receive it.
                    if (!Arrays.toString(dialog.getSelectedIndices()).equals(Arrays.toString(PreferenceHelper.getVisibleTabs(context)))) {
                        PreferenceHelper.setVisibleTabs(context, dialog.getSelectedIndices());
                        EventBus.getDefault().post(EventType.MAIN_TAB_CHANGE);
                    }
                }).show();
    }

    private void updateHideSongTime(long time) {
        // The label's visibility follows the stored preference, not the argument.
        if (PreferenceHelper.isHideShortSongs(context)) {
            tv_hide_short_time.setVisibility(View.VISIBLE);
        } else {
            tv_hide_short_time.setVisibility(View.GONE);
        }
        // time is in milliseconds and is shown in whole seconds by integer division, so 45000
        // shows 45 and 1500 shows 1.
        String text = getResources().getString(R.string.lbl_hide_song_small) + " " + time / 1000
                + " " + getResources().getString(R.string.lbl_seconds);
        tv_hide_short_time.setText(text);
    }

    /**
     * Xử lý sự kiện Click button  chọn thời lượng hiển thị bài hát
     */
    @OnClick(2131296563)
    public void onDurationHideSong() {
        // The preference is written as soon as the dialog reports a button. The switch update is
        // posted 50 ms later, after this callback returns.
        ChooseTimeToHideSongDialog dialog = new ChooseTimeToHideSongDialog();
        dialog.setOnFinishListener(v -> {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    new Handler().postDelayed(() -> {
                        sw_hide_song.setChecked(false);
                        tv_hide_short_time.setVisibility(View.GONE);
                    }, 50);
                    PreferenceHelper.setHideShortSongs(getActivity(), false);
                    tv_hide_short_time.setVisibility(View.GONE);
                    break;
                case R.id.btn_ok:
                    new Handler().postDelayed(() -> {
                        if (!sw_hide_song.isChecked()) sw_hide_song.setChecked(true);
                    }, 50);
                    PreferenceHelper.setHideShortSongs(getActivity(), true);
                    // The OK view's tag must hold a Long in milliseconds for this cast to succeed.
                    updateHideSongTime((long) v.getTag());
                    break;
            }
            // Runs after either button, and also for any other view id, so listeners reload the
            // song list with the new filter.
            EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));

        });

        dialog.show(getChildFragmentManager(), "choose_duration");
    }

    @OnTouch(R.id.sw_hide_song)
    public boolean onSwitchHideSong(SwitchCompat sw, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Turning off applies at once. Turning on only opens the duration dialog, and the
            // switch becomes checked only when that dialog's OK is pressed.
            if (sw_hide_song.isChecked()) {
                sw_hide_song.setChecked(false);
                PreferenceHelper.setHideShortSongs(getActivity(), false);
                EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
                tv_hide_short_time.setVisibility(View.GONE);
            } else {
                onDurationHideSong();
                // The duration label is shown before a duration is chosen. Cancel hides it again.
                tv_hide_short_time.setVisibility(View.VISIBLE);
            }
        }
        // Consumes the touch so the switch never flips by itself.
        return true;
    }

    /**
     * Sự kiện Click thiết lập bộ hẹn giờ đóng ứng dụng
     */
    @OnClick(R.id.ll_settings_stop_timer)
    public void onSleepTimer() {
        StopTimerDialog timerDialog = new StopTimerDialog();
        // The dialog reads and saves the timer's end time only through this callback, which keeps
        // it in preferences.
        timerDialog.setCallback(new StopTimerDialog.TimerCallback() {
            @Override
            public long getEndTime() {
                return PreferenceHelper.getTimerEndTime(getActivity());
            }

            @Override
            public void setEndTime(long time) {
                PreferenceHelper.setTimerEndTime(getActivity(), time);
            }
        });
        timerDialog.show(getChildFragmentManager(), "dialog");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. Handlers that may run later, such as disableLockScreenSwitch,
        // check for null.
        unbinder.unbind();
    }

    @OnClick(R.id.ll_smart_share)
    public void onClickSmartShare() {
        // Without a network connection only a toast is shown and no dialog opens.
        if (UtilsLib.isNetworkConnect(getActivity())) {
            SmartShareDialog smartShareDialog = SmartShareDialog.newInstance();
            smartShareDialog.show(getChildFragmentManager(), "SmartShare");
            // The listener is attached after show. Each submitted key is passed to ReceiverService
            // under "key_extra" and starts the service.
            smartShareDialog.setOnKeySubmitListener(s -> {
                Intent intent = new Intent(context, ReceiverService.class);
                intent.putExtra("key_extra", s);
                ReceiverService.start(context, intent);
                ToastUtils.showToast(context, getResources().getString(R.string.message_processing));
            });
        } else {
            ToastUtils.showToast(context, context.getResources().getString(R.string.smartshare_no_network));
        }
    }
}
