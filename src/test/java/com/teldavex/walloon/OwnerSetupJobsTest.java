/*
 * Robolectric tests that drive the owner's and manager's setup screens from end to end against the
 * in-process backend store. Each test logs in, reaches fragments by their tags, types into forms
 * and taps list rows, then checks both what the screen shows and the rows the store holds. The
 * private helpers at the top wrap recurring steps: tapping a row by its text, waiting for a form's
 * city list, answering a gallery pick with a real JPEG file, and opening the owner's More tab. The
 * store is shared by the tests, so a test that changes a seeded value the others read, such as the
 * owner's city, puts it back. Waits are conditions rather than fixed delays, because the screens
 * fill in after their requests answer.
 */
package com.teldavex.walloon;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Activity.FindSpaActivity;
import com.teldavex.walloon.Activity.LoginActivity;
import com.teldavex.walloon.Activity.ManagerActivity;
import com.teldavex.walloon.Activity.OwnerActivity;
import com.teldavex.walloon.Helper.CurrentLocationService;
import com.teldavex.walloon.Helper.PreferencesFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Takes login, click, type, fragment, waitFor, settle, text and the backend store from
 * AppTestBase; the tests here only combine them.
 */
public class OwnerSetupJobsTest extends AppTestBase {

    /**
     * Finds the list by id inside the given root and hands it to the overload that taps a row by
     * its text, so callers can name the list by id.
     */
    private static void tapRow(View root, int listId, String text) {
        tapRow((RecyclerView) root.findViewById(listId), text);
    }

    /** A state and city form resolves its codes from the names it shows when the city list of that state answers. */
    private static void waitForCities(View form) {
        // Checks the adapter's item count, which counts loaded cities whether or not any row is
        // laid out; callers wait here before saving so the form has the codes it resolves from the
        // shown names.
        RecyclerView cities = form.findViewById(R.id.recycler_city);
        waitFor("the city list", () -> cities.getAdapter().getItemCount() > 0);
    }

