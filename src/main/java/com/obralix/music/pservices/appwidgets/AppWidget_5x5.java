/*
 * Drives the large playback widget, which shows queue position, progress and a full-size cover
 * refreshed about once a second during playback. performUpdate renders at once through
 * updateViews, then replaces any pending tick on the handler with a new updateTask. Each tick
 * re-renders the views and posts a Glide load sized to the screen's shorter side, unless
 * BaseApplication.pauseWidgetUpdates is set, and the load's callback pushes a separate RemoteViews
 * that holds just the image. Ticks reschedule themselves while the service is playing; after that,
 * only a new performUpdate restarts them.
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

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.obralix.music.BaseApplication;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.pservices.appwidgets.base.BaseAppWidget;
import com.obralix.music.pservices.utils.DisplayUtils;
import com.obralix.music.pservices.image.CoverLoader;
import com.obralix.music.utils.ToastUtils;
import com.utility.DebugLog;

import teen.patti.music.player.paid.R;

public class AppWidget_5x5 extends BaseAppWidget {
    private static AppWidget_5x5 instance;
    /**
     * Latest cover request target. Each tick clears it before replacing it, so the previous load
     * for this widget is cancelled.
     */
    private Target<Bitmap> coverTarget;
    /**
     * Bound to the Looper of the thread that constructs the instance. The tick runnable and its
     * postDelayed calls all run there.
     */
    private Handler handler = new Handler();
    /**
     * Pending tick, kept so the next performUpdate can remove it before scheduling a new one.
     */
    private Runnable updateTask = null;

    public static synchronized AppWidget_5x5 getInstance() {
        if (instance == null) {
            instance = new AppWidget_5x5();
        }
        return instance;
    }

    @Override
    public void performUpdate(final MusicService service, int[] appWidgetIds) {
        DebugLog.loge("app_widget_5x5");
        if (service == null) {
            return;
        }
        mTargetWidgetIds = appWidgetIds;
        // Rebuilds the handler if the field was ever set to null, so the postDelayed calls below
        // always have one.
        if (handler == null)
            handler = new Handler();

        // run first time
        updateViews(service, appWidgetIds);

        // Removing the earlier tick keeps one loop alive, however often performUpdate is called.
        handler.removeCallbacks(updateTask);
        updateTask = new Runnable() {
            @Override
            public void run() {
                if (service == null) {
                    return;
                }
                // The pause flag skips the render and cover load for this tick only. The playing
                // check below still reschedules.
                if (! BaseApplication.pauseWidgetUpdates) {
                    updateViews(service, appWidgetIds);
                    final Song song = PreferenceHelper.getCurrentSong(service);
                    final Context appContext = service.getApplicationContext();
                    // update cover
                    Point size = DisplayUtils.getScreenSize(service);
                    final int minSize = Math.min(size.x, size.y);

                    // Each tick starts a new cover request, and the previous target is handed to
                    // Glide.clear first.
                    service.post(new Runnable() {
                        @Override
                        public void run() {
                            if (coverTarget != null) {
                                Glide.clear(coverTarget);// cancel loader
                            }
                            coverTarget = CoverLoader.CoverRequestBuilder
                                    .create(Glide.with(appContext), song)
                                    .setIgnoreMediaStore(true)
                                    .build()
                                    .buildRequest()
                                    .centerCrop()
                                    .into(new SimpleTarget<Bitmap>(minSize, minSize) {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                                            applyCover(bitmap);
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);
                                            applyCover(null);
                                        }

                                        private void applyCover(Bitmap cover) {
                                            // Fresh views carrying only the image, kept apart from
                                            // the full render done by updateViews.
                                            RemoteViews templateBig = new RemoteViews(service.getPackageName(), getLayoutId(appContext));
                                            if (cover == null) {
                                                // On a failed load, the bundled default cover is
                                                // decoded and shown instead.
                                                Bitmap bg = BitmapFactory.decodeResource(
                                                        appContext.getResources(), R.drawable.ic_cover_widget);
                                                templateBig.setImageViewBitmap(com.utility.R.id.image, bg);
                                            } else {
                                                // The bitmap is used as delivered. There is no
                                                // prepareCover or createRoundedBitmap step as in the
                                                // smaller widgets.
                                                templateBig.setImageViewBitmap(com.utility.R.id.image, cover);
                                            }
                                            pushUpdate(service, templateBig, appWidgetIds);
                                        }
                                    });
                        }
                    });
                }
                // repeat this task if music is playing
                if (service.isPlaying())
                    handler.postDelayed(this, 1000);
            }
        };
        // The first tick comes one second after the direct render, and ticks then repeat every
        // second while isPlaying stays true.
        handler.postDelayed(updateTask, 1000);
    }

    @Override
    protected int[] getWidgetSize() {
        return new int[]{350, 550, 4};
    }

    /**
     * Builds and pushes the complete control layout. Unlike AppWidget_5x2, it toggles the title
     * and text views one by one instead of a media_titles container, and it adds the queue
     * position.
     */
    private void updateViews(MusicService service, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
        initViews(service, views);
        final boolean isPlaying = service.isPlaying();
        final Song song = PreferenceHelper.getCurrentSong(service);
        // A cursorId of -1 falls to the else branch, which shows the no-song message and hides the
        // controls.
        if (song.cursorId != -1) {   // exist 1 bai hat da chon
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);
            // Position, song info, progress, shuffle and repeat are set only when title or artist
            // is non-empty.
            if (!TextUtils.isEmpty(song.title) || !TextUtils.isEmpty(song.artistName)) {
                views.setViewVisibility(com.utility.R.id.title, View.VISIBLE);
                views.setViewVisibility(com.utility.R.id.text, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.title, song.title);
                // getPosition is shifted by one for display; for example, index 0 in a 12-song
                // queue shows 1/12.
                int position = service.getPosition() + 1;
                int total = service.getPlayingQueue().size();
                views.setTextViewText(R.id.position, position + "/" + total);
                views.setTextViewText(com.utility.R.id.text, getSongInfo(song));
                // The percentage is the service's progress against the stored song.duration, on a
                // bar whose maximum is 100, whereas AppWidget_5x2 divides by the service's
                // duration for its bar.
                views.setProgressBar(R.id.pb_playing_song,
                        100, ToastUtils.getProgressPercent(service.getSongProgressMillis(), song.duration), false);

                // shuffle button
                if (service.getShuffleMode() == 1) {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget_active);
                } else {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget);
                }
                // repeat button
                int repeatMode = service.getRepeatMode();
                // Modes 0, 1 and 2 each select an icon; any other value leaves the repeat icon
                // unchanged.
                if (repeatMode == 0) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeat_widget);
                } else if (repeatMode == 1) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatall_widget_active);
                } else if (repeatMode == 2) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatone_widget_active);
                }
            } else {
                views.setViewVisibility(com.utility.R.id.title, View.GONE);
                views.setViewVisibility(com.utility.R.id.text, View.GONE);
            }
            // toggle play/pause button
            views.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
            // set next button
            views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            // set prev button
            views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);
            // The controls are pushed before the tick's cover load starts, so the text never waits
            // on the image.
            pushUpdate(service, views, appWidgetIds);
        } else {// no song selected
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);
            // With no song selected the controls are hidden, yet a running tick still posts a
            // cover load for the current song.
            pushUpdate(service, views, appWidgetIds);
        }
    }

    @Override
    public int getLayoutId(Context context) {
        return R.layout.app_widget_5x5;
    }

    @Override
    public String getName() {
        return "app_widget_5x5";
    }

    @Override
    public int getWidgetType() {
        // Fixed type value, distinct from 1 in AppWidget_5x1 and 2 in AppWidget_5x2.
        return 5;
    }
}
