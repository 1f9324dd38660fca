/*
 * Drives the About and Report screens against a fresh local village server that setUp starts and
 * tearDown ends. The About test waits for the logo to load, then checks each text field and the
 * web view body the screen filled in. The report tests fill the three form fields and tap upload.
 * They then check the snackbar, the form and the server's stored "reports" array, which they read
 * only while holding the server's monitor. The failure tests either stop the server or hold its
 * monitor so no reply comes, and then check the alert dialogs the screen shows instead of a
 * thank-you.
 */
package com.dorvador.parivar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvador.parivar.R;
import com.dorvador.parivar.Village;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import villageserver.VillageServer;

/** About the app; report a problem and the contact dialog. */
@RunWith(RobolectricTestRunner.class)
public class AboutReportTest {

    /**
     * Kept so tests can read or change the seed data, stop the server, or block its replies by
     * synchronizing on it.
     */
    private VillageServer server;

    @Before
    public void setUp() throws Exception {
        // Every test gets a fresh server and seed, so a count such as exactly one stored report
        // does not depend on test order.
        server = Village.fresh();
    }

    @After
    public void tearDown() {
        Village.end();
    }

    /**
     * Reads a view's current text by id; the cast throws ClassCastException if the id names
     * something other than a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheServersAppDetailsLogoAndDescription() {
        DashboardActivity dash = Village.login("9876500001", "123456");
        AboutUsActivity about = Village.open(dash, R.id.btnAboutUs, AboutUsActivity.class);
        ImageView logo = about.findViewById(R.id.app_logo_about_us);
        // The logo is set only after an asynchronous load, so waiting for its drawable makes the
        // progress bar and layout checks that follow safe to run.
        Village.await(() -> logo.getDrawable() != null);
        assertEquals(View.GONE, about.findViewById(R.id.progressBarload).getVisibility());
        assertEquals(View.VISIBLE, about.findViewById(R.id.relative).getVisibility());
        assertEquals("પરિવાર ડિરેક્ટરી", text(about, R.id.textView_app_name_about_us));
        assertEquals("1.9", text(about, R.id.textView_app_version_about_us));
        assertEquals("ગામ સમિતિ", text(about, R.id.textView_app_author_about_us));
        assertEquals("info@village.example", text(about, R.id.textView_email_text));
        assertEquals("www.village.example", text(about, R.id.textView_web_text));
        assertEquals("Village Team", text(about, R.id.textView_dev_text));
        // The description is loaded with loadDataWithBaseURL, so the shadow's last loaded data is
        // the HTML the screen built; on failure the whole page is printed as the assertion
        // message.
        String page = shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<body><p>ગામના સૌ પરિવારોની માહિતી એક જગ્યાએ.</p></body>"));
    }

    /**
     * Sets a field's text and returns the view, so a test can keep it and later watch it change,
     * as the upload test does with the name field.
     */
    private static TextView field(android.app.Activity a, int id, String value) {
        TextView field = a.findViewById(id);
        field.setText(value);
        return field;
    }

