/*
 * Passes touch, focus and key events from the marker image to one MarkerListener, which makes
 * every position change; the view keeps no position of its own. The touch and key handlers call
 * the listener without a null check, so setListener has to run before the view gets input. Only
 * the focus handler allows a missing listener.
 */
package com.obralix.music.ui.editor;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A draggable selection marker. Touch positions are reported as raw screen x, because the marker
 * itself moves under the finger; the DPAD nudges it by a step that grows while the key repeats.
 */
public class MarkerView extends ImageView {

    public interface MarkerListener {
        void onMarkerDown(MarkerView marker, float x);

        void onMarkerDrag(MarkerView marker, float x);

        void onMarkerUp(MarkerView marker);

        void onMarkerNudgeBack(MarkerView marker, int pixels);

        void onMarkerNudgeForward(MarkerView marker, int pixels);

        void onMarkerRelease(MarkerView marker);

        void onMarkerTap(MarkerView marker);

        void onScrollStopped();
    }

    private MarkerListener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking focus on touch means that, when focus moves here from another view,
                // onFocusChanged also fires onMarkerRelease for this marker.
                requestFocus();
                listener.onMarkerDown(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMarkerDrag(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onMarkerUp(this);
                break;
        }
        // Returns true for every action, including ones it ignores, so the marker keeps getting
        // the rest of the gesture after ACTION_DOWN.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Only gaining focus is reported; losing focus calls nothing.
        if (gainFocus && listener != null) {
            listener.onMarkerRelease(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The step grows with the square root of the repeat count: the first press (0 repeats)
        // gives 1 pixel, the 3rd repeat gives 2, the 8th gives 3 and the 15th gives 4.
        int pixels = (int) Math.sqrt(1 + event.getRepeatCount());
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                listener.onMarkerNudgeBack(this, pixels);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                listener.onMarkerNudgeForward(this, pixels);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                listener.onMarkerTap(this);
                return true;
        }
        // Other keys go to ImageView's default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Each release of either arrow reports the end of a nudge run once, however many
            // repeats came before it.
            listener.onScrollStopped();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
