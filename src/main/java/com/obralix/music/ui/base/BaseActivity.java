/*
 * Base screen for the app's activities. In onCreate it binds to the music service and passes each
 * playback callback on to the listeners registered here. It forwards its own start, resume, pause,
 * stop and destroy steps to views added through addLifecycleListener, and it owns one progress
 * dialog and one alert dialog that fragments reach through it. It calls refreshData on every
 * resume and on each internet-connectivity emission. When a storage-tree permission result comes
 * back, it replays or reports the pending rename, delete or tag edit. It also reshapes an optional
 * ad area when the screen rotates.
 */
package com.obralix.music.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.obralix.music.events.SongActionEvent;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.pservices.listeners.PlaybackListener;
import com.obralix.music.data.models.Album;
import com.obralix.music.data.models.Artist;
import com.obralix.music.data.models.Folder;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.ui.base.lifecycle.BaseCustomView;
import com.obralix.music.ui.base.lifecycle.LifecycleEvent;
import com.obralix.music.ui.base.lifecycle.ListenerHub;
import com.obralix.music.ui.settings.LanguagePrefs;
import com.obralix.music.ui.theme.ThemeManager;
import com.obralix.music.ui.theme.ThemeStyle;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.BannerAdBuilder;
import com.obralix.music.utils.storage.MediaEditHelper;
import com.obralix.music.utils.ToastUtils;
import com.utility.DebugLog;
import com.utility.SharedPreference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

public abstract class BaseActivity extends AppCompatActivity implements BaseView, PlaybackListener {
    /**
     * These three views are optional and stay null on layouts without them. onConfigurationChanged
     * checks only llAdsRoot, so a layout that has llAdsRoot must also have the other two.
     */
    @BindView(R.id.fl_ads_area) FrameLayout flAdsArea;
    @BindView(R.id.ll_ads_msg) LinearLayout llAdsMsg;
    @BindView(R.id.ll_ads_root) LinearLayout llAdsRoot;
    /**
     * The theme last painted by applyThemeBackground. It is null until the first paint, so the
     * first call with a non-null view always paints.
     */
    protected ThemeStyle currentTheme;

    // dialog ========================================================================

    private MaterialDialog progressDialog;
    /**
     * Built once in onCreate, hidden by fragments through hideAlertDialog, and set to null in
     * onDestroy.
     */
    private MaterialDialog alertDialog;

    // status =========================================================================

    protected int statusFlag = 0;
    private ListenerHub listenerHub;
    private int counter = 0;
    /**
     * The operation waiting on tree access. It is set by setPendingOperation, then replayed on a
     * granted result or turned into a failure toast on any other result.
     */
    private SongActionEvent pendingOperation;
    /**
     * Held only so that onDestroy can stop the connectivity subscription made in onCreate.
     */
    private Disposable connectivityWatch;


