/*
 * Robolectric tests drive the owner's side of the app through its screens. Each test logs in as
 * the owner, opens a list from the More tab and then its "+" form, fills the form, saves, and
 * checks both the dialog text and the rows in backend.store. The helpers newForm, pick, price and
 * therapies fill forms, and stored flattens store rows into strings for comparison.
 * loginOnAnotherPhone sets the saved preferences aside to run a second login, then puts them back.
 * Maps fetched from the store before an edit are asserted again afterwards, so the tests expect
 * the store to update its rows in place.
 */
package com.teldavex.walloon;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Activity.LoginActivity;
import com.teldavex.walloon.Activity.OwnerActivity;
import com.teldavex.walloon.Activity.SplashActivity;
import com.teldavex.walloon.Activity.TherapistActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owner's therapists, therapy catalogue, membership packages and rooms, from the More tab. */
public class CatalogJobsTest extends AppTestBase {

    /** From the app's start: the owner opens a row of the More tab, then its "+" form; answers the form. */
    private static View newForm(OwnerActivity owner, int moreRow, String listTag, int plus, String formTag) {
        // The More tab is clicked only while its fragment is absent, so newForm can be called a
        // second time in one test, as the package-and-room test does after its package form.
        if (owner.getSupportFragmentManager().findFragmentByTag("fragmentOwnerMore") == null) {
            click(owner, R.id.linear_more_owner);
            fragment(owner, "fragmentOwnerMore");
        }
        // The More row opens the list fragment tagged listTag. The plus id is then looked up
        // inside that list's own view, not in the whole activity.
        click(owner, moreRow);
        click(fragment(owner, listTag).getView(), plus);
        return fragment(owner, formTag).getView();
    }

    private static View list(OwnerActivity owner, String tag) {
        return fragment(owner, tag).getView();
    }

    private static void tapRow(View root, int listId, String text) {
        // Advancing the main looper's fake clock also runs any tasks posted to it that fall due
        // within those 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // a user's pause: two quick taps make a double tap
        tapRow((RecyclerView) root.findViewById(listId), text);
    }

    /** Taps a pick-list field, then the item of the list it opens. */
    private static void pick(View form, int field, int listId, String item) {
        // The field's click opens the list listId inside the same form view, which is why the row
        // is looked up under form.
        click(form, field);
        tapRow(form, listId, item);
    }

    /**
     * A login on another phone: the app's saved login is set aside meanwhile. Answers the login screen's error, if any.
     * The other phone's dashboard is not opened here: it would share this app's saved login, and its replies landing
     * after the restore (its user info saves its own secure key) would log the owner out.
     */
    private static String loginOnAnotherPhone(String user, String password) {
        // The saved values are keyed by file name, so each file can be restored on its own after
        // the second login.
        Map<String, Map<String, ?>> saved = new HashMap<>();
        for (String file : List.of("WALLOONSKEY", "WALLOON_PREF")) {
            saved.put(file, prefs(file).getAll());
            // commit() writes synchronously, so both files are already empty when the splash
            // screen starts. With no saved login, the splash is expected to move on to
            // LoginActivity.
            prefs(file).edit().clear().commit();
        }
        LoginActivity login = next(launch(SplashActivity.class, null), LoginActivity.class);
        type(login, R.id.edit_userid, user);
        type(login, R.id.edit_password, password);
        click(login, R.id.linear_save_button_in);
        // A one-slot array lets the lambda below assign the intent, because a local variable
        // captured by a lambda must be effectively final.
        Intent[] dashboard = new Intent[1];
        waitFor("the login", () -> {
            // The loop drains every activity the login screen has started and keeps only an intent
            // for TherapistActivity. Intents for other activities are read and dropped.
            for (Intent i = shadowOf(login).getNextStartedActivity(); i != null; i = shadowOf(login).getNextStartedActivity()) {
                dashboard[0] = i.getComponent() != null && TherapistActivity.class.getName().equals(i.getComponent().getClassName()) ? i : dashboard[0];
            }
            // The wait ends either on the therapist dashboard's intent or on a non-empty error
            // text. A successful login therefore leaves the error as "", which the activation
            // check relies on.
            return dashboard[0] != null || !text(login, R.id.text_login_error).isEmpty();
        });
        String error = text(login, R.id.text_login_error);
        saved.forEach((file, values) -> {
            // The file is cleared before restoring, which also removes anything the second login
            // wrote.
            SharedPreferences.Editor e = prefs(file).edit().clear();
            values.forEach((k, v) -> {
                // Only Boolean values are restored as booleans. Every other value is cast to
                // String, so these files are expected to hold just those two types.
                if (v instanceof Boolean) {
                    e.putBoolean(k, (Boolean) v);
                } else {
                    e.putString(k, (String) v);
                }
            });
            e.commit();
        });
        return error;
    }

