// Stands in for com.google.android.gms.ads.AdListener from Google Mobile Ads (not served): the
// ad callbacks, empty unless overridden.
package com.google.android.gms.ads;

/**
 * The library's AdListener also has callbacks such as onAdOpened and onAdClosed, which are absent
 * here.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