    /**
     * On each finger-down, if an EditText has focus and the touch's raw coordinates fall outside
     * that view's global visible rect, focus is cleared and the keyboard is hidden. The event
     * always goes on to super, so the touched view still gets it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent( ev );
    }

    //-----------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs right after super.onCreate so the entry animation applies to this screen as it
        // opens.
        applyOverrideTransition();

        initAlertDialog();
        // This activity is both the context and the PlaybackListener, so service callbacks arrive
        // at the forwarding methods further down.
        MusicPlayer.bindToService(this, this);

        // refresh data on the main thread once the stream emits, until onDestroy ends the watch
        connectivityWatch = ReactiveNetwork.observeInternetConnectivity().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
            // The Handler is built on the main thread here, so refreshData runs on a later turn of
            // the main loop rather than inside the emission.
            new Handler().post(() -> refreshData());
        });
    }

    /**
     * A document-tree pick is handled under request code 1006. Every other result goes straight to
     * super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Below Lollipop nothing here runs, and no pending operation is replayed or reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == 1006) {
                if (resultCode == Activity.RESULT_OK) {
                    Uri treeUri = data.getData();
                    DebugLog.loge("Handle treeUri : " + treeUri.toString());
                    // Only a Uri that MediaEditHelper accepts is granted, persisted and saved. An
                    // OK result with an invalid Uri does nothing further: no replay and no toast.
                    if (MediaEditHelper.isValidTreeUri( treeUri.toString() )) {
                        getActivityContext().grantUriPermission(getActivityContext().getPackageName(), treeUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // persist access permissions
                        getActivityContext().getContentResolver().takePersistableUriPermission(treeUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // save treeUri
                        SharedPreference.setString( getActivityContext(), "com.obralix.music.mp3.mp3playerproTREE_URI", treeUri.toString() );
                        // Now that access is stored, the operation that asked for it runs again
                        // with this activity passed in.
                        if (pendingOperation != null) {
                            pendingOperation.execute( this );
                        }
                    }
                } else {
                    // A cancelled or failed pick shows a toast chosen by action and by the type of
                    // args[0]. For example, DELETE with an Album gives msg_delete_album_failed.
                    // Any other argument type shows nothing.
                    if (pendingOperation != null) {
                        switch (pendingOperation.action) {
                            case RENAME:
                                if (pendingOperation.args[0] instanceof Song) {
                                    ToastUtils.showToast( this, R.string.msg_rename_song_failed );
                                } else if (pendingOperation.args[0] instanceof Album) {
                                    ToastUtils.showToast( this, R.string.msg_rename_album_failure );
                                } else if (pendingOperation.args[0] instanceof Artist) {
                                    ToastUtils.showToast( this, R.string.msg_rename_artist_failure );
                                } else if (pendingOperation.args[0] instanceof Playlist) {
                                    ToastUtils.showToast( this, R.string.msg_rename_playlist_failure );
                                } else if (pendingOperation.args[0] instanceof Folder) {
                                    ToastUtils.showToast( this, R.string.msg_rename_folder_failure );
                                }
                                break;
                            case DELETE:
                                if (pendingOperation.args[0] instanceof Song) {
                                    ToastUtils.showToast( this, R.string.msg_delete_song_failed );
                                } else if (pendingOperation.args[0] instanceof Album) {
                                    ToastUtils.showToast( this, R.string.msg_delete_album_failed );
                                } else if (pendingOperation.args[0] instanceof Artist) {
                                    ToastUtils.showToast( this, R.string.msg_delete_artist_failed );
                                } else if (pendingOperation.args[0] instanceof Playlist) {
                                    ToastUtils.showToast( this, R.string.msg_delete_playlist_failed );
                                } else if (pendingOperation.args[0] instanceof Folder) {
                                    ToastUtils.showToast( this, R.string.msg_delete_folder_failed );
                                }
                                break;
                            case EDITAG:
                                // A tag edit has one failure message whatever its argument.
                                ToastUtils.showToast( this, R.string.edit_tag_fail );
                                break;
                        }
                    }
                }
            }
        }
        // Always called, so results for requests started by fragments still reach them.
        super.onActivityResult( requestCode, resultCode, data );
    }

    /**
     * Must be called before the tree request is launched, or a granted result has nothing to
     * replay.
     */
    public void setPendingOperation(SongActionEvent pendingOperation) {
        this.pendingOperation = pendingOperation;
    }

    private void initAlertDialog() {
        alertDialog = ToastUtils.createAlertDialog( this );
    }

    // LifecycleCallback ==============================================================

    public void addLifecycleListener(BaseCustomView listener) {
        // The hub is created lazily. Until the first listener is added, dispatchLifecycleEvent
        // drops every event.
        if (listenerHub == null) {
            listenerHub = new ListenerHub();
        }

        listenerHub.add( listener );
    }

    // ProgressDialog =================================================================

    public boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void showProgressDialog() {
        // Any dialog already showing is dismissed first, so at most one progress dialog from this
        // method is on screen.
        hideProgressDialog();
        try {
            progressDialog = new MaterialDialog.Builder( this )
                    .content( R.string.lbl_please_wait ).progress( true, 0 ).widgetColor( ContextCompat.getColor( this, R.color.green_common ) ).show();
        } catch (Exception e) {
            // If building or showing fails, the error is only logged, and the field keeps the old,
            // dismissed dialog.
            DebugLog.loge( e );
        }
    }

