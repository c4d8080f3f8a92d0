/*
 * Builds the compact four-by-one player widget and pushes it in two passes. performUpdate fills a
 * RemoteViews with title, info text, shuffle, repeat and play/pause state from the service and the
 * stored current song, then pushes it. It then asks Glide for the cover and pushes the same views
 * again once the bitmap or its fallback image is set. The single shared instance holds the last
 * Glide target, so each new cover request cancels the one before it. The cover size and corner
 * radius are read from resources once and kept in static fields for later updates. When the stored
 * song's cursor id is -1, only the empty-state message is shown and no cover is requested.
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

/*
 * Short widget
 */
public class AppWidget_4x1_Classic extends BaseAppWidget {
    /**
     * Passed to DebugLog at the start of each update and returned by getName.
     */
    private static final String NAME = "app_widget_4x1_classic";
    private static AppWidget_4x1_Classic instance = null;

    /**
     * Pixel side of the square cover. A value of 0 means it has not been read yet, so the first
     * update with a song loads it from the dimension resource and later updates reuse it.
     */
    private static int imageSize;
    /**
     * Corner radius in pixels, cached the same way as imageSize. A resource that resolved to 0
     * would be read again on every update.
     */
    private static float cornerRadius;

    /**
     * Last Glide target handed out. Clearing it before a new request cancels a load still pending,
     * so an older cover cannot land after a newer one.
     */
    private Target<Bitmap> coverTarget;

    /**
     * Initializes a sole instance of this class and returns it.
     * @return a sole instance of this class
     */
    public static synchronized AppWidget_4x1_Classic getInstance () {
        // Synchronized so that two threads calling at once cannot build two instances; every
        // caller shares the one coverTarget.
        if (instance == null) {
            instance = new AppWidget_4x1_Classic();
        }
        return instance;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getWidgetType() {
        return 1;
    }

    @Override
    protected int[] getWidgetSize() {
        return new int[]{
                300, 80, 4
        };
    }

    @Override
    public int getLayoutId(Context context) {
        boolean isSmall = isSmallScreen(context);
        boolean isLarge = isLargeScreen(context);
        boolean isBig = isBigScreen(context);

        // Any one of the three screen checks selects the large layout; for example, small true
        // with the others false still gives app_widget_classic_large. Only when all three are
        // false is the plain layout used.
        return (isSmall || isLarge || isBig) ? R.layout.app_widget_classic_large : R.layout.app_widget_classic;
    }

    /**
     * Initializes widgets' UI
     *  @param service     Service to update the widget
     *
     */
    @Override
    public void performUpdate(final MusicService service, final int[] appWidgetIds) {
        DebugLog.loge(NAME);
        if (service == null) return;

        mTargetWidgetIds = appWidgetIds;

        final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
        // initViews is applied first, so the state set below follows whatever it put on the same
        // views.
        initViews(service, views);

        final boolean isPlaying = service.isPlaying();
        // A cursorId of -1 marks that there is no current song and sends control to the
        // empty-state branch at the end.
        final Song song = PreferenceHelper.getCurrentSong(service);
        if (song.cursorId != -1) {
            //Has song
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);
            // The title block is hidden only when both title and artist name are empty; either one
            // being present is enough to show it. In the hidden case the shuffle and repeat icons
            // are not set either, so they keep what the layout or initViews gave them.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                //Reset view
                views.setViewVisibility(R.id.media_titles, View.GONE);
            } else {
                views.setViewVisibility(R.id.media_titles, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.title, song.title);
                views.setViewVisibility(com.utility.R.id.text, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.text, getSongInfo(song));

                // BTN Shuffle
                if (service.getShuffleMode() == 1)
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget_active);
                else
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget);
                // BTN Repeat
                int mRepeatIcon = 0;
                // Repeat mode 0 shows the plain icon, 1 the active repeat-all icon and 2 the
                // active repeat-one icon; any other value sets no icon. Shuffle above is active
                // only for mode 1.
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

            // The first push shows text and controls without waiting for the image. The Glide
            // callback later pushes this same views object with the cover added, so both pushes
            // carry the full state.
            pushUpdate(service, views, appWidgetIds);
            // Set cover
            if (imageSize == 0) {
                imageSize = service.getResources()
                        .getDimensionPixelSize(R.dimen.app_widget_classic_image_size);
            }
            if (cornerRadius == 0) {
                cornerRadius = service.getResources()
                        .getDimension(R.dimen.app_widget_card_radius);
            }

            // Glide is started from the application context, so the request follows the
            // application lifecycle rather than the service's.
            final Context appContext = service.getApplicationContext();
            // The cover request is deferred through service.post. The views, song and appWidgetIds
            // are final so that the Runnable and the target below can capture them.
            service.post(new Runnable() {
                @Override
                public void run() {
                    if (coverTarget != null) {
                        Glide.clear(coverTarget);
                    }
                    // The SimpleTarget asks Glide for an imageSize-square, centre-cropped bitmap
                    // built through the CoverLoader builder with setIgnoreMediaStore(true).
                    coverTarget = CoverLoader.CoverRequestBuilder.create(Glide.with(appContext), song)
                            .setIgnoreMediaStore(true)
                            .build()
                            .buildRequest()
                            .centerCrop()
                            .into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    // A failed load goes through setCover(null), so the widget
                                    // shows the bundled fallback cover instead of keeping an older
                                    // image.
                                    setCover(null);
                                }

                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    setCover(bitmap);
                                }

                                private void setCover(Bitmap cover) {
                                    if (cover == null) {
                                        Bitmap emptyCover = BitmapFactory.decodeResource(appContext.getResources(),
                                                R.drawable.ic_cover_widget);
                                        views.setImageViewBitmap(com.utility.R.id.image, emptyCover);
                                    } else {
                                        // The loaded bitmap goes through prepareCover, then
                                        // createRoundedBitmap at imageSize square, with
                                        // cornerRadius in the first and third corner arguments and
                                        // 0 in the second and fourth.
                                        cover = createRoundedBitmap(prepareCover(appContext.getResources(), cover),
                                                imageSize, imageSize, cornerRadius, 0f,
                                                cornerRadius, 0f);
                                        views.setImageViewBitmap(com.utility.R.id.image, cover);
                                    }
                                    pushUpdate(service, views, appWidgetIds);
                                }
                            });
                }
            });
        } else { //No song selected
            // Empty state: the message is shown, the control row is hidden and the views are
            // pushed once. No cover request is made, and coverTarget is left as it was.
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);
            pushUpdate(service, views, appWidgetIds);
        }
    }
}
