/*
 * Renders the four-by-two player widget and keeps its time fields moving while music plays. The
 * widget shows title, artist, shuffle, repeat, play/pause, elapsed and total time, and a progress
 * bar. performUpdate draws the views once through updateViews, then starts a Glide cover load
 * whose callback pushes a separate RemoteViews holding only the image. It then schedules
 * refreshRunnable on the handler; that runnable redraws every second and reposts itself only while
 * the service reports playback. The loop therefore ends on the first tick after playback stops,
 * and the next performUpdate restarts it. The shared singleton owns the handler, the current
 * runnable and the last cover target, and each update replaces the older loop and cover request
 * before starting its own.
 */
package com.obralix.music.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.obralix.music.BaseApplication;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.pservices.appwidgets.base.BaseAppWidget;
import com.obralix.music.pservices.image.CoverLoader;
import com.obralix.music.utils.ToastUtils;
import com.utility.DebugLog;

import teen.patti.music.player.paid.R;

/*
 * Normal widget
 */
public class AppWidget_4x2 extends BaseAppWidget {
    private static final String NAME = "app_widget_small_4x2";
    private static AppWidget_4x2 instance = null;

    /**
     * Cached cover side in pixels; 0 means it has not yet been read from the dimension resource.
     */
    private static int imageSize;
    /**
     * Cached corner radius, filled from resources on the first update in the same way.
     */
    private static float cornerRadius;
    /**
     * Created with the instance, so it runs its callbacks on the Looper of the thread that first
     * calls getInstance.
     */
    private Handler handler = new Handler();
    /**
     * The refresh loop that is currently scheduled, kept so the next performUpdate can remove it
     * before posting a new one.
     */
    private Runnable refreshRunnable = null;

    /**
     * Initializes a sole instance of this class and returns it.
     * @return a sole instance of this class
     */
    public static synchronized AppWidget_4x2 getInstance () {
        // Synchronized so concurrent first calls still yield one instance and one shared handler.
        if (instance == null) {
            instance = new AppWidget_4x2();
        }
        return instance;
    }

    /**
     * Last Glide target, cleared before each new cover request so that a pending older load is
     * cancelled.
     */
    private Target<Bitmap> coverTarget;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getWidgetType() {
        return 2;
    }

    @Override
    protected int[] getWidgetSize() {
        return new int[]{
                250, 200, 4
        };
    }

    @Override
    public int getLayoutId(Context context) {

        boolean isSmall = isSmallScreen(context);
        boolean isLarge = isLargeScreen(context);
        boolean isBig = isBigScreen(context);

        // Uses the same selection as the classic widget: any one of the small, large or big screen
        // checks gives app_widget_small_large.
        return (isSmall || isLarge || isBig) ? R.layout.app_widget_small_large : R.layout.app_widget_small;
    }