    public void showProgressMessage(String message) {
        // A visible dialog is reused and only its text changes, so repeated calls update one
        // dialog instead of stacking several.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setContent( message );
        } else {
            try {
                progressDialog = new MaterialDialog.Builder( this )
                        .content( message ).progress( true, 0 )
                        .widgetColor( ContextCompat.getColor( this, R.color.green_common ) ).show();
                // Limits the text view from getContentView() to at most two lines.
                progressDialog.getContentView().setMaxLines( 2 );
            } catch (Exception e) {
                DebugLog.loge( e );
            }
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // The field is kept after dismissing, so isProgressDialogShowing returns false until a
            // new dialog is shown.
            progressDialog.dismiss();
        }
    }

    // ActivityLifecycle ==============================================================

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners get ON_START only after the framework's own start step has run.
        dispatchLifecycleEvent( LifecycleEvent.ON_START );
    }

    @Override
    protected void onResume() {
        // The order is onPreResume, then super, then refreshData, then listeners get ON_RESUME,
        // and onPlayerResumed runs last.
        onPreResume();
        super.onResume();
        refreshData();
        dispatchLifecycleEvent( LifecycleEvent.ON_RESUME );
        onPlayerResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Listeners get ON_PAUSE after the framework's pause step.
        dispatchLifecycleEvent( LifecycleEvent.ON_PAUSE );
    }

    @Override
    protected void onStop() {
        // onPreStop runs before super.onStop, and onPlayerIdle runs after listeners have seen
        // ON_STOP.
        onPreStop();
        super.onStop();
        dispatchLifecycleEvent( LifecycleEvent.ON_STOP );
        onPlayerIdle();
    }

    public void hideAlertDialog() {
        // Fragments call this from their onDestroy, so it must be harmless when nothing is
        // showing.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Subclass cleanup runs first, while the service binding, the dialogs and the connectivity
        // watch are still live.
        onPreDestroy();
        // This must come before the rest of teardown so no later emission calls refreshData on a
        // destroyed screen. The field is set in onCreate, so it is non-null here.
        connectivityWatch.dispose();
        MusicPlayer.unbindFromService(this, this);
        this.hideProgressDialog();
        // Both dialogs are dismissed and then set to null so they don't outlive the window.
        this.hideAlertDialog();
        alertDialog = null;
        progressDialog = null;

        // Listeners see ON_DESTROY before super.onDestroy, and onPostDestroy runs after it.
        dispatchLifecycleEvent( LifecycleEvent.ON_DESTROY );
        super.onDestroy();
        onPostDestroy();
    }

    //-----------------------------------------------------------------------------

    public void finishDelayed() {
        // finish runs 250 ms later on the looper of the thread that calls this method.
        new Handler().postDelayed( this::finish, 250 );
    }

    //-----------------------------------------------------------------------------

    private void dispatchLifecycleEvent(LifecycleEvent event) {
        if (listenerHub != null) {
            // dispatch is skipped while no listener has ever been added.
            listenerHub.dispatch( event );
        }
    }

    //-----------------------------------------------------------------------------

    public void onActivityAttached() {
    }

    /**
     * This can run several times in a row, once per resume and once per connectivity emission, so
     * overrides must tolerate repeated calls.
     */
    protected void refreshData() {
        // override this function in Activity if you need
        // this function will be call when Activity visible (onResume) and refresh data
    }

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    //-----------------------------------------------------------------------------

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged( newConfig );

        // The language is applied again because a configuration change can reset the locale set in
        // attachBaseContext.
        LanguagePrefs.applyLanguage( this );

        if (llAdsRoot != null) {
            // In landscape, message and ad sit side by side with weights 1:2. On a 1920-px-wide
            // row that gives about 640 px to the message and 1280 px to the ads.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                llAdsRoot.setOrientation( LinearLayout.HORIZONTAL );
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).width = 0;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).weight = 1;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).height = LinearLayout.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).width = 0;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).weight = 2;
            } else {
                // In portrait they stack: both are full width with weight 0, and the message wraps
                // its own height.
                llAdsRoot.setOrientation( LinearLayout.VERTICAL );
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).width = LinearLayout.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).weight = 0;
                ((LinearLayout.LayoutParams) llAdsMsg.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).width = LinearLayout.LayoutParams.MATCH_PARENT;
                ((LinearLayout.LayoutParams) flAdsArea.getLayoutParams()).weight = 0;
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before any resource is read, so every string and layout in
        // this screen uses the saved language.
        super.attachBaseContext(LanguagePrefs.applyLanguage( newBase ));
    }

    /**
     * Returns this activity. onActivityResult gets its context through this method.
     */
    public Context getActivityContext() {
        return this;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyOverrideTransition() {

        // Below Lollipop the default transition is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        overridePendingTransition( R.anim.slide_in_from_right, R.anim.fade_out );
    }

    /**
     * Repaints only when a non-null view is given and the selected theme differs from currentTheme
     * by equals. A repeated call with the same theme does nothing.
     */
    protected void applyThemeBackground(View backgroundView) {
        ThemeStyle selectedTheme = ThemeManager.getInstance().getSelectedTheme();
        if ((currentTheme == null || !currentTheme.equals( selectedTheme )) && backgroundView != null) {
            currentTheme = selectedTheme;
            // startColor and endColor are color resource ids, as the ContextCompat.getColor call
            // below shows.
            backgroundView.setBackground( ToastUtils.createGradientBackground( this, selectedTheme.startColor, selectedTheme.endColor ) );
            if (findViewById( R.id.toolbar ) != null) {
                findViewById( R.id.toolbar ).setBackground( ToastUtils.createGradientBackground( this, selectedTheme.startColor, selectedTheme.endColor ) );
            }
            if (findViewById( R.id.pager_tab ) != null) {
                findViewById( R.id.pager_tab ).setBackgroundColor( Color.TRANSPARENT );
            }

            Window window = getWindow();
            // The translucent-status flag is cleared and bar-background drawing is enabled before
            // setStatusBarColor, which otherwise has no visible effect.
            window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
            // add flag: Window will be responsible for drawing background for the system bar
            window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // finally change the color to new theme
                window.setStatusBarColor( ContextCompat.getColor( this, selectedTheme.endColor ) );
            }
        }
    }

    // Banner Ad Helper=================================================================

    protected void loadBannerAd(ViewGroup containerViewGroup) {
        // One builder is shared across all activities through a static field, so it holds the
        // application context rather than the first screen; later callers reuse it with their own
        // container. Ids are passed in the order primary, retry 1, retry 2.
        if (AdsHelper.bannerAdBuilder == null) {
            AdsHelper.bannerAdBuilder = new BannerAdBuilder( getApplicationContext() )
                    .load( containerViewGroup, getString( R.string.banner_id ), getString( R.string.banner_id_retry_1 ), getString( R.string.banner_id_retry_2 ) );
        } else {
            // The shared builder is reused, so only the container and this screen's ad ids change
            // between screens.
            AdsHelper.bannerAdBuilder.load( containerViewGroup, getString( R.string.banner_id ), getString( R.string.banner_id_retry_1 ), getString( R.string.banner_id_retry_2 ) );
        }
    }

    // Playback =======================================================================

    /**
     * The music service's callbacks reach this screen (bound in onCreate) and are passed on to
     * the views and fragments registered here.
     */
    private final List<PlaybackListener> playbackListeners = new ArrayList<>();

    /**
     * A plain list is used, so adding the same listener twice delivers each callback twice. remove
     * drops one occurrence.
     */
    public void addPlaybackListener(PlaybackListener listener) {
        playbackListeners.add(listener);
    }

    public void removePlaybackListener(PlaybackListener listener) {
        playbackListeners.remove(listener);
    }

    @Override
    public void onServiceConnected() {
        // Each forward iterates over a copy, so a listener may add or remove listeners inside its
        // callback without a ConcurrentModificationException.
        for (PlaybackListener listener : new ArrayList<>(playbackListeners)) listener.onServiceConnected();
    }

    @Override
    public void onServiceDisconnected() {
        for (PlaybackListener listener : new ArrayList<>(playbackListeners)) listener.onServiceDisconnected();
    }

    @Override
    public void onQueueChanged() {
        // Listeners are called in the order they registered, and the same holds for every forward
        // below.
        for (PlaybackListener listener : new ArrayList<>(playbackListeners)) listener.onQueueChanged();
    }

    @Override
    public void onPlayingMetaChanged() {
        for (PlaybackListener listener : new ArrayList<>(playbackListeners)) listener.onPlayingMetaChanged();
    }

    @Override
    public void onPlayStateChanged() {
        for (PlaybackListener listener : new ArrayList<>(playbackListeners)) listener.onPlayStateChanged();
    }

    @Override
    public void onRepeatModeChanged() {
        for (PlaybackListener listener : new ArrayList<>(playbackListeners)) listener.onRepeatModeChanged();
    }

    @Override
    public void onShuffleModeChanged() {
        for (PlaybackListener listener : new ArrayList<>(playbackListeners)) listener.onShuffleModeChanged();
    }

    @Override
    public void onMediaStoreChanged() {
        // A MediaStore change reaches every registered listener, including ones not tied to the
        // playing queue.
        for (PlaybackListener listener : new ArrayList<>(playbackListeners)) listener.onMediaStoreChanged();
    }

    // Hooks around onResume, onStop and onDestroy for subclasses
    public void onPreResume() {
    }

    /**
     * Called last in onResume, after listeners have seen ON_RESUME.
     */
    public void onPlayerResumed() {
    }

    public void onPreStop() {
    }

    /**
     * Called last in onStop, after listeners have seen ON_STOP.
     */
    public void onPlayerIdle() {
    }

    /**
     * Called first in onDestroy, before the connectivity watch is stopped and the service is
     * unbound.
     */
    public void onPreDestroy() {
    }

    /**
     * Called after super.onDestroy, when the framework's teardown is already complete.
     */
    public void onPostDestroy() {
    }
}
