/*
 * Drives a two-row playback widget that refreshes itself about once a second while music plays.
 * performUpdate renders the controls, times and progress at once through updateViews, removes any
 * pending tick from the shared handler and schedules a new updateTask one second out. Each tick
 * re-renders the views and posts a Glide cover load, unless BaseApplication.pauseWidgetUpdates is
 * set, and the cover callback pushes a separate RemoteViews that holds only the artwork. The loop
 * reschedules only while the service reports playing, so after playback stops only another
 * performUpdate restarts it.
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

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.obralix.music.BaseApplication;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.pservices.appwidgets.base.BaseAppWidget;
import com.obralix.music.pservices.image.CoverLoader;
import com.obralix.music.utils.ToastUtils;
import com.utility.DebugLog;

import teen.patti.music.player.paid.R;

public class AppWidget_5x2 extends BaseAppWidget {
    private static AppWidget_5x2 instance;
    /**
     * Latest Glide target. Each tick clears it before replacing it, so only the newest cover
     * request stays active.
     */
    private Target<Bitmap> coverTarget;

    /**
     * Read from app_widget_small_image_size on the first tick, not the classic size used by
     * AppWidget_5x1. A value of 0 means not read yet.
     */
    private static int imageSize;
    private static float cardRadius;

    /**
     * The no-argument constructor binds the handler to the Looper of the thread that builds the
     * instance, so every tick runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Pending tick, kept so the next performUpdate can remove it and leave a single loop running.
     */
    private Runnable updateTask = null;
    public static synchronized AppWidget_5x2 getInstance() {
        if (instance == null) {
            instance = new AppWidget_5x2();
        }

        return instance;
    }

    @Override
    public void performUpdate(final MusicService service, int[] appWidgetIds) {
        DebugLog.loge("app_widget_5x2");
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
        // Removing the old task before the field is replaced keeps repeated performUpdate calls
        // from stacking several one-second loops.
        handler.removeCallbacks(updateTask);
        updateTask = new Runnable() {
            @Override
            public void run() {
                if (service == null) {
                    return;
                }

                // The pause flag skips only this tick's rendering and cover load. The reschedule
                // check below still runs, so the loop keeps ticking while playback continues.
                if (! BaseApplication.pauseWidgetUpdates) {
                    updateViews(service, appWidgetIds);

                    // The song is read again on every tick, so a track change reaches the cover
                    // request within about a second.
                    final Song song = PreferenceHelper.getCurrentSong(service);

                    // Read lazily inside the tick, so the first render, which comes straight from
                    // performUpdate, never needs these sizes.
                    if (imageSize == 0) {
                        imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_small_image_size);
                    }
                    if (cardRadius == 0) {
                        cardRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);
                    }

                    final Context appContext = service.getApplicationContext();
                    // A new cover request starts on every tick, about once per second while
                    // playing. The previous target goes to Glide.clear before it is replaced.
                    service.post(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing here, inside the posted task, keeps the clear and the
                            // replacement together, so each tick's request replaces the previous
                            // one.
                            if (coverTarget != null) {
                                Glide.clear(coverTarget);// cancel loader
                            }
                            coverTarget = CoverLoader
                                    .CoverRequestBuilder.create(Glide.with(appContext), song)
                                    .setIgnoreMediaStore(true)
                                    .build()
                                    .buildRequest()
                                    .centerCrop()
                                    .into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);
                                            // On a failed load the default cover drawable is
                                            // decoded and pushed in place of the artwork.
                                            applyCover(null);
                                        }

                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                            applyCover(resource);
                                        }

                                        private void applyCover(Bitmap cover) {
                                            // A new RemoteViews with only the image set, not the
                                            // views from updateViews, so pushUpdate receives just
                                            // the cover change.
                                            final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(appContext));

                                            if (cover == null) {
                                                Bitmap bg = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_cover_widget);
                                                views.setImageViewBitmap(com.utility.R.id.image, bg);
                                            } else {
                                                Bitmap scaled = prepareCover(service.getResources(), cover);
                                                Bitmap roundedBitmap = createRoundedBitmap(scaled, imageSize,
                                                        imageSize, cardRadius, 0, 0, 0);
                                                views.setImageViewBitmap(com.utility.R.id.image, roundedBitmap);
                                            }

                                            pushUpdate(service, views, appWidgetIds);
                                        }
                                    });
                        }
                    });
                }
                // repeat task if music is playing
                if (service.isPlaying())
                    handler.postDelayed(this, 1000);
            }
        };
        // The first tick fires one second after the direct render. For example, a call at the
        // start of playback renders at 0 s, then at 1 s, 2 s and onward until isPlaying returns
        // false.
        handler.postDelayed(updateTask, 1000);
    }

    @Override
    protected int[] getWidgetSize() {
        return new int[]{350, 200, 4};
    }

    /**
     * Builds a full RemoteViews from the service state and pushes it. performUpdate calls it once
     * directly, and each unpaused tick calls it again.
     */
    private void updateViews(MusicService service, int[] appWidgetIds) {
        RemoteViews updatedViews = new RemoteViews(service.getPackageName(), getLayoutId(service));
        initViews(service, updatedViews);

        final boolean isPlaying = service.isPlaying();

        // setup controls & song info
        final Song song = PreferenceHelper.getCurrentSong(service);
        // A cursorId of -1 goes to the else branch, which shows only the no-song message.
        if (song.cursorId != -1) { // exist 1 bai hat da chon
            updatedViews.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            updatedViews.setViewVisibility(R.id.rl_control_music, View.VISIBLE);

            // Titles, shuffle, repeat, times and progress are all set only in this branch. With
            // both title and artist empty, the times and the progress bar are not refreshed.
            if (!TextUtils.isEmpty(song.title) || !TextUtils.isEmpty(song.artistName)) {
                updatedViews.setViewVisibility(R.id.media_titles, View.VISIBLE);
                updatedViews.setTextViewText(com.utility.R.id.title, song.title);
                // This widget shows the bare artist name instead of getSongInfo.
                updatedViews.setTextViewText(com.utility.R.id.text, song.artistName);

                // shuffle button
                if (service.getShuffleMode() == 1) {
                    updatedViews.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget_active);
                } else {
                    updatedViews.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget);
                }

                // repeat button
                int repeatMode = service.getRepeatMode();
                // Values 0, 1 and 2 each pick an icon; any other repeat mode leaves the icon as it
                // was.
                if (repeatMode == 0)
                    updatedViews.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeat_widget);
                else if (repeatMode == 1)
                    updatedViews.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatall_widget_active);
                else if (repeatMode == 2)
                    updatedViews.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatone_widget_active);


                // playback time and progress
                int pos = service.getSongProgressMillis();
                // The end time uses the stored song.duration, while the bar's percentage divides
                // by the service's getSongDurationMillis. The two readouts can disagree if those
                // durations differ.
                updatedViews.setTextViewText(R.id.endTime, ToastUtils.formatDuration(song.duration));
                updatedViews.setTextViewText(R.id.startTime, ToastUtils.formatDuration(pos));
                // The maximum is 100, so the value from getProgressPercent is shown on a 0 to 100
                // scale.
                updatedViews.setProgressBar(R.id.pb_playing_song, 100, ToastUtils.getProgressPercent(pos, service.getSongDurationMillis()),
                        false);

            } else {
                updatedViews.setViewVisibility(R.id.media_titles, View.GONE);
            }

            // toggle play/pause button
            updatedViews.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
            // set next button
            updatedViews.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            // set prev button
            updatedViews.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

            // Each call pushes a complete set of controls, so every tick redraws the whole widget
            // apart from the cover.
            pushUpdate(service, updatedViews, appWidgetIds);
        } else { // no song selected
            updatedViews.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            updatedViews.setViewVisibility(R.id.rl_control_music, View.GONE);
            // With no song selected, the controls are hidden, but the tick loop in performUpdate
            // still runs and still posts cover loads.
            pushUpdate(service, updatedViews, appWidgetIds);
        }
    }

    @Override
    public int getLayoutId(Context context) {
        return R.layout.app_widget_5x2;
    }

    @Override
    public String getName() {
        return "app_widget_5x2";
    }

    @Override
    public int getWidgetType() {
        // Fixed type value, distinct from 1 in AppWidget_5x1 and 5 in AppWidget_5x5.
        return 2;
    }
}
