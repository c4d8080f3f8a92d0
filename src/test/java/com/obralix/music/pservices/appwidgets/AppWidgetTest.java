package com.obralix.music.pservices.appwidgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.util.List;

import teen.patti.music.player.paid.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppWidgetTest.PartialUpdates.class)
public class AppWidgetTest {

    // A launcher applies a partial update onto the views it shows; Robolectric's manager has none
    @Implements(AppWidgetManager.class)
    public static class PartialUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            for (int id : appWidgetIds) views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
        }
    }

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
        int id = widgets.createWidget(AppWidget_5x5.class, R.layout.app_widget_5x5);
        MusicService service = MusicServiceHost.start();
        service.openQueue(songs, 1, true);
        shadowOf(Looper.getMainLooper()).idle();

        View view = widgets.getViewFor(id);
        assertEquals(songs.get(1).title, text(view, R.id.title));
        assertEquals("2/2", text(view, R.id.position));
        assertEquals(View.GONE, view.findViewById(R.id.msg_no_selected_song).getVisibility());
        view.findViewById(R.id.button_next).performClick();
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(BaseAppWidget.ACTION_NEXT, next.getAction());
        service.onStartCommand(next, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(songs.get(0).title, text(view, R.id.title));
    }
}
