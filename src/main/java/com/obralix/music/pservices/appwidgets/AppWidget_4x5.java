/*
 * Renders the large four-by-five player widget. updateViews fills a fresh RemoteViews with title,
 * song info, queue position, elapsed and total time, the progress bar and the shuffle, repeat and
 * play/pause icons, then pushes it. performUpdate draws once and schedules refreshRunnable, which
 * every second redraws the views and restarts the cover load through Glide, reposting itself only
 * while the service reports playback. The cover is loaded only inside these ticks, sized to the
 * shorter screen side and pushed without rounding in a separate RemoteViews that holds just the
 * image. The singleton instance owns the handler, the scheduled runnable and the last cover
 * target, so each update replaces the previous loop and request.
 */
package com.obralix.music.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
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
import com.obralix.music.pservices.utils.DisplayUtils;
import com.obralix.music.utils.ToastUtils;
import com.utility.DebugLog;

import teen.patti.music.player.paid.R;

/*
 * Big widget
 */
public class AppWidget_4x5 extends BaseAppWidget {
    private static final String NAME = "app_widget_big_4x5";
    /**
     * Single shared instance. The handler, refreshRunnable and coverTarget live on it, so all
     * callers share one refresh loop.
     */
    private static AppWidget_4x5 instance = null;
    /**
     * Built in the constructor, so it posts to the Looper of the thread that first calls
     * getInstance.
     */
    private Handler handler = new Handler();
    /**
     * The loop that is now scheduled, kept so the next performUpdate can cancel it.
     */
    private Runnable refreshRunnable = null;

