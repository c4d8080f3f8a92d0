/*
 * Renders a one-row playback widget from the music service's current state, in two pushes.
 * performUpdate first fills the text, shuffle, repeat and transport icons and sends them through
 * pushUpdate. It then posts a Glide cover load whose callback adds the artwork to the same
 * RemoteViews and pushes again. getInstance hands out one shared instance, and coverTarget carries
 * the latest cover request between calls so the next call can clear it. Unlike the 5x2 and 5x5
 * widgets, nothing here repeats on a timer.
 */
package com.obralix.music.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.pservices.appwidgets.base.BaseAppWidget;
import com.obralix.music.pservices.image.CoverLoader;
import com.utility.DebugLog;

import teen.patti.music.player.paid.R;

public class AppWidget_5x1 extends BaseAppWidget {
    /**
     * Created lazily by getInstance; it is the single object that also owns coverTarget.
     */
    private static AppWidget_5x1 instance;
    /**
     * Last Glide target passed to into(). It is kept so the next performUpdate can clear it before
     * starting another load, which stops an older cover from landing after a newer one.
     */
    private Target<Bitmap> coverTarget;

    /**
     * Cover edge in pixels, read once from resources, with 0 meaning not read yet. Both sizes are
     * static, so they persist for the class across calls.
     */
    private static int imageSize;
    private static float cardRadius;

    /**
     * Synchronized on the class, so two threads calling at the same moment still get one instance.
     */
    public static synchronized AppWidget_5x1 getInstance() {
        if (instance == null) {
            instance = new AppWidget_5x1();
        }

        return instance;
    }

    @Override
    protected int[] getWidgetSize() {
        // A new array is built on every call, so a caller that changes it affects no later call.
        return new int[]{350, 80, 4};
    }

    @Override
    public int getLayoutId(Context context) {
        return R.layout.app_widget_classic_5x1;
    }

    @Override
    public void performUpdate(final MusicService service, int[] appWidgetIds) {
        DebugLog.loge("app_widget_5x1_classic");
        if (service == null) {
            return;
        }
        // Stored on the instance for the base class; the same ids also go to both pushUpdate calls
        // below.
        mTargetWidgetIds = appWidgetIds;

        RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
        initViews(service, views);

        final boolean isPlaying = service.isPlaying();

        final Song song = PreferenceHelper.getCurrentSong(service);
        // A cursorId of -1 takes the else branch, which shows the no-song message and hides the
        // controls.
        if (song.cursorId != -1) {  // exist 1 bai hat da chon
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);

            // The titles and the shuffle and repeat icons are set only when title or artist is
            // non-empty; otherwise this method leaves those icons unset.
            if (!TextUtils.isEmpty(song.title) || !TextUtils.isEmpty(song.artistName)) {
                views.setViewVisibility(R.id.media_titles, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.title, song.title);
                views.setTextViewText(com.utility.R.id.text, getSongInfo(song));

                // shuffle button
                if (service.getShuffleMode() == 1) {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget_active);
                } else {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget);
                }

                // repeat button
                int repeatMode = service.getRepeatMode();
                // Modes 0, 1 and 2 pick the plain, repeat-all and repeat-one icons. Any other
                // value leaves the icon untouched.
                if (repeatMode == 0)
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeat_widget);
                else if (repeatMode == 1)
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatall_widget_active);
                else if (repeatMode == 2)
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatone_widget_active);

            } else {
                views.setViewVisibility(R.id.media_titles, View.GONE);
            }
            // toggle play/pause button
            views.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
            // set next button
            views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            // set prev button
            views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

            // Pushed now so the text and buttons appear without waiting for the cover. The cover
            // callback pushes the same views a second time.
            pushUpdate(service, views, appWidgetIds);

            // The sizes are read on the first render that has a song. A dimension that resolves to
            // 0 would be read again on every call.
            if (imageSize == 0) {
                imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_classic_image_size);
            }
            if (cardRadius == 0) {
                cardRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);
            }
            final Context appContext = service.getApplicationContext();

            // The clear and the reassignment of coverTarget happen inside the posted task, not
            // inline in performUpdate.
            service.post(new Runnable() {
                @Override
                public void run() {
                    if (coverTarget != null) {
                        Glide.clear(coverTarget);// cancel loader
                    }
                    // Requests a bitmap of imageSize by imageSize with center crop; for example, a
                    // 96 px dimension asks Glide for 96x96.
                    coverTarget = CoverLoader
                            .CoverRequestBuilder.create(Glide.with(appContext), song)
                            .setIgnoreMediaStore(true)
                            .build()
                            .buildRequest()
                            .centerCrop()
                            .into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    // A failed load still ends in a push, showing the bundled
                                    // default cover.
                                    super.onLoadFailed(e, errorDrawable);
                                    applyCover(null);
                                }

                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                    applyCover(resource);
                                }

                                // Changes the same views object that was pushed above, so the
                                // second push carries the text and button state together with the
                                // image.
                                private void applyCover(Bitmap cover) {
                                    if (cover == null) {
                                        Bitmap bg = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_cover_widget);
                                        views.setImageViewBitmap(com.utility.R.id.image, bg);
                                    } else {
                                        Bitmap scaled = prepareCover(service.getResources(), cover);
                                        // cardRadius goes to the first and third corner arguments
                                        // and 0 to the other two, whereas AppWidget_5x2 passes it
                                        // only to the first.
                                        Bitmap roundedBitmap = createRoundedBitmap(scaled, imageSize,
                                                imageSize, cardRadius, 0, cardRadius, 0);
                                        views.setImageViewBitmap(com.utility.R.id.image, roundedBitmap);
                                    }
                                    pushUpdate(service, views, appWidgetIds);
                                }
                            });
                }
            });
        } else {// no song selected
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);
            // No cover load starts in this branch, and the old coverTarget is left as it is.
            pushUpdate(service, views, appWidgetIds);
        }
    }

    @Override
    public String getName() {
        return "app_widget_5x1_classic";
    }

    @Override
    public int getWidgetType() {
        // Fixed type value, distinct from 2 in AppWidget_5x2 and 5 in AppWidget_5x5.
        return 1;
    }
}
