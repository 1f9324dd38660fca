/*
 * Drives the forgotten-password flow under Robolectric, from the welcome screen through login to
 * the reset screen. An unknown mobile number gets a toast there, while a known one moves on to a
 * screen showing the user's name and current password. On that screen the password is changed, and
 * a repeat of the old one is refused. Login then rejects the old password and accepts the new one,
 * and the stored user ends up holding it. The steps must run in this order, because each screen is
 * reached from the one before.
 */
package com.dorvador.parivar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvador.parivar.R;
import com.dorvador.parivar.Village;
import com.dorvador.parivar.util.SharedPrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password shown, changed; then only the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Before
    public void setUp() throws Exception {
        Village.fresh();
    }

    @After
    public void tearDown() {
        Village.end();
    }

    @Test
    public void forgottenPasswordIsShownAndChanged() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        LoginActivity login = Village.open(welcome, R.id.btnLogin, LoginActivity.class);
        ForgetPasswordActivity forget = Village.open(login, R.id.tvForgetPassword, ForgetPasswordActivity.class);

        ((EditText) forget.findViewById(R.id.editMobile)).setText("9876500099");
        forget.findViewById(R.id.btnSubmit).performClick();
        // 9876500099 is expected to be unregistered, so the toast says the mobile number is not
        // registered and the reset screen stays open.
        Village.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("આ મોબાઇલ નંબર નોંધાયેલ નથી", ShadowToast.getTextOfLatestToast());

        ((EditText) forget.findViewById(R.id.editMobile)).setText("9876500012");
        forget.findViewById(R.id.btnSubmit).performClick();
        Village.await(forget::isFinishing);
        // 9876500012 is expected to belong to Amit Shah with password 654321, so the reset screen
        // finishes and hands over to ShowPasswordActivity with both shown.
        ShowPasswordActivity show = Village.next(forget, ShowPasswordActivity.class);
        assertEquals("નામ : Amit Shah", ((TextView) show.findViewById(R.id.tvName)).getText().toString());
        assertEquals("પાસવર્ડ : 654321", ((TextView) show.findViewById(R.id.tvPass)).getText().toString());

        ((CheckBox) show.findViewById(R.id.checkboxChange)).setChecked(true);
        ((EditText) show.findViewById(R.id.editPass)).setText("654321");
        show.findViewById(R.id.btnLogin).performClick();
        // Entering the old password 654321 as the new one is refused at once, with no await: the
        // toast says old and new are the same, and the screen stays open.
        assertEquals("જૂનો અને નવો પાસવર્ડ સરખો દાખલ કર્યો છે.\n બીજો પાસવર્ડ દાખલ કરો", ShadowToast.getTextOfLatestToast());
        assertFalse(show.isFinishing());
        ((EditText) show.findViewById(R.id.editPass)).setText("777888");
        show.findViewById(R.id.btnLogin).performClick();
        Village.await(show::isFinishing);
        // A successful change is expected to leave the user logged out and to return to
        // LoginActivity, not the dashboard.
        assertFalse(SharedPrefManager.getInstance(show).isLoggedIn());
        login = Village.next(show, LoginActivity.class);

        // Cleared so that the await below can only be satisfied by the toast from this login
        // attempt, not by the one left over from the password screen.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.editMobile)).setText("9876500012");
        ((EditText) login.findViewById(R.id.editPass)).setText("654321");
        login.findViewById(R.id.btnLogin).performClick();
        Village.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("પાસવર્ડ ખોટો છે", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.editPass)).setText("777888");
        login.findViewById(R.id.btnLogin).performClick();
        Village.await(login::isFinishing);
        Village.next(login, DashboardActivity.class);
        assertEquals("777888", SharedPrefManager.getInstance(login).getUser().getPassword());
    }
}
