/*
 * Follows a first start from the launcher: the launch intent must name WelcomeActivity, and its
 * login button opens LoginActivity. There, the error line shows one validation message after
 * another as the fields are filled, and the login button appears only once both fields pass. A
 * wrong password gets a toast and leaves the user logged out, while the right one opens the
 * dashboard and stores Ramesh Patel. Relaunching with the same intent then finishes the welcome
 * screen at once and goes straight to the dashboard.
 */
package com.dorvador.parivar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Launcher -> welcome -> login -> dashboard; once logged in, the launcher opens the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Village.fresh();
    }

    @After
    public void tearDown() {
        Village.end();
    }

    @Test
    public void loginRefusesWrongPasswordThenReachesDashboard() {
        // Builds from the package's real launch intent, so the manifest's launcher entry is
        // checked as well as the screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorvador.parivar");
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        welcome.findViewById(R.id.btnLogin).performClick();
        LoginActivity login = Village.next(welcome, LoginActivity.class);

        // The error line is expected to follow each edit in turn: empty mobile, a 5-digit mobile,
        // a missing password, then a 5-character password, each with its own string resource.
        TextView check = login.findViewById(R.id.tvErrorMessage);
        assertEquals(login.getString(R.string.entermobile), check.getText().toString());
        ((EditText) login.findViewById(R.id.editMobile)).setText("98765");
        assertEquals(login.getString(R.string.entervalidmobile), check.getText().toString());
        ((EditText) login.findViewById(R.id.editMobile)).setText("9876500001");
        assertEquals(login.getString(R.string.passwordrequired), check.getText().toString());
        ((EditText) login.findViewById(R.id.editPass)).setText("12345");
        assertEquals(login.getString(R.string.minpassword), check.getText().toString());
        // The button is GONE with five password characters and VISIBLE with six, so six is the
        // accepted minimum here.
        assertEquals(View.GONE, login.findViewById(R.id.btnLogin).getVisibility());
        ((EditText) login.findViewById(R.id.editPass)).setText("999999");
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
        login.findViewById(R.id.btnLogin).performClick();
        Village.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("પાસવર્ડ ખોટો છે", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPrefManager.getInstance(login).isLoggedIn());

        ((EditText) login.findViewById(R.id.editPass)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        Village.await(login::isFinishing);
        Village.next(login, DashboardActivity.class);
        assertTrue(SharedPrefManager.getInstance(login).isLoggedIn());
        assertEquals("Ramesh Patel", SharedPrefManager.getInstance(login).getUser().getName());

        // The same launch intent again, now with a stored login: WelcomeActivity is expected to
        // finish itself and start the dashboard instead of showing its buttons.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertTrue(again.isFinishing());
        Village.next(again, DashboardActivity.class);
    }
}
