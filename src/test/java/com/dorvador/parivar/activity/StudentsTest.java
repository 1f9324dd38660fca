/*
 * Exercises the standards and students screens against the test server. Logging in as 9876500001
 * opens a list of three standards; tapping one lists its students with name, year and percentage,
 * and tapping a student opens that result. Other tests cover the empty-list notice,
 * pull-to-refresh stopping its indicator when nothing arrives, and registering a result, which
 * needs a year and a picked photo. The last two tests check the medal, badge and tint for ranks
 * one to three. The activities keep their rows in static lstHomemenu lists, which the tests poll
 * to know when loading is done.
 */
package com.dorvador.parivar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvador.parivar.R;
import com.dorvador.parivar.Village;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import villageserver.VillageServer;

/** Standards -> students -> one result; registering a result. */
@RunWith(RobolectricTestRunner.class)
public class StudentsTest {

    /**
     * Kept from Village.fresh() so that a test can change the server's data directly.
     */
    private VillageServer server;

    @Before
    public void setUp() throws Exception {
        server = Village.fresh();
    }

    @After
    public void tearDown() {
        Village.end();
    }

    /**
     * Returns only once the static list holds the three standards, since later steps index rows 0
     * to 2.
     */
    private static AllStdActivity standards() {
        AllStdActivity stds = Village.open(Village.login("9876500001", "123456"), R.id.btnStd, AllStdActivity.class);
        Village.await(() -> AllStdActivity.lstHomemenu.size() == 3);
        return stds;
    }

