/*
 * Builds the RemoteViews for the 4x1 card home-screen widget from the music service's playback
 * state and the song stored in preferences. performUpdate picks a layout by screen size and fills
 * in the text and buttons. It pushes that update at once, then loads the cover asynchronously
 * through CoverLoader and pushes the same RemoteViews a second time with the image added. A single
 * lazily created instance holds the pending cover target. Static fields cache the cover size and
 * corner radius read from resources.
 */
package com.obralix.music.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.pservices.appwidgets.base.BaseAppWidget;
import com.obralix.music.pservices.image.CoverLoader;
import com.utility.DebugLog;

import teen.patti.music.player.paid.R;

public class AppWidget_4x1_Card extends BaseAppWidget {
    /**
     * Zero means "not read yet": both cover values are loaded from dimension resources on the
     * first update that has a song and reused afterwards.
     */
    private static float cornerRadius;
    private static int imageSize;
    private static AppWidget_4x1_Card instance;

    /**
     * The last Glide target for the cover. It is cleared before each new load so an earlier
     * request cannot push its cover over a newer song's.
     */
    private Target<Bitmap> coverTarget;

    /**
     * Synchronized lazy creation; every caller shares the one instance, and with it coverTarget.
     */
    public static synchronized AppWidget_4x1_Card getInstance() {
        if (instance == null) {
            instance = new AppWidget_4x1_Card();
        }
        return instance;
    }

    @Override
    protected int[] getWidgetSize() {
        return new int[]{350, 80, 4};
    }

    @Override
    public int getLayoutId(Context context) {
        // Checks run in a fixed order. A context that passes more than one test gets the first
        // match, with big screen first, then small, then large, and the default layout last.
        if (isBigScreen(context)) {
            return R.layout.app_widget_card_note8;
        } else if (isSmallScreen(context)) {
            return R.layout.app_widget_card_s8;
        } else if (isLargeScreen(context)) {
            return R.layout.app_widget_card_lager;
        } else {
            return R.layout.app_widget_card;
        }
    }

    @Override
    public void performUpdate(final MusicService service, final int[] appWidgetIds) {
        DebugLog.loge("app_widget_4x1_card");
        // A null service returns before anything is stored or pushed.
        if (service == null) {
            return;
        }
        mTargetWidgetIds = appWidgetIds;

        final RemoteViews appWidgetView = new RemoteViews(service.getPackageName(), getLayoutId(service));

        initViews(service, appWidgetView);

        final boolean isPlaying = service.isPlaying();
        final Song song = PreferenceHelper.getCurrentSong(service);

        // A cursorId of -1 marks "no current song" and selects the placeholder branch.
        boolean hasSong = song.cursorId != -1;

        if (hasSong) {
            //visible media view layout
            appWidgetView.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            appWidgetView.setViewVisibility(R.id.rl_control_music, View.VISIBLE);

            // Titles are hidden only when both title and artist are empty. If just one is empty,
            // both text views are still set.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                appWidgetView.setViewVisibility(R.id.media_titles, View.GONE);
            } else {
                appWidgetView.setViewVisibility(R.id.media_titles, View.VISIBLE);

                appWidgetView.setTextViewText(com.utility.R.id.title, song.title);
                appWidgetView.setTextViewText(com.utility.R.id.text, getSongInfo(song));
            }

            appWidgetView.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
            appWidgetView.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            appWidgetView.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

            // The first push shows text and controls right away. The cover arrives later through a
            // second push of this same RemoteViews object, which still carries every setting made
            // here.
            pushUpdate(service, appWidgetView, appWidgetIds);

            // Dimensions are read from the service's resources once; with a genuine zero dimension
            // the read repeats on every update.
            if (imageSize == 0) {
                imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_card_image_size);
            }
            if (cornerRadius == 0) {
                cornerRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);
            }

            final Context appContext = service.getApplicationContext();

            service.post(new Runnable() {
                @Override
                public void run() {
                    // Cancels the previous request on that target before starting this song's
                    // load.
                    if (coverTarget != null) {
                        Glide.clear(coverTarget);
                    }

                    // Load the album cover async and push the update back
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
                                    // On failure the errorDrawable is not used; setCover(null)
                                    // decodes the widget's own cover icon instead.
                                    setCover(null);
                                }

                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                                    setCover(bitmap);
                                }

                                private void setCover(Bitmap cover) {
                                    // A null cover shows ic_cover_widget. A loaded bitmap is
                                    // passed through prepareCover and then createRoundedBitmap,
                                    // using the cached imageSize and cornerRadius.
                                    if (cover == null) {
                                        Bitmap icon = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_cover_widget);
                                        appWidgetView.setImageViewBitmap(com.utility.R.id.image, icon);
                                    } else {
                                        Bitmap bmp = prepareCover(appContext.getResources(), cover);
                                        bmp = createRoundedBitmap(bmp, imageSize, imageSize, cornerRadius, 0, cornerRadius, 0);
                                        appWidgetView.setImageViewBitmap(com.utility.R.id.image, bmp);
                                    }

                                    // Pushes to the appWidgetIds captured by this call, not to
                                    // whatever mTargetWidgetIds holds when the load finishes.
                                    pushUpdate(service, appWidgetView, appWidgetIds);
                                }
                            });
                }
            });

        } else {
            //invisible media view layout
            appWidgetView.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            // Without a song the control area is hidden, and only one push happens; no cover is
            // loaded.
            appWidgetView.setViewVisibility(R.id.rl_control_music, View.GONE);

            pushUpdate(service, appWidgetView, appWidgetIds);
        }

    }

    @Override
    public String getName() {
        return "app_widget_4x1_card";
    }

    @Override
    public int getWidgetType() {
        return 1;
    }
}
