/*
 * Drives one bottom banner through its life. The first load call requests an ad; the load
 * callbacks then either show it or try the next id. Every later load call only moves an already
 * visible banner into the new container. State lives in the instance: the current AdView, the
 * latest container, the id list and the attempt index.
 */
package com.obralix.music.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.obralix.music.AppConfig;

/**
 * The bottom banner. The first load requests the ad, falling back to the retry ids one after the
 * other; later loads move the loaded banner into the caller's container. With ads off, or until
 * a banner has loaded, the container is hidden.
 */
public class BannerAdBuilder extends AdListener {
    private final Context context;
    private AdView adView;
    private ViewGroup container;
    private String[] adIds;
    /**
     * Index into adIds of the id being tried; 0 is the main id.
     */
    private int attempt;

    public BannerAdBuilder(Context context) {
        this.context = context;
    }

    public BannerAdBuilder load(ViewGroup container, String adId, String retryId1, String retryId2) {
        this.container = container;
        // adView stays non-null once a request has started, even if every id later fails, so only
        // the first load with ads on ever requests.
        if (AppConfig.adsEnabled && adView == null) {
            adIds = new String[]{adId, retryId1, retryId2};
            adView = AdsUtils.createBannerAd(context, adId, this);
        } else {
            // A banner that is still loading, or that failed on all three ids, is not visible, so
            // null is passed.
            AdsUtils.showAdInGroup(container, adView != null && adView.getVisibility() == View.VISIBLE ? adView : null);
        }
        return this;
    }

    @Override
    public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
        // container is whichever one the latest load call passed, so a banner that finishes after
        // the screen changed lands in the newest container.
        AdsUtils.showAdInGroup(container, adView);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Trace: a failure moves attempt from 0 to 1 and tries retryId1, then from 1 to 2 and
        // tries retryId2; at 3 it stops. Each retry replaces adView with a new, still hidden view.
        if (++attempt < adIds.length) {
            adView = AdsUtils.createBannerAd(context, adIds[attempt], this);
        }
    }
}
