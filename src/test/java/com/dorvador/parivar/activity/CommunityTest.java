/*
 * Checks the events, committee and tributes screens against a fresh server. laidOut measures and
 * lays out a RecyclerView at 480 by 2000 so its row holders exist, and text reads one view inside
 * the row at a position. The event tests empty the server's event array under its lock to reach
 * the no-data text, and they switch the network off for a refresh. The committee tests check which
 * rows show a dial button, and that binding a holder to another position updates that button.
 */
package com.dorvador.parivar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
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

import villageserver.VillageServer;

/** Coming events, the committee, tributes. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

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
     * Row holders exist only for laid-out rows, so this runs before any
     * findViewHolderForAdapterPosition call.
     */
    private static RecyclerView laidOut(android.app.Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    private static String text(RecyclerView rv, int pos, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void eventsListTheSeedAndShowTheEmptyText() {
        DashboardActivity dash = Village.login("9876500001", "123456");
        AgamiKaryakramActivity events = Village.open(dash, R.id.btnAgamiKaryakram, AgamiKaryakramActivity.class);
        RecyclerView rv = events.findViewById(R.id.rvMainlist);
        // Waits until both seed events are in the adapter, so the rows bound by the layout that
        // follows hold loaded data.
        Village.await(() -> rv.getAdapter().getItemCount() == 2);
        laidOut(events, R.id.rvMainlist);
        assertEquals("સ્નેહ મિલન", text(rv, 0, R.id.title));
        assertEquals("તારીખ : 02-02-2025", text(rv, 1, R.id.date));
        assertEquals("સ્થળ : પ્રાથમિક શાળા", text(rv, 1, R.id.place));
        assertEquals(View.GONE, events.findViewById(R.id.llNoData).getVisibility());

        synchronized (server) {
            // Removing index 0 twice empties the two-item array, since the second call removes
            // what had been index 1.
            server.data().getAsJsonArray("agamikaryakram").remove(0);
            server.data().getAsJsonArray("agamikaryakram").remove(0);
        }
        // A second screen is opened because the first has already loaded; the new one loads from
        // the emptied array.
        AgamiKaryakramActivity none = Village.open(dash, R.id.btnAgamiKaryakram, AgamiKaryakramActivity.class);
        // The progress bar hiding marks the end of the load, so the no-data check that follows is
        // not early.
        Village.await(() -> none.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.llNoData).getVisibility());
        assertEquals("આગામી કોઈ કાર્યક્રમ નથી. કૃપા કરી થોડા સમય બાદ પ્રયાસ કરો.",
                ((TextView) none.findViewById(R.id.txtNoVideo)).getText().toString());
    }

    @Test
    public void eventsRefreshedOfflineOrWithNoneLeftStopTheIndicator() throws Exception {
        AgamiKaryakramActivity events = Village.open(Village.login("9876500001", "123456"),
                R.id.btnAgamiKaryakram, AgamiKaryakramActivity.class);
        Village.await(() -> ((RecyclerView) events.findViewById(R.id.rvMainlist)).getAdapter().getItemCount() == 2);
        // Offline, the pull stops at once without a request and shows the no-data view.
        Village.online(false);
        SwipeRefreshLayout swipe = Village.pull(events);
        assertFalse(swipe.isRefreshing());
        assertEquals(View.VISIBLE, events.findViewById(R.id.llNoData).getVisibility());

        Village.online(true);
        synchronized (server) {
            // With an empty array under the lock, the next pull gets no events, and the indicator
            // must still stop once the progress bar hides.
            server.data().add("agamikaryakram", new JsonArray());
        }
        Village.pull(events);
        Village.await(() -> events.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertFalse(swipe.isRefreshing());
    }

    private CommiteeActivity committee() {
        DashboardActivity dash = Village.login("9876500001", "123456");
        CommiteeActivity committee = Village.open(dash, R.id.btnCommitee, CommiteeActivity.class);
        // Only the adviser list is waited for; the tests read the leader list afterwards with no
        // wait of its own.
        Village.await(() -> ((RecyclerView) committee.findViewById(R.id.rvSalahkar)).getAdapter().getItemCount() == 2);
        return committee;
    }

    /**
     * Returns the call button of the row at a position; that row must already be laid out, or the
     * holder lookup returns null.
     */
    private static View call(RecyclerView rv, int pos) {
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.btnCall);
    }

    @Test
    public void committeeShowsLeadersAndAdvisersAndDialsTheirNumbers() {
        CommiteeActivity committee = committee();
        RecyclerView leaders = laidOut(committee, R.id.rvAgevan);
        RecyclerView advisers = laidOut(committee, R.id.rvSalahkar);
        assertEquals(3, leaders.getAdapter().getItemCount());
        assertEquals("નામ : Ramesh Patel", text(leaders, 0, R.id.name));
        assertEquals("સરપંચ", text(leaders, 0, R.id.designation));
        assertEquals("મોબાઇલ : 9876500013", text(advisers, 1, R.id.mobile));

        call(leaders, 1).performClick();
        Intent dial = shadowOf(committee).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919876500012", dial.getDataString());
    }

    @Test
    public void dialButtonOnlyForSarpanchDeputyAndNonSalahkarAdvisers() {
        CommiteeActivity committee = committee();
        RecyclerView leaders = laidOut(committee, R.id.rvAgevan);
        RecyclerView advisers = laidOut(committee, R.id.rvSalahkar);
        // In the seed, the first two leaders show a call button and the third does not; among
        // advisers the first is hidden and the second shown.
        assertEquals(View.VISIBLE, call(leaders, 0).getVisibility());
        assertEquals(View.VISIBLE, call(leaders, 1).getVisibility());
        assertEquals(View.GONE, call(leaders, 2).getVisibility());
        assertEquals(View.GONE, call(advisers, 0).getVisibility());
        assertEquals(View.VISIBLE, call(advisers, 1).getVisibility());
        call(advisers, 1).performClick();
        assertEquals("tel:+919876500013", shadowOf(committee).getNextStartedActivity().getDataString());

        // A recycled row follows the member it shows now.
        RecyclerView.ViewHolder sarpanch = leaders.findViewHolderForAdapterPosition(0);
        // Binding the first leader's holder to position 2 must hide the button it showed before,
        // so visibility is set on every bind and not only when the button is shown.
        leaders.getAdapter().onBindViewHolder(sarpanch, 2);
        assertEquals(View.GONE, sarpanch.itemView.findViewById(R.id.btnCall).getVisibility());
        RecyclerView.ViewHolder yuva = advisers.findViewHolderForAdapterPosition(1);
        // The adviser holder is bound away and then back to check both directions, GONE and then
        // VISIBLE again, along with its hideLayout container.
        advisers.getAdapter().onBindViewHolder(yuva, 0);
        assertEquals(View.GONE, yuva.itemView.findViewById(R.id.btnCall).getVisibility());
        advisers.getAdapter().onBindViewHolder(yuva, 1);
        assertEquals(View.VISIBLE, yuva.itemView.findViewById(R.id.btnCall).getVisibility());
        assertEquals(View.VISIBLE, yuva.itemView.findViewById(R.id.hideLayout).getVisibility());
    }

    @Test
    public void tributesListTheSeedWithTheirPhotos() {
        DashboardActivity dash = Village.login("9876500001", "123456");
        ShradhanjaliActivity tributes = Village.open(dash, R.id.btnShradhanjali, ShradhanjaliActivity.class);
        RecyclerView rv = tributes.findViewById(R.id.rvMainlist);
        Village.await(() -> rv.getAdapter().getItemCount() == 2);
        laidOut(tributes, R.id.rvMainlist);
        assertEquals("Late Mohan Patel", text(rv, 0, R.id.name));
        assertEquals("જન્મ: 1948, અવસાન: 2024. ૐ શાંતિ.", text(rv, 1, R.id.description));
        ImageView photo = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.profilePhoto);
        // Photos load asynchronously, so the second tribute's image is checked by waiting for its
        // drawable to be set.
        Village.await(() -> photo.getDrawable() != null);
    }
}
