/*
 * Checks the dashboard's image slider and that each dashboard entry opens its screen, against a
 * fresh server. The test reaches the slider's ViewPager as a child of the slider view and waits
 * for its adapter. It moves to page 1 and finds that page by its left offset, waits for the page's
 * progress bar to hide, then taps the image and checks each extra of the advert intent. That
 * intent then starts a real advert screen to check its title. Last, each button id is paired by
 * index with the activity class Village.open expects it to start.
 */
package com.dorvador.parivar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorvador.parivar.R;
import com.dorvador.parivar.Village;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dashboard's slider shows the seed's slides, a tap opens the advert; every entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() throws Exception {
        Village.fresh();
    }

    @After
    public void tearDown() {
        Village.end();
    }

    @Test
    public void sliderShowsSeedSlidesAndEveryEntryOpensItsScreen() {
        DashboardActivity dashboard = Village.login("9876500001", "123456");
        // The slider wraps its pager, so the pager is reached as child 0 of the slider rather than
        // by its own id.
        ViewPager pager = (ViewPager) ((ViewGroup) dashboard.findViewById(R.id.imageSlider)).getChildAt(0);
        Village.await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());

        // Passing false skips smooth scrolling, so the page is placed at its final position at
        // once.
        pager.setCurrentItem(1, false);
        Village.await(() -> page(pager, 1) != null
                && page(pager, 1).findViewById(R.id.loadsliderprogressBar).getVisibility() == View.GONE);
        ImageView image = page(pager, 1).findViewById(R.id.myimage);
        assertNotNull(image.getDrawable());

        image.performClick();
        Intent advert = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ViewAdvertiseActivity.class.getName(), advert.getComponent().getClassName());
        assertTrue(advert.getStringExtra("image_url").endsWith("/images/slider2.png"));
        assertEquals("9876530002", advert.getStringExtra("mobile"));
        assertEquals("ટ્રાવેલ્સ: યાત્રા માટે બસ બુકિંગ.", advert.getStringExtra("dec"));
        assertEquals("https://instagram.example/travels", advert.getStringExtra("insta_link"));
        assertEquals("https://facebook.example/travels", advert.getStringExtra("fb_link"));
        assertEquals("Slider", advert.getStringExtra("type"));
        // Starting the advert screen with the captured intent checks that its "Slider" type extra
        // gives the slider title.
        ViewAdvertiseActivity screen = Robolectric.buildActivity(ViewAdvertiseActivity.class, advert).setup().get();
        assertEquals("સ્લાઇડર જાહેરાત", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());

        // The two arrays are matched by index, so an entry added to one must go at the same index
        // in the other.
        int[] entries = {R.id.btnSurname, R.id.btnBloodGroup, R.id.btnStd, R.id.btnAgamiKaryakram,
                R.id.btnCommitee, R.id.btnShradhanjali, R.id.btnProfile, R.id.btnReportUs, R.id.btnAboutUs};
        Class<?>[] screens = {AllSurnameActivity.class, AllBloodGroupActivity.class, AllStdActivity.class,
                AgamiKaryakramActivity.class, CommiteeActivity.class, ShradhanjaliActivity.class,
                UserProfileActivity.class, ReportUsActivity.class, AboutUsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Village.open(dashboard, entries[i], screens[i].asSubclass(Activity.class));
        }
    }

    /** The page the slider shows at a position, once the pager has made it. */
    private static View page(ViewPager pager, int position) {
        // Pages sit side by side, each one pager width wide, so page n starts at n times the
        // width; with a width of 480, page 1 starts at left 480. Before layout the width is 0, and
        // the width check then returns null instead of page 0 for every position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == position * pager.getWidth() && pager.getWidth() > 0) {
                return child;
            }
        }
        return null;
    }
}
