/*
 * Builds ad requests and ad objects with the Google Mobile Ads library and places banner views
 * into a container. When AppConfig.testMode is set, the create methods swap in test unit IDs and
 * register the device as a test device. Each create method starts loading at once, and banners
 * start hidden. showAdInGroup moves a banner into a group, does nothing if the banner is already
 * there, and wraps AdsHelper's fallback banners in a scroll view with a text link. The static
 * adsClosed flag records that the user closed an ad through that link.
 */
package com.obralix.music.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import com.obralix.music.AppConfig;

import teen.patti.music.player.paid.R;

public class AdsUtils {
    /**
     * Set only by the close-link listener below; nothing in this class resets it.
     */
    public static boolean adsClosed;

    public static AdRequest buildAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // In test mode the device ID from ToastUtils is registered, so requests from this device
        // are served as test ads.
        if (AppConfig.testMode) {
            String deviceId = ToastUtils.getDeviceId(context);
            builder.addTestDevice(deviceId);
        }

        return builder.build();
    }

    public static void showAdInGroup(final ViewGroup groupAds, AdView adView, View.OnClickListener onClickListener) {
        try {
            if (AppConfig.adsEnabled && adView != null) {
                // A view can have only one parent, so an AdView still attached elsewhere is
                // detached from its old parent before it is added to groupAds.
                if (adView.getParent() != null) {
                    // Returning early keeps an ad already shown in this group from being removed
                    // and added again.
                    if (adView.getParent() == groupAds) {
                        return;
                    } else if ((adView == AdsHelper.bannerFallback.getAdView() ||
                            adView == AdsHelper.largeBannerFallback.getAdView()) &&
                            adView.getParent() != null &&
                            adView.getParent().getParent() != null &&
                            adView.getParent().getParent().getParent() == groupAds) {
                        // Fallback views sit inside a LinearLayout and a ScrollView within the group
                        return;
                    }

                    ((ViewGroup) adView.getParent()).removeAllViews();
                }

                groupAds.setVisibility(View.VISIBLE);
                // The group's parent is shown as well only when it is the fl_ads_area container;
                // other parents are left alone.
                if (groupAds.getParent() != null && ((View) groupAds.getParent()).getId() == R.id.fl_ads_area)
                    ((View) groupAds.getParent()).setVisibility(View.VISIBLE);

                // Clears whatever the group showed before, including an earlier fallback wrapper.
                groupAds.removeAllViews();

                if (adView == AdsHelper.bannerFallback.getAdView() || adView == AdsHelper.largeBannerFallback.getAdView()) {
                    ScrollView scrollView = new ScrollView(groupAds.getContext());

                    LinearLayout adView_scroll = new LinearLayout(groupAds.getContext());
                    TextView tv = new TextView(groupAds.getContext());
                    // With a listener, the text is a close link that sets adsClosed and hides the
                    // group before calling back; without one, it opens the rating page through
                    // AppActions.rateApp.
                    if (onClickListener != null) {
                        tv.setText(R.string.close_ads);
                        tv.setOnClickListener(v -> {
                            adsClosed = true;
                            groupAds.setVisibility(View.GONE);
                            onClickListener.onClick(v);
                        });
                    } else {
                        tv.setText(R.string.lb_remove_ads);
                        tv.setOnClickListener(v -> AppActions.rateApp(v.getContext()));
                    }
                    tv.setTextColor(Color.GRAY);
                    tv.setGravity(Gravity.RIGHT);
                    tv.setTypeface(null, Typeface.BOLD);
                    adView_scroll.addView(adView);
                    scrollView.addView(adView_scroll);
                    groupAds.addView(tv);
                    // These padding values are in pixels, not dp.
                    groupAds.setPadding(8, 8, 8, 8);
                    groupAds.setBackgroundResource(R.drawable.bg_ads);

                    // Added after the text view, so the link comes first among the group's
                    // children.
                    groupAds.addView(scrollView);
                } else {
                    groupAds.addView(adView);
                }
            } else {
                // When ads are disabled or adView is null, the group is hidden, and so is its
                // parent if that parent is fl_ads_area.
                groupAds.setVisibility(View.GONE);
                if (groupAds.getParent() != null && ((View) groupAds.getParent()).getId() == R.id.fl_ads_area) {
                    ((View) groupAds.getParent()).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // A failure while rearranging views is only logged, and the group stays in whatever
            // state it had reached.
            e.printStackTrace();
        }

    }

    /**
     * Passes a null listener, so fallback banners placed this way get the remove-ads link rather
     * than a close link.
     */
    public static void showAdInGroup(final ViewGroup groupAds, AdView adView) {
        if (groupAds != null) {
            AdsUtils.showAdInGroup(groupAds, adView, null);
        }
    }

    public static AdView createBannerAd(final Context context, String adId, AdListener adListener) {
        if (AppConfig.testMode) {
            adId = context.getString(R.string.banner_test_id);
        }

        // Built on the application context and returned with GONE visibility while the request
        // loads; nothing in this class makes it visible.
        AdView mAdView = new AdView(context.getApplicationContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(adId);
        if (adListener != null) {
            mAdView.setAdListener(adListener);
        }
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = buildAdRequest(context);
        mAdView.loadAd(adRequest);
        return mAdView;
    }

    public static AdView createLargeBannerAd(final Context context, String adId, AdListener adListener) {
        if (AppConfig.testMode) {
            adId = context.getString(R.string.banner_test_id);
        }

        AdView mAdView = new AdView(context.getApplicationContext());
        // Uses the MEDIUM_RECTANGLE size; otherwise it follows the same flow and test ID as
        // createBannerAd.
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(adId);
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = buildAdRequest(context);
        mAdView.loadAd(adRequest);

        if (adListener != null) {
            mAdView.setAdListener(adListener);
        }
        return mAdView;
    }

    public static InterstitialAd createInterstitialAd(final Context context, AdListener adListener) {
        String adId = context.getString(R.string.interstitial_open_app);
        // createInterstitialAdWithId repeats the test-mode check, so in test mode the test ID is
        // used either way.
        return createInterstitialAdWithId(context,
                AppConfig.testMode ? context.getString(R.string.interstitial_test_id) : adId, adListener);
    }

    public static InterstitialAd createInterstitialAdWithId(final Context context, String adId, AdListener adListener) {
        if (AppConfig.testMode) {
            adId = context.getString(R.string.interstitial_test_id);
        }
        InterstitialAd mInterstitialAd = new InterstitialAd(context.getApplicationContext());
        mInterstitialAd.setAdUnitId(adId);

        if (adListener != null) {
            mInterstitialAd.setAdListener(adListener);
        }
        AdRequest adRequest = buildAdRequest(context);
        mInterstitialAd.loadAd(adRequest);
        return mInterstitialAd;
    }
}
