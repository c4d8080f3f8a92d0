/*
 * Subclasses implement onSafeClick; onClick filters taps by time before passing them on.
 */
package com.obralix.music.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops a tap that comes within 500 ms of the last one it passed on, so a double tap opens one
 * screen.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private long lastClickTime;

    public abstract void onSafeClick(View view);

    @Override
    public void onClick(View view) {
        // lastClickTime 0 means no tap has passed yet, so the first tap always goes through.
        // elapsedRealtime does not jump when the wall clock is changed. Example: taps at 1000 and
        // 1300 ms, and the second is dropped.
        if (lastClickTime != 0 && SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        onSafeClick(view);
    }
}
