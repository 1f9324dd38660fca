/*
 * Exercises viewing, adding, editing and deleting family members under Robolectric, logged in
 * before each test as a family head against a fresh VillageServer. family() walks from the
 * dashboard to a family's details screen, and view, addForm and editForm open a member's profile,
 * the add form or the edit form from that screen. Child screens are started for a result, so back
 * waits for the child to finish, hands its result code and Intent to the parent, and waits for a
 * family screen to reload. Rows are found by laying the list out at a fixed size. Drop-down
 * choices are made by tapping the field and clicking the matching popup item.
 */
package com.dorvador.parivar.activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvador.parivar.R;
import com.dorvador.parivar.Village;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import villageserver.VillageServer;

/** A family's members viewed, added, edited and deleted, by the head of family 1. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMembersTest {

    private VillageServer server;
    /**
     * Dashboard from the setUp login; family() starts every walk from it, so one test can open
     * several families.
     */
    private DashboardActivity dash;

    @Before
    public void setUp() throws Exception {
        server = Village.fresh();
        dash = Village.login("9876500001", "123456");
    }

    @After
    public void tearDown() {
        Village.end();
    }

    @Test
    public void ownMemberOffersEditAndDeleteAnotherFamilysOffersCallAndWhatsapp() {
        // Row 1 of the own family: the profile shows the owner's layout and hides the
        // call-and-message layout.
        ViewSubUserProfileActivity rahul = view(family(0, 0), 1);
        assertEquals("Rahul Patel", rahul.tvName.getText().toString());
        assertEquals(View.VISIBLE, rahul.layoutLogin.getVisibility());
        assertEquals(View.GONE, rahul.layoutother.getVisibility());

        // The first family of the second surname is another household: its member rows hide the
        // edit and delete buttons, and the profile shows the other layout.
        FamilyDetailsActivity shah = family(1, 0);
        assertEquals(View.GONE, row(shah, 1).findViewById(R.id.buttonLayout).getVisibility());
        ViewSubUserProfileActivity kunal = view(shah, 1);
        assertEquals(View.GONE, kunal.layoutLogin.getVisibility());
        assertEquals(View.VISIBLE, kunal.layoutother.getVisibility());
        kunal.btnCall.performClick();
        Intent dial = shadowOf(kunal).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number gets the +91 prefix; the message intent is bound to one package and
        // opens a send URL for the same number.
        assertEquals("tel:+919876510105", dial.getDataString());
        kunal.btnWhatsapp.performClick();
        Intent whatsapp = shadowOf(kunal).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getDataString().startsWith("https://api.whatsapp.com/send?phone=+919876510105&text="));
    }

    @Test
    public void anotherFamilysLadyCannotBeCalledMessagedOrSeenButOwnFamilysCanBeSeen() {
        FamilyDetailsActivity shah = family(1, 0);
        // For row 0 of another family, a photo tap in the list only shows a toast and opens no
        // dialog.
        row(shah, 0).findViewById(R.id.profilePhoto).performClick();
        assertEquals("તમે લેડીસની પ્રોફાઇલ નહીં જોઈ શકો.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        ViewSubUserProfileActivity neha = view(shah, 0);
        assertEquals("Neha Shah", neha.tvName.getText().toString());
        // On that member's profile, call, message and photo are each refused with a toast, and
        // nothing is started or shown.
        neha.btnCall.performClick();
        assertEquals("તમે લેડીસને કોલ નહીં કરી શકો.", ShadowToast.getTextOfLatestToast());
        neha.btnWhatsapp.performClick();
        assertEquals("તમે લેડીસને મેસેજ નહીં કરી શકો.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(neha).getNextStartedActivity());
        neha.profilePhoto.performClick();
        assertEquals("તમે લેડીસની પ્રોફાઇલ નહીં જોઈ શકો.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Row 0 of the own family opens the photo dialog, titled with the member's name.
        ViewSubUserProfileActivity geeta = view(family(0, 0), 0);
        geeta.profilePhoto.performClick();
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.name);
        assertEquals("Geeta Patel", name.getText().toString());
    }

    @Test
    public void addedMemberIsListedAsPending() {
        FamilyDetailsActivity own = family(0, 0);
        SubUserRegisterActivity add = addForm(own);
        // The business list has loaded: the add form still shows its own prompt.
        assertEquals(add.getString(R.string.enterfirstname), add.tvErrorMessage.getText().toString());
        add.editName.setText("Kavya Patel");
        add.editMobile.setText("9876510110");
        add.editAge.setText("12");
        // pick taps each drop-down as a finger would, so the form's own popup handling runs.
        pick(add.selectBloodGroup, "B+");
        pick(add.selectGender, "સ્ત્રી");
        pick(add.selectRelation, "પોત્રી");
        pick(add.selectMarriedStatus, "અપરણિત");
        pick(add.SelectBusiness, "વિદ્યાર્થી");
        add.editCCity.setText("અમદાવાદ");
        add.editCCountry.setText("ભારત");
        add.btnSignup.performClick();

        // The result is RESULT_OK and the reloaded list shows the new member at position 3, after
        // the three existing ones, marked pending.
        assertEquals(Activity.RESULT_OK, back(own, add));
        View kavya = row(own, 3);
        assertEquals("નામ : Kavya Patel", text(kavya, R.id.name));
        assertEquals("પોત્રી", text(kavya, R.id.textrelation));
        assertEquals(View.VISIBLE, kavya.findViewById(R.id.pendingView).getVisibility());
        // The last stored member is the one just sent; its five choices are joined with | for a
        // single comparison, and merried_status is the key as the server spells it.
        synchronized (server) {
            JsonArray members = server.data().getAsJsonArray("subusers");
            JsonObject sent = members.get(members.size() - 1).getAsJsonObject();
            assertEquals("B+|સ્ત્રી|પોત્રી|અપરણિત|વિદ્યાર્થી", String.join("|", sent.get("blood_group").getAsString(),
                    sent.get("gender").getAsString(), sent.get("relation").getAsString(),
                    sent.get("merried_status").getAsString(), sent.get("business").getAsString()));
        }
    }

    @Test
    public void addAndEditFormsRefuseEmptyNameShortMobileAndMissingChoices() {
        FamilyDetailsActivity own = family(0, 0);
        SubUserRegisterActivity add = addForm(own);
        add.editMobile.setText("9876510110");
        add.editCCity.setText("અમદાવાદ");
        add.editCCountry.setText("ભારત");
        // No click is needed: after the fields are set the refusal already shows, with the error
        // visible and submit hidden.
        assertRefused(add, R.string.enterfirstname);
        add.editName.setText("Kavya Patel");
        add.editMobile.setText("987651011");
        // Nine digits are refused as a mobile number.
        assertRefused(add, R.string.entervalidmobile);
        add.editMobile.setText("9876510110");
        // A click with a valid mobile but no age brings the age refusal.
        add.btnSignup.performClick();
        assertRefused(add, R.string.enterage);
        add.editAge.setText("12");
        // Once age is filled submit returns; with blood group picked but no gender, a click shows
        // a toast, keeps the progress bar hidden and leaves the form open.
        assertEquals(View.VISIBLE, add.btnSignup.getVisibility());
        pick(add.selectBloodGroup, "B+");
        add.btnSignup.performClick();
        assertEquals(add.getString(R.string.selectgender), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, add.progressBar.getVisibility());
        assertFalse(add.isFinishing());

        // The edit form applies the same mobile rule and also refuses an emptied city.
        UpdateSubUserAccountActivity edit = editForm(own, 1);
        edit.editMobile.setText("987651010");
        assertRefused(edit, R.string.entervalidmobile);
        edit.editMobile.setText("9876510102");
        edit.editCCity.setText("");
        assertRefused(edit, R.string.cityrequired);
    }

    @Test
    public void editedCityMarriedStatusAndPhotoShowInReloadedList() throws Exception {
        FamilyDetailsActivity own = family(0, 0);
        UpdateSubUserAccountActivity edit = editForm(own, 1);
        assertEquals("કઈક અપડેટ કરો", edit.tvErrorMessage.getText().toString());
        edit.editCCity.setText("સુરત");
        pick(edit.selectMarriedStatus, "પરણિત");

        // The upload button first asks for storage and camera permissions; granting them and
        // passing three results of 0, PERMISSION_GRANTED, lets it open the ACTION_GET_CONTENT
        // picker.
        edit.uploadButton.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        shadowOf(edit.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, 0});
        ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Robolectric's MediaStore stand-in gives the picked image the size hinted for its Uri.
        Uri image = Uri.parse("content://media/external/images/media/7");
        ShadowBitmapFactory.provideWidthAndHeightHints(image, 64, 48);
        // The picked image is handed back as the picker's result, then the form is saved.
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        edit.btnSignup.performClick();

        assertEquals(Activity.RESULT_OK, back(own, edit));
        View rahul = row(own, 1);
        assertEquals("વર્તમાન શહેર : સુરત", text(rahul, R.id.current_city));
        assertEquals("પરણિત સ્ટેટસ : પરણિત", text(rahul, R.id.married_status));
        String photo = FamilyDetailsActivity.lstHomemenu.get(1).getSbProfile();
        // The first upload is stored as upload1.jpg under the server's base URL; reading it back
        // over HTTP at 64 by 48 shows the picked bitmap reached the server at its hinted size.
        assertEquals(server.baseUrl() + "images/upload1.jpg", photo);
        BufferedImage served = ImageIO.read(new URL(photo));
        assertEquals(64, served.getWidth());
        assertEquals(48, served.getHeight());
    }

    @Test
    public void refusedEditIsNotTakenAsSaved() {
        FamilyDetailsActivity own = family(0, 0);
        UpdateSubUserAccountActivity edit = editForm(own, 1);
        synchronized (server) {
            server.data().getAsJsonArray("subusers").remove(1); // Rahul, gone from the server
        }
        edit.editCCity.setText("સુરત");
        // With the member gone from the server the save fails: the form finishes with
        // RESULT_CANCELED and an error toast.
        edit.btnSignup.performClick();
        assertEquals(Activity.RESULT_CANCELED, back(own, edit));
        assertEquals("કઈક ખોટું થયું...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledDeleteKeepsMemberConfirmedDeleteRemovesIt() {
        FamilyDetailsActivity own = family(0, 0);
        // Delete from the list row, then cancelled: RESULT_CANCELED, and the member stays at row
        // 1.
        row(own, 1).findViewById(R.id.btnUserDelete).performClick();
        DeleteSubUserActivity cancel = Village.next(own, DeleteSubUserActivity.class);
        cancel.btnCancel.performClick();
        assertEquals(Activity.RESULT_CANCELED, back(own, cancel));
        assertEquals("નામ : Rahul Patel", text(row(own, 1), R.id.name));

        ViewSubUserProfileActivity rahul = view(own, 1);
        // Delete from the profile, confirmed: RESULT_OK goes from the delete screen to the
        // profile, then from the profile to the family, which reloads with two members and the
        // next one moved up to row 1.
        rahul.btnUserDelete.performClick();
        DeleteSubUserActivity delete = Village.next(rahul, DeleteSubUserActivity.class);
        delete.btnDelete.performClick();
        assertEquals(Activity.RESULT_OK, back(rahul, delete));
        assertEquals(Activity.RESULT_OK, back(own, rahul));
        assertEquals(2, own.rvMainlist.getAdapter().getItemCount());
        assertEquals("નામ : Priya Patel", text(row(own, 1), R.id.name));
    }

    /** Dashboard -> surnames -> that surname's families -> one family, tapped as a user does. */
    private FamilyDetailsActivity family(int surnameRow, int familyRow) {
        AllSurnameActivity surnames = Village.open(dash, R.id.btnSurname, AllSurnameActivity.class);
        row(surnames, surnameRow).findViewById(R.id.card_view).performClick();
        AllUserListActivity families = Village.next(surnames, AllUserListActivity.class);
        row(families, familyRow).findViewById(R.id.card_view).performClick();
        FamilyDetailsActivity details = Village.next(families, FamilyDetailsActivity.class);
        // Returns once the details progress bar is gone, taken here as the members having loaded.
        Village.await(() -> details.progressBar.getVisibility() == View.GONE);
        return details;
    }

    /**
     * Taps a member's card and returns the profile screen it starts.
     */
    private static ViewSubUserProfileActivity view(FamilyDetailsActivity family, int position) {
        row(family, position).findViewById(R.id.card_view).performClick();
        return Village.next(family, ViewSubUserProfileActivity.class);
    }

    /**
     * Waits for the business drop-down's adapter, the last part of the form to load, so pick can
     * use every drop-down.
     */
    private static SubUserRegisterActivity addForm(FamilyDetailsActivity family) {
        SubUserRegisterActivity add = Village.open(family, R.id.addmemberlayout, SubUserRegisterActivity.class);
        Village.await(() -> add.SelectBusiness.getAdapter() != null);
        return add;
    }

    /**
     * Taps the row's edit button and waits the same way for the business drop-down.
     */
    private static UpdateSubUserAccountActivity editForm(FamilyDetailsActivity family, int position) {
        row(family, position).findViewById(R.id.btnUserEdit).performClick();
        UpdateSubUserAccountActivity edit = Village.next(family, UpdateSubUserAccountActivity.class);
        Village.await(() -> edit.SelectBusiness.getAdapter() != null);
        return edit;
    }

    /**
     * Waits until the adapter holds the position, then measures and lays the list out at 480 by
     * 4000 pixels so rows within that height get view holders; without a layout pass the lookup
     * returns null.
     */
    private static View row(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rvMainlist);
        Village.await(() -> rv.getAdapter().getItemCount() > position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the field as a finger does and picks the value from the list that opens. */
    private static void pick(AutoCompleteTextView field, String value) {
        // A down and an up at (5, 5) make a tap inside the field; idling the main looper lets the
        // popup open.
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(field.isPopupShowing());
        ListAdapter items = field.getAdapter();
        // Each item equal to value is clicked; a value missing from the adapter leaves the text
        // unchanged, and the last check fails.
        for (int i = 0; i < items.getCount(); i++) {
            if (value.equals(items.getItem(i))) {
                ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(i);
            }
        }
        assertEquals(value, field.getText().toString());
    }

    /**
     * Also takes the add form, which is passed here as an UpdateSubUserAccountActivity; a refusal
     * means the given error text, shown, with submit hidden.
     */
    private static void assertRefused(UpdateSubUserAccountActivity form, int message) {
        assertEquals(form.getString(message), form.tvErrorMessage.getText().toString());
        assertEquals(View.VISIBLE, form.tvErrorMessage.getVisibility());
        assertEquals(View.GONE, form.btnSignup.getVisibility());
    }

    /** Waits for the child to finish, hands its result to the parent as the system does; returns the code. */
    private static int back(Activity parent, Activity child) {
        Village.await(child::isFinishing);
        int code = shadowOf(child).getResultCode();
        // The child's own Intent lets the shadow match the result to the parent's start-for-result
        // call and its request code.
        shadowOf(parent).receiveResult(child.getIntent(), code, shadowOf(child).getResultIntent());
        // A family screen reloads on a result, so the wait keeps callers from reading rows before
        // that reload ends.
        if (parent instanceof FamilyDetailsActivity) {
            FamilyDetailsActivity family = (FamilyDetailsActivity) parent;
            Village.await(() -> family.progressBar.getVisibility() == View.GONE);
        }
        return code;
    }
}
