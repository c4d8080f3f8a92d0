/*
 * Hosts the full-screen player: a pager of player pages with an indicator, a PlayingPlayerView
 * control bar, a bottom banner and a more-options popup that acts on MusicPlayer's current song.
 * onCreate binds the views, then creates a PlaylistDialogPresenter attached with this activity as
 * its PlaylistView, and a RingtoneHelper. initPlayer then builds the pager and asks the presenter
 * for playlists. The presenter answers through showPlaylists, which fills the list that
 * addToPlaylist turns into a menu. The control view gets playback events only while the music
 * service is connected. The pager page survives recreation under the "position" key and defaults
 * to page 1.
 */
package com.obralix.music.ui.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.PopupMenu;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.obralix.music.AppConfig;
import com.obralix.music.helper.RingtoneHelper;
import com.obralix.music.media.SongLoader;
import com.obralix.music.dialogs.SongPopupMenu;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.ui.wallpaper.WallpaperFragment;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.FragmentHelper;
import com.obralix.music.utils.ToastUtils;
import com.utility.DebugLog;
import com.utility.KeyboardUtils;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

public class PlayerActivity extends BaseActivity implements PlaylistView {

    @BindView(R.id.iv_player_background)
    AppCompatImageView ivPlayerBackground;
    @BindView(R.id.pager_player)
    ViewPager pagerPlayer;
    @BindView(R.id.fr_player_controls)
    FrameLayout frPlayerControls;
    @BindView(R.id.ib_player_more)
    ImageButton ibPlayerMore;
    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;
    @BindView(R.id.view_pager_indicator)
    ViewPagerIndicator viewPagerIndicator;

    private PlayerPagerAdapter pagerAdapter;
    private PlayingPlayerView playingPlayerView;
    private PlaylistDialogPresenter playlistManager;
    private MaterialDialog playlistDialog;
    private RingtoneHelper ringtoneHelper;

    /**
     * The same object as this activity, set in onCreate; showPopupAt casts it back to Activity to
     * read the display size.
     */
    private Context context;
    /**
     * The popup most recently shown by onShowMoreOptions, which dismisses it before showing a new
     * one; each popup item also dismisses it before acting.
     */
    private PopupWindow popupWindow;

    /**
     * Starts empty and is replaced only by showPlaylists, which swaps a null result for an empty
     * list, so addToPlaylist can always read its size.
     */
    private List<Playlist> playlists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        context = this;
        ButterKnife.bind(this);
        playlistManager = new PlaylistDialogPresenter(context);
        playlistManager.attachView(this);
        ringtoneHelper = new RingtoneHelper(context);

