/*
 * Shows a full-screen lock screen as an overlay window above other apps, with a clock, a date and
 * a swipe-to-unlock bar. onCreate inflates the layout and wires its views, then adds two overlay
 * windows; it stops the service if the overlay permission is missing or the windows cannot be
 * added. After a short delay it puts a LockScreenView into the music frame, and it registers a
 * receiver that refreshes the clock every minute. A full left swipe or a call from LockScreenView
 * ends in stopSelf, and onDestroy then releases the view, unregisters the receiver and removes
 * both windows. From Android O on, each start command also runs the service in the foreground with
 * an ongoing notification.
 */
package com.obralix.music.ui.lockscreen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.hanks.htextview.rainbow.RainbowTextView;
import com.obralix.music.ui.settings.LanguagePrefs;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;
import com.utility.UtilsLib;

import teen.patti.music.player.paid.R;

public class LockScreenService extends Service implements UnlockListener {
    /**
     * Stays null when onCreate stops early, so onDestroy skips unregistering a receiver that was
     * never registered.
     */
    private TimeTickReceiver timeTickReceiver;

    private Context context;
    private FrameLayout musicFrame;
    private FrameLayout adsFrame;

    private WindowManager windowManager;
    /**
     * overdrawView is a zero-sized window added before rootView; rootView holds the full-screen
     * lock layout.
     */
    private View rootView, overdrawView;

    private TextView timeText;
    private TextView timeUnitText;
    private TextView dateText;

    private LockScreenView lockScreenView;

    private RelativeLayout mainLayout;
    private ImageView backgroundBlur;
    private SwipeLayout swipeLayout;
    private RainbowTextView slideToUnlockText;

    /**
     * Three colours cycled by the slide-to-unlock text.
     */
    private int[] textColors = {Color.parseColor("#FFFFFF"), Color.parseColor("#a4e8e8e0"),
            Color.parseColor("#7d7d7d")};

    @Override
    public void onCreate() {
        super.onCreate();
        LanguagePrefs.applyLanguage(this);
        context = this;
        overdrawView = new View(context);

        windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        // Inflated with a null parent because it becomes the root of its own window, not part of a
        // view hierarchy.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.layout_lock_screen, null);

        // Must run before canDisplay, since findViews also sets up the swipe bar and fills in the
        // clock before the window appears.
        findViews();

        // On failure the service stops before the receiver and the delayed view are set up, so
        // onDestroy has only the window removal to attempt.
        if (!canDisplay()) {
            DebugLog.loge("\n----\nSTOP WHEN FALSE CHECK PERMISSION\n-----");
            stopSelf();
            return;
        }

        // From Honeycomb up to before Ice Cream Sandwich only the status bar is hidden; newer
        // versions use layout-stable fullscreen flags and hide the navigation bar with sticky
        // immersion.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            rootView.setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
        // The Handler posts to the main looper, since onCreate runs there. LockScreenView gets
        // this service as its UnlockListener, so an unlock inside it reaches onUnlock.
        new Handler().postDelayed(() -> {
            lockScreenView = new LockScreenView(context, LockScreenService.this);
            musicFrame.addView(lockScreenView);
        }, 250);

        timeTickReceiver = new TimeTickReceiver();
        // ACTION_TIME_TICK is delivered once a minute and only to receivers registered at runtime,
        // as here.
        context.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context in the chosen language, so resources read by this service use it.
        super.attachBaseContext(LanguagePrefs.applyLanguage(base));
    }

