/*
 * Drives the surname list, the paged and searchable family list and the family details screen
 * under Robolectric, against a VillageServer started before each test and ended after it. Small
 * helpers chain the screens: surnames logs in and opens the surname list, families taps a surname
 * row, and details taps a family row. Each helper waits before it returns, on the size of a static
 * lstHomemenu list or on a hidden progress bar. Because lstHomemenu is static, the waits and size
 * checks read a class-wide list rather than one screen's own field. requests hooks the app's
 * shared Volley queue, so paging can be checked by counting the list requests that were queued.
 */
package com.dorvador.parivar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvador.parivar.R;
import com.dorvador.parivar.Village;
import com.dorvador.parivar.util.Constant;
import com.dorvador.parivar.util.VolleySingleton;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import villageserver.VillageServer;

/** Surnames -> a surname's families (paged, searchable) -> family details. */
@RunWith(RobolectricTestRunner.class)
public class FamiliesTest {

    /**
     * Fixture server from Village.fresh(); tests stop it or edit its data to force failures and
     * empty answers.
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
     * Returns the item view at an adapter position after bringing that row into the laid-out part
     * of the list.
     */
    private static View row(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rvMainlist);
        rv.scrollToPosition(position);
        // Draining the main looper lets the scroll and layout run; without it an off-screen
        // position has no view holder and the lookup returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, so ids anywhere in the activity's layout are found.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
     */
    private static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    /**
     * Logs in, taps the dashboard's surname button and waits for the fixture's four surnames; the
     * fourth has no households, which the paging test uses.
     */
    private static AllSurnameActivity surnames(String mobile, String password) {
        AllSurnameActivity surnames = Village.open(Village.login(mobile, password), R.id.btnSurname, AllSurnameActivity.class);
        Village.await(() -> AllSurnameActivity.lstHomemenu.size() == 4);
        return surnames;
    }

    /**
     * Every caller here passes 10, the first page of the family list; the fixture's second page
     * holds one more family.
     */
    private static AllUserListActivity families(AllSurnameActivity surnames, int surnameRow, int rows) {
        row(surnames, surnameRow).findViewById(R.id.card_view).performClick();
        AllUserListActivity families = Village.next(surnames, AllUserListActivity.class);
        Village.await(() -> AllUserListActivity.lstHomemenu.size() == rows);
        return families;
    }

    /**
     * The hidden progress bar is the sign used here that the member list has arrived.
     */
    private static FamilyDetailsActivity details(Activity families, int familyRow) {
        row(families, familyRow).findViewById(R.id.card_view).performClick();
        FamilyDetailsActivity details = Village.next(families, FamilyDetailsActivity.class);
        Village.await(() -> !shown(details, R.id.progressBar));
        return details;
    }

    private static void close(SearchView search) {
        // The first tap clears the text, the second closes the search.
        search.findViewById(R.id.search_close_btn).performClick();
        search.findViewById(R.id.search_close_btn).performClick();
    }