        if (savedInstanceState != null) {
            // Reopens the page saved by onSaveInstanceState; 1 is the fallback if the key is
            // absent.
            initPlayer(savedInstanceState.getInt("position", 1));
        } else {
            initPlayer(1);
        }
    }

    public void setupKeyboardListener() {
        // Pro builds show no banner, so no keyboard listener is registered at all.
        if (AppConfig.isProVersion) return;

        // Setup show/hide banner depends on softkey keyboard status
        KeyboardUtils.addKeyboardToggleListener(this, isVisible -> {
            if (isVisible) {
                if (AdsHelper.bannerAdBuilder != null) {
                    llBannerBottom.setVisibility(View.GONE);
                }

            } else {
                // Hiding happens at once but re-showing is posted 250 ms later; in both branches
                // the banner is touched only when AdsHelper.bannerAdBuilder exists.
                new Handler().postDelayed(() -> {
                    if (AdsHelper.bannerAdBuilder != null) {
                        llBannerBottom.setVisibility(View.VISIBLE);
                    }
                }, 250);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here so onCreate can pass it back to initPlayer after the activity is recreated.
        outState.putInt("position", pagerPlayer.getCurrentItem());
    }

    private void initPlayer(int position) {
        // Hide current view
        ViewCompat.animate(pagerPlayer).alpha(0.0f).setDuration(0).start();

        pagerAdapter = new PlayerPagerAdapter(getSupportFragmentManager());
        pagerPlayer.setAdapter(pagerAdapter);
        viewPagerIndicator.setupWithViewPager(pagerPlayer);

        DebugLog.logd("init mPlayingPlayerView");
        // A new control view is made on each initPlayer call; it receives playback events only
        // after onServiceConnected registers it as a listener.
        playingPlayerView = new PlayingPlayerView(context);

        frPlayerControls.addView(playingPlayerView);
        // Results come back through showPlaylists, which fills the list used by the
        // add-to-playlist menu.
        playlistManager.loadData();

        // The page switch waits 50 ms after the adapter is set, then the pager fades from the
        // alpha 0 set above to 1 over 500 ms, so the jump to the target page happens while the
        // pager is hidden.
        new Handler().postDelayed(() -> {
            pagerPlayer.setCurrentItem(position);

            // Show item
            ViewCompat.animate(pagerPlayer).alpha(1.0f).setDuration(500).start();
        }, 50);

        setupKeyboardListener();
    }

    @Override
    protected void refreshData() {
        // Reloads the bottom banner through BaseActivity's loadBannerAd whenever the base class
        // calls refreshData.
        loadBannerAd(llBannerBottom);
    }


    // opens the sound effects (equalizer) panel.
    public void openAudioEffects() {
        try {
            // Asks the system for an equalizer panel bound to the player's audio session; if no
            // activity can handle the intent, startActivityForResult throws and the toast says
            // sound effects are unsupported.
            Intent i = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
            i.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, MusicPlayer.getAudioSessionId());
            startActivityForResult(i, 11);
        } catch (Exception ex) {
            ToastUtils.showToast(context, R.string.msg_no_support_sound_effect);
        }
    }

    public void showAddPlaylistDialog() {
        // Stops a second dialog from opening on top of one that is already showing.
        if (playlistDialog != null && playlistDialog.isShowing()) return;

        // cancelable(false) together with autoDismiss(false) means the dialog closes only through
        // the explicit dismiss calls, so an invalid name keeps it open for correction; the input
        // callback is empty because the positive handler reads the text field itself.
        playlistDialog = new MaterialDialog.Builder(context)
                .title(R.string.add_new_playlist_title)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(context.getString(R.string.add_new_playlist_hint), "", (dialog, input) -> {
                })
                .negativeText(R.string.msg_cancel)
                .onNegative((dialog, which) -> {
                    UtilsLib.hideKeyboard(context, dialog.getInputEditText());
                    dialog.dismiss();
                })
                .positiveText(R.string.msg_add)
                .autoDismiss(false)
                .onPositive((dialog, which) -> {
                    EditText editText = dialog.getInputEditText();
                    // Trimmed first, so a name made only of spaces counts as empty.
                    String playlistName = editText.getText().toString().trim();
                    if (playlistName.isEmpty()) {
                        ToastUtils.showToast(context, R.string.msg_playlist_name_empty);
                    } else if (playlistManager.isPlaylistExist(playlistName)) {
                        ToastUtils.showToast(context, R.string.msg_playlist_name_exist);
                    } else {
                        // The playlist is created before the current song is added to it, so the
                        // add targets an existing playlist.
                        playlistManager.createPlaylist(playlistName);
                        playlistManager.addSongToPlaylist(MusicPlayer.getCurrentSong(), playlistName);
                        dialog.dismiss();
                    }
                })
                .build();
        playlistDialog.show();
    }

    public void addToPlaylist(View ibAddToPlaylist) {
        final PopupMenu popup = new PopupMenu(this, ibAddToPlaylist);
        Menu menu = popup.getMenu();

        // Populates playlists
        if (playlists.size() > 0) {
            // For playlists [Favorites, Rock, Jazz] the items get ids 1, 2, 3 and orders 0, 2, 3;
            // tapping Rock returns id 2, which maps back to playlists.get(1).
            for (int i = 0; i < playlists.size(); i++) {
                Playlist playlist = playlists.get(i);
                // An item's id is its index in playlists + 1 ("+" and "no playlist" keep 0). The
                // favorite playlist gets order 0 and sorts first. The others keep their list order
                // as i + 1.
                menu.add(Menu.NONE, i + 1, playlist.getFavorite() ? 0 : i + 1, playlist.getShowedPlaylistName());
            }
        } else {
            // Display "No Playlist" menu item
            MenuItem noPlaylist = menu.add(Menu.NONE, 0, 0, "");
            SpannableString spannableString = new SpannableString(context.getString(R.string.tab_playlist_no_playlist));
            spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spannableString.length(), 0);
            spannableString.setSpan(new RelativeSizeSpan(1), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, spannableString.length(), 0);
            noPlaylist.setTitle(spannableString);
            // Disabled, so the placeholder only informs the user and cannot be tapped.
            noPlaylist.setEnabled(false);
        }

        // Add last item for add playlist
        MenuItem addItem = menu.add(Menu.NONE, 0, menu.size(), "+");

        int addItemTxtColor = Color.WHITE;
        // Two spaces of padding on each side make the green background span reach past the label
        // text.
        SpannableString spannableString = new SpannableString("  " + context.getString(R.string.btn_add_new_playlist) + "  ");
        spannableString.setSpan(new BackgroundColorSpan(ContextCompat.getColor(this, R.color.green_common)), 0, spannableString.length(), 0);
        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spannableString.length(), 0);
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(addItemTxtColor), 0, spannableString.length(), 0);
        addItem.setTitle(spannableString);

        popup.show();

        popup.setOnMenuItemClickListener(item -> {
            // "+" is found by position, as the last item.
            if (popup.getMenu().getItem(menu.size()-1).equals(item)) {
                //pressed "+"
                showAddPlaylistDialog();
            } else {
                // The stored name, not the displayed title (Favorites shows a localised label).
                String playlistName = playlists.get(item.getItemId() - 1).playlistName;
                // Uses the song playing at tap time, not the one that was playing when the menu
                // opened.
                playlistManager.addSongToPlaylist(MusicPlayer.getCurrentSong(), playlistName);
            }
            // Returning true marks the click as handled.
            return true;
        });
    }

    /**
     * This and the following lifecycle overrides only forward to BaseActivity and add no behaviour
     * of their own.
     */
    @Override
    public void onPreResume() {
        super.onPreResume();
    }

    @Override
    public void onPlayerResumed() {
        super.onPlayerResumed();
    }

    @Override
    public void onPreStop() {
        super.onPreStop();
    }

    @Override
    public void onPlayerIdle() {
        super.onPlayerIdle();
    }

    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
    }

    @Override
    public void onPostDestroy() {
        super.onPostDestroy();
    }

    @OnClick(R.id.ib_player_back)
    void onBack() {
        // Takes the same path as the hardware back key.
        onBackPressed();
    }

    /**
     * Shows contentView as a focusable popup, opening below the anchor when the anchor sits too
     * near the top and above it otherwise. The room needed above is four times the one-item popup
     * dimension plus the anchor height. For example, with a threshold of 400 px and a 100 px
     * anchor whose top is at 200, 200 < 500, so the popup opens downward at y = 300 minus the
     * arrow height. Horizontally it sits half an anchor width in from the screen's right edge.
     */
    private void showPopupAt(View anchor, View contentView) {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A transparent drawable gives the popup a background for outside-touch dismissal without
        // changing the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect();
        anchorRect.left = location[0];
        anchorRect.top = location[1];
        anchorRect.right = anchorRect.left + anchor.getWidth();
        anchorRect.bottom = anchorRect.top + anchor.getHeight();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int threshold = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int arrowHeight = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);

        if (anchorRect.top < (threshold + anchor.getHeight())) {
            // With TOP gravity, y counts from the screen top: the anchor's bottom edge, raised by
            // the arrow height.
            popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, anchor.getWidth() / 2, anchorRect.bottom - arrowHeight);
        } else {
            // With BOTTOM gravity, y counts up from the screen bottom, so screen height minus
            // anchor top puts the popup's bottom at the anchor's top, shifted by the arrow height.
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, anchor.getWidth() / 2, displayMetrics.heightPixels - anchorRect.top - arrowHeight);
        }
    }

    @OnClick(R.id.ib_player_more)
    void onShowMoreOptions() {
        // dismiss a popup that is still showing
        if (popupWindow != null) popupWindow.dismiss();

        // inflate popup layout and attach listeners
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_player, null);

        // show popup anchored to the more button
        showPopupAt(ibPlayerMore, popupView);

        // handle popup buttons
        popupView.findViewById(R.id.mi_add_to_playlist).setOnClickListener(v -> {
            // Each item first dismisses the popup and then acts on MusicPlayer's current song as
            // it is at tap time.
            popupWindow.dismiss();
            // The playlist menu is anchored to the more button because the popup holding the
            // tapped item is being dismissed.
            addToPlaylist(ibPlayerMore);
        });

        popupView.findViewById(R.id.mi_add_to_favorite).setOnClickListener(v -> {
            popupWindow.dismiss();
            MusicPlayer.addToFavorite(MusicPlayer.getCurrentSong());
        });

        popupView.findViewById(R.id.mi_ringtone).setOnClickListener(v -> {
            popupWindow.dismiss();
            ringtoneHelper.setAsRingtone(MusicPlayer.getCurrentSong());
        });

        popupView.findViewById(R.id.mi_effect).setOnClickListener(v -> {
            popupWindow.dismiss();
            openAudioEffects();
        });

        popupView.findViewById(R.id.mi_song_share).setOnClickListener(v -> {
            popupWindow.dismiss();
            ToastUtils.shareSong(context, MusicPlayer.getCurrentSong());
        });

        popupView.findViewById(R.id.mi_song_smartshare).setOnClickListener(v -> {
            popupWindow.dismiss();
            // Smart share works on the song's file path, wrapped as a File.
            new SongLoader(context).smartShare(new File(MusicPlayer.getCurrentSong().getData()));
        });

        popupView.findViewById(R.id.mi_song_properties).setOnClickListener(v -> {
            popupWindow.dismiss();
            SongPopupMenu.showSongProperties(context, MusicPlayer.getCurrentSong());
        });

        // The favorite item and its separator are set visible only when the current song is not
        // yet in favorites; otherwise they keep the visibility that popup_player gives them.
        if (!DataManager.getInstance().getGreenDAOHelper().isExistSongInFavorites(MusicPlayer.getCurrentSong().getId())) {
            popupView.findViewById(R.id.mi_add_to_favorite).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.sp_favorite).setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ib_player_timer)
    void onSetTimer() {
        // The dialog reads and writes the stop time only through this callback, which keeps it in
        // preferences so the end time outlives the dialog.
        StopTimerDialog dialog = new StopTimerDialog();
        dialog.setCallback(new StopTimerDialog.TimerCallback() {
            @Override
            public long getEndTime() {
                return PreferenceHelper.getTimerEndTime(PlayerActivity.this);
            }

            @Override
            public void setEndTime(long endTime) {
                PreferenceHelper.setTimerEndTime(PlayerActivity.this, endTime);
            }
        });
        dialog.show(getSupportFragmentManager(), "Timer Dialog");
    }

    @OnClick(R.id.ib_player_setting_background)
    void onSetBackground() {
        // Adds the wallpaper picker into its own container under the tag CHOOSE_WALLPAPER.
        FragmentHelper.addFragment(WallpaperFragment.newInstance(), true, "CHOOSE_WALLPAPER", getSupportFragmentManager(), R.id.fr_fragment_choose_wallpaper);
    }

    @Override
    public void updateBackground(int index) {
        // Loads the background chosen by index into the full-screen background image.
        ToastUtils.loadImage(this, "", index, ivPlayerBackground);
    }

    @Override
    public void showPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
        // A null result becomes an empty list, so addToPlaylist shows the "no playlist"
        // placeholder instead of failing.
        if (this.playlists == null) this.playlists = new ArrayList<>();
    }

    @Override
    public void onServiceConnected() {
        DebugLog.logd("onServiceConnected");
        // Registered before the base class handles the connection and removed after it on
        // disconnect, so the control view listens only while the service is bound.
        addPlaybackListener(playingPlayerView);
        super.onServiceConnected();
    }

    @Override
    public void onServiceDisconnected() {
        DebugLog.logd("onServiceDisconnected");
        super.onServiceDisconnected();
        removePlaybackListener(playingPlayerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10 goes to the ringtone helper; the audio-effects request uses 11 and
        // is not forwarded.
        if (requestCode == 10
                && ringtoneHelper != null) {
            ringtoneHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        playlistManager.onDestroy();
        super.onDestroy();
    }
}
