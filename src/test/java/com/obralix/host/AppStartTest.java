/*
 * Boots the whole app the way a device would and records what it shows. It copies audio into
 * emulated storage, dropping files that MusicServiceHost cannot read, and indexes the rest in
 * MediaStoreProvider. After granting read access, it launches the manifest's launcher activity and
 * drains the main looper. It then walks the visible view tree for texts and draws the decor view
 * into a bitmap. The order matters: the library, provider and permission are in place before the
 * activity is created.
 */
package com.obralix.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obralix.music.pservices.MusicServiceHost;

import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: Robolectric does the host's part. It copies the audio files of the folder named by
 * -Dmusic.dir (the test audio when none is named) into the emulated external storage, registers
 * the media provider stand-in over them, grants the permission to read them, launches the
 * launcher activity as a launcher would, prints the texts the screen shows and writes a picture
 * of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void start() throws Exception {
        // Under Robolectric this is a temporary directory, not the host machine's storage.
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        // -Dmusic.dir must name an existing folder; otherwise listFiles returns null and the loop
        // throws at once.
        File[] files = new File(System.getProperty("music.dir", "src/test/resources/audio")).listFiles();
        for (File file : files) {
            // Only the folder's top level is copied; subfolders are skipped.
            if (file.isFile()) {
                File copy = new File(music, file.getName());
                Files.copy(file.toPath(), copy.toPath());
                try {
                    // A file that addFiles rejects with CannotReadException has its copy deleted,
                    // so index(music) below sees only files that were accepted.
                    MusicServiceHost.addFiles(copy);
                } catch (CannotReadException notAudio) {
                    copy.delete();
                }
            }
        }
        // Registers the provider under the "media" authority that MediaStore URIs use, so the
        // app's content resolver reaches it; index(music) fills it from the copies.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media").index(music);
        // The user allows the app to read the music, as on the system dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        MusicServiceHost.start();

        // The launcher intent comes from the manifest, so the test follows whichever activity is
        // declared as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs tasks the main looper has queued, such as pending fragment transactions, before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen texts:\n  " + String.join("\n  ", texts));

        // The config's 360x640 dp at xhdpi's 2x density gives about 720x1280 px. NATIVE graphics
        // mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist under the working directory; FileOutputStream does
        // not create it.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only requires at least one visible text; the printout and the picture are not checked.
        assertTrue(texts.size() > 0);
    }

    private static void collectTexts(View view, List<String> texts) {
        // Kept pages of other tabs lie outside the screen
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            // isShown fails if this view or any ancestor is not VISIBLE, and getGlobalVisibleRect
            // fails when nothing of it lies on screen. Returning here skips the whole subtree.
            return;
        }
        // Empty texts are skipped. Buttons and EditTexts extend TextView, so their text is
        // collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in drawing order, so the texts print roughly
            // top-down as laid out.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
