/*
 * Keeps a running total of scroll in the current direction. Each callback compares the total to
 * THRESHOLD before adding the new dy.
 */
package com.obralix.music.ui.custom;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onHide once the list has scrolled down more than 20 px, and onShow once it has scrolled
 * back up as far, so a button or header can get out of the way of the list.
 */
public abstract class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    private static final int THRESHOLD = 20;
    private int scrolledDistance;
    private boolean shown = true;

    public abstract void onHide();

    public abstract void onShow();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (shown && scrolledDistance > THRESHOLD) {
            onHide();
            shown = false;
            scrolledDistance = 0;
        } else if (!shown && scrolledDistance < -THRESHOLD) {
            onShow();
            shown = true;
            scrolledDistance = 0;
        }
        // Example while shown: dy 15 then 10 gives a total of 25. The check runs before adding, so
        // onHide fires on the next callback. Upward scroll while shown is ignored rather than
        // subtracted.
        if ((shown && dy > 0) || (!shown && dy < 0)) {
            scrolledDistance += dy;
        }
    }
}
