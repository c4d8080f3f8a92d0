package com.obralix.music.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionMenu;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.helper.RingtoneHelper;
import com.obralix.music.media.MediaScanner;
import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.ui.base.BaseFragment;
import com.utility.RuntimePermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import teen.patti.music.player.paid.R;

/**
 * Home screen: the main tabs in a pager under the app bar, the mini player below them and the
 * playlist FAB menu that the playlist tab shows and hides.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.container)
    View container;
    @BindView(R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pager_tab)
    TabLayout pagerTab;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.fr_home_player)
    FrameLayout frHomePlayer;
    @BindView(R.id.fab_create_playlist)
    public FloatingActionMenu fabCreatePlaylist;

    private MainPagerAdapter adapter;
    private PlayerSongView playerSongView;
    // One helper for the song menus of all tabs, so the song that waits for the write-settings
    // screen is still known when its result (request 10) comes back.
    public final RingtoneHelper ringtoneHelper = new RingtoneHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        adapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        // MainPagerAdapter hands back a tab's one fragment, which the pager would show before adding
        // it again once its page was dropped (PlaylistFragment stops then): every page is kept.
        viewPager.setOffscreenPageLimit(getResources().getStringArray(R.array.titles).length);
        viewPager.setAdapter(adapter);
        // The tab strip follows the adapter's titles, also after notifyDataSetChanged.
        pagerTab.setupWithViewPager(viewPager);

        playerSongView = new PlayerSongView(this);
        frHomePlayer.addView(playerSongView);

        EventBus.getDefault().register(this);

        // The library is read from the MediaStore, which needs this permission granted at run time.
        String readAudio = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, readAudio) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{readAudio}, 1011);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once granted, the library fills as on a first start and the tabs reload; refused, they stay empty.
        if (requestCode == 1011 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            MediaScanner.scanNow(this);
            EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        }
    }

    @Override
    protected void refreshData() {
        // Repaints only when another theme was picked meanwhile.
        applyThemeBackground(container);
    }

    @Override
    public void onServiceConnected() {
        addPlaybackListener(playerSongView);
        super.onServiceConnected();
    }

    @Override
    public void onServiceDisconnected() {
        super.onServiceDisconnected();
        removePlaybackListener(playerSongView);
    }

    // Posted by the settings tab after the visible tabs were changed.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabsChanged(EventType type) {
        if (type == EventType.MAIN_TAB_CHANGE) {
            adapter.loadVisibleTitles(this);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the overlay permission screen opened by the settings tab's lock-screen switch.
        if (requestCode == RuntimePermissions.REQUEST_CODE_OVERLAY_PERMISSION && adapter.getSettingsFragment() != null) {
            if (RuntimePermissions.checkOverlayPermission(this)) {
                adapter.getSettingsFragment().setLockScreenEnabled(true);
            } else {
                adapter.getSettingsFragment().disableLockScreenSwitch();
            }
        }
        // The song menus' write-settings screen (request 10); the helper skips other codes.
        ringtoneHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A visible tab with an open details screen closes that first.
        if (BaseFragment.hasVisibleHandlingFragment(getSupportFragmentManager())) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
