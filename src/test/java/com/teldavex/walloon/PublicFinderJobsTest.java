/*
 * Drives the public spa finder under Robolectric against the backend store and checks both the
 * screen text and the rows stored afterwards. Most tests open the finder through a walloon: view
 * link, fill a public form, and then read the matching row from the store. The last test opens a
 * spa page directly and tries short phone numbers on all three forms. It also presses "Current
 * location" and then checks that the store gained none of those entries.
 */
package com.teldavex.walloon;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Activity.FindSpaActivity;
import com.teldavex.walloon.Helper.CurrentLocationService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublicFinderJobsTest extends AppTestBase {

    /** The public spa finder as the host starts it: a walloon: link with no spa in it. */
    private static FindSpaActivity finder() {
        // The link carries no Spa_id query, so the finder opens on its own list rather than on a
        // spa page as the direct link in the last test does; waitForTaps is called before any
        // click is made.
        FindSpaActivity finder = launch(FindSpaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("walloon://find")));
        waitForTaps(finder);
        return finder;
    }

    /** A location fix with no known address, then choose a city, see its public spas, open one and request an appointment, which the owner hears of. */
    @Test
    public void findSpaInACityAndRequestAnAppointment() {
        // This spa has public_view OFF, and the city list checked below expects exactly one row,
        // Lotus Spa.
        backend.store.insert("spas", "owner_id", "1", "name", "Hidden Spa", "city", "2401", "state", "24", "public_view", "OFF");
        // A manager (role 2) of spa 2, whose generated id is kept so it can be matched against the
        // second notification.
        Map<String, String> manager = backend.store.insert("users", "role", "2", "spa_id", "2", "username", "sana", "password", "sana123");
        FindSpaActivity finder = finder();
        gpsFixInAhmedabad(finder);
        // Robolectric records a started service but does not run it, so the service is built from
        // the recorded intent and given one start command by hand.
        Robolectric.buildService(CurrentLocationService.class, shadowOf(finder).getNextStartedService()).create().startCommand(0, 1);
        // Typing "ahmed" is expected to narrow the places list to the single Ahmedabad row;
        // tapping that row sets the toolbar city.
        RecyclerView places = searchCity(finder, "ahmed");
        assertEquals(1, places.getChildCount());
        assertEquals("Ahmedabad", text(places.getChildAt(0), R.id.text_place));
        click(places.getChildAt(0), R.id.relative_list);
        assertEquals("Ahmedabad", text(finder, R.id.thin_toolbar_cityname));

        RecyclerView spas = finder.findViewById(R.id.recycler_spa_list);
        // The spa list fills after the city is chosen, so counting its rows before they appear
        // would see zero.
        waitFor("the spa list", () -> spas.getChildCount() > 0);
        assertEquals(1, spas.getChildCount());
        assertEquals("Lotus Spa", text(spas.getChildAt(0), R.id.thin_spa_name));
        tap(spas, spas.getChildAt(0));
        View page = fragment(finder, "fragmentViewSpaPublic").getView();
        waitFor("the spa page", () -> text(page, R.id.thin_spa_name).equals("Lotus Spa"));
        assertEquals("4 CG Road, Navrangpura, Ahmedabad, Gujarat 380009", text(page, R.id.thin_spa_address));

        // Book Appointment on the spa page opens the appointment form fragment, which is read by
        // its tag.
        click(page, R.id.linear_book_appointment);
        View form = fragment(finder, "fragmentAppointment").getView();
        type(form, R.id.edit_name, "Asha Mehta");
        type(form, R.id.edit_number, "9898012345");
        click(form, R.id.linear_save_button);
        assertEquals("Success: Your appointment request is sent to Lotus Spa.", dialog(form));
        // The stored request is found by the typed name; it must point at spa 2, keep the typed
        // mobile and be marked as coming from the public side.
        Map<String, String> apt = backend.store.first("appointments", "name", "Asha Mehta");
        assertEquals("2", apt.get("spa_id"));
        assertEquals("9898012345", apt.get("mobile"));
        assertEquals("PUBLIC", apt.get("source"));
        // The expected text is built from the date and time the form itself shows, so the check
        // does not depend on the clock.
        String info = "Asha Mehta (9898012345) booked for " + text(form, R.id.edit_date) + " " + text(form, R.id.edit_time) + ".";
        // Two notifications carry the same text; the one at index 1 is expected to belong to the
        // manager inserted above.
        assertEquals(2, backend.store.where("notifications", "info", info).size());
        assertEquals(manager.get("id"), backend.store.where("notifications", "info", info).get(1).get("user_id"));
    }

    /** A spa owner asks Walloon to promote a centre. */
    @Test
    public void promoteYourCentreInquiryIsStored() {
        FindSpaActivity finder = finder();
        click(finder, R.id.linear_promotion_banner_click);
        View form = fragment(finder, "fragmentPromoteCenter").getView();
        type(form, R.id.edit_center_name, "Jasmine Spa");
        type(form, R.id.edit_name, "Dev Joshi");
        type(form, R.id.edit_number, "9900112233");
        type(form, R.id.edit_city, "Surat");
        type(form, R.id.edit_message, "Please list us");
        click(form, R.id.linear_save_button);
        assertEquals("Thank You: We will contact you very soon.", dialog(form));
        Map<String, String> row = backend.store.first("contacts", "spa_name", "Jasmine Spa");
        // Joining the four stored fields with "|" lets one assertion compare all of them at once.
        assertEquals("Dev Joshi|9900112233|Surat|Please list us",
                row.get("name") + "|" + row.get("number") + "|" + row.get("city") + "|" + row.get("message"));
    }

    /** A message to Walloon support is stored by the server. */
    @Test
    public void contactUsMessageIsStored() {
        FindSpaActivity finder = finder();
        click(finder, R.id.linear_contact_us);
        View form = fragment(finder, "fragmentContactUs").getView();
        type(form, R.id.edit_name, "Leela Iyer");
        type(form, R.id.edit_number, "9123456780");
        type(form, R.id.edit_email_number, "leela@mail.example");
        type(form, R.id.edit_message, "How do I join?");
        click(form, R.id.linear_save_button);
        assertEquals("Thank You for your feedback: Your message has been sent.", dialog(form));
        Map<String, String> row = backend.store.first("contacts", "name", "Leela Iyer");
        assertEquals("9123456780|leela@mail.example|How do I join?", row.get("number") + "|" + row.get("email") + "|" + row.get("message"));
    }

    /** A 9-digit number: the appointment's Save stays hidden, the two forms say so; nothing is stored.
     *  "Current location" while the city of the device is unknown does nothing. */
    @Test
    public void publicScreensRefuseBadInput() {
        // Spa_id=2 in the link opens Lotus Spa's public page straight away, skipping the city
        // step.
        FindSpaActivity finder = launch(FindSpaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("walloon://spa?Spa_id=2")));
        View page = fragment(finder, "fragmentViewSpaPublic").getView();
        click(page, R.id.linear_book_appointment);
        View appointment = fragment(finder, "fragmentAppointment").getView();
        type(appointment, R.id.edit_name, "Ravi Kumar");
        // Nine digits keep the Save container hidden; ten digits in the next step show it, so
        // nothing can be sent with a short number.
        type(appointment, R.id.edit_number, "989801234");
        assertFalse(shown(appointment.findViewById(R.id.linear_save_master)));
        type(appointment, R.id.edit_number, "9898012345");
        assertTrue(shown(appointment.findViewById(R.id.linear_save_master)));
        click(appointment, R.id.linear_close);

        // The closed appointment form leaves the finder in front again, so waitForTaps runs before
        // the banner is clicked.
        waitForTaps(finder);
        click(finder, R.id.linear_promotion_banner_click);
        View promote = fragment(finder, "fragmentPromoteCenter").getView();
        type(promote, R.id.edit_center_name, "Neem Spa");
        type(promote, R.id.edit_name, "Tara Sen");
        type(promote, R.id.edit_number, "990011223");
        type(promote, R.id.edit_city, "Surat");
        type(promote, R.id.edit_message, "Please list us");
        click(promote, R.id.linear_save_button);
        // The promotion form keeps its own error view and shows the ten-digit rule there instead
        // of opening a dialog.
        assertEquals("Contact number must be 10 digits.", text(promote, R.id.text_number_eror));

        click(finder, R.id.linear_contact_us);
        View contact = fragment(finder, "fragmentContactUs").getView();
        type(contact, R.id.edit_name, "Omar Khan");
        type(contact, R.id.edit_number, "912345678");
        type(contact, R.id.edit_email_number, "omar@mail.example");
        type(contact, R.id.edit_message, "How do I join?");
        click(contact, R.id.linear_save_button);
        assertEquals("Contact number must be 10 digits.", text(contact, R.id.text_number_error));

        // The toolbar city is kept so it can be compared after "Current location" is pressed while
        // the device's city is unknown.
        String city = text(finder, R.id.thin_toolbar_cityname);
        click(finder, R.id.linear_cityname);
        View search = fragment(finder, "searchCityFragment").getView();
        click(search, R.id.linear_current);
        settle();
        // The search screen must still be showing and the city unchanged, because the press is
        // expected to do nothing.
        assertTrue(shown(search));
        assertEquals(city, text(finder, R.id.thin_toolbar_cityname));
        // None of the three refused submissions may have left a row in the store.
        assertNull(backend.store.first("appointments", "name", "Ravi Kumar"));
        assertNull(backend.store.first("contacts", "spa_name", "Neem Spa"));
        assertNull(backend.store.first("contacts", "name", "Omar Khan"));
    }
}
