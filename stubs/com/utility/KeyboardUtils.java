// Stands in for com.utility.KeyboardUtils from the maker's utility library (not served): tells
// when the soft keyboard opens or closes.
package com.utility;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class KeyboardUtils {

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    /**
     * Watches the layouts of the activity's content: the keyboard counts as shown when it covers
     * more than 100 dp of the window. The listener hears each change, starting from hidden.
     */
    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        View content = activity.findViewById(android.R.id.content);
        int threshold = UtilsLib.convertDPtoPixel(activity, 100);
        boolean[] visible = {false};
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect frame = new Rect();
            content.getWindowVisibleDisplayFrame(frame);
            boolean isVisible = content.getRootView().getHeight() - frame.height() > threshold;
            if (isVisible != visible[0]) {
                visible[0] = isVisible;
                listener.onToggleSoftKeyboard(isVisible);
            }
        });
    }
}