    private static SharedPreferences prefs(String file) {
        // Mode 0 is Context.MODE_PRIVATE. The files are read from the Robolectric application, so
        // they are shared with every activity the tests launch.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0);
    }

    private static View therapistDetails(OwnerActivity owner) {
        // This is called again after each dialog closes, because every action returns to the list.
        // It waits until the username reads "nok10", which shows the details have finished
        // loading.
        tapRow(list(owner, "fragmentOwnerTherapist"), R.id.recycler_therapist_list, "Nok Sriwan");
        View details = fragment(owner, "fragmentTherapistDetails").getView();
        waitFor("the details", () -> text(details, R.id.thin_therapist_username).equals("nok10"));
        return details;
    }

    @Test
    public void ownerAddsEditsDeactivatesAndDeletesATherapistWhoLogsInMeanwhile() {
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        View form = newForm(owner, R.id.linear_add_therapist, "fragmentOwnerTherapist", R.id.linear_new_therapist, "fragmentOwnerNETherapist");
        // Picking "Orchid Spa" is stored as spa_id "3" and picking "Thailand" as country "TH", as
        // the assertion below checks.
        pick(form, R.id.edit_therapist_of, R.id.recycler_spa_of, "Orchid Spa");
        type(form, R.id.edit_therapist_name, "Nok Sriwan");
        type(form, R.id.edit_therapist_contact, "9876501234");
        pick(form, R.id.edit_therapist_country, R.id.recycler_state, "Thailand");
        type(form, R.id.edit_therapist_username, "nok10");
        type(form, R.id.edit_therapist_password, "nok12345");
        click(form, R.id.linear_save_button);
        assertDialog(form, "Success: Therapist added successfully.");
        Map<String, String> nok = backend.store.first("users", "username", "nok10");
        // The new user gets role "3", the chosen spa's id, the country code and name, and status
        // "ACT".
        assertEquals(List.of("3", "3", "TH", "Thailand", "ACT"),
                List.of(nok.get("role"), nok.get("spa_id"), nok.get("country"), nok.get("country_name"), nok.get("status")));
        click(form, R.id.linear_session_ok);
        // Two views are declared in one statement: the list fragment's root and its recycler.
        View therapists = list(owner, "fragmentOwnerTherapist"), rows = therapists.findViewById(R.id.recycler_therapist_list);
        waitFor("the new therapist", () -> visibleTexts(rows).contains("Nok Sriwan"));
        // Filtering by "Nok" and then clearing the search checks that an empty query brings back
        // the whole list.
        type(therapists, R.id.edit_therapist_search, "Nok");
        type(therapists, R.id.edit_therapist_search, "");
        waitFor("the whole list again", () -> visibleTexts(rows).contains("Nok Sriwan"));

        View details = therapistDetails(owner);
        assertEquals(List.of("Orchid Spa", "Thailand", "9876501234"), List.of(text(details, R.id.thin_therapist_of),
                text(details, R.id.thin_therapist_country), text(details, R.id.thin_therapist_contact)));
        click(details, R.id.linear_edit_therapist);
        View edit = fragment(owner, "fragmentOwnerNETherapist").getView();
        // Both waits let the saved record and the country list reach the edit form before anything
        // is typed or saved.
        waitFor("the saved password", () -> text(edit, R.id.edit_therapist_password).equals("nok12345"));
        waitFor("the country list", () -> ((RecyclerView) edit.findViewById(R.id.recycler_state)).getAdapter().getItemCount() > 0);
        type(edit, R.id.edit_therapist_contact, "9876509999");
        type(edit, R.id.edit_therapist_password, "lotus777");
        // The gallery button starts an activity for a result. The test answers it with RESULT_OK
        // and a content Uri.
        click(edit, R.id.linear_select_gallery);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The stream is registered before the result is delivered so that the app can read three
        // bytes from the chosen Uri.
        shadowOf(owner.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(owner).receiveResult(shadowOf(owner).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        click(edit, R.id.linear_save_button);
        assertDialog(edit, "Success: Therapist profile updated successfully.");
        // The same map fetched after the add now holds the edited phone and password, while
        // username, country and spa are unchanged.
        assertEquals(List.of("9876509999", "lotus777", "nok10", "TH", "3"),
                List.of(nok.get("phone"), nok.get("password"), nok.get("username"), nok.get("country"), nok.get("spa_id")));
        // The file name may carry a "scaled_" prefix. Passing the value as the message shows the
        // actual name if the match fails.
        assertTrue(nok.get("pic"), nok.get("pic").matches("(scaled_)?gallery_\\d+\\.jpg"));
        click(edit, R.id.linear_session_ok);
        waitFor("the new contact", () -> text(details, R.id.thin_therapist_contact).equals("9876509999"));

        // The delete button opens a choice. linear_select_active toggles the active state, and
        // here the therapist is active, so it deactivates.
        click(details, R.id.linear_delete_therapist);
        click(details, R.id.linear_select_active);
        assertDialog(details, "Success: Therapist deactivated successfully.");
        assertEquals("DACT", nok.get("status"));
        // A deactivated therapist's login fails with this text while the owner's own login stays
        // restored.
        assertEquals("Your account is deactivated, contact your spa.", loginOnAnotherPhone("nok10", "lotus777"));
        click(details, R.id.linear_session_ok);
        // The deactivated therapist's row is labelled "DEACTIVE" in the list.
        waitFor("the list", () -> visibleTexts(list(owner, "fragmentOwnerTherapist")).contains("DEACTIVE"));

        View again = therapistDetails(owner);
        click(again, R.id.linear_delete_therapist);
        click(again, R.id.linear_select_active);
        // The same choice on a deactivated therapist activates them again.
        assertDialog(again, "Success: Therapist activated successfully.");
        // An empty string means the wait ended on the dashboard intent, so the login now succeeds.
        assertEquals("", loginOnAnotherPhone("nok10", "lotus777"));
        click(again, R.id.linear_session_ok);

        View last = therapistDetails(owner);
        click(last, R.id.linear_delete_therapist);
        // linear_select_delete removes the user row entirely, which the null check below confirms.
        click(last, R.id.linear_select_delete);
        assertDialog(last, "Success: Therapist deleted successfully.");
        assertNull(backend.store.first("users", "username", "nok10"));
    }

    /** One pricing row of the therapy form: picks the country, types duration and price. */
    private static void price(View form, int row, String country, String minutes, String rate) {
        // The row argument is a child index of linear_new_pricing. Index 1 exists only after
        // linear_add_pricing has been clicked once.
        View line = ((ViewGroup) form.findViewById(R.id.linear_new_pricing)).getChildAt(row);
        click(line, R.id.edit_country);
        // The country list opened by a row's field lives in the form, not in the row, so it is
        // tapped through form.
        tapRow(form, R.id.recycler_state, country);
        type(line, R.id.edit_duration, minutes);
        type(line, R.id.edit_price, rate);
    }

    private static List<String> stored(String table, String key, String id, String... fields) {
        List<String> out = new ArrayList<>();
        // Each row whose key equals id becomes its fields joined by spaces. For example, country,
        // duration and rate give "TH 60 900". The order follows the order of backend.store.where.
        backend.store.where(table, key, id).forEach(x -> out.add(String.join(" ", List.of(fields).stream().map(x::get).toList())));
        return out;
    }

    @Test
    public void ownerPricesATherapyPerCountryAndDurationThenEditsAndDeactivatesIt() {
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        // The therapy list's "+" button shares the id linear_new_therapist with the therapist
        // list.
        View form = newForm(owner, R.id.linear_add_therapy, "fragmentOwnerTherapy", R.id.linear_new_therapist, "fragmentOwnerNETherapy");
        pick(form, R.id.edit_therapy_of, R.id.recycler_spa_of, "Lotus Spa");
        type(form, R.id.edit_therapy_name, "Balinese Massage");
        price(form, 0, "Thailand", "60", "900");
        click(form, R.id.linear_add_pricing);
        price(form, 1, "Indonesia", "90", "1400");
        click(form, R.id.linear_save_button);
        assertDialog(form, "Success: Therapy added successfully.");
        Map<String, String> therapy = backend.store.first("therapies", "name", "Balinese Massage");
        assertEquals(List.of("2", "ACTIVE"), List.of(therapy.get("spa_id"), therapy.get("status")));
        // Thailand and Indonesia are stored as "TH" and "ID", with one rate row per pricing row in
        // form order.
        assertEquals(List.of("TH 60 900", "ID 90 1400"), stored("therapy_rates", "therapy_id", therapy.get("id"), "country", "duration", "rate"));
        click(form, R.id.linear_session_ok);

        tapRow(list(owner, "fragmentOwnerTherapy"), R.id.recycler_therapy_list, "Balinese Massage");
        View details = fragment(owner, "fragmentTherapyDetails").getView();
        // The wait targets "1400", the last price, so the details have loaded every pricing row
        // before the rest is read.
        waitFor("the prices", () -> visibleTexts(details).contains("1400"));
        List<String> shown = visibleTexts(details);
        assertTrue(shown.toString(), shown.containsAll(List.of("Lotus Spa", "ACTIVE", "Thailand", "60", "900", "Indonesia", "90")));
        click(details, R.id.linear_edit_manager);
        View edit = fragment(owner, "fragmentOwnerNETherapy").getView();
        ViewGroup rows = edit.findViewById(R.id.linear_new_pricing);
        // The edit form rebuilds one pricing row per saved rate. After one more add, the new row
        // has index 2.
        waitFor("the saved prices", () -> rows.getChildCount() == 2);
        type(rows.getChildAt(0), R.id.edit_price, "950");
        click(edit, R.id.linear_add_pricing);
        price(edit, 2, "Thailand", "90", "1300");
        click(edit, R.id.linear_save_button);
        assertDialog(edit, "Success: Therapy pricing updated successfully.");
        // The edited first rate becomes 950, the Indonesian rate is kept, and the new rate is
        // appended after them.
        assertEquals(List.of("TH 60 950", "ID 90 1400", "TH 90 1300"),
                stored("therapy_rates", "therapy_id", therapy.get("id"), "country", "duration", "rate"));
        click(edit, R.id.linear_session_ok);
        waitFor("the new price", () -> visibleTexts(details).contains("1300"));

        click(details, R.id.linear_delete_manager);
        click(details, R.id.linear_select_active);
        // The deactivation dialogs for therapies, packages and rooms read "Success.:" with a
        // period, unlike the add dialogs, and are asserted exactly as shown.
        assertDialog(details, "Success.: Therapy deactivated successfully.");
        assertEquals("DEACTIVE", therapy.get("status"));
    }

    /** The package form's therapies per country: one row for each country of the spa. */
    private static void therapies(View form, String country, String count) {
        ViewGroup rows = form.findViewById(R.id.linear_new_pricing);
        // The rows appear only after the spa's countries have loaded, one row per country.
        waitFor("the spa's countries", () -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows are matched by the label "<country> THERAPIST". If no row matches, nothing is
            // typed and no error is raised.
            if (text(rows.getChildAt(i), R.id.thin_country_name).equals(country + " THERAPIST")) {
                type(rows.getChildAt(i), R.id.edit_therapy_count, count);
            }
        }
    }

    @Test
    public void ownerCreatesAMembershipPackageWithTherapiesPerCountryAndDeactivatesIt() {
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        View form = newForm(owner, R.id.linear_add_membership, "fragmentOwnerMembership", R.id.linear_new_membership, "fragmentOwnerNEMembership");
        // The package form reuses the therapy form's ids for the spa and name fields.
        pick(form, R.id.edit_therapy_of, R.id.recycler_spa_of, "Orchid Spa");
        type(form, R.id.edit_therapy_name, "Gold Ten");
        type(form, R.id.edit_ship_price, "12000");
        type(form, R.id.edit_ship_therapy, "10");
        therapies(form, "Thailand", "6");
        therapies(form, "India", "4");
        click(form, R.id.linear_save_button);
        assertDialog(form, "Success: Membership package added successfully.");
        Map<String, String> gold = backend.store.first("packages", "name", "Gold Ten");
        // Orchid Spa is stored as spa_id "3", and the package keeps its price, total of 10
        // therapies, duration "600" and status ACTIVE.
        assertEquals(List.of("3", "12000", "10", "600", "ACTIVE"), List.of(gold.get("spa_id"), gold.get("rate"),
                gold.get("total_therapy"), gold.get("duration"), gold.get("status")));
        // The per-country counts 6 and 4 add up to the total of 10 typed above.
        assertEquals(List.of("TH 6", "IN 4"), stored("package_countries", "package_id", gold.get("id"), "country", "therapies"));
        click(form, R.id.linear_session_ok);

        tapRow(list(owner, "fragmentOwnerMembership"), R.id.recycler_membership_list, "Gold Ten");
        View details = fragment(owner, "fragmentMembershipDetails").getView();
        // Waiting for "India", the last country, means every country row has been shown before the
        // check.
        waitFor("the therapies per country", () -> visibleTexts(details).contains("India"));
        List<String> shown = visibleTexts(details);
        assertTrue(shown.toString(), shown.containsAll(List.of("Orchid Spa", "12000", "10", "ACTIVE", "Thailand", "6", "4")));
        click(details, R.id.linear_delete_manager);
        click(details, R.id.linear_select_active);
        assertDialog(details, "Success.: Membership package deactivated successfully.");
        assertEquals("DEACTIVE", gold.get("status"));
        click(details, R.id.linear_session_ok);
        waitFor("the list", () -> visibleTexts(list(owner, "fragmentOwnerMembership")).contains("DEACTIVE"));
    }

    @Test
    public void ownerAddsARoomAndDeactivatesAndActivatesIt() {
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        View form = newForm(owner, R.id.linear_add_room, "fragmentOwnerRooms", R.id.linear_new_room, "fragmentOwnerNewRoom");
        pick(form, R.id.edit_spa_of, R.id.recycler_spa_of, "Lotus Spa");
        type(form, R.id.edit_room_name, "Room Jasmine");
        click(form, R.id.linear_save_button);
        assertDialog(form, "Success: Room added successfully.");
        Map<String, String> room = backend.store.first("rooms", "name", "Room Jasmine");
        assertEquals(List.of("2", "ACTIVE"), List.of(room.get("spa_id"), room.get("status")));
        click(form, R.id.linear_session_ok);

        View list = list(owner, "fragmentOwnerRooms");
        // Tapping a room row opens the active/deactive choice in the list itself rather than a
        // details screen. For an active room, the choice reads "DEACTIVE".
        tapRow(list, R.id.recycler_room_list, "Room Jasmine");
        assertEquals("DEACTIVE", text(list, R.id.thin_acde_text));
        click(list, R.id.linear_select_active);
        assertDialog(list, "Success.: Room deactivated successfully.");
        assertEquals("DEACTIVE", room.get("status"));
        click(list, R.id.linear_session_ok);
        waitFor("the list", () -> visibleTexts(list).contains("DEACTIVE"));
        // The second tap toggles the now deactivated room back to ACTIVE.
        tapRow(list, R.id.recycler_room_list, "Room Jasmine");
        click(list, R.id.linear_select_active);
        assertDialog(list, "Success.: Room activated successfully.");
        assertEquals("ACTIVE", room.get("status"));
    }

    /** The live name check's icon: which drawable it shows. */
    private static int nameIcon(View form) {
        ImageView icon = form.findViewById(R.id.image_check_user_available);
        // The icon reports the resource id its background drawable was created from, or 0 when it
        // has no background. This lets tests compare it with R.drawable ids.
        return icon.getBackground() == null ? 0 : shadowOf(icon.getBackground()).getCreatedFromResId();
    }

    @Test
    public void therapistFormRefusesAShortContactAndATakenUserName() {
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        View form = newForm(owner, R.id.linear_add_therapist, "fragmentOwnerTherapist", R.id.linear_new_therapist, "fragmentOwnerNETherapist");
        pick(form, R.id.edit_therapist_of, R.id.recycler_spa_of, "Lotus Spa");
        type(form, R.id.edit_therapist_name, "Lek Chai");
        // Nine digits are one short of the ten the form demands.
        type(form, R.id.edit_therapist_contact, "987650123");
        pick(form, R.id.edit_therapist_country, R.id.recycler_state, "Nepal");
        // "owner" is an existing username, so the save is refused after the contact is fixed.
        type(form, R.id.edit_therapist_username, "owner");
        type(form, R.id.edit_therapist_password, "lek12345");
        click(form, R.id.linear_save_button);
        // The short contact is reported in the field's label, not in a dialog.
        assertEquals("Contact number must be 10 digits.", text(form, R.id.thin_therapist_contact));
        type(form, R.id.edit_therapist_contact, "9876501239");
        click(form, R.id.linear_save_button);
        assertDialog(form, "Opps...!: User name already taken.");
        // Neither refused save created a user with this name.
        assertNull(backend.store.first("users", "name", "Lek Chai"));
    }

    @Test
    public void therapyFormWantsTheSpaFirstAndCompletePricingRowsAndANewName() {
        // Lotus Spa is spa_id "2", as the room test's stored spa shows, so this therapy name is
        // already taken in the spa the form will pick.
        backend.store.insert("therapies", "spa_id", "2", "name", "Swedish Massage", "status", "ACTIVE");
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        View form = newForm(owner, R.id.linear_add_therapy, "fragmentOwnerTherapy", R.id.linear_new_therapist, "fragmentOwnerNETherapy");
        View row = ((ViewGroup) form.findViewById(R.id.linear_new_pricing)).getChildAt(0);
        click(row, R.id.edit_country);
        // Opening a pricing row's country list before a spa is chosen only shows a toast.
        assertEquals("Provide Spa Name First.", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.edit_therapy_of, R.id.recycler_spa_of, "Lotus Spa");
        type(form, R.id.edit_therapy_name, "Swedish Massage");
        // An empty duration makes the row incomplete, and the error appears under that row.
        price(form, 0, "Thailand", "", "800");
        click(form, R.id.linear_save_button);
        assertEquals("Provide correct data to continue.", text(row, R.id.text_therapy_pricing_error));
        type(row, R.id.edit_duration, "60");
        click(form, R.id.linear_save_button);
        // With the row complete, the save reaches the name check and is refused.
        assertDialog(form, "Opps...!: A therapy named Swedish Massage already exists in Lotus Spa.");
        assertEquals(1, backend.store.where("therapies", "name", "Swedish Massage").size());
        // No rate of 800 was stored, so the refused save wrote no pricing rows.
        assertTrue(backend.store.all("therapy_rates").stream().noneMatch(x -> x.get("rate").equals("800")));
    }

    @Test
    public void packageAndRoomFormsCheckTheCountsAndNamesTakenInTheSpa() {
        // An existing package and room in spa "2" (Lotus Spa) make the names typed below
        // duplicates.
        backend.store.insert("packages", "spa_id", "2", "name", "Silver Five", "rate", "5000", "total_therapy", "5",
                "duration", "300", "status", "ACTIVE");
        backend.store.insert("rooms", "spa_id", "2", "name", "Room Lotus", "status", "ACTIVE");
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        View form = newForm(owner, R.id.linear_add_membership, "fragmentOwnerMembership", R.id.linear_new_membership, "fragmentOwnerNEMembership");
        pick(form, R.id.edit_therapy_of, R.id.recycler_spa_of, "Lotus Spa");
        type(form, R.id.edit_therapy_name, "Silver Five");
        // The live check shows the available icon even for this taken name. The duplicate is only
        // refused on save.
        waitFor("the name check", () -> nameIcon(form) == R.drawable.available);
        type(form, R.id.edit_ship_price, "5000");
        // 50000000000 is larger than Integer.MAX_VALUE (2147483647).
        type(form, R.id.edit_ship_therapy, "50000000000"); // a count too large for the form: refused, not a crash
        click(form, R.id.linear_save_button);
        // The oversized count is refused without storing a second package.
        assertEquals(1, backend.store.where("packages", "name", "Silver Five").size());
        type(form, R.id.edit_ship_therapy, "5");
        therapies(form, "Thailand", "3");
        click(form, R.id.linear_save_button);
        // Three therapies against a total of 5 is refused. Adding India's 2 makes 5, which passes
        // this check.
        assertEquals("Total number of therapy can not be less or more then therapist therapies.", text(form, R.id.text_ship_therapy));
        therapies(form, "India", "2");
        click(form, R.id.linear_save_button);
        assertDialog(form, "Opps...!: A membership package named Silver Five already exists in Lotus Spa.");
        assertEquals(1, backend.store.where("packages", "name", "Silver Five").size());

        View room = newForm(owner, R.id.linear_add_room, "fragmentOwnerRooms", R.id.linear_new_room, "fragmentOwnerNewRoom");
        pick(room, R.id.edit_spa_of, R.id.recycler_spa_of, "Lotus Spa");
        ((EditText) room.findViewById(R.id.edit_room_name)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Pressing Done on the empty name field reports the missing name in the field's label.
        assertEquals("Provide room name.", text(room, R.id.text_room_name));
        // The lower-case "room lotus" differs only in case from the stored "Room Lotus".
        type(room, R.id.edit_room_name, "room lotus");
        waitFor("the name check", () -> nameIcon(room) == R.drawable.available);
        click(room, R.id.linear_save_button);
        assertDialog(room, "Opps...!: A room named room lotus already exists in Lotus Spa.");
        // Only one room matches ignoring case, so the save was refused and the name check treats
        // case as equal.
        assertEquals(1, backend.store.all("rooms").stream().filter(x -> x.get("name").equalsIgnoreCase("room lotus")).count());
    }
}
