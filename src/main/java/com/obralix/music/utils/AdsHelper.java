/*
 * Holds app-wide ad views in static fields, so every screen reuses the same instances instead of
 * requesting new ads. init builds three AdHolders from ad ids kept in string resources. Each
 * AdHolder owns one AdView, listens to that view's own load event, and lets callers move the view
 * into a container through AdsUtils.
 */
package com.obralix.music.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.obralix.music.AppConfig;

import teen.patti.music.player.paid.R;

/**
 * The ads shared by all screens: the bottom banner builder, the ad shown in empty lists and the
 * two fallback banners AdsUtils wraps with a label. init creates them only when ads are on.
 */
public class AdsHelper {
    /**
     * init never sets this field.
     */
    public static BannerAdBuilder bannerAdBuilder;
    public static AdHolder emptyViewAd;
    public static AdHolder bannerFallback;
    public static AdHolder largeBannerFallback;

    public static void init(Context context) {
        // emptyViewAd doubles as the "already built" flag, so a second call keeps the first three
        // holders. If ads were off at the first call, a later call made once they are on still
        // builds them. While nothing has been built, all four fields are null.
        if (!AppConfig.adsEnabled || emptyViewAd != null) return;
        // The third argument picks the size: emptyViewAd and largeBannerFallback use the large
        // banner, and bannerFallback uses the standard one.
        emptyViewAd = new AdHolder(context, context.getString(R.string.banner_id), true);
        bannerFallback = new AdHolder(context, context.getString(R.string.banner_id_retry_1), false);
        largeBannerFallback = new AdHolder(context, context.getString(R.string.banner_id_retry_2), true);
    }

    /**
     * One ad view, made visible once it has loaded; callers move it into their container.
     */
    public static class AdHolder extends AdListener {
        private final AdView adView;

        AdHolder(Context context, String adId, boolean large) {
            // Passes itself as the listener, so this holder's onAdLoaded reacts to this view only.
            adView = large ? AdsUtils.createLargeBannerAd(context, adId, this) : AdsUtils.createBannerAd(context, adId, this);
        }

        public AdView getAdView() {
            return adView;
        }

        public void addToContainer(ViewGroup container) {
            AdsUtils.showAdInGroup(container, adView);
        }

        public void addToContainer(ViewGroup container, View.OnClickListener onClosed) {
            AdsUtils.showAdInGroup(container, adView, onClosed);
        }

        @Override
        public void onAdLoaded() {
            // Only changes visibility; the view stays in whatever container a caller last moved it
            // to.
            adView.setVisibility(View.VISIBLE);
        }
    }
}