    /**
     * Taps the row at position, then awaits either the given student count or, when it is zero,
     * the no-data panel becoming visible. Callers must pass the exact count the server holds for
     * that standard, or the await never matches.
     */
    private static AllStudentActivity openStd(AllStdActivity stds, int position, int students) {
        row(stds, position).findViewById(R.id.card_view).performClick();
        AllStudentActivity list = Village.next(stds, AllStudentActivity.class);
        if (students > 0) {
            Village.await(() -> AllStudentActivity.lstHomemenu.size() == students);
        } else {
            Village.await(() -> list.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        }
        return list;
    }

    /**
     * RecyclerView makes no view holders until it is measured and laid out, so the list is given a
     * fixed 480 by 3000 size first; a row beyond that height would get a null holder.
     */
    private static View row(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rvMainlist);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Maps a drawable back to the resource it was built from through its Robolectric shadow,
     * giving 0 for no background, so that "no medal" compares against 0.
     */
    private static int resId(Drawable d) {
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void standardsListStudentsAndOneResult() {
        AllStdActivity stds = standards();
        // Position 2 is expected to be standard 12, Commerce, with no students. Position 0,
        // standard 10 SSC, is expected to have four students.
        assertEquals("ધોરણ 12", text(row(stds, 2), R.id.stdName));
        assertEquals("Commerce", text(row(stds, 2), R.id.category));

        AllStudentActivity list = openStd(stds, 0, 4);
        View first = row(list, 0);
        assertEquals("નામ : Meet Shah", text(first, R.id.name));
        assertEquals("વર્ષ : 2023", text(first, R.id.year));
        assertEquals("ટકાવારી : 92.50%", text(first, R.id.percentage));

        first.findViewById(R.id.card_view).performClick();
        ViewStudentActivity result = Village.next(list, ViewStudentActivity.class);
        assertEquals("નામ : Meet Shah", text(result.getWindow().getDecorView(), R.id.tvName));
        assertEquals("ધોરણ 10 SSC", text(result.getWindow().getDecorView(), R.id.tvstd));

        AllStudentActivity empty = openStd(stds, 2, 0);
        assertEquals(0, AllStudentActivity.lstHomemenu.size());
        assertEquals("કોઈ વિદ્યાર્થી મળ્યું નહીં! કૃપા કરી ફરી પ્રયાસ કરો...",
                text(empty.getWindow().getDecorView(), R.id.txtNoVideo));
    }

    @Test
    public void refreshWithNoStudentsOrStandardsStopsTheIndicator() throws Exception {
        AllStdActivity stds = standards();
        AllStudentActivity none = openStd(stds, 2, 0);
        // Pulling to refresh on the empty student list must still end with the indicator off and
        // the progress bar gone.
        SwipeRefreshLayout swipe = Village.pull(none);
        Village.await(() -> none.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertFalse(swipe.isRefreshing());

        // The server object is locked while its data is edited. Replacing stdlist with an empty
        // array means the next standards refresh is expected to show the no-data panel.
        synchronized (server) {
            server.data().add("stdlist", new JsonArray());
        }
        SwipeRefreshLayout stdSwipe = Village.pull(stds);
        Village.await(() -> stds.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        assertFalse(stdSwipe.isRefreshing());
    }

    @Test
    public void registeringAResultRefusesAnEmptyFieldThenListsIt() {
        AllStdActivity stds = standards();
        StudentRegistration form = Village.open(stds, R.id.btnstudentRegistration, StudentRegistration.class);
        AutoCompleteTextView std = form.findViewById(R.id.selectStd);
        Village.await(() -> std.getAdapter() != null);
        ((EditText) form.findViewById(R.id.editName)).setText("Riya Desai");
        std.performClick();
        // Chooses adapter item 2, the standard whose list is empty at the start, so the new result
        // becomes its only student.
        std.setText(std.getAdapter().getItem(2).toString());
        // Name and standard are given but no year, so the form shows the year-required message and
        // stays open.
        form.findViewById(R.id.btnSubmit).performClick();
        TextView error = form.findViewById(R.id.tvErrorMessage);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(form.getString(R.string.enteryear), error.getText().toString());
        assertFalse(form.isFinishing());

        // Registers three bytes for a content Uri, then answers the picker's started intent with
        // RESULT_OK and that Uri, as if the user had chosen a photo.
        Uri photo = Uri.parse("content://media/external/images/7");
        shadowOf(form.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        form.findViewById(R.id.uploadButton).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        ((EditText) form.findViewById(R.id.editYear)).setText("2024");
        ((EditText) form.findViewById(R.id.editPercentage)).setText("77.5");
        form.findViewById(R.id.btnSubmit).performClick();
        Village.await(form::isFinishing);
        assertEquals("પરિણામ નોંધાઈ ગયું", ShadowToast.getTextOfLatestToast());

        AllStudentActivity list = openStd(stds, 2, 1);
        View only = row(list, 0);
        assertEquals("નામ : Riya Desai", text(only, R.id.name));
        assertEquals("ટકાવારી : 77.5%", text(only, R.id.percentage));
        // The first upload is expected to be stored under a path ending in /images/upload1.jpg.
        assertTrue(AllStudentActivity.lstHomemenu.get(0).getsProfile().endsWith("/images/upload1.jpg"));
    }

    @Test
    public void ranksOneToThreeGetTheirMedalAndColourOthersNone() {
        AllStudentActivity list = openStd(standards(), 0, 4);
        // Expected resources for rows 0 to 3; 0 for the fourth row means no medal, no badge and no
        // tint.
        int[] medals = {R.drawable.ic_medal1, R.drawable.ic_medal2, R.drawable.ic_medal3, 0};
        int[] badges = {R.drawable.first, R.drawable.second, R.drawable.third, 0};
        int[] colours = {R.color.golden, R.color.silver, R.color.purpal, 0};
        for (int i = 0; i < 4; i++) {
            View row = row(list, i);
            View medal = row.findViewById(R.id.rankImage);
            assertEquals(medals[i], resId(medal.getBackground()));
            row.findViewById(R.id.card_view).performClick();
            ViewStudentActivity result = Village.next(list, ViewStudentActivity.class);
            // The rank is passed as a 1-based string extra, so row i carries i + 1.
            assertEquals(String.valueOf(i + 1), result.getIntent().getStringExtra("rank"));
            assertEquals(badges[i], resId(result.findViewById(R.id.rankImage).getBackground()));
            View top = result.findViewById(R.id.relativeBack);
            if (colours[i] == 0) {
                assertNull(medal.getBackgroundTintList());
                assertNull(top.getBackgroundTintList());
            } else {
                assertEquals(list.getColor(colours[i]), medal.getBackgroundTintList().getDefaultColor());
                assertEquals(list.getColor(colours[i]), top.getBackgroundTintList().getDefaultColor());
            }
        }
    }

    @Test
    public void aRecycledMedalRowBoundToRankFourShowsNoMedal() {
        AllStudentActivity list = openStd(standards(), 0, 4);
        // Called only to measure and lay out the list, so that the holder at position 0 exists.
        row(list, 0);
        RecyclerView rv = list.findViewById(R.id.rvMainlist);
        RecyclerView.ViewHolder gold = rv.findViewHolderForAdapterPosition(0);
        // Rebinds the gold holder to position 3, as recycling does; the medal background and its
        // tint must be cleared, not kept from rank one.
        rv.getAdapter().onBindViewHolder(gold, 3);
        View medal = gold.itemView.findViewById(R.id.rankImage);
        assertEquals(0, resId(medal.getBackground()));
        assertNull(medal.getBackgroundTintList());
    }
}
