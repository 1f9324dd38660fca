package com.dorvador.parivar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorvador.parivar.R;
import com.dorvador.parivar.Village;
import com.dorvador.parivar.util.SharedPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1: launcher -> welcome -> login -> dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Village.fresh();
    }

    @Test
    public void loginRefusesWrongPasswordThenReachesDashboard() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        welcome.findViewById(R.id.btnLogin).performClick();
        LoginActivity login = Village.next(welcome, LoginActivity.class);

        ((EditText) login.findViewById(R.id.editMobile)).setText("9876500001");
        ((EditText) login.findViewById(R.id.editPass)).setText("999999");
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
    }
}
