/*
 * Logs in as Amit Shah and opens the profile from the dashboard, checking that each stored field
 * of that user is shown. Logging out from the profile must then finish it, clear the login and
 * land on the welcome screen, from which login can be opened again.
 */
package com.dorvador.parivar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dorvador.parivar.R;
import com.dorvador.parivar.Village;
import com.dorvador.parivar.util.SharedPrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile shows the logged-in user; logout returns to the welcome screen, logged out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        Village.fresh();
    }

    @After
    public void tearDown() {
        Village.end();
    }

    @Test
    public void profileShowsUserAndLogoutReturnsToWelcome() {
        DashboardActivity dashboard = Village.login("9876500012", "654321");
        UserProfileActivity profile = Village.open(dashboard, R.id.btnProfile, UserProfileActivity.class);
        // Every field is compared as raw text, so id 12, surname id 2, age 41 and status 1 are
        // expected as strings, not numbers.
        assertEquals("12", text(profile, R.id.tvid));
        assertEquals("2", text(profile, R.id.tvsurnameid));
        assertEquals("Amit Shah", text(profile, R.id.tvName));
        assertEquals("9876500012", text(profile, R.id.tvMobile));
        assertEquals("વેપાર", text(profile, R.id.tvBusiness));
        assertEquals("654321", text(profile, R.id.tvPass));
        TextView pass = profile.findViewById(R.id.tvPass);
        // The view's text is the real 654321, but its transformation method displays each of the
        // six characters as a bullet, so the stored text and the shown text are checked
        // separately.
        assertEquals("\u2022".repeat(6), pass.getTransformationMethod().getTransformation(pass.getText(), pass).toString());
        assertEquals("41", text(profile, R.id.tvAge));
        assertEquals("દેરાસર પાસે", text(profile, R.id.tvCurrentAddress));
        assertEquals("મુંબઈ", text(profile, R.id.tvCurrentCity));
        assertEquals("ભારત", text(profile, R.id.tvCurrentCountry));
        assertEquals("1", text(profile, R.id.tvStatus));

        WelcomeActivity welcome = Village.open(profile, R.id.buttonLogout, WelcomeActivity.class);
        assertTrue(profile.isFinishing());
        assertFalse(SharedPrefManager.getInstance(profile).isLoggedIn());
        Village.open(welcome, R.id.btnLogin, LoginActivity.class);
    }

    /**
     * Casts without checking, so every id passed must belong to a TextView in the profile layout.
     */
    private static String text(UserProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }
}
