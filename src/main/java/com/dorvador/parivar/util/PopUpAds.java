/*
 * Shows a full-screen interstitial ad once every AD_COUNT_SHOW calls while interstitials are
 * enabled and the device is online. Each call that reaches the threshold replaces the shared
 * static ad object, attaches a listener that displays the ad as soon as it finishes loading, and
 * requests a load. loadAd and showInterstitial act on that same static ad and listener, so they
 * need ShowInterstitialAds to have created both first.
 */
package com.dorvador.parivar.util;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ypyproductions.utils.ApplicationUtils;

public class PopUpAds {
    static InterstitialAd mInterstitial;

    public static void ShowInterstitialAds(Context context) {
        if (Constant.isInterstitial) {
            // Counted on every call while enabled, online or not; with AD_COUNT_SHOW of 3, the
            // third call reaches the threshold.
            Constant.AD_COUNT++;
            // A count left past the threshold by taps while offline shows the ad at the next
            // tap online.
            if (Constant.AD_COUNT >= Constant.AD_COUNT_SHOW) {
                if (ApplicationUtils.isOnline(context)) {
                    mInterstitial = new InterstitialAd(context, Constant.interstitialPlacementId);
                    // Assigned before loadAd runs, because loadAd reads this static field when it
                    // builds the load config.
                    interstitialAdListener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Interstitial ad failed to load
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Show the ad as soon as it is loaded
                            if (mInterstitial != null && mInterstitial.isAdLoaded()) {
                                try {
                                    mInterstitial.show();
                                } catch (Throwable e) {
                                }
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    };
                    loadAd();
                    // Right after loadAd the ad is not yet loaded, so this normally requests
                    // another load; the actual display comes from onAdLoaded.
                    showInterstitial();

                    // Reset only on the online path, after a load is requested, whatever its
                    // outcome.
                    Constant.AD_COUNT = 0;
                    if (!mInterstitial.isAdLoaded()) {
                        if (!mInterstitial.isAdLoaded()) {
                            try {
                                mInterstitial.loadAd(mInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
            }
        }
    }

    static InterstitialAdListener interstitialAdListener;

    public static void loadAd() {
        // Dereferences mInterstitial without a null check, so it may only run after
        // ShowInterstitialAds has created the ad; load errors are swallowed here and reported only
        // through onError.
        if (!mInterstitial.isAdLoaded()) {
            try {
                mInterstitial.loadAd(mInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
            } catch (Throwable e) {
            }
        }
    }

    public static void showInterstitial() {
        if (mInterstitial != null && mInterstitial.isAdLoaded()) {
            try {
                mInterstitial.show();
            } catch (Throwable e) {
            }
        } else
            loadAd();
    }
}