    /** URLs of the requests the app queues from now on. */
    private static List<String> requests(Context context) {
        // A copy-on-write list lets count stream over the URLs while the listener may still be
        // appending from another thread.
        List<String> urls = new CopyOnWriteArrayList<>();
        VolleySingleton.getInstance(context).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == 0) { // REQUEST_QUEUED
                urls.add(request.getUrl());
            }
        });
        return urls;
    }

    /**
     * Counts exact string matches, so a request counts only when its whole URL equals the given
     * one.
     */
    private static long count(List<String> urls, String url) {
        return urls.stream().filter(url::equals).count();
    }

    @Test
    public void surnamesPagedFamiliesSearchAndFamilyDetails() {
        // Logged in as a member of another family; the first surname row shows the surname and its
        // household count of 11.
        AllSurnameActivity surnames = surnames("9876500012", "654321");
        assertEquals("પટેલ", text(row(surnames, 0), R.id.surname));
        assertEquals("( ઘર : 11 )", text(row(surnames, 0), R.id.count));

        AllUserListActivity families = families(surnames, 0, 10);
        assertEquals("પટેલ પરિવાર", text(families, R.id.txtTitle));
        RecyclerView rv = families.findViewById(R.id.rvMainlist);
        // Scrolling far past the end reaches the last row, which asks for the next page; that page
        // adds the eleventh family.
        rv.scrollBy(0, 100000);
        Village.await(() -> AllUserListActivity.lstHomemenu.size() == 11);
        assertEquals("નામ : Ashok Patel", text(row(families, 10), R.id.name));
        // The floating button shows once the list is scrolled down; tapping it returns to the top,
        // and the three idle seconds let that scroll settle before the first visible child is
        // checked to be position 0.
        assertTrue(shown(families, R.id.fab));
        families.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, rv.getChildAdapterPosition(rv.getChildAt(0)));

        SearchView search = families.findViewById(R.id.searchText);
        // The search view is expanded first; the true flag of setQuery submits the query.
        search.setIconified(false);
        search.setQuery("kam", true);
        // A query matching one family leaves one row.
        Village.await(() -> AllUserListActivity.lstHomemenu.size() == 1);
        assertEquals("નામ : Kamlesh Patel", text(row(families, 0), R.id.name));
        close(search);
        // Closing the search reloads only the first page, so the size returns to 10 rather than
        // the 11 seen before.
        Village.await(() -> AllUserListActivity.lstHomemenu.size() == 10);
        // A query matching nothing shows the no-data layout with its message and empties the
        // static list.
        search.setQuery("zzz", true);
        Village.await(() -> shown(families, R.id.llNoData));
        assertEquals("સર્ચ કરેલું નામ મળ્યું નહીં.", text(families, R.id.txtNoVideo));
        assertEquals(0, AllUserListActivity.lstHomemenu.size());
        close(search);
        Village.await(() -> AllUserListActivity.lstHomemenu.size() == 10);

        // Another family: the head's values, call, copy, WhatsApp, and approved members only.
        FamilyDetailsActivity details = details(families, 0);
        assertEquals("Ramesh Patel", text(details, R.id.tvName));
        // The six detail fields are joined by spaces and compared at once, so a mismatch prints
        // all of them.
        assertEquals("9876500001 ખેતી 45 A+ અમદાવાદ ભારત", text(details, R.id.tvMobile) + " " + text(details, R.id.tvBusiness)
                + " " + text(details, R.id.tvAge) + " " + text(details, R.id.tvBloodGroup) + " "
                + text(details, R.id.tvCurrentCity) + " " + text(details, R.id.tvCurrentCountry));
        assertEquals("મુખ્ય સભ્ય", text(details, R.id.txtTitle));
        // The shown count and the loaded list both equal 2.
        assertEquals("2", text(details, R.id.tvSabhyo));
        assertEquals(2, FamilyDetailsActivity.lstHomemenu.size());
        assertEquals("નામ : Rahul Patel", text(row(details, 1), R.id.name));
        assertTrue(shown(row(details, 1), R.id.paranitLayout));

        details.findViewById(R.id.btnCall).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The stored number is dialled with the +91 prefix, and the copy button puts the same
        // prefixed number on the clipboard without the tel: scheme.
        assertEquals("tel:+919876500001", dial.getDataString());
        details.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+919876500001", clipboard.getText().toString());
        details.findViewById(R.id.btnWhatsapp).performClick();
        Intent whatsapp = shadowOf(details).getNextStartedActivity();
        String prefix = "https://api.whatsapp.com/send?phone=+919876500001&text=";
        assertTrue(whatsapp.getDataString().startsWith(prefix));
        // The text parameter is percent-encoded; decoding it as UTF-8 restores the Gujarati
        // message, whose greeting names the viewed head and then the logged-in user.
        String message = URLDecoder.decode(whatsapp.getDataString().substring(prefix.length()), StandardCharsets.UTF_8);
        assertTrue(message, message.startsWith("કેમ છો Ramesh Patel\nહું Amit Shah "));
    }

    @Test
    public void olderListShowsSearchesAndOpensDetailsForResult() {
        AllSurnameActivity surnames = surnames("9876500012", "654321");
        row(surnames, 0).findViewById(R.id.card_view).performClick();
        // The Intent from the tap is taken from the shadow and not launched; its extras start
        // AllMainPersonActivity for the same surname, a screen this test reaches by no tap.
        Intent fromSurname = shadowOf(surnames).getNextStartedActivity();
        // setup() runs create, start and resume, so the list loads as it would on a real launch.
        AllMainPersonActivity older = Robolectric.buildActivity(AllMainPersonActivity.class,
                new Intent(surnames, AllMainPersonActivity.class).putExtras(fromSurname)).setup().get();
        // This list holds all 11 families at once, with no second page.
        Village.await(() -> AllMainPersonActivity.lstHomemenu.size() == 11);
        assertEquals("પટેલ પરિવાર", text(older, R.id.txtTitle));
        assertEquals("નામ : Ashok Patel", text(row(older, 10), R.id.name));

        SearchView search = older.findViewById(R.id.searchText);
        search.setIconified(false);
        search.setQuery("kam", true);
        Village.await(() -> AllMainPersonActivity.lstHomemenu.size() == 1);
        assertEquals("નામ : Kamlesh Patel", text(row(older, 0), R.id.name));
        close(search);
        // Unlike the paged list, closing the search here brings back all 11.
        Village.await(() -> AllMainPersonActivity.lstHomemenu.size() == 11);
        search.setQuery("zzz", true);
        Village.await(() -> shown(older, R.id.llNoData));
        assertEquals("સર્ચ કરેલું નામ મળ્યું નહીં.", text(older, R.id.txtNoVideo));

        close(search);
        Village.await(() -> AllMainPersonActivity.lstHomemenu.size() == 11);
        row(older, 1).findViewById(R.id.card_view).performClick();
        // The tapped family opens for a result with request code 1, carrying its name and a count
        // of "0" as extras.
        ShadowActivity.IntentForResult opened = shadowOf(older).getNextStartedActivityForResult();
        assertEquals(1, opened.requestCode);
        assertEquals(FamilyDetailsActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("Suresh Patel", opened.intent.getStringExtra("name"));
        assertEquals("0", opened.intent.getStringExtra("count"));
    }

    @Test
    public void membersFollowCountAndStatusRules() {
        // Own family, count 2 of countA 3: every member, the pending one marked, own entries.
        AllUserListActivity families = families(surnames("9876500001", "123456"), 0, 10);
        FamilyDetailsActivity own = details(families, 0);
        assertEquals("તમારું કુટુંબ", text(own, R.id.txtTitle));
        assertEquals("3", text(own, R.id.tvSabhyo));
        assertEquals(3, FamilyDetailsActivity.lstHomemenu.size());
        assertEquals("નામ : Priya Patel", text(row(own, 2), R.id.name));
        assertTrue(shown(row(own, 2), R.id.pendingView));
        assertFalse(shown(row(own, 1), R.id.pendingView));
        // Member rows of the own family show their buttonLayout, while the screen's own
        // buttonLayout stays hidden.
        assertTrue(shown(row(own, 1), R.id.buttonLayout));
        assertFalse(shown(own, R.id.buttonLayout));
        // The add-member entry is checked only to open the add form.
        Village.open(own, R.id.addmemberlayout, SubUserRegisterActivity.class);

        // Another family whose only member is pending (count 0): the no-member view.
        FamilyDetailsActivity other = details(families, 1);
        // With no member to list, noAddMainperson replaces the swipe list and the list is emptied.
        assertTrue(shown(other, R.id.noAddMainperson));
        assertFalse(shown(other, R.id.swipe));
        assertEquals(0, FamilyDetailsActivity.lstHomemenu.size());

        // Log out through the edit-account entry; the same family seen by its own head: the
        // pending member, counted by countA.
        Village.open(own, R.id.editaccount, UserProfileActivity.class).findViewById(R.id.buttonLogout).performClick();
        // Logged in as that family's head, the same family is row 1 of the first surname; its
        // single pending member is counted and shown.
        FamilyDetailsActivity ownPending = details(families(surnames("9876500002", "222222"), 0, 10), 1);
        assertEquals("1", text(ownPending, R.id.tvSabhyo));
        assertEquals("નામ : Meena Patel", text(row(ownPending, 0), R.id.name));
        assertTrue(shown(row(ownPending, 0), R.id.pendingView));
    }

    @Test
    public void pagingStopsAfterShortPageAndEmptySurnameSendsNothing() {
        AllSurnameActivity surnames = surnames("9876500001", "123456");
        // Listening starts before the family list opens, so the request for its first page is
        // counted.
        List<String> urls = requests(surnames);
        AllUserListActivity families = families(surnames, 0, 10);
        // A second of idle time lets any further request be queued before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, count(urls, Constant.ALL_MAIN_PERSON_LIST));
        RecyclerView rv = families.findViewById(R.id.rvMainlist);
        // The second page returns one row, fewer than 10, which ends the paging.
        rv.scrollBy(0, 100000);
        Village.await(() -> AllUserListActivity.lstHomemenu.size() == 11);
        // Scrolling up and down again would ask for a third page if paging went on; the count
        // staying at 2 shows it stopped.
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(11, AllUserListActivity.lstHomemenu.size());
        assertEquals(2, count(urls, Constant.ALL_MAIN_PERSON_LIST));

        // The fourth surname has no households; opening it shows the empty view with the search,
        // progress and no-data layouts hidden, and queues no list request.
        assertEquals("( ઘર : 0 )", text(row(surnames, 3), R.id.count));
        row(surnames, 3).findViewById(R.id.card_view).performClick();
        AllUserListActivity empty = Village.next(surnames, AllUserListActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(empty, R.id.noAddMainperson));
        assertFalse(shown(empty, R.id.serachLayout) || shown(empty, R.id.progressBar) || shown(empty, R.id.llNoData));
        assertEquals(2, count(urls, Constant.ALL_MAIN_PERSON_LIST));
    }

    @Test
    public void refreshDropsThePageInFlightAndAFailedPageIsAskedForAgain() throws Exception {
        AllUserListActivity families = families(surnames("9876500001", "123456"), 0, 10);
        RecyclerView rv = families.findViewById(R.id.rvMainlist);
        // Scrolling to the end starts the second page, and the pull refresh is issued right after
        // it while that page may still be in flight.
        rv.scrollBy(0, 100000);
        Village.pull(families);
        // Waiting for at least 10 rows and then requiring exactly 10, with the first family on
        // top, shows the refreshed first page with no second page appended to it.
        Village.await(() -> AllUserListActivity.lstHomemenu.size() >= 10 && !shown(families, R.id.progressBar));
        assertEquals(10, AllUserListActivity.lstHomemenu.size());
        assertEquals("નામ : Ramesh Patel", text(row(families, 0), R.id.name));

        // With the server stopped, the test waits for isPaginating and finds the list still at 10
        // rows.
        server.stop();
        rv.scrollBy(0, 100000);
        Village.await(() -> families.isPaginating);
        assertEquals(10, AllUserListActivity.lstHomemenu.size());
        // After the server restarts, scrolling away and back again asks for the page once more,
        // and this time the eleventh family arrives.
        Village.fresh();
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        Village.await(() -> AllUserListActivity.lstHomemenu.size() == 11);
        assertEquals("નામ : Ashok Patel", text(row(families, 10), R.id.name));
    }

    @Test
    public void surnamesStopRefreshingOnAnEmptyAnswerAndOpenOfflineWithRetryAndBack() throws Exception {
        AllSurnameActivity surnames = surnames("9876500001", "123456");
        // The server's data is edited while holding its monitor, as every edit of server.data() in
        // these tests does.
        synchronized (server) {
            // Gson's JsonObject.add replaces an existing member of the same name, so the surnames
            // answer becomes an empty array.
            server.data().add("surnames", new JsonArray());
        }
        // The refresh gets the empty answer: the no-data layout shows and the refresh indicator is
        // stopped.
        SwipeRefreshLayout swipe = Village.pull(surnames);
        Village.await(() -> shown(surnames, R.id.llNoData));
        assertFalse(swipe.isRefreshing());

        // Offline: a refresh stops; the surnames open with their retry and back buttons; the older
        // list opens too.
        Village.online(false);
        // Offline, the pull is already not refreshing when the call returns.
        assertFalse(Village.pull(surnames).isRefreshing());
        // A surname screen created offline shows no-data without a progress bar; its retry and
        // back buttons are used below.
        AllSurnameActivity offline = Robolectric.setupActivity(AllSurnameActivity.class);
        assertTrue(shown(offline, R.id.llNoData));
        assertFalse(shown(offline, R.id.progressBar));
        // The older list is launched offline with hand-built extras; the test needs only setup()
        // to finish.
        Robolectric.buildActivity(AllMainPersonActivity.class, new Intent(surnames, AllMainPersonActivity.class)
                .putExtra("surnameid", "1").putExtra("surname", "પટેલ").putExtra("count", "11")).setup();
        // Server and network come back before the retry, which then loads the four surnames and
        // hides no-data.
        Village.fresh();
        Village.online(true);
        offline.findViewById(R.id.btnRetry).performClick();
        Village.await(() -> AllSurnameActivity.lstHomemenu.size() == 4);
        assertFalse(shown(offline, R.id.llNoData));
        offline.findViewById(R.id.backButton).performClick();
        assertTrue(offline.isFinishing());
    }
}
