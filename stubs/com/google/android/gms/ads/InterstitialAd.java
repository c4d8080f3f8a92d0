// Stands in for com.google.android.gms.ads.InterstitialAd from Google Mobile Ads (not served): a
// full-screen ad that never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** The unit id names an ad slot on the ad server, which the stand-in never calls. */
    public void setAdUnitId(String adUnitId) {
    }

    /** No callback ever comes: the request stays pending. */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // Always false here, whereas the library's returns true once an ad has loaded.
        return false;
    }

    /** Shows nothing: only a loaded ad can be shown, and none ever is. */
    public void show() {
    }
}