    /**
     * Initializes widgets' UI
     * @param service     Service to update the widget
     * @param appWidgetIds Widget ID
     */
    @Override
    public void performUpdate(final MusicService service, final int[] appWidgetIds) {
        if (service == null) return;
        mTargetWidgetIds = appWidgetIds;

        if (handler == null) {
            handler = new Handler();
        }

        // Text and controls are drawn and pushed before the cover is requested, so they do not
        // wait on the image.
        updateViews(service, appWidgetIds);

        // The cover request below runs on every update, whatever the song's cursorId.
        final Song song = PreferenceHelper.getCurrentSong(service);
        // Set cover
        if (imageSize == 0) {
            imageSize = service.getResources()
                    .getDimensionPixelSize(R.dimen.app_widget_small_image_size);
        }
        if (cornerRadius == 0) {
            cornerRadius = service.getResources()
                    .getDimension(R.dimen.app_widget_card_radius);
        }

        final Context appContext = service.getApplicationContext();
        // Deferred through service.post. The song, appContext and appWidgetIds are final so the
        // Runnable and the target can capture them.
        service.post(new Runnable() {
            @Override
            public void run() {
                if (coverTarget != null) {
                    Glide.clear(coverTarget);
                }
                // Requests an imageSize-square, centre-cropped bitmap through the CoverLoader
                // builder. A failure is routed to setCover(null) and the bundled fallback image.
                coverTarget = CoverLoader.CoverRequestBuilder.create(Glide.with(appContext), song)
                        .setIgnoreMediaStore(true)
                        .build()
                        .buildRequest()
                        .centerCrop()
                        .into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                setCover(null);
                            }

                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                setCover(bitmap);
                            }

                            private void setCover(Bitmap cover) {
                                // A new RemoteViews carries only the image action, so this push
                                // does not resend the text state set by updateViews.
                                RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
                                if (cover == null) {
                                    Bitmap emptyCover = BitmapFactory.decodeResource(appContext.getResources(),
                                            R.drawable.ic_cover_widget);
                                    views.setImageViewBitmap(com.utility.R.id.image, emptyCover);
                                } else {
                                    // Only the first corner argument gets cornerRadius and the
                                    // other three are 0, whereas the classic widget also passes it
                                    // in the third.
                                    cover = createRoundedBitmap(prepareCover(service.getResources(), cover),
                                            imageSize, imageSize, cornerRadius, 0f,
                                            0f, 0f);
                                    views.setImageViewBitmap(com.utility.R.id.image, cover);
                                }
                                pushUpdate(service, views, appWidgetIds);
                            }
                        });
            }
        });

        // Stop the loop of a previous update before starting a new one
        if (refreshRunnable != null) {
            // Removes any queued tick of the previous loop, so repeated updates never leave two
            // loops running side by side.
            handler.removeCallbacks(refreshRunnable);
        }
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (service == null) return;
                // While pauseWidgetUpdates is set, ticks skip the redraw but keep looping.
                if (!BaseApplication.pauseWidgetUpdates) {
                    // Each tick rebuilds every text view, so the elapsed time and progress bar
                    // advance once per second.
                    updateViews(service, appWidgetIds);
                }
                //looping
                if (service.isPlaying()) {
                    // Reschedules only while playing. The tick after playback stops draws the
                    // final state, unless updates are paused, and posts nothing further.
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.removeCallbacks(refreshRunnable);
        // The first tick runs one second after this update, since updateViews has already drawn
        // the current state.
        handler.postDelayed(refreshRunnable, 1000);
    }

    private void updateViews(final MusicService service, final int[] appWidgetIds) {
        DebugLog.loge(NAME);
        if (service == null) return;
        mTargetWidgetIds = appWidgetIds;

        // A fresh RemoteViews is built on each call, with initViews applied before the state set
        // below.
        RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
        initViews(service, views);

        Song song = PreferenceHelper.getCurrentSong(service);
        final boolean isPlaying = service.isPlaying();
        // A cursorId of -1 means there is no current song: the message is shown, the controls are
        // hidden, and nothing else is set.
        if (song.cursorId != -1) {
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);
            // The title block is hidden only when both title and artist are empty. In that case
            // shuffle, repeat, times and progress are also left untouched.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                //Reset view
                views.setViewVisibility(R.id.media_titles, View.GONE);
            } else {
                views.setViewVisibility(R.id.media_titles, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.title, song.title);
                // This widget shows the bare artist name, where the classic and big widgets show
                // getSongInfo.
                views.setTextViewText(com.utility.R.id.text, song.artistName);

                // BTN Shuffle
                if (service.getShuffleMode() == 1)
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget_active);
                else
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget);
                // BTN Repeat
                int mRepeatIcon = 0;
                // Mode 0 gives the plain repeat icon, 1 the active repeat-all icon and 2 the
                // active repeat-one icon; any other value sets none. Shuffle above is active only
                // for mode 1.
                int mRepeat = service.getRepeatMode();
                switch (mRepeat) {
                    case 1:
                        mRepeatIcon = R.drawable.ic_repeatall_widget_active;
                        views.setImageViewResource(R.id.ib_repeat, mRepeatIcon);
                        break;

                    case 0:
                        mRepeatIcon = R.drawable.ic_repeat_widget;
                        views.setImageViewResource(R.id.ib_repeat, mRepeatIcon);
                        break;

                    case 2:
                        mRepeatIcon = R.drawable.ic_repeatone_widget_active;
                        views.setImageViewResource(R.id.ib_repeat, mRepeatIcon);
                        break;
                }

                // Elapsed time comes from the service and total time from song.duration. The bar
                // compares elapsed time with the service's duration in millis; with a max of 100,
                // a value of 25 fills a quarter of the bar.
                int position = service.getSongProgressMillis();
                views.setTextViewText(R.id.endTime, ToastUtils.formatDuration(song.duration));
                views.setTextViewText(R.id.startTime, ToastUtils.formatDuration(position));
                views.setProgressBar(R.id.pb_playing_song, 100, ToastUtils.getProgressPercent(position, service.getSongDurationMillis()), false);
            }
            // Set correct drawable for pause state
            views.setImageViewResource(R.id.button_toggle_play_pause, isPlaying
                    ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);

            views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

            // Pushed with the same ids the cover callback uses, so both updates reach the same
            // widgets.
            pushUpdate(service, views, appWidgetIds);
        } else { //No song selected
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);
            pushUpdate(service, views, appWidgetIds);
        }
    }
}