    /** Picks a photo in the gallery the screen opens: the gallery answers with a file of the phone. */
    private static void pickFromGallery(Activity a, View screen) throws Exception {
        // An 8x8 RGB JPEG is written for real into the cache directory, so the file the app reads
        // back exists and decodes.
        File photo = new File(a.getCacheDir(), "photo.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The click must come first: only after it has the activity recorded the pick intent that
        // the next line takes back.
        click(screen, R.id.linear_select_gallery);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // Feeds RESULT_OK with a file URI into the screen's result handler, as a gallery app
        // would.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** In the public finder, picks a city in the city search as a visitor would. */
    private static void findSpasIn(FindSpaActivity finder, String city) {
        // Takes the first row of the city search results, so the search text must put the wanted
        // city first.
        click(searchCity(finder, city).getChildAt(0), R.id.relative_list);
    }

    private static OwnerActivity ownerMore() {
        // Seeded owner credentials; most tests here start from this login and the More tab.
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        click(owner, R.id.linear_more_owner);
        // Returns once the More fragment has been looked up by its tag, so the caller can click
        // its rows on the activity.
        fragment(owner, "fragmentOwnerMore");
        return owner;
    }

    @Test
    public void switchTheActiveSpa() {
        // Gives the second spa (id 3) an active room, so its home list has a row to show once it
        // becomes the active spa.
        backend.store.insert("rooms", "spa_id", "3", "name", "Lily Suite", "status", "ACTIVE");
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        View home = fragment(owner, "fragmentManagerOwnerHome").getView();
        // Waits for the first spa's home to finish loading, seen as text in its room error view,
        // before switching, so that answer cannot land after the switch.
        waitFor("Lotus Spa's home", () -> text(home, R.id.thin_room_error).length() > 0);
        assertEquals("Lotus Spa", text(owner, R.id.thin_toolbar_title));
        click(owner, R.id.linear_toolbar_title);
        // Row 1 of the spa listing is the second spa; the toolbar title and the stored id confirm
        // which one was taken.
        tapRow(fragment(owner, "fragmentSpaListing").getView(), R.id.recycler_spa_list, 1);
        waitFor("the toolbar", () -> text(owner, R.id.thin_toolbar_title).equals("Orchid Spa"));
        waitFor("Orchid Spa's rooms on the home tab", () -> visibleTexts(home.findViewById(R.id.recycler_owner_room)).contains("Lily Suite"));
        // The active spa's id is kept in preferences, not only on screen.
        assertEquals("3", new PreferencesFile(owner).getsingle_spa_id());
    }

    @Test
    public void ownerViewsAndEditsHisProfileAndPhoto() throws Exception {
        OwnerActivity owner = ownerMore();
        click(owner, R.id.linear_profile_owner);
        View profile = fragment(owner, "fragmentOwnerProfile").getView();
        waitFor("the profile", () -> text(profile, R.id.thin_contact_no).equals("9876543210"));
        assertEquals("Gujarat", text(profile, R.id.thin_state));
        click(profile, R.id.linear_edit_contact);
        View edit = fragment(owner, "fragmentOwnerEditProfile").getView();
        type(edit, R.id.edit_contact_no, "9898989898");
        type(edit, R.id.edit_email, "ravi.patel@gmail.com");
        // Waits until the form's own state and city codes are resolved before changing the state.
        waitForCities(edit);
        click(edit, R.id.edit_state);
        // State row 1 is the second state, whose city list the next wait expects to hold exactly
        // three rows.
        tapRow(edit, R.id.recycler_state, 1);
        click(edit, R.id.edit_city);
        RecyclerView cities = edit.findViewById(R.id.recycler_city);
        waitFor("Maharashtra's cities", () -> cities.getChildCount() == 3);
        // City row 1 is stored as code 2702 and shown as Pune, as the following checks expect.
        tapRow(edit, R.id.recycler_city, 1);
        type(edit, R.id.edit_zip_code, "411001");
        click(edit, R.id.linear_save_button);
        // The store returns the row's live map: later waits see the app's updates in it, and puts
        // on it change the stored row.
        Map<String, String> me = backend.store.get("users", "1");
        waitFor("the update stored", () -> "2702".equals(me.get("city")));
        click(edit, R.id.linear_close); // closed within the second the form waits before it closes itself
        waitFor("the profile to show the new city", () -> text(profile, R.id.thin_city).equals("Pune"));
        // Expected fields in order: phone, email, state code 27, city code 2702 and pin.
        assertEquals("9898989898|ravi.patel@gmail.com|27|2702|411001",
                String.join("|", me.get("phone"), me.get("email"), me.get("state"), me.get("city"), me.get("pin")));

        click(profile, R.id.linear_upload);
        pickFromGallery(owner, profile);
        // The app stores a generated name for the uploaded photo, matched here as scaled_gallery_
        // followed by digits and .jpg, not the picked file's name.
        waitFor("the photo's name stored", () -> me.get("pic").matches("scaled_gallery_\\d+\\.jpg"));
        // The app's preferences must hold the same stored photo name, so other screens show the
        // new picture.
        waitFor("the app to take the new photo", () -> new PreferencesFile(owner).getprofile_pic().equals(me.get("pic")));

        // a stored city that the state's list lacks is not saved as no city; a picked one is, unless the session expired
        me.put("city", "2401");
        click(owner, R.id.linear_more_owner);
        click(fragment(owner, "fragmentOwnerMore").getView(), R.id.linear_profile_owner);
        View reopened = fragment(owner, "fragmentOwnerProfile").getView();
        waitFor("the stored city", () -> text(reopened, R.id.thin_city).equals("Ahmedabad"));
        click(reopened, R.id.linear_edit_contact);
        View again = fragment(owner, "fragmentOwnerEditProfile").getView();
        waitForCities(again);
        // Saving without touching the city field must keep the stored city, as the check after the
        // pause shows.
        click(again, R.id.linear_save_button);
        settle();
        assertEquals("2401", me.get("city"));
        click(again, R.id.edit_city);
        tapRow(again, R.id.recycler_city, 0);
        // Deleting the owner's sessions makes the next request answer as expired, which the save
        // must turn into the session dialog and a return to login.
        backend.store.where("sessions", "user_id", "1").forEach(x -> backend.store.delete("sessions", x));
        click(again, R.id.linear_save_button);
        assertDialog(again, "Session Expire: Current Session Expire, Log out.");
        click(again, R.id.linear_session_ok);
        next(owner, LoginActivity.class);
        me.put("city", "2702"); // back to Pune, which the first edit stored, for the other tests
    }

    @Test
    public void ownerEditsASpaCentreWithLogoAndLocation() throws Exception {
        OwnerActivity owner = ownerMore();
        click(owner, R.id.linear_spa_center);
        // Row 0 of the spa centre is the spa stored as id 2, read back below.
        tapRow(fragment(owner, "fragmentSpaCenter").getView(), R.id.recycler_spa_list, 0);
        View page = fragment(owner, "fragmentViewSpaPublic").getView();
        waitFor("the spa page", () -> text(page, R.id.thin_spa_contact).equals("9825012345"));
        Toolbar bar = page.findViewById(R.id.toolbar);
        // The edit item is added to the toolbar menu after the page loads, so it is waited for
        // before being performed.
        waitFor("the edit menu", () -> bar.getMenu().findItem(R.id.edit_spa) != null);
        bar.getMenu().performIdentifierAction(R.id.edit_spa, 0);
        View edit = fragment(owner, "fragmentEditSpa").getView();
        type(edit, R.id.edit_contact_no, "9825099999");
        type(edit, R.id.edit_email, "lotus.spa@gmail.com");
        click(edit, R.id.linear_image_logo);
        pickFromGallery(owner, edit);

        // Sets a GPS fix that the location service picks up; the saved coordinates below come from
        // it.
        gpsFixInAhmedabad(owner);
        click(edit, R.id.linear_add_location);
        View map = fragment(owner, "fragmentSearchLocation").getView();
        // Robolectric only records a started service, so the test builds CurrentLocationService
        // from the recorded intent and runs startCommand by hand.
        Robolectric.buildService(CurrentLocationService.class, shadowOf(owner).getNextStartedService()).create().startCommand(0, 1);
        // The map's save text appears once a location is known, which is when its save button is
        // pressed.
        waitFor("the location", () -> shown(map.findViewById(R.id.text_save)));
        click(map, R.id.linear_save_button);
        waitForCities(edit);
        click(edit, R.id.linear_save_button);
        Map<String, String> spa = backend.store.get("spas", "2");
        waitFor("the spa and its logo stored", () -> spa.get("contact").equals("9825099999") && spa.get("logo").matches("scaled_gallery_\\d+\\.jpg"));
        // Latitude, longitude and email are joined into one string so a single assertion covers
        // the fix and the typed email.
        assertEquals("23.0225,72.5714,lotus.spa@gmail.com", spa.get("lat") + "," + spa.get("lng") + "," + spa.get("email"));
        assertTrue(dialog(edit).startsWith("Success: "));
        // Closing the success dialog returns to the spa page, which must then show the new number.
        click(edit, R.id.linear_session_ok);
        waitFor("the page to show the new number", () -> text(page, R.id.thin_spa_contact).equals("9825099999"));
    }

    @Test
    public void ownerAddsAManagerWhoLogsInThenEditsAndDeletesHim() throws Exception {
        // Count of managers (role 2) expected on the More tab after this test adds one.
        String managers = String.valueOf(backend.store.where("users", "role", "2").size() + 1);
        OwnerActivity owner = ownerMore();
        click(owner, R.id.linear_add_manager);
        View list = fragment(owner, "fragmentOwnerManager").getView();
        click(list, R.id.linear_new_manager);
        View form = fragment(owner, "fragmentOwnerNEManager").getView();
        click(form, R.id.edit_manager_of);
        // Spa row 0 is stored as spa_id 2, which the login below shows as Lotus Spa.
        tapRow(form, R.id.recycler_spa_of, 0);
        type(form, R.id.edit_manager_name, "Meera Shah");
        type(form, R.id.edit_manager_contact, "9811122233");
        ImageView check = form.findViewById(R.id.image_check_user_available);
        // A name already in use ("owner") turns the check icon to the available drawable, and a
        // free one to the open drawable; the drawable is read through its shadow's resource id.
        type(form, R.id.edit_manager_username, "owner");
        waitFor("the name check", () -> shown(check) && shadowOf(check.getBackground()).getCreatedFromResId() == R.drawable.available);
        type(form, R.id.edit_manager_username, "meera");
        waitFor("the name check", () -> shadowOf(check.getBackground()).getCreatedFromResId() == R.drawable.open);
        type(form, R.id.edit_manager_password, "meera123");
        type(form, R.id.edit_manager_email, "meera@gmail.com");
        type(form, R.id.edit_manager_address, "7 Ashram Road, Ahmedabad");
        click(form, R.id.edit_manager_state);
        // State row 0 and city row 0 are stored as codes 24 and 2401.
        tapRow(form, R.id.recycler_state, 0);
        click(form, R.id.edit_manager_city);
        tapRow(form, R.id.recycler_city, 0);
        pickFromGallery(owner, form);
        click(form, R.id.linear_save_button);
        assertDialog(form, "Success: Manager added successfully.");
        click(form, R.id.linear_session_ok);
        waitFor("the new manager listed", () -> visibleTexts(list).contains("Meera Shah"));
        Map<String, String> meera = backend.store.first("users", "username", "meera");
        // Expected in order: role 2, spa_id 2, state 24 and city 2401.
        assertEquals("2|2|24|2401", String.join("|", meera.get("role"), meera.get("spa_id"), meera.get("state"), meera.get("city")));
        assertTrue(meera.get("pic").matches("scaled_gallery_\\d+\\.jpg"));
        click(owner, R.id.linear_more_owner);
        View more = fragment(owner, "fragmentOwnerMore").getView();
        // The count row is waited for until shown, and its number must equal the count taken
        // before adding.
        waitFor("the managers' count", () -> shown(more.findViewById(R.id.linear_count_manager))
                && text(more, R.id.thin_count_manager).equals(managers));

        click(more, R.id.linear_profile_owner);
        View profile = fragment(owner, "fragmentOwnerProfile").getView();
        waitFor("the profile", () -> text(profile, R.id.thin_contact_no).length() > 0);
        click(profile, R.id.linear_signout);
        next(owner, LoginActivity.class);
        // The new manager can log in at once and lands in ManagerActivity with her spa in the
        // toolbar.
        ManagerActivity manager = login("meera", "meera123", ManagerActivity.class);
        assertEquals("Lotus Spa", text(manager, R.id.thin_toolbar_title));
        click(manager, R.id.linear_more);
        click(fragment(manager, "fragmentManagerMore").getView(), R.id.linear_signout);
        next(manager, LoginActivity.class);

        OwnerActivity again = ownerMore();
        click(again, R.id.linear_add_manager);
        // Tapped by text, since earlier tests may have left other managers in the list.
        tapRow(fragment(again, "fragmentOwnerManager").getView(), R.id.recycler_manager_list, "Meera Shah");
        View details = fragment(again, "fragmentManagerDetails").getView();
        waitFor("the details", () -> text(details, R.id.thin_manager_contact).equals("9811122233"));
        assertEquals("Lotus Spa", text(details, R.id.thin_manager_of));
        click(details, R.id.linear_add_attendance);
        // Marks present for the morning shift; the first save creates the day's attendance.
        click(details, R.id.linear_present);
        click(details, R.id.linear_morning_shift);
        click(details, R.id.linear_save_attendance);
        waitFor("the attendance", () -> "Attendance Filled Successfully".equals(ShadowToast.getTextOfLatestToast()));
        RadioButton present = details.findViewById(R.id.radio_present);
        // Each try reopens the attendance form until it comes up with present checked, showing
        // that it loaded today's saved mark.
        waitFor("the form to show today's attendance", () -> { click(details, R.id.linear_add_attendance); return present.isChecked(); });
        click(details, R.id.linear_absent);
        click(details, R.id.linear_afternoon_shift);
        click(details, R.id.linear_save_attendance);
        // The second save is reported as an update, not a new fill.
        waitFor("the correction", () -> "Attendance Update Successfully".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> marks = backend.store.where("attendance", "user_id", meera.get("id"));
        // One row for the day, with present 0 and shift 2, shows that the correction replaced the
        // first mark rather than adding one.
        assertEquals("1 0 2", marks.size() + " " + marks.get(0).get("present") + " " + marks.get(0).get("shift"));
        click(details, R.id.linear_edit_manager);
        View edit = fragment(again, "fragmentOwnerNEManager").getView();
        // Edit mode fills the form from the stored manager, password included.
        waitFor("the form filled", () -> text(edit, R.id.edit_manager_password).equals("meera123"));
        type(edit, R.id.edit_manager_contact, "9811100000");
        waitForCities(edit);
        click(edit, R.id.linear_save_button);
        assertDialog(edit, "Success: Profile updated successfully.");
        click(edit, R.id.linear_session_ok);
        waitFor("the details to show the new number", () -> text(details, R.id.thin_manager_contact).equals("9811100000"));
        // Only the contact changed; password, state and city keep their stored values.
        assertEquals("9811100000|meera123|24|2401", String.join("|", meera.get("phone"), meera.get("password"), meera.get("state"), meera.get("city")));
        click(details, R.id.linear_delete_manager);
        assertDialog(details, "Success.: Manager deleted successfully.");
        // The delete removes the user row itself.
        assertEquals(null, backend.store.first("users", "username", "meera"));
    }

    @Test
    public void ownerAddsACoOwnerWithoutPhotoAndDeletesHim() {
        OwnerActivity owner = ownerMore();
        click(owner, R.id.linear_sub_admin);
        View list = fragment(owner, "fragmentOwnerCoowner").getView();
        click(list, R.id.linear_new_coowner);
        View form = fragment(owner, "fragmentOwnerNECoowner").getView();
        click(form, R.id.edit_coowner_of);
        // Spa row 1 is spa_id 3, shown as Orchid Spa on the details page.
        tapRow(form, R.id.recycler_spa_of, 1);
        type(form, R.id.edit_coowner_name, "Sunil Desai");
        type(form, R.id.edit_coowner_contact, "9844455566");
        type(form, R.id.edit_coowner_username, "sunil");
        type(form, R.id.edit_coowner_password, "sunil123");
        type(form, R.id.edit_coowner_email, "sunil@gmail.com");
        type(form, R.id.edit_coowner_address, "3 Carter Road, Bandra");
        click(form, R.id.edit_coowner_state);
        tapRow(form, R.id.recycler_state, 1);
        click(form, R.id.edit_coowner_city);
        tapRow(form, R.id.recycler_city, 0);
        click(form, R.id.linear_save_button);
        assertDialog(form, "Success: Manager added successfully.");
        Map<String, String> sunil = backend.store.first("users", "username", "sunil");
        // A co-owner is stored with role 2 like a manager, and with an empty pic when no photo was
        // picked; the last joined field is empty, hence the trailing bar.
        assertEquals("2|3|27|2701|", String.join("|", sunil.get("role"), sunil.get("spa_id"), sunil.get("state"), sunil.get("city"), sunil.get("pic")));
        click(form, R.id.linear_session_ok);
        tapRow(list, R.id.recycler_coowner_list, "Sunil Desai");
        View details = fragment(owner, "fragmentCoownerDetails").getView();
        waitFor("the details", () -> text(details, R.id.thin_coowner_of).equals("Orchid Spa"));
        click(details, R.id.linear_delete_coowner);
        assertDialog(details, "Success.: Manager deleted successfully.");
        assertEquals(null, backend.store.first("users", "username", "sunil"));
        click(details, R.id.linear_session_ok);
        // Closing the dialog reloads the list, which must no longer show him.
        waitFor("the co-owner gone from the list", () -> !visibleTexts(list).contains("Sunil Desai"));
    }

    @Test
    public void publicViewSwitchStaysAndDecidesWhetherTheFinderListsTheSpa() {
        OwnerActivity owner = ownerMore();
        click(owner, R.id.linear_setting);
        View settings = fragment(owner, "fragmentOwnerSetting").getView();
        RecyclerView spas = settings.findViewById(R.id.recycler_spa_list_setting);
        // One settings row per spa of the owner; row 0 is Lotus Spa and row 1 Orchid Spa.
        waitFor("the spas' settings", () -> spas.getChildCount() == 2);
        SwitchCompat publicView = spas.getChildAt(0).findViewById(R.id.switch_notification_public_view);
        SwitchCompat sms = spas.getChildAt(0).findViewById(R.id.switch_sms);
        assertTrue(publicView.isChecked() && sms.isChecked());
        publicView.performClick();
        // The SMS switch is flipped while the public view request is still running.
        sms.performClick();
        // That second flip is undone, so only public_view changes in the store.
        assertTrue("a switch flipped while the first request runs goes back", sms.isChecked());
        waitFor("the answer", () -> "Setting saved.".equals(ShadowToast.getTextOfLatestToast()));
        // Lotus Spa (id 2) is stored with public_view OFF while sms stays ON.
        assertEquals("OFF|ON", backend.store.get("spas", "2").get("public_view") + "|" + backend.store.get("spas", "2").get("sms"));

        click(settings, R.id.linear_close);
        click(owner, R.id.linear_setting);
        // Reopening loads the switches from the store, so they must show the saved state.
        RecyclerView again = fragment(owner, "fragmentOwnerSetting").getView().findViewById(R.id.recycler_spa_list_setting);
        waitFor("the spas' settings", () -> again.getChildCount() == 2);
        SwitchCompat lotus = again.getChildAt(0).findViewById(R.id.switch_notification_public_view);
        SwitchCompat orchid = again.getChildAt(1).findViewById(R.id.switch_notification_public_view);
        assertTrue(!lotus.isChecked() && orchid.isChecked());

        // Starts the public finder with no extras, as a visitor would open it.
        FindSpaActivity finder = launch(FindSpaActivity.class, null);
        RecyclerView found = finder.findViewById(R.id.recycler_spa_list);
        findSpasIn(finder, "Mumbai");
        // Orchid Spa, still public, is the one result for its city.
        waitFor("Orchid Spa, still public, found", () -> found.getChildCount() == 1 && visibleTexts(found).contains("Orchid Spa"));
        findSpasIn(finder, "Ahmedabad");
        // A missing row cannot be waited for, so the test lets pending work settle before checking
        // none was added.
        settle();
        assertEquals("Lotus Spa, no longer public, is not found", 0, found.getChildCount());
    }

    @Test
    public void managerViewsAndEditsHisOwnProfile() {
        // A manager of spa 3 with an empty pin and pic; the returned map is the live row, read at
        // the end.
        Map<String, String> kiran = backend.store.insert("users", "role", "2", "username", "kiran", "password", "kiran123",
                "name", "Kiran Rao", "phone", "9822233344", "email", "kiran@gmail.com", "address", "9 Linking Road, Bandra",
                "state", "27", "city", "2701", "pin", "", "pic", "", "join_date", "2024-03-01", "spa_id", "3");
        ManagerActivity manager = login("kiran", "kiran123", ManagerActivity.class);
        click(manager, R.id.linear_more);
        click(fragment(manager, "fragmentManagerMore").getView(), R.id.linear_profile_owner);
        View details = fragment(manager, "fragmentManagerDetails").getView();
        waitFor("my details", () -> text(details, R.id.thin_manager_contact).equals("9822233344"));
        // Expected: spa name, the join date as day-month-year without leading zeros, then state
        // and city names resolved from codes 27 and 2701.
        assertEquals("Orchid Spa|1-3-2024|Maharashtra|Mumbai", String.join("|", text(details, R.id.thin_manager_of),
                text(details, R.id.thin_manager_since), text(details, R.id.thin_manager_state), text(details, R.id.thin_manager_city)));
        // A manager viewing his own details gets no delete option.
        assertTrue(!shown(details.findViewById(R.id.linear_delete_manager)));
        click(details, R.id.linear_edit_manager);
        View edit = fragment(manager, "fragmentOwnerNEManager").getView();
        waitFor("the form filled", () -> text(edit, R.id.edit_manager_city).equals("Mumbai"));
        waitForCities(edit);
        click(edit, R.id.edit_manager_state);
        tapRow(edit, R.id.recycler_state, "Gujarat");
        RecyclerView cities = edit.findViewById(R.id.recycler_city);
        // Gujarat's list holds four cities.
        waitFor("Gujarat's cities", () -> cities.getAdapter().getItemCount() == 4);
        settle(); // and no city is filled in meanwhile; the next tap on the states is no double tap
        // Changing the state clears the chosen city.
        assertEquals("", text(edit, R.id.edit_manager_city));
        click(edit, R.id.edit_manager_state);
        tapRow(edit, R.id.recycler_state, "Maharashtra");
        click(edit, R.id.edit_manager_city);
        tapRow(edit, R.id.recycler_city, "Mumbai");
        type(edit, R.id.edit_manager_email, "kiran.rao@");
        click(edit, R.id.linear_save_button);
        // A malformed email is refused with an error under the field and no request.
        assertEquals("Invalid email", text(edit, R.id.text_manager_email));
        type(edit, R.id.edit_manager_email, "kiran.rao@gmail.com");
        type(edit, R.id.edit_manager_address, "11 Hill Road, Bandra West");
        click(edit, R.id.linear_save_button);
        assertDialog(edit, "Success: Profile updated successfully.");
        click(edit, R.id.linear_session_ok);
        waitFor("my details updated", () -> visibleTexts(details).contains("kiran.rao@gmail.com"));
        // Password, spa and city are not changed by a manager's own edit.
        assertEquals("kiran.rao@gmail.com|11 Hill Road, Bandra West|kiran123|3|2701", String.join("|", kiran.get("email"),
                kiran.get("address"), kiran.get("password"), kiran.get("spa_id"), kiran.get("city")));
    }

    @Test
    public void profileAndSpaFormsRefuseAShortZipAndContactNumber() {
        // Seeded values read first so the refused saves can be shown to leave them unchanged.
        String pin = backend.store.get("users", "1").get("pin");
        String contact = backend.store.get("spas", "3").get("contact");
        OwnerActivity owner = ownerMore();
        click(owner, R.id.linear_profile_owner);
        View profile = fragment(owner, "fragmentOwnerProfile").getView();
        waitFor("the profile", () -> text(profile, R.id.thin_zip_code).equals(pin));
        click(profile, R.id.linear_edit_zip);
        View edit = fragment(owner, "fragmentOwnerEditProfile").getView();
        type(edit, R.id.edit_email, "ravi.patel@gmail.com");
        // Five digits, one short of the six the form requires.
        type(edit, R.id.edit_zip_code, "38001");
        waitForCities(edit);
        click(edit, R.id.linear_save_button);
        assertEquals("Zip code must be 6 digits.", text(edit, R.id.thin_error_zip_code));
        settle();
        // The refused save sent nothing, so the stored pin is unchanged.
        assertEquals(pin, backend.store.get("users", "1").get("pin"));

        click(owner, R.id.linear_more_owner);
        click(fragment(owner, "fragmentOwnerMore").getView(), R.id.linear_spa_center);
        tapRow(fragment(owner, "fragmentSpaCenter").getView(), R.id.recycler_spa_list, 1);
        View page = fragment(owner, "fragmentViewSpaPublic").getView();
        Toolbar bar = page.findViewById(R.id.toolbar);
        waitFor("the spa page", () -> text(page, R.id.thin_spa_name).equals("Orchid Spa") && bar.getMenu().findItem(R.id.edit_spa) != null);
        bar.getMenu().performIdentifierAction(R.id.edit_spa, 0);
        View spa = fragment(owner, "fragmentEditSpa").getView();
        type(spa, R.id.edit_email, "orchid.spa@gmail.com");
        // Nine digits, one short of a ten-digit contact number.
        type(spa, R.id.edit_contact_no, "982005432");
        waitForCities(spa);
        click(spa, R.id.linear_save_button);
        assertEquals("Provide Valid Contact Number.", text(spa, R.id.text_error_contact_no));
        settle();
        assertEquals(contact, backend.store.get("spas", "3").get("contact"));
    }

    @Test
    public void managerFormRefusesAShortPasswordAndATakenNameAndAnExpiredSessionLogsOut() {
        OwnerActivity owner = ownerMore();
        click(owner, R.id.linear_add_manager);
        click(fragment(owner, "fragmentOwnerManager").getView(), R.id.linear_new_manager);
        View form = fragment(owner, "fragmentOwnerNEManager").getView();
        click(form, R.id.edit_manager_of);
        tapRow(form, R.id.recycler_spa_of, 1);
        type(form, R.id.edit_manager_name, "Anil Mehta");
        type(form, R.id.edit_manager_contact, "9833344455");
        type(form, R.id.edit_manager_username, "owner");
        // Five characters, one short of the six-character minimum.
        type(form, R.id.edit_manager_password, "anil1");
        type(form, R.id.edit_manager_email, "anil@gmail.com");
        type(form, R.id.edit_manager_address, "5 Marine Drive, Mumbai");
        click(form, R.id.linear_save_button);
        assertEquals("Password must be 6 or more characters long.", text(form, R.id.text_manager_password));
        type(form, R.id.edit_manager_password, "anil12");
        click(form, R.id.linear_save_button);
        // With a valid password the request goes out, and the server refuses the taken name.
        assertDialog(form, "Opps...!: User name already taken.");
        // Exactly one user still has that name, so no duplicate was stored.
        assertEquals(1, backend.store.where("users", "username", "owner").size());

        // Expires the owner's session; the next request the app makes must show the session
        // dialog.
        backend.store.where("sessions", "user_id", "1").forEach(x -> backend.store.delete("sessions", x));
        click(form, R.id.linear_session_ok);
        click(form, R.id.linear_close);
        click(owner, R.id.linear_more_owner);
        click(fragment(owner, "fragmentOwnerMore").getView(), R.id.linear_add_manager);
        View expired = fragment(owner, "fragmentOwnerManager").getView();
        assertDialog(expired, "Session Expire: Current Session Expire, Log out.");
        click(expired, R.id.linear_session_ok);
        // Confirming the dialog logs out to LoginActivity.
        next(owner, LoginActivity.class);
    }
}
