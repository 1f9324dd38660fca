/*
 * Builds a 50 dp high banner AdView for Constant.bannerPlacementId, adds it to the given layout
 * and starts loading it; each call adds one more banner.
 */
package com.dorvador.parivar.util;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class BannerAds {

    public static void ShowBannerAds(Context context, RelativeLayout relativeLayoutAdd) {
        AdView adView = new AdView(context, Constant.bannerPlacementId, AdSize.BANNER_HEIGHT_50);
        relativeLayoutAdd.addView(adView);
        adView.loadAd();
    }
}
