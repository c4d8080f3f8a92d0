package com.obralix.music.ui.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;

import com.obralix.music.pservices.MusicPlayer;

/**
 * The lock-screen player: while enabled, turning the screen off with music playing starts
 * LockScreenService, which draws over the lock screen.
 */
public class LockScreenManager {
    private static BroadcastReceiver screenOffReceiver;

    public static void enable(Context context) {
        if (screenOffReceiver != null) return;
        screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (MusicPlayer.isPlaying()) {
                    ContextCompat.startForegroundService(context, new Intent(context, LockScreenService.class));
                }
            }
        };
        context.registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    public static void disable(Context context) {
        if (screenOffReceiver == null) return;
        context.unregisterReceiver(screenOffReceiver);
        screenOffReceiver = null;
        context.stopService(new Intent(context, LockScreenService.class));
    }
}