    /**
     * Last Glide target. Each tick clears it before asking for a new cover, which cancels any load
     * still pending.
     */
    private Target<Bitmap> coverTarget;
    /**
     * Initializes a sole instance of this class and returns it.
     *
     * @return a sole instance of this class
     */
    public static synchronized AppWidget_4x5 getInstance() {
        // Synchronized so concurrent first calls still produce one instance.
        if (instance == null) {
            instance = new AppWidget_4x5();
        }
        return instance;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getWidgetType() {
        return 5;
    }

    @Override
    protected int[] getWidgetSize() {
        return new int[]{
                250, 350, 4
        };
    }

    @Override
    public int getLayoutId(Context context) {
        // Uses a single layout regardless of screen size, unlike the other two widgets.
        return R.layout.app_widget_big;
    }

    /**
     * Initializes widgets' UI
     *
     * @param service      Service to update the widget
     * @param appWidgetIds Widget IDs
     */
    @Override
    public void performUpdate(final MusicService service, final int[] appWidgetIds) {
        DebugLog.loge(NAME);

        if (service == null) return;
        mTargetWidgetIds = appWidgetIds;

        if (handler == null) {
            handler = new Handler();
        }

        // The first draw is immediate and text-only; the cover first appears on the tick one
        // second later.
        updateViews(service, appWidgetIds);

        // Stop the loop of a previous update before starting a new one
        if (refreshRunnable != null) {
            // Drops a queued tick of the previous loop, so repeated updates never leave two loops
            // running.
            handler.removeCallbacks(refreshRunnable);
        }
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (service == null) return;
                // While pauseWidgetUpdates is set, a tick loads neither text nor cover but keeps
                // looping.
                if (!BaseApplication.pauseWidgetUpdates) {
                    updateViews(service, appWidgetIds);
                    // The song is read again on each tick, so a track change between ticks reaches
                    // the cover request.
                    final Song song = PreferenceHelper.getCurrentSong(service);
                    Point screenSize = DisplayUtils.getScreenSize(service);
                    // The square target side is the shorter screen dimension; for example, a 1080
                    // by 2340 screen asks for a 1080-pixel cover.
                    final int imageSize = Math.min(screenSize.x, screenSize.y);
                    final Context appContext = service.getApplicationContext();
                    // Deferred through service.post. Because this runs every second while playing,
                    // the cover request is cleared and issued again on each tick.
                    service.post(new Runnable() {
                        @Override
                        public void run() {
                            if (coverTarget != null) {
                                Glide.clear(coverTarget);
                            }
                            // Centre-cropped through the CoverLoader builder with
                            // setIgnoreMediaStore(true). A failure is routed to setCover(null) and
                            // the bundled fallback image.
                            coverTarget = CoverLoader.CoverRequestBuilder
                                    .create(Glide.with(appContext), song)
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
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            setCover(resource);
                                        }

                                        private void setCover(Bitmap cover) {
                                            // A new RemoteViews carries only the image action. The
                                            // bitmap is set as delivered, without the prepareCover
                                            // and rounding steps the smaller widgets apply.
                                            RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
                                            if (cover == null) {
                                                Bitmap emptyCover = BitmapFactory.decodeResource(appContext.getResources(),
                                                        R.drawable.ic_cover_widget);
                                                views.setImageViewBitmap(com.utility.R.id.image, emptyCover);
                                            } else {
                                                views.setImageViewBitmap(com.utility.R.id.image, cover);
                                            }
                                            pushUpdate(service, views, appWidgetIds);
                                        }
                                    });
                        }
                    });
                }
                //looping
                if (service.isPlaying()) {
                    // Reposts only while playing. The first tick after playback stops does one
                    // more draw and cover load, unless updates are paused, and then ends the loop.
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.removeCallbacks(refreshRunnable);
        // The first tick runs one second after the immediate draw above.
        handler.postDelayed(refreshRunnable, 1000);
    }

    private void updateViews(MusicService service, int[] appWidgetIds) {
        if (service == null) return;

        // A fresh RemoteViews is built on each call, with initViews applied before the state set
        // below.
        RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
        initViews(service, views);

        boolean isPlaying = service.isPlaying();
        Song song = PreferenceHelper.getCurrentSong(service);
        // A cursorId of -1 means there is no current song: only the message and the hidden
        // controls are set and pushed.
        if (song.cursorId != -1) {
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);
            // Title and info text are hidden when both title and artist are empty. Position,
            // times, progress, shuffle and repeat are then left as the layout or initViews set
            // them.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                //Reset view
                views.setViewVisibility(com.utility.R.id.title, View.GONE);
                views.setViewVisibility(com.utility.R.id.text, View.GONE);
            } else {
                views.setViewVisibility(com.utility.R.id.title, View.VISIBLE);
                views.setViewVisibility(com.utility.R.id.text, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.title, song.title);
                // The queue position is 1-based over the queue size; for example, service position
                // 2 in a 10-song queue reads 3/10.
                views.setTextViewText(R.id.position, (service.getPosition() + 1) + "/" + service.getPlayingQueue().size());

                views.setTextViewText(com.utility.R.id.text, getSongInfo(song));

                // Elapsed time comes from the service, while total time and progress both use
                // song.duration. With a max of 100, a value of 25 fills a quarter of the bar.
                int position = service.getSongProgressMillis();
                views.setTextViewText(R.id.endTime, ToastUtils.formatDuration(song.duration));
                views.setTextViewText(R.id.startTime, ToastUtils.formatDuration(position));
                views.setProgressBar(R.id.pb_playing_song, 100, ToastUtils.getProgressPercent(position, song.duration), false);

                // Shuffle mode 1 shows the active icon; any other value shows the plain one.
                if (service.getShuffleMode() == 1)
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget_active);
                else
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget);

                int mRepeatIcon = 0;
                // Repeat mode 0 gives the plain icon, 1 the active repeat-all icon and 2 the
                // active repeat-one icon; any other value sets no icon.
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
            }
            // Set correct drawable for pause state
            views.setImageViewResource(R.id.button_toggle_play_pause, isPlaying
                    ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);

            views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

            // Pushes the full text and control state; the cover arrives in its own push from the
            // tick's Glide callback.
            pushUpdate(service, views, appWidgetIds);
        } else { //No song selected
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);
            pushUpdate(service, views, appWidgetIds);
        }
    }
}
