/*
 * Checks behaviour every screen inherits from BaseActivity, using an empty subclass. The tests
 * cover custom views following the host's lifecycle, a folder-access result replaying or reporting
 * the pending operation, theme backgrounds applied only after a change, the stored language
 * setting the locale, and the connectivity subscription made by a screen being disposed when it is
 * destroyed.
 */
package com.obralix.music.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import com.obralix.music.data.models.Song;
import com.obralix.music.events.SongActionEvent;
import com.obralix.music.ui.base.lifecycle.BaseCustomView;
import com.obralix.music.ui.settings.LanguagePrefs;
import com.obralix.music.ui.theme.ThemeManager;
import com.utility.SharedPreference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import teen.patti.music.player.paid.R;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * The empty subclass gives Robolectric a concrete activity with only BaseActivity's behaviour.
     */
    public static class TestActivity extends BaseActivity {
    }

    /** setupView runs inside super(), before instance fields exist, so calls go to a static list. */
    static final List<String> calls = new ArrayList<>();

    static class RecordingView extends BaseCustomView {
        RecordingView(Context context) { super(context); }
        @Override protected void setupView() { calls.add("setup"); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onDestroy() { calls.add("destroy"); }
    }

    @Test
    public void customViewsFollowTheHostLifecycle() {
        // The static list outlives each test, so it is cleared first.
        calls.clear();
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).create();
        // The view is made after create and before start, so it sees every later step. "setup"
        // comes first because setupView runs from its constructor.
        new RecordingView(controller.get());
        controller.start().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("setup", "start", "resume", "pause", "stop", "destroy"), calls);
    }

    @Test
    public void folderAccessResultReplaysOrReportsThePendingOperation() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        boolean[] replayed = {false};
        // The anonymous subclass overrides execute so that replaying only records the call and
        // deletes nothing.
        activity.setPendingOperation(new SongActionEvent(SongActionEvent.Action.DELETE, new Song()) {
            @Override
            public void execute(BaseActivity host) {
                replayed[0] = true;
            }
        });
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3A");
        // An OK result carrying a tree URI makes the activity run the pending operation and store
        // the URI string under the shown preference key.
        activity.onActivityResult(1006, Activity.RESULT_OK, new Intent().setData(tree));
        assertTrue(replayed[0]);
        assertEquals(tree.toString(), SharedPreference.getString(activity, "com.obralix.music.mp3.mp3playerproTREE_URI", null));

        // A cancelled result with no data shows the delete-failed toast instead.
        activity.onActivityResult(1006, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.msg_delete_song_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themeIsRepaintedOnlyWhenItChanged() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        View first = new View(activity), same = new View(activity), changed = new View(activity);
        // The first call paints a background, and the second with the same theme leaves its view
        // bare. After the selected theme index changes, the third call paints again.
        activity.applyThemeBackground(first);
        activity.applyThemeBackground(same);
        ThemeManager.getInstance().setSelectedIndex(1);
        activity.applyThemeBackground(changed);
        assertNotNull(first.getBackground());
        assertNull(same.getBackground());
        assertNotNull(changed.getBackground());
    }

    @Test
    public void screensUseTheStoredLanguage() {
        LanguagePrefs.setLanguage(RuntimeEnvironment.getApplication(), "pt-BR");
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The stored tag "pt-BR" becomes a locale whose toString is "pt_BR".
        assertEquals("pt_BR", activity.getResources().getConfiguration().locale.toString());

        // "auto" makes the applied context use the system locale.
        LanguagePrefs.setLanguage(activity, "auto");
        assertEquals(Resources.getSystem().getConfiguration().locale,
                LanguagePrefs.applyLanguage(activity).getResources().getConfiguration().locale);
    }

    /** The connectivity watch started with a screen ends with it. */
    @Test
    public void connectivityWatchEndsWithTheScreen() {
        List<Disposable> watches = new ArrayList<>();
        // The hook sees every Observable subscription. Observers of type LambdaObserver come from
        // subscribe calls with lambdas, so those are collected.
        RxJavaPlugins.setOnObservableSubscribe((observable, observer) -> {
            if (observer instanceof LambdaObserver) watches.add((Disposable) observer);
            return observer;
        });
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        // The hook is reset right after setup, so only the screen's start-up subscriptions are
        // counted and the hook does not affect other tests.
        RxJavaPlugins.reset();
        controller.pause().stop().destroy();
        // Exactly one such subscription was made, and destroying the screen disposed it.
        assertEquals(1, watches.size());
        assertTrue(watches.get(0).isDisposed());
    }
}
