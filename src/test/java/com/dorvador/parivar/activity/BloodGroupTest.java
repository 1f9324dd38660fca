/*
 * Tests the blood-group list and the member list of one group against a fresh server. Helpers log
 * in, wait for eight groups in the static lstHomemenu list, then open the first group and wait for
 * its three members. laidOut forces a measure and layout so that findViewHolderForAdapterPosition
 * finds bound rows. Tests read both activities' static lstHomemenu lists to know when a load has
 * finished. They empty results by editing the server's seed under its lock, switch the network off
 * and on, and count finished member-list requests with a request-queue listener.
 */
package com.dorvador.parivar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvador.parivar.R;
import com.android.volley.RequestQueue;
import com.dorvador.parivar.Village;
import com.dorvador.parivar.util.Utils;
import com.dorvador.parivar.util.VolleySingleton;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import villageserver.VillageServer;

/** Blood groups -> members of a group, search, dial. */
@RunWith(RobolectricTestRunner.class)
public class BloodGroupTest {

    /**
     * Shown both when a search matches nobody and after a search request fails.
     */
    private static final String NOT_FOUND = "સર્ચ કરેલું નામ મળ્યું નહીં.";
    private VillageServer server;

    @Before
    public void setUp() throws Exception {
        server = Village.fresh();
    }

    @After
    public void tearDown() {
        Village.end();
    }

    /** Logs in as Ramesh Patel (A+) and opens the blood groups from the dashboard. */
    private static AllBloodGroupActivity groups() {
        AllBloodGroupActivity groups = Village.open(
                Village.login("9876500001", "123456"), R.id.btnBloodGroup, AllBloodGroupActivity.class);
        // lstHomemenu is a static list, so its size reaching eight shows that the group load has
        // finished.
        Village.await(() -> AllBloodGroupActivity.lstHomemenu.size() == 8);
        return groups;
    }

    /** Opens the members of A+ (Ramesh, Dinesh and Ashok Patel). */
    private static AllBloodGroupMemberActivity aPositive(AllBloodGroupActivity groups) {
        // Position 0 is A+ in the seed order; tapping its card starts the member screen, which
        // Village.next then picks up.
        laidOut(groups).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        AllBloodGroupMemberActivity members = Village.next(groups, AllBloodGroupMemberActivity.class);
        Village.await(() -> AllBloodGroupMemberActivity.lstHomemenu.size() == 3);
        return members;
    }

