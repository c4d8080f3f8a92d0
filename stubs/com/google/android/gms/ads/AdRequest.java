// Stands in for com.google.android.gms.ads.AdRequest from Google Mobile Ads (not served). No ad
// is ever fetched, so a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        /** Test devices matter only to a real ad server; the stand-in has none. */
        public Builder addTestDevice(String deviceId) {
            // The id is dropped; the library's builder records it so that the device gets test
            // ads.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
