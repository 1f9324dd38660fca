/*
 * Checks the ad helpers. The dashboard and surname screens must put an AdView first in their ad
 * slot. PopUpAds.ShowInterstitialAds counts calls in Constant.AD_COUNT and, on reaching
 * AD_COUNT_SHOW, puts a new InterstitialAd in PopUpAds.mInterstitial and resets the count to zero.
 * The assertions here trace to a threshold of three. While offline no ad is created, and the next
 * call online creates one.
 */
package com.dorvador.parivar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvador.parivar.R;
import com.dorvador.parivar.Village;
import com.dorvador.parivar.activity.AllSurnameActivity;
import com.dorvador.parivar.activity.AllUserListActivity;
import com.dorvador.parivar.activity.DashboardActivity;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A banner in each ad slot, an interstitial asked for every AD_COUNT_SHOW taps. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        Village.fresh();
        // Both fields are static and outlive a test, so they are reset after Village.fresh(),
        // before each test.
        Constant.AD_COUNT = 0;
        PopUpAds.mInterstitial = null;
    }

    @After
    public void tearDown() {
        Village.end();
    }

    @Test
    public void listTapsAskForInterstitialAtThreshold() {
        DashboardActivity dashboard = Village.login("9876500001", "123456");
        assertTrue(((ViewGroup) dashboard.findViewById(R.id.relativeLayoutAdd)).getChildAt(0) instanceof AdView);
        AllSurnameActivity surnames = Village.open(dashboard, R.id.btnSurname, AllSurnameActivity.class);
        assertTrue(((ViewGroup) surnames.findViewById(R.id.relativeLayoutAdd)).getChildAt(0) instanceof AdView);

        RecyclerView rows = surnames.findViewById(R.id.rvMainlist);
        Village.await(() -> rows.getAdapter().getItemCount() > 1);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        tapRow(surnames, rows, 0);
        // After the first row tap the counter is expected at 2 with no interstitial. The second
        // tap reaches the threshold, resetting the counter to 0 and creating one.
        assertEquals(2, Constant.AD_COUNT);
        assertNull(PopUpAds.mInterstitial);
        tapRow(surnames, rows, 1);
        assertEquals(0, Constant.AD_COUNT);
        assertNotNull(PopUpAds.mInterstitial);

        // Two seconds of main-looper time pass, yet the interstitial must still report not loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(PopUpAds.mInterstitial.isAdLoaded());
    }

    @Test
    public void everyThresholdTapAsksAgainOfflineOnesAtTheNextTapOnline() {
        Context app = RuntimeEnvironment.getApplication();
        // From zero, two calls create nothing and the third creates an ad. Calls four and five
        // keep that same object, and the sixth replaces it.
        PopUpAds.ShowInterstitialAds(app);
        PopUpAds.ShowInterstitialAds(app);
        assertNull(PopUpAds.mInterstitial);
        PopUpAds.ShowInterstitialAds(app);
        InterstitialAd first = PopUpAds.mInterstitial;
        assertNotNull(first);
        PopUpAds.ShowInterstitialAds(app);
        PopUpAds.ShowInterstitialAds(app);
        assertSame(first, PopUpAds.mInterstitial);
        PopUpAds.ShowInterstitialAds(app);
        InterstitialAd second = PopUpAds.mInterstitial;
        assertNotSame(first, second);
        assertEquals(0, Constant.AD_COUNT);

        Village.online(false);
        // Offline, a whole round of AD_COUNT_SHOW calls leaves the interstitial unchanged.
        for (int i = 0; i < Constant.AD_COUNT_SHOW; i++) {
            PopUpAds.ShowInterstitialAds(app);
        }
        assertSame(second, PopUpAds.mInterstitial);
        // The threshold passed offline: the next tap online asks.
        Village.online(true);
        PopUpAds.ShowInterstitialAds(app);
        assertNotSame(second, PopUpAds.mInterstitial);
    }

    /**
     * Taps a row's card and checks that it starts AllUserListActivity. getNextStartedActivity also
     * removes that intent from Robolectric's queue, so the next tap is checked on its own.
     */
    private static void tapRow(AllSurnameActivity surnames, RecyclerView rows, int row) {
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.card_view).performClick();
        assertEquals(AllUserListActivity.class.getName(),
                shadowOf(surnames).getNextStartedActivity().getComponent().getClassName());
    }
}