    /**
     * From Android M, the overlay permission must be granted before any window is added; in both
     * branches the result is whether both windows were added.
     */
    private boolean canDisplay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!RuntimePermissions.checkOverlayPermission(context)) return false;
            return addOverlayViews();
        } else {
            return addOverlayViews();
        }
    }

    private void findViews() {
        musicFrame = rootView.findViewById(R.id.fr_music_lock_screen);
        adsFrame = rootView.findViewById(R.id.fr_ads_lock_screen);
        mainLayout = rootView.findViewById(R.id.rl_main_lock_screen);
        swipeLayout = rootView.findViewById(R.id.view_swipe_lock_screen);
        backgroundBlur = rootView.findViewById(R.id.iv_background_blur_lock_screen);
        slideToUnlockText = rootView.findViewById(R.id.tv_slide_right_to_unlock);
        timeText = rootView.findViewById(R.id.tv_time);
        timeUnitText = rootView.findViewById(R.id.tv_time_unit);
        dateText = rootView.findViewById(R.id.tv_date);
        setupSwipe();
        updateTime();
        // An empty listener still makes the frame clickable, so taps on it are taken there and do
        // not reach views behind it.
        musicFrame.setOnClickListener(v -> {
        });
    }

    private void setupSwipe() {
        // Only the left edge can be dragged; the other three directions are turned off below.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.iv_bottom_swipe_layout));
        swipeLayout.setRightSwipeEnabled(false);
        swipeLayout.setTopSwipeEnabled(false);
        swipeLayout.setBottomSwipeEnabled(false);
        slideToUnlockText.setColors(textColors);

        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                // A fully opened swipe counts as an unlock.
                LockScreenService.this.onUnlock();
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Restores full opacity when the swipe springs back without unlocking.
                mainLayout.setAlpha(1f);
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                if (leftOffset > 0) {
                    // Fades linearly over 500 px of drag: an offset of 100 gives 0.8, 250 gives
                    // 0.5 and 500 gives 0.
                    mainLayout.setAlpha((500 - leftOffset) / 500.0F);
                }
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xVelocity, float yVelocity) {
            }
        });
    }

    public boolean addOverlayViews() {
        DebugLog.loge("displayOverdraw");
        try {
            int overlayWindowType;
            // From Android O, apps must use TYPE_APPLICATION_OVERLAY; the older system overlay
            // types are kept only for earlier versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                overlayWindowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                overlayWindowType = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            }

            // Zero-sized, not focusable and not touch-modal, so this window takes no input itself.
            WindowManager.LayoutParams overdrawParam = new WindowManager.LayoutParams(0, 0,
                    overlayWindowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);

            windowManager.addView(overdrawView, overdrawParam);

            int overlayWindowType_RootView;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                overlayWindowType_RootView = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                overlayWindowType_RootView = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }

            WindowManager.LayoutParams param = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    overlayWindowType_RootView,
                    0, PixelFormat.TRANSLUCENT);

            windowManager.addView(rootView, param);
            return true;
        } catch (Exception e) {
            DebugLog.loge(e);
            stopSelf();
        }

        return false;
    }

    public void updateTime() {
        // dateText is null until findViews has run.
        if (dateText != null) {
            String timeString = DateFormat.getTimeFormat(getApplicationContext()).format(System.currentTimeMillis()).trim();
            // A space in the system-formatted time, as in "3:05 PM", means a 12-hour clock, so
            // hh:mm is shown with a separate AM/PM unit. Without a space, as in "15:05", HH:mm is
            // shown and the unit is hidden.
            if (timeString.contains(" ")) {
                timeText.setText(UtilsLib.getDateTime(System.currentTimeMillis(), "hh:mm"));
                timeUnitText.setText(UtilsLib.getDateTime(System.currentTimeMillis(), "a"));
                timeUnitText.setVisibility(View.VISIBLE);
            } else {
                timeText.setText(UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm"));
                timeUnitText.setVisibility(View.GONE);
            }
            // Full weekday and month names followed by a two-digit day.
            dateText.setText(UtilsLib.getDateTime(System.currentTimeMillis(), "EEEE, MMMM dd"));
        }
    }

    @Override
    public void onUnlock() {
        DebugLog.loge("onUnlock");
        // Stopping leads to onDestroy, which removes the windows and unregisters the receiver.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        DebugLog.loge("Lock screen service destroy");
        if (lockScreenView != null) {
            lockScreenView.release();
        }
        if (timeTickReceiver != null)
            context.unregisterReceiver(timeTickReceiver);
        // removeView throws for a view that was never attached, as when canDisplay returned false;
        // that exception is ignored here. The overdraw window, added first, is removed first.
        try {
            if (overdrawView != null
                    && windowManager != null)
                windowManager.removeView(overdrawView);
            if (rootView != null
                    && windowManager != null)
                windowManager.removeView(rootView);
        } catch (Exception e) {
        }
        // Removes the foreground notification posted by startForegroundNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            stopForeground(true);
        super.onDestroy();

    }


    /**
     * Non-static inner class, so each tick calls this service's updateTime.
     */
    private class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only when started.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.loge("LockScreenService onStartCommand");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and its permission check again.
        return START_STICKY;
    }

    /**
     * Used both as the channel id and as the notification's ticker text.
     */
    private final static String NOTIFICATION_CHANNEL_ID = "lock_screen";

    private void startForegroundNotification() {
        Notification.Builder notificationBuilder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
        notificationBuilder.setOngoing(true)
                .setContentTitle(getString(com.utility.R.string.app_name))
                .setContentText(getString(R.string.setting_play_lockscree))
                .setSmallIcon(R.mipmap.app_icon)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setTicker(NOTIFICATION_CHANNEL_ID);

        // Creating a channel that already exists with this id keeps the existing one, so it is
        // safe to run this on every start command.
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                "Lock Screen Service", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription("Lock Screen Service");
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        assert notificationManager != null;
        notificationManager.createNotificationChannel(notificationChannel);
        // Id 1111 names the foreground notification that stopForeground(true) in onDestroy
        // removes.
        startForeground(1111, notificationBuilder.build());
    }
}
