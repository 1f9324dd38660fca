/*
 * Follows a banner ad from the surnames screen into the advert screen against a fresh server. It
 * checks the intent extra, the texts and the loaded image, then checks that each contact button
 * starts a dial or view intent. The tap helper clicks a button and turns the next started intent
 * into "action data", so one equality covers both parts.
 */
package com.dorvador.parivar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvador.parivar.R;
import com.dorvador.parivar.Village;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A banner or slider tap opens the advert screen, whose buttons call and open links. */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {

    @Before
    public void setUp() throws Exception {
        Village.fresh();
    }

    @After
    public void tearDown() {
        Village.end();
    }

    @Test
    public void bannerOpensAdvertWithCallAndLinks() {
        DashboardActivity dashboard = Village.login("9876500001", "123456");
        AllSurnameActivity surnames = Village.open(dashboard, R.id.btnSurname, AllSurnameActivity.class);
        ImageView banner = surnames.findViewById(R.id.bannerAds);
        // The banner image is loaded asynchronously; the layout visibility is checked only once
        // its drawable is set.
        Village.await(() -> banner.getDrawable() != null);
        assertEquals(View.VISIBLE, surnames.findViewById(R.id.bannerAdLayout).getVisibility());

        ViewAdvertiseActivity advert = Village.open(surnames, R.id.bannerAdLayout, ViewAdvertiseActivity.class);
        // Only the path suffix of the image URL is checked, not its host part.
        assertTrue(advert.getIntent().getStringExtra("image_url").endsWith("/images/banner2.png"));
        assertEquals("બેનર જાહેરાત", text(advert, R.id.txtTitle));
        assertEquals("મોબાઇલ રિપેરિંગ: બધા મોબાઇલ રિપેર થશે.", text(advert, R.id.txtDescription));
        ImageView image = advert.findViewById(R.id.advertiseImage);
        Village.await(() -> image.getDrawable() != null);

        assertEquals(Intent.ACTION_DIAL + " tel:+919876520002", tap(advert, R.id.btnCall));
        assertEquals(Intent.ACTION_VIEW + " https://instagram.example/mobile", tap(advert, R.id.btnInstagram));
        assertEquals(Intent.ACTION_VIEW + " https://facebook.example/mobile", tap(advert, R.id.btnFacebook));
    }

    private static String text(ViewAdvertiseActivity advert, int id) {
        return ((TextView) advert.findViewById(id)).getText().toString();
    }

    /**
     * Asserting non-null first makes a button that started nothing fail as an assertion rather
     * than as a NullPointerException on the next line.
     */
    private static String tap(ViewAdvertiseActivity advert, int id) {
        advert.findViewById(id).performClick();
        Intent sent = shadowOf(advert).getNextStartedActivity();
        assertNotNull(sent);
        return sent.getAction() + " " + sent.getDataString();
    }
}