    /** The text of the snackbar the screen shows last. */
    private static String snackbar(android.app.Activity a) {
        // The snackbar's text view exists in the hierarchy only once a snackbar is shown, so the
        // wait comes before the read.
        Village.await(() -> a.findViewById(R.id.snackbar_text) != null);
        return ((TextView) a.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void reportIsStoredThankedAndCleared() {
        DashboardActivity dash = Village.login("9876500001", "123456");
        ReportUsActivity report = Village.open(dash, R.id.btnReportUs, ReportUsActivity.class);
        TextView name = field(report, R.id.et_name, "Ramesh");
        field(report, R.id.et_email, "ramesh@village.example");
        field(report, R.id.et_report, "યાદી ખૂલતી નથી");
        report.findViewById(R.id.UploadBtn).performClick();
        // The form is cleared only after the server answers, so an empty name field marks the end
        // of the round trip.
        Village.await(() -> name.getText().length() == 0);
        assertEquals("ધન્યવાદ! તમારો સૂજવ અમને મળી ગયો છે.", snackbar(report));
        // Joining both fields checks in one comparison that both were cleared.
        assertEquals("", text(report, R.id.et_email) + text(report, R.id.et_report));
        // Holding the server's monitor keeps the server from touching its data while the test
        // reads it.
        synchronized (server) {
            JsonArray reports = server.data().getAsJsonArray("reports");
            assertEquals(1, reports.size());
            JsonObject stored = reports.get(0).getAsJsonObject();
            // Joining the five stored values with "|" compares them at once. The second value is
            // the logged-in user's registered name, sent along with the name typed into the form,
            // and the mobile is the login number.
            assertEquals("Ramesh|Ramesh Patel|9876500001|ramesh@village.example|યાદી ખૂલતી નથી",
                    String.join("|", stored.get("name").getAsString(), stored.get("orignal_name").getAsString(),
                            stored.get("mobile").getAsString(), stored.get("email").getAsString(),
                            stored.get("report").getAsString()));
        }
    }

    @Test
    public void reportFormRefusesEmptyFieldsThenAMalformedEmail() {
        ReportUsActivity report = Village.open(Village.login("9876500001", "123456"), R.id.btnReportUs, ReportUsActivity.class);
        View send = report.findViewById(R.id.UploadBtn);
        TextView name = report.findViewById(R.id.et_name);
        TextView email = report.findViewById(R.id.et_email);
        TextView text = report.findViewById(R.id.et_report);
        // Each click reports only the first failing check, in the order empty name, empty email,
        // empty report text. Emptiness is checked before format, so "ramesh@" is only rejected
        // once all three fields hold text.
        send.performClick();
        assertEquals("નામ દાખલ કરો", name.getError().toString());
        name.setText("Ramesh");
        send.performClick();
        assertEquals("ઈમેલ દાખલ કરો", email.getError().toString());
        email.setText("ramesh@");
        send.performClick();
        assertEquals("પૂરી માહિતી ભરો", text.getError().toString());
        text.setText("યાદી ખૂલતી નથી");
        send.performClick();
        assertEquals("સાચું ઈમેલ દાખલ કરો", email.getError().toString());
        // The format error goes both on the email field and into a snackbar, and the typed email
        // is left unchanged.
        assertEquals("સાચું ઈમેલ દાખલ કરો", snackbar(report));
        assertEquals("ramesh@", email.getText().toString());
        // No alert dialog means the sending dialog never opened, so no request went out and the
        // reports array stays empty.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        synchronized (server) {
            assertEquals(0, server.data().getAsJsonArray("reports").size());
        }
    }

    @Test
    public void reportWithTheServerStoppedShowsTheConnectionErrorAndKeepsTheInput() {
        ReportUsActivity report = Village.open(Village.login("9876500001", "123456"), R.id.btnReportUs, ReportUsActivity.class);
        field(report, R.id.et_name, "Ramesh");
        field(report, R.id.et_email, "ramesh@village.example");
        field(report, R.id.et_report, "યાદી ખૂલતી નથી");
        // Stopping the server before the tap makes the request fail to connect.
        server.stop();
        report.findViewById(R.id.UploadBtn).performClick();
        // Right after the tap, the latest alert is the sending dialog; the wait ends once a newer
        // dialog has replaced it as the latest.
        AlertDialog sending = ShadowAlertDialog.getLatestAlertDialog();
        Village.await(() -> ShadowAlertDialog.getLatestAlertDialog() != sending);
        assertFalse(sending.isShowing());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No connection", shadowOf(error).getTitle().toString());
        assertEquals(" Connection time out error please try again ", shadowOf(error).getMessage().toString());
        // After the error the form keeps all three inputs, so the user can send again without
        // retyping.
        assertEquals("Ramesh|ramesh@village.example|યાદી ખૂલતી નથી", text(report, R.id.et_name) + "|"
                + text(report, R.id.et_email) + "|" + text(report, R.id.et_report));
    }

    @Test
    public void reportToAServerThatNeverAnswersTimesOut() {
        ReportUsActivity report = Village.open(Village.login("9876500001", "123456"), R.id.btnReportUs, ReportUsActivity.class);
        field(report, R.id.et_name, "Ramesh");
        field(report, R.id.et_email, "ramesh@village.example");
        field(report, R.id.et_report, "યાદી ખૂલતી નથી");
        // The sending dialog closes on the client side while the server is still blocked, and the
        // same "No connection" title shows as for a stopped server.
        synchronized (server) { // the server takes the report but answers nothing
            report.findViewById(R.id.UploadBtn).performClick();
            AlertDialog sending = ShadowAlertDialog.getLatestAlertDialog();
            Village.await(() -> !sending.isShowing());
        }
        assertEquals("No connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void contactDialogDialsAndOpensWhatsApp() {
        ReportUsActivity report = Village.open(Village.login("9876500001", "123456"), R.id.btnReportUs, ReportUsActivity.class);
        // The contact button opens a dialog whose three buttons are tapped in turn below.
        report.findViewById(R.id.btnContact).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        contact.findViewById(R.id.btnCall).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each tap's intent
        // is read right after that tap.
        Intent dial = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+915550100000", dial.getDataString());

        contact.findViewById(R.id.btnWhatsapp).performClick();
        Intent whatsapp = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // The text query parameter is read decoded from the URI, so the greeting and its newline
        // are compared as plain text.
        assertTrue(whatsapp.getDataString(), whatsapp.getDataString().startsWith("https://api.whatsapp.com/send?phone=+915550100000&text="));
        assertTrue(whatsapp.getData().getQueryParameter("text").startsWith("હેલ્લો,\n"));

        // The third button starts nothing; it only dismisses the dialog.
        contact.findViewById(R.id.btnChnage).performClick();
        assertFalse(contact.isShowing());
    }
}
