// Stands in for com.utility.DebugLog from the maker's utility library (not served): logging.
package com.utility;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void logd(String message) {
        // String.valueOf: android.util.Log rejects a null message.
        Log.d(TAG, String.valueOf(message));
    }

    public static void loge(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void loge(Throwable e) {
        Log.e(TAG, "Exception", e);
    }
}
