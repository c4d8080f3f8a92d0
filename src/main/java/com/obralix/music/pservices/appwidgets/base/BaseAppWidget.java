/*
 * Each subclass names its layout, size, type and name, and draws in performUpdate. This base wires
 * the clicks and asks the service to draw. onUpdate replaces the widget's views in full, with
 * fresh click intents. It then broadcasts an update request limited to this app's package,
 * carrying the widget's name and ids. The screen-class tests, cover crop, corner rounding and info
 * text are helpers for the subclasses' drawing.
 */
package com.obralix.music.pservices.appwidgets.base;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.player.PlayerActivity;

import teen.patti.music.player.paid.R;

/**
 * Base of the home-screen widgets. A placed widget gets its layout and buttons from onUpdate;
 * after that the music service draws it through performUpdate, and every push is a partial
 * update, so a push that carries only the cover keeps the texts and buttons.
 */
public abstract class BaseAppWidget extends AppWidgetProvider {
    /**
     * Shared prefix of the action strings. serviceIntent puts these actions on intents to
     * MusicService, so the service has to match the same strings.
     */
    private static final String ACTION_PREFIX = "com.obralix.music.mp3.mp3playerpro.";
    public static final String ACTION_TOGGLE_PAUSE = ACTION_PREFIX + "togglepause";
    public static final String ACTION_NEXT = ACTION_PREFIX + "next";
    public static final String ACTION_PREVIOUS = ACTION_PREFIX + "previous";
    public static final String ACTION_TOGGLE_SHUFFLE = ACTION_PREFIX + "toggleshuffle";
    public static final String ACTION_CYCLE_REPEAT = ACTION_PREFIX + "cyclerepeat";

    protected int[] mTargetWidgetIds;

    public abstract String getName();

    public abstract int getWidgetType();

    protected abstract int[] getWidgetSize();

    public abstract int getLayoutId(Context context);

    public abstract void performUpdate(MusicService service, int[] appWidgetIds);

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A full update: these views replace whatever the widget showed before. Later partial
        // pushes start from this layout and these click intents.
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));
        initViews(context, views);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
        // A running music service draws the current song on them
        Intent intent = new Intent(ACTION_PREFIX + "appwidgetupdate").setPackage(context.getPackageName());
        // Every widget kind sends the same action, so this name extra is what tells them apart.
        intent.putExtra("com.obralix.music.mp3.mp3playerproapp_widget_name", getName());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(intent);
    }

    /**
     * Buttons go to the music service; the cover opens the player over the main screen, the
     * "no song selected" text opens the main screen.
     */
    protected void initViews(Context context, RemoteViews views) {
        views.setOnClickPendingIntent(R.id.button_toggle_play_pause, serviceIntent(context, ACTION_TOGGLE_PAUSE));
        views.setOnClickPendingIntent(R.id.button_next, serviceIntent(context, ACTION_NEXT));
        views.setOnClickPendingIntent(R.id.button_prev, serviceIntent(context, ACTION_PREVIOUS));
        views.setOnClickPendingIntent(R.id.ib_shuffle, serviceIntent(context, ACTION_TOGGLE_SHUFFLE));
        views.setOnClickPendingIntent(R.id.ib_repeat, serviceIntent(context, ACTION_CYCLE_REPEAT));
        Intent main = new Intent(context, MainActivity.class);
        views.setOnClickPendingIntent(R.id.msg_no_selected_song,
                PendingIntent.getActivity(context, 0, main, PendingIntent.FLAG_IMMUTABLE));
        // getActivities starts both with MainActivity below PlayerActivity, so Back from the
        // player lands on the main screen.
        views.setOnClickPendingIntent(R.id.image, PendingIntent.getActivities(context, 0,
                new Intent[]{main, new Intent(context, PlayerActivity.class)}, PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Request code 0 serves every action. The PendingIntents still differ because their actions
     * differ, and FLAG_IMMUTABLE stops the sender from filling in the intent.
     */
    private static PendingIntent serviceIntent(Context context, String action) {
        Intent intent = new Intent(context, MusicService.class).setAction(action);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    protected void pushUpdate(Context context, RemoteViews views, int[] appWidgetIds) {
        // Views this RemoteViews does not touch keep what the last update gave them.
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetIds, views);
    }

    // Screens taller than 1.9:1 (18:9 and up) and phones at least 400 dp wide get bigger covers
    private static boolean isTall(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080x2160 gives 2160 >= 2052, so it is tall. 1080x1920 gives 1920 < 2052, so it
        // is not.
        return Math.max(metrics.widthPixels, metrics.heightPixels) >= 1.9f * Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    private static boolean isWide(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 400;
    }

    /**
     * The three tests exclude each other. A screen that is neither tall nor wide, such as
     * 1080x1920 at 360 dp, falls in none of them.
     */
    protected boolean isSmallScreen(Context context) {
        return isTall(context) && !isWide(context);
    }

    protected boolean isLargeScreen(Context context) {
        return !isTall(context) && isWide(context);
    }

    protected boolean isBigScreen(Context context) {
        return isTall(context) && isWide(context);
    }

    // The centre square of the cover
    protected Bitmap prepareCover(Resources resources, Bitmap cover) {
        // Example: a 400x300 cover gives size 300 and offsets (50, 0), a 300x300 square.
        int size = Math.min(cover.getWidth(), cover.getHeight());
        return Bitmap.createBitmap(cover, (cover.getWidth() - size) / 2, (cover.getHeight() - size) / 2, size, size);
    }

    protected Bitmap createRoundedBitmap(Bitmap bitmap, int width, int height, float topLeft, float topRight,
                                        float bottomRight, float bottomLeft) {
        Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The source is first scaled to exactly width by height, so a different aspect ratio is
        // stretched, not cropped.
        paint.setShader(new BitmapShader(Bitmap.createScaledBitmap(bitmap, width, height, true),
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        // Radii go clockwise from top left, each as an equal x and y pair, so every corner is a
        // circular arc.
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft}, Path.Direction.CW);
        new Canvas(rounded).drawPath(path, paint);
        return rounded;
    }

    // "artist • album", leaving out what is unknown
    protected String getSongInfo(Song song) {
        // Examples: a null or empty artist with album "Live" gives "Live". Artist "Ana" with no
        // album gives "Ana". Both empty give "".
        StringBuilder info = new StringBuilder(TextUtils.isEmpty(song.artistName) ? "" : song.artistName);
        if (!TextUtils.isEmpty(song.albumName)) {
            info.append(info.length() > 0 ? " • " : "").append(song.albumName);
        }
        return info.toString();
    }
}
