/*
 * Wraps the resources' DisplayMetrics in a Point, with x as widthPixels and y as heightPixels, for
 * callers that need both at once.
 */
package com.obralix.music.pservices.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtils {

    // Width and height of the display in pixels
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
