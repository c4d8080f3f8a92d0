/*
 * Checks the home-screen widgets end to end under Robolectric. A placed 5x5 widget shows the
 * playing song and its queue position, and its next button yields a service intent that, once
 * handed to the service, changes the song shown. For every widget provider, the configure activity
 * named in its provider info returns OK with the widget id and fills that widget. Both tests build
 * the shared library, register durations and open the queue at index 1. The PartialUpdates shadow
 * adds the partial widget update that Robolectric's own manager shadow lacks.
 */
package com.obralix.music.pservices.appwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.media.MediaScannerTest;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.pservices.MusicServiceHost;
import com.obralix.music.pservices.appwidgets.base.BaseAppWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import teen.patti.music.player.paid.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppWidgetTest.PartialUpdates.class)
public class AppWidgetTest {

    // A launcher applies a partial update onto the views it shows, and drops it for a widget with
    // none yet; Robolectric's manager has none
    @Implements(AppWidgetManager.class)
    public static class PartialUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            for (int id : appWidgetIds) {
                if (getViewFor(id) != null) views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    /**
     * The id must name a TextView inside view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void placedWidgetShowsCurrentSongAndItsButtonsDriveTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaScannerTest.library();
        List<Song> songs = DataManager.getInstance().getGreenDAOHelper().getSongList(SongSort.NAME, true);
        for (Song song : songs) MusicServiceHost.addFiles(new File(song.data));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget inflates the layout and returns the new widget's id, whose view later
        // service updates rewrite.
        int id = widgets.createWidget(AppWidget_5x5.class, R.layout.app_widget_5x5);
        MusicService service = MusicServiceHost.start();
        // The queue opens at index 1 of two songs, so the widget shows beta and "2/2", a one-based
        // position over the queue size.
        service.openQueue(songs, 1, true);
        shadowOf(Looper.getMainLooper()).idle();

        View view = widgets.getViewFor(id);
        assertEquals(songs.get(1).title, text(view, R.id.title));
        assertEquals("2/2", text(view, R.id.position));
        assertEquals(View.GONE, view.findViewById(R.id.msg_no_selected_song).getVisibility());
        // The click sends the button's pending intent, which Robolectric records as a started
        // service but does not run. The test passes it to onStartCommand itself.
        view.findViewById(R.id.button_next).performClick();
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(BaseAppWidget.ACTION_NEXT, next.getAction());
        service.onStartCommand(next, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The view fetched earlier is updated in place. next from the last song wraps to index 0,
        // so it now shows alpha.
        assertEquals(songs.get(0).title, text(view, R.id.title));
    }

    @Test
    public void configureActivityOfEachProviderInfoPlacesItsWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaScannerTest.library();
        List<Song> songs = DataManager.getInstance().getGreenDAOHelper().getSongList(SongSort.NAME, true);
        for (Song song : songs) MusicServiceHost.addFiles(new File(song.data));
        MusicServiceHost.start().openQueue(songs, 1, true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Ids start at 1 and go up by one per provider, so every bound widget has its own id.
        int id = 0;
        for (Class<? extends AppWidgetProvider> type : Arrays.asList(AppWidget_4x1_Classic.class, AppWidget_4x1_Card.class,
                AppWidget_4x2.class, AppWidget_4x5.class, AppWidget_5x1.class, AppWidget_5x2.class, AppWidget_5x5.class)) {
            // As a launcher does: bind an id to the provider, then start the configure activity its info names
            ComponentName provider = new ComponentName(app, type);
            // This reads the provider's widget XML through the receiver's meta-data.
            XmlResourceParser info = app.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA)
                    .loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            while (info.next() != XmlPullParser.START_TAG) ;
            // The configure attribute is read from the Android namespace and taken as a class name
            // in the app's package.
            ComponentName configure = new ComponentName(app, info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"));
            // The configure activity must be exported, because it is started from outside the app.
            assertTrue(app.getPackageManager().getActivityInfo(configure, 0).exported);
            widgets.bindAppWidgetId(++id, provider);
            // The activity is started as a launcher would start it, with the configure action and
            // the widget id extra. setup() then runs it through to resumed.
            Activity dialog = Robolectric.buildActivity(Class.forName(configure.getClassName()).asSubclass(Activity.class),
                    new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(configure)
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
            // The first child of the content view is the layout root. The test clicks its second
            // child as the confirm control, so the test depends on that child order.
            ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            root.getChildAt(1).performClick();
            // 100 ms of looper time lets the widget update and the activity's finish run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

            // The result must be OK and carry the same id.
            assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
            assertEquals(id, shadowOf(dialog).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
            assertEquals(songs.get(1).title, text(widgets.getViewFor(id), R.id.title));
        }
    }
}