    private static RecyclerView laidOut(android.app.Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rvMainlist);
        // Robolectric does not lay views out on its own. An exact 480 by 3000 size binds rows so
        // their holders can be looked up, and the views are laid out again on each call so rows
        // follow the adapter's latest data.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 3000);
        return rv;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(AllBloodGroupMemberActivity members, int position) {
        return laidOut(members).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void groupsWithCountsOpenMembersSearchAndDial() {
        AllBloodGroupActivity groups = groups();
        // Position 5 holds AB- in the seed order; the count label shows each group's member count,
        // two for AB- and three for A+.
        View abNeg = laidOut(groups).findViewHolderForAdapterPosition(5).itemView;
        assertEquals("AB-", text(abNeg, R.id.BloodGroupName));
        assertEquals("AB NEGATIVE", text(abNeg, R.id.textgroup));
        assertEquals("2 મેમ્બર્સ", text(abNeg, R.id.count));
        View aPos = laidOut(groups).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("A POSITIVE", text(aPos, R.id.textgroup));
        assertEquals("3 મેમ્બર્સ", text(aPos, R.id.count));

        AllBloodGroupMemberActivity members = aPositive(groups);
        View dinesh = row(members, 1);
        assertEquals("નામ: Dinesh Patel", text(dinesh, R.id.name));
        assertEquals("ઉંમર: 61", text(dinesh, R.id.age));
        assertEquals("શહેર: આણંદ", text(dinesh, R.id.city));
        dinesh.findViewById(R.id.btnCall).performClick();
        Intent dial = shadowOf(members).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919876500004", dial.getDataString());

        SearchView search = members.findViewById(R.id.searchText);
        // An upper-case query still finds the one matching member, and lstHomemenu shrinks to that
        // single result.
        search.setQuery("ASHOK", true);
        Village.await(() -> AllBloodGroupMemberActivity.lstHomemenu.size() == 1);
        assertEquals("નામ: Ashok Patel", text(row(members, 0), R.id.name));

        search.setQuery("zzz", true);
        Village.await(() -> members.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        assertEquals(NOT_FOUND, text(members, R.id.txtNoVideo));
        assertEquals(0, AllBloodGroupMemberActivity.lstHomemenu.size());

        // The query is emptied first, then the close button is tapped; that reloads all three
        // members and hides the no-data view.
        search.setQuery("", false);
        members.findViewById(R.id.search_close_btn).performClick();
        Village.await(() -> AllBloodGroupMemberActivity.lstHomemenu.size() == 3);
        assertEquals(View.GONE, members.findViewById(R.id.llNoData).getVisibility());
    }

    @Test
    public void groupsRefreshedWithNoneLeftStopTheIndicator() throws Exception {
        AllBloodGroupActivity groups = groups();
        synchronized (server) {
            // Replacing the groups array with an empty one under the lock makes the refresh answer
            // with no groups.
            server.data().add("blood_groups", new JsonArray());
        }
        SwipeRefreshLayout swipe = Village.pull(groups);
        Village.await(() -> groups.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void membersRefreshedOfflineOrWithNoneLeftStopTheIndicator() throws Exception {
        AllBloodGroupMemberActivity members = aPositive(groups());
        // Offline, the pull ends without a request: the indicator is already off and the no-data
        // view shows.
        Village.online(false);
        SwipeRefreshLayout swipe = Village.pull(members);
        assertFalse(swipe.isRefreshing());
        assertEquals(View.VISIBLE, members.findViewById(R.id.llNoData).getVisibility());

        Village.online(true);
        synchronized (server) {
            // Moving every main person to O+ leaves A+ with no members, so the second pull answers
            // empty; the hidden progress bar marks the end of that load.
            server.data().getAsJsonArray("mainpersons").forEach(p -> p.getAsJsonObject().addProperty("blood_group", "O+"));
        }
        Village.pull(members);
        Village.await(() -> members.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void membersPulledBeforeTheirFirstAnswerAreListedOnce() throws Exception {
        AllBloodGroupActivity groups = groups();
        // Counts finished requests to the member-list URL, so the test can wait until both the
        // first load and the pull have been answered.
        AtomicInteger answers = new AtomicInteger();
        VolleySingleton.getInstance(groups).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().equals(Utils.URL_BloodGroupMemberList)) {
                answers.incrementAndGet();
            }
        });
        AllBloodGroupMemberActivity members;
        // Holding the lock delays both replies until the screen's first load and the pull are both
        // in flight; after both answers the adapter must still hold three rows, not six.
        synchronized (server) { // the server answers once both requests are sent
            laidOut(groups).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
            members = Village.next(groups, AllBloodGroupMemberActivity.class);
            Village.pull(members);
        }
        Village.await(() -> answers.get() == 2);
        assertEquals(3, laidOut(members).getAdapter().getItemCount());
    }

    @Test
    public void ownRowCannotDialAndSaysSoOthersCanAfterRebind() {
        AllBloodGroupMemberActivity members = aPositive(groups());
        // The first A+ row is the logged-in user's own entry: its call button is disabled and
        // tapping the card shows a toast instead of dialing.
        View own = row(members, 0);
        assertEquals("નામ: Ramesh Patel", text(own, R.id.name));
        assertFalse(own.findViewById(R.id.btnCall).isEnabled());
        own.findViewById(R.id.card_view).performClick();
        assertEquals("તમારું જ નામ છે...", ShadowToast.getTextOfLatestToast());

        // Cleared so the next check sees only toasts raised after this point.
        ShadowToast.reset();
        View other = row(members, 1);
        assertTrue(other.findViewById(R.id.btnCall).isEnabled());
        other.findViewById(R.id.card_view).performClick();
        // Tapping another member's card shows no toast and starts nothing; only that row's call
        // button dials.
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(members).getNextStartedActivity());

        // The row that showed the user's own entry is bound again to another member.
        ((SearchView) members.findViewById(R.id.searchText)).setQuery("dinesh", true);
        // After the search, the holder at position 0 shows another member, and its call button is
        // enabled again, so the disabled state is reset whenever a row is bound.
        Village.await(() -> AllBloodGroupMemberActivity.lstHomemenu.size() == 1);
        View rebound = row(members, 0);
        assertEquals("નામ: Dinesh Patel", text(rebound, R.id.name));
        assertTrue(rebound.findViewById(R.id.btnCall).isEnabled());
    }

    @Test
    public void searchWithServerDownSaysNotFound() {
        AllBloodGroupMemberActivity members = aPositive(groups());
        // With the server stopped, the search request fails. The screen toasts "Network Slow",
        // shows the not-found text and leaves the adapter with no rows.
        server.stop();
        ((SearchView) members.findViewById(R.id.searchText)).setQuery("Ramesh", true);
        Village.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Network Slow", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, members.findViewById(R.id.llNoData).getVisibility());
        assertEquals(NOT_FOUND, text(members, R.id.txtNoVideo));
        assertEquals(0, laidOut(members).getAdapter().getItemCount());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
