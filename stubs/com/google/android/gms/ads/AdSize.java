// Stands in for com.google.android.gms.ads.AdSize from Google Mobile Ads (not served): the banner
// sizes the app asks for. No ad is ever drawn, so they carry no dimensions here.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * The library's BANNER is 320 by 50 dp and MEDIUM_RECTANGLE 300 by 250; these hold no size.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
