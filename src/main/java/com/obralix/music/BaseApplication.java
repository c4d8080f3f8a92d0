/*
 * Sets up process-wide state once, before any activity or service runs: the static instance other
 * classes reach the context through, the shared ad helper, a Glide loader that reads cover art
 * from inside audio files, and a screen on/off receiver. The receiver is the only writer of
 * pauseWidgetUpdates, while the widget loops read it from their own threads, hence volatile. The
 * lock-screen player is started here only when its setting is on.
 */
package com.obralix.music;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bumptech.glide.Glide;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.ui.lockscreen.LockScreenManager;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.ui.custom.glide.audiocover.AudioFileCover;
import com.obralix.music.ui.custom.glide.audiocover.AudioFileCoverLoader;

import java.io.InputStream;

/**
 * Application named in the manifest. Holds the static context for code that runs without one,
 * creates the shared ads (none while ads are off), teaches Glide to read the cover embedded in an
 * audio file and pauses the widgets' refresh loops while the screen is off.
 */
public class BaseApplication extends Application {
    /**
     * null until onCreate runs; DataManager opens its database with this context, so it must be
     * set before anything reaches DataManager.
     */
    public static BaseApplication instance;
    /**
     * Read by the widgets on every tick: while set, a tick redraws nothing but keeps looping.
     */
    public static volatile boolean pauseWidgetUpdates;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, ahead of the calls below that may use it.
        instance = this;
        AdsHelper.init(this);
        Glide.get(this).register(AudioFileCover.class, InputStream.class, new AudioFileCoverLoader.Factory());

        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Screen on and off broadcasts reach only receivers registered at run time, so this cannot
        // be declared in the manifest; it stays registered for the life of the process.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // SCREEN_OFF sets the flag and SCREEN_ON, the only other action in the filter,
                // clears it.
                pauseWidgetUpdates = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
            }
        }, screenFilter);
        // The lock-screen player chosen in Settings
        if (PreferenceHelper.isPlayOnLockScreen(this)) LockScreenManager.enable(this);
    }
}
