package com.teldavex.walloon;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Activity.MemberDashActivity;
import com.teldavex.walloon.Activity.TherapistActivity;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.SensorServiceForActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import walloon.backend.Backend;
import walloon.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A therapist's and a member's own dashboards, from the app's start. */
public class TherapistMemberJobsTest extends AppTestBase {
    /**
     * Fixed once when the class loads, in LocalDate's ISO yyyy-MM-dd form, which is the form the
     * date columns of the seeded rows use; the app's own display of a date is matched through
     * Backend.shown instead.
     */
    private static final String TODAY = LocalDate.now().toString();
    /**
     * Filled again before each test, so every test sees the same therapy and room plus only the
     * rows it inserts itself.
     */
    private Store st;
    private String therapyId, roomId;

    @Before
    public void spaData() {
        st = backend.store;
        // Invoices and memberships point at these two ids; their names are the "Thai Massage" and
        // "Room Jasmine" texts the lists and the new-therapy panel are expected to show.
        therapyId = st.insert("therapies", "spa_id", "2", "name", "Thai Massage", "status", "ACTIVE").get("id");
        roomId = st.insert("rooms", "spa_id", "2", "name", "Room Jasmine", "status", "ACTIVE").get("id");
    }

    /** A therapist of Lotus Spa, as the owner's therapist form creates one. */
    private Map<String, String> therapist(String username) {
        // Role "3" rows log in to TherapistActivity in these tests, and each uses "pass123", which
        // is also the password the edit form must show filled in.
        return st.insert("users", "role", "3", "username", username, "password", "pass123", "name", "Nok " + username,
                "phone", "9876500001", "spa_id", "2", "status", "ACT", "country", "TH", "country_name", "Thailand", "join_date", TODAY);
    }

    /** A member of Lotus Spa, as a manager's membership sale creates one. */
    private Map<String, String> member(String username) {
        // Role "4" rows log in to MemberDashActivity; the state and city codes are what the
        // profile test reads back and expects unchanged after an edit.
        return st.insert("users", "role", "4", "username", username, "password", "pass123", "name", "Asha " + username,
                "phone", "9876500002", "spa_id", "2", "is_member", "YES", "state", "24", "city", "2401", "join_date", TODAY);
    }

    /** A therapy a manager records for the therapist (a therapy sale). */
    private Map<String, String> invoice(Map<String, String> therapist, String date, String guest, String status) {
        // The invoice number is "T" plus the guest name's length, so "Mira Today" gets "T10", and
        // two guests with names of equal length share a number. Every invoice lasts 60 minutes,
        // from 10:30 AM, and starts notified and answered, so the poll announces it only after a
        // test sets those to "NO".
        return st.insert("invoices", "spa_id", "2", "number", "T" + guest.length(), "date", date, "room_id", roomId,
                "guest_name", guest, "phone", "9000000001", "therapist_id", therapist.get("id"), "therapy_id", therapyId,
                "country", "TH", "duration", "60", "rate", "900", "cash", "900", "cc", "0", "complimentary", "NO",
                "status", status, "start_time", "10:30 AM", "end_time", "11:30 AM", "notified", "YES", "answered", "YES");
    }

    /**
     * Returns the texts of the rows the list has laid out.
     */
    private static List<String> rows(View list) {
        // The list fills only after the network answer, so this waits for at least one laid-out
        // row; a list that stays empty never satisfies the wait.
        waitFor("the list rows", () -> ((RecyclerView) list).getChildCount() > 0);
        return visibleTexts(list);
    }

    /** A package sold to the member, as a manager's membership sale stores it. */
    private String sold(Map<String, String> member, String name, String total, String date) {
        // Each sale gets its own package row, whose total_therapy is also copied onto the
        // membership.
        String pkg = st.insert("packages", "spa_id", "2", "name", name, "rate", "9000", "total_therapy", total,
                "duration", "60", "status", "ACTIVE").get("id");
        // The membership expires one year after its sale date, and cash 5000 plus due 4000 make up
        // the rate of 9000; the returned value is the membership id, which invoices and dues refer
        // to.
        return st.insert("memberships", "spa_id", "2", "guest_id", member.get("id"), "package_id", pkg, "number", "M-" + name,
                "date", date, "expire_date", LocalDate.parse(date).plusYears(1).toString(), "rate", "9000", "cash", "5000", "cc", "0",
                "due", "4000", "pay_mode", "0", "status", "ACTIVE", "total_therapy", total).get("id");
    }

    /** Starts the new-therapy poll the shown therapist dashboard asked for, as the system would. */
    private static ServiceController<SensorServiceForActivity> startPoll() {
        // the started-service queue is the application's: skip other services and intents without a component
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Each intent taken from the queue is consumed, so services started before the poll are
        // dropped here and cannot be read again later.
        while (started != null && (started.getComponent() == null
                || !SensorServiceForActivity.class.getName().equals(started.getComponent().getClassName()))) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("the dashboard started no SensorServiceForActivity", started);
        // Built from the dashboard's own intent so its extras reach the service, then created and
        // started once, with flags 0 and start id 1.
        return Robolectric.buildService(SensorServiceForActivity.class, started).create().startCommand(0, 1);
    }

    /** Waits until no request of the app is on its way and every answer has been handled on the main looper. */
    private static void answered(String what) {
        // Relies on CustomAdapter() giving back the Retrofit whose OkHttp client carries the app's
        // requests; running plus queued calls count the requests still on their way.
        Dispatcher calls = ((OkHttpClient) CustomRetrofitAdapter.CustomAdapter().callFactory()).dispatcher();
        // Both parts are needed: a call leaves the dispatcher before its callback has run, since
        // the answer is posted to the main looper.
        waitFor(what, () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void therapistSeesTheTherapiesAssignedForADateRange() {
        Map<String, String> me = therapist("nok31");
        Map<String, String> other = therapist("lek31");
        // Of these five rows, only "Mira Today" is this therapist's live therapy today; the others
        // are out of the default range, cancelled or another therapist's.
        invoice(me, TODAY, "Mira Today", "BUSY");
        invoice(me, LocalDate.now().minusDays(3).toString(), "Karan Earlier", "DONE");
        invoice(me, LocalDate.now().minusDays(20).toString(), "Old Guest", "DONE");
        invoice(me, TODAY, "Cancelled Guest", "CANCEL");
        invoice(other, TODAY, "Not Mine", "BUSY");

        TherapistActivity dash = login("nok31", "pass123", TherapistActivity.class);
        // The toolbar shows the name of the logged-in user's spa, spa 2 here.
        assertEquals("Lotus Spa", text(dash, R.id.thin_toolbar_title));
        View list = fragment(dash, "fragmentViewTherapistTherapys").getView().findViewById(R.id.recycler_for_therapyList);
        List<String> today = rows(list);
        assertTrue(today.toString(), today.contains("Mira Today") && today.contains("Room Jasmine") && today.contains("60 MINUTES"));
        // The default range holds today only, so the row from three days ago stays out, as do the
        // cancelled and the other therapist's rows.
        assertFalse(today.contains("Karan Earlier") || today.contains("Cancelled Guest") || today.contains("Not Mine"));
        // Total hours count this therapist's invoices in any range but not the cancelled one:
        // three 60-minute rows give 3:00. The range and today's figures are each 1:00, from "Mira
        // Today" alone.
        waitFor("my hours", () -> text(dash, R.id.thin_total_therapist_hours).equals("3:00"));
        assertEquals("1:00 1:00", text(dash, R.id.thin_between_therapist_hours) + " " + text(dash, R.id.thin_today_therapist_hours));

        // Opens the date settings and picks the seven-day range, which refreshes the therapy list
        // and the range hours.
        click(dash, R.id.linear_calender_therapist);
        click(fragment(dash, "fragmentDateSetting").getView(), R.id.linear_seven);
        View week = fragment(dash, "fragmentViewTherapistTherapys").getView().findViewById(R.id.recycler_for_therapyList);
        // The list is taken again, since the range change can replace the fragment's view; the row
        // from three days ago marks the new range as loaded.
        waitFor("the week's therapies", () -> visibleTexts(week).contains("Karan Earlier"));
        List<String> shown = visibleTexts(week);
        assertTrue(shown.toString(), shown.contains("Mira Today") && shown.contains("Thai Massage"));
        // Twenty days ago is beyond seven days, so "Old Guest" stays out.
        assertFalse(shown.contains("Old Guest") || shown.contains("Not Mine"));
        // Today plus three days ago give two 60-minute therapies, 2:00; the total stays 3:00.
        waitFor("the week's hours", () -> text(dash, R.id.thin_between_therapist_hours).equals("2:00"));
    }

    @Test
    public void therapyRecordedForTheTherapistReachesTheShownAppAndComesAgainUntilAnswered() {
        Map<String, String> me = therapist("nok32");
        // The invoice is stored only after login, so it is the poll, not the dashboard's first
        // load, that must bring it.
        TherapistActivity dash = login("nok32", "pass123", TherapistActivity.class);
        Map<String, String> sale = invoice(me, TODAY, "Dev Walkin", "BUSY");
        // The map is the stored row itself, so these puts make the backend report the therapy as
        // neither told of nor answered.
        sale.put("notified", "NO");
        sale.put("answered", "NO");

        ServiceController<SensorServiceForActivity> poll = startPoll();
        try {
            // The service's first tick finds the unnotified therapy and the dashboard shows the
            // panel.
            waitFor("the new therapy panel", () -> shown(dash, R.id.relative_new_therapy));
            // the service's timer came once; it comes again only 30 s of real time later, which a loaded machine
            // may reach: from here the test plays its ticks, so none lands after the answer
            poll.get().stoptimertask();
            assertEquals(List.of("Dev Walkin", "Thai Massage", "Room Jasmine", Backend.shown(TODAY) + " 10:30 AM"),
                    List.of(text(dash, R.id.thin_new_therapy_guest), text(dash, R.id.thin_new_therapy_therapy),
                            text(dash, R.id.thin_new_therapy_room), text(dash, R.id.thin_new_therapy_time)));
            // Showing the therapy marks it as told of in the store.
            assertEquals("YES", sale.get("notified"));
            // Back hides the panel without answering, which leaves answered at "NO".
            dash.onBackPressed();
            assertFalse(shown(dash, R.id.relative_new_therapy));

            poll.get().getData(); // the timer's next tick: told of before, not answered yet
            waitFor("the therapy again", () -> shown(dash, R.id.relative_new_therapy));
            // The tick brought the therapy again because it was still unanswered, although it had
            // been told of.
            assertEquals("NO", sale.get("answered"));
            // Accepting sets answered to "YES" and shows the success dialog, closed with
            // linear_session_ok.
            click(dash, R.id.linear_new_therapy_button);
            assertDialog(dash.getWindow().getDecorView(), "Success: Therapy accepted.");
            assertEquals("YES", sale.get("answered"));
            click(dash, R.id.linear_session_ok);

            // A further tick after the answer must find nothing new.
            poll.get().getData();
            // Without this wait the assert below could run before the tick's answer arrives and
            // pass too early.
            answered("the answer to the tick");
            assertFalse(shown(dash, R.id.relative_new_therapy));
        } finally {
            // Destroyed in finally so the poll service does not outlive a failing test.
            poll.destroy();
        }
    }

    @Test
    public void therapistSeesMyProfileAndAttendanceAndEditsMyContact() {
        Map<String, String> me = therapist("nok33");
        // The attendance table is expected to show this row with "Present" and "Afternoon".
        st.insert("attendance", "spa_id", "2", "user_id", me.get("id"), "kind", "2", "date", TODAY, "present", "1", "shift", "2");
        TherapistActivity dash = login("nok33", "pass123", TherapistActivity.class);
        click(dash, R.id.linear_profile_therapist);
        View details = fragment(dash, "fragmentTherapistDetails").getView();
        waitFor("my profile", () -> text(details, R.id.thin_therapist_username).equals("nok33"));
        assertEquals(List.of("Lotus Spa", "Thailand", "9876500001"), List.of(text(details, R.id.thin_therapist_of),
                text(details, R.id.thin_therapist_country), text(details, R.id.thin_therapist_contact)));
        // On a therapist's own profile the delete control is hidden.
        assertFalse(shown(details.findViewById(R.id.linear_delete_therapist)));

        // The attendance table opens over the profile and linear_close closes it, so the edit
        // control below is reached on the same details view.
        click(details, R.id.linear_calender_therapist);
        View attendance = fragment(dash, "fragmentAttendanceTable").getView();
        waitFor("my attendance", () -> visibleTexts(attendance).contains("Present"));
        assertTrue(visibleTexts(attendance).contains("Afternoon"));
        click(attendance, R.id.linear_close);

        click(details, R.id.linear_edit_therapist);
        View edit = fragment(dash, "fragmentOwnerNETherapist").getView();
        // Both the saved values and the country list load by network; the test types and saves
        // only once both have arrived.
        waitFor("my saved password", () -> text(edit, R.id.edit_therapist_password).equals("pass123"));
        waitFor("the country list", () -> ((RecyclerView) edit.findViewById(R.id.recycler_state)).getAdapter().getItemCount() > 0);
        type(edit, R.id.edit_therapist_contact, "9876509876");
        click(edit, R.id.linear_save_button);
        assertDialog(edit, "Success: Therapist profile updated successfully.");
        // Only the contact was typed, so the password, spa and country must come back unchanged
        // from the saved form.
        assertEquals(List.of("9876509876", "pass123", "2", "TH"), List.of(me.get("phone"), me.get("password"), me.get("spa_id"), me.get("country")));
    }

    @Test
    public void memberSeesMyPackagesAndTheirUsageAndSwitchesBetweenThem() {
        Map<String, String> me = member("asha34");
        // The Silver package was sold two months ago and Gold today, so Gold is the newest and is
        // shown first.
        sold(me, "Silver 5", "5", LocalDate.now().minusMonths(2).toString());
        String gold = sold(me, "Gold 10", "10", TODAY);
        Map<String, String> used = invoice(therapist("nok34"), TODAY, "Asha asha34", "DONE");
        // Added after insert, through the shared row map, to count this finished therapy against
        // the Gold membership.
        used.put("membership_id", gold);

        MemberDashActivity dash = login("asha34", "pass123", MemberDashActivity.class);
        View details = fragment(dash, "fragmentMemberDetails").getView();
        waitFor("my newest package", () -> text(details, R.id.thin_package_name).equals("Gold 10"));
        // Used counts the one invoice of the Gold membership, and remaining is shown as a decimal:
        // 10 - 1 gives "9.0".
        assertEquals(List.of("10", "1", "9.0"), List.of(text(details, R.id.thin_total_therapy), text(details, R.id.thin_used_therapy),
                text(details, R.id.thin_remaining_therapy)));

        // Opens the pop-up listing both packages.
        click(details, R.id.linear_nother_package);
        assertTrue(visibleTexts(details.findViewById(R.id.linear_pop_for_package)).containsAll(List.of("Gold 10", "Silver 5")));
        // Row index 1 is the second row, which is Silver 5 when the list is ordered newest first
        // as checked above.
        tapRow(details, R.id.recycler_for_package_list, 1);
        waitFor("the other package", () -> text(details, R.id.thin_package_name).equals("Silver 5"));
        // No invoice refers to the Silver membership, so none is used and all 5 remain, shown as
        // "5.0".
        assertEquals(List.of("5", "0", "5.0"), List.of(text(details, R.id.thin_total_therapy), text(details, R.id.thin_used_therapy),
                text(details, R.id.thin_remaining_therapy)));
    }

    @Test
    public void memberBooksAnAppointmentThenSeesItBesideMyPaymentsAndCancelsIt() {
        Map<String, String> me = member("asha35");
        String gold = sold(me, "Gold 35", "10", TODAY);
        // A further payment on the membership; the payments list is expected to show it as "Gold
        // 35", "Card" and "1500".
        st.insert("dues", "spa_id", "2", "member_id", me.get("id"), "membership_id", gold, "amount", "1500", "mode", "2",
                "date", TODAY, "info", "second part");
        MemberDashActivity dash = login("asha35", "pass123", MemberDashActivity.class);
        View details = fragment(dash, "fragmentMemberDetails").getView();
        waitFor("my package", () -> text(details, R.id.thin_package_name).equals("Gold 35"));
        click(details, R.id.linear_appointment_book);
        View book = fragment(dash, "fragmentAppointment").getView();
        // The booking form starts filled with the member's name and phone.
        assertEquals(List.of("Asha asha35", "9876500002"), List.of(text(book, R.id.edit_name), text(book, R.id.edit_number)));
        click(book, R.id.edit_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Accepting the picker keeps the date it opened with; the expected message is then built
        // from the date and time fields as filled.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String when = text(book, R.id.edit_date) + " " + text(book, R.id.edit_time);
        click(book, R.id.linear_save_button);
        assertDialog(book, "Success: Appointment booked for " + when + ".");
        // The only appointment of this member at this point is the one just booked.
        Map<String, String> a = st.first("appointments", "member_id", me.get("id"));
        assertEquals(List.of(TODAY, "MEMBER", "2"), List.of(a.get("date"), a.get("source"), a.get("spa_id")));
        click(book, R.id.linear_session_ok);
        // A second appointment of the same member, under another name, checks below that
        // cancelling removes only the tapped row.
        st.insert("appointments", "spa_id", "2", "date", TODAY, "time", "11:20 AM", "name", "Kabir Sethi", "mobile", "9876500002",
                "member_id", me.get("id"), "source", "MEMBER");

        click(details, R.id.linear_member_more);
        View more = fragment(dash, "fragmentMemberMore").getView();
        List<String> payments = rows(more.findViewById(R.id.recycler_tansection));
        assertTrue(payments.toString(), payments.containsAll(List.of("Gold 35", "Card", "1500")));
        // Waits on the booked appointment's time, which the app chose and the store holds.
        waitFor("my appointment", () -> visibleTexts(more.findViewById(R.id.recycler_therapy_table)).contains(a.get("time")));
        RecyclerView list = more.findViewById(R.id.recycler_therapy_table);
        // Taps the row showing the booked name, then cancels it from the row's pop-up.
        tapRow(list, "Asha asha35");
        click(more, R.id.linear_pop_option_cancel);
        waitFor("the cancellation", () -> "DELETE SUCCESSFULLY".equals(ShadowToast.getTextOfLatestToast()));
        // The store no longer holds the cancelled appointment.
        assertEquals(null, st.get("appointments", a.get("id")));
        waitFor("the list without it", () -> visibleTexts(list).contains("Kabir Sethi") && !visibleTexts(list).contains("Asha asha35"));
    }

    @Test
    public void memberViewsAndEditsMyProfile() {
        Map<String, String> me = member("asha37");
        MemberDashActivity dash = login("asha37", "pass123", MemberDashActivity.class);
        View details = fragment(dash, "fragmentMemberDetails").getView();
        // Waits for the member's name, which arrives only with the network answer.
        waitFor("my name", () -> text(details, R.id.thin_member_name).equals("Asha asha37"));
        click(details, R.id.linear_view_member_details);
        View profile = fragment(dash, "fragmentMemberProfile").getView();
        waitFor("my profile", () -> text(profile, R.id.thin_therapist_username).equals("asha37"));
        assertEquals("9876500002", text(profile, R.id.thin_therapist_contact));
        assertEquals("Lotus Spa", text(profile, R.id.thin_therapist_of));
        // The city is shown from the member's stored city code.
        assertEquals("Ahmedabad", text(profile, R.id.thin_therapist_city));

        click(profile, R.id.linear_edit_therapist);
        View edit = fragment(dash, "fragmentOwnerEditMember").getView();
        // The form is filled from the backend and the city list loads separately; both must arrive
        // before typing, and the saved city must still be "2401".
        waitFor("the form filled", () -> text(edit, R.id.edit_manager_password).equals("pass123"));
        waitFor("the city list", () -> ((RecyclerView) edit.findViewById(R.id.recycler_city)).getAdapter().getItemCount() > 0);
        type(edit, R.id.edit_manager_name, "Asha Mehta");
        type(edit, R.id.edit_manager_contact, "9123456780");
        type(edit, R.id.edit_manager_password, "newpass1");
        click(edit, R.id.linear_save_button);
        assertDialog(edit, "Success: Profile updated successfully.");
        assertEquals("Asha Mehta", me.get("name"));
        assertEquals("9123456780", me.get("phone"));
        assertEquals("newpass1", me.get("password"));
        assertEquals("2401", me.get("city"));
    }

    @Test
    public void memberProfileEditChecksThePasswordRefusesATakenUsernameAndEndsWithTheSession() {
        Map<String, String> me = member("asha37b");
        member("taken37");
        MemberDashActivity dash = login("asha37b", "pass123", MemberDashActivity.class);
        click(fragment(dash, "fragmentMemberDetails").getView(), R.id.linear_view_member_details);
        click(fragment(dash, "fragmentMemberProfile").getView(), R.id.linear_edit_therapist);
        View edit = fragment(dash, "fragmentOwnerEditMember").getView();
        waitFor("the form filled", () -> text(edit, R.id.edit_manager_password).equals("pass123"));

        // "abcde" has 5 characters, one short of the minimum of 6, so the form shows an error
        // instead of saving.
        type(edit, R.id.edit_manager_password, "abcde");
        click(edit, R.id.linear_save_button);
        assertEquals("Password must be 6 or more characters long.", text(edit, R.id.text_manager_password));
        // Lets any request the click could have sent finish, so the unchanged password is not read
        // too early.
        settle();
        assertEquals("pass123", me.get("password"));

        // "abcdef" has exactly 6 characters and passes; the save is then refused because another
        // user already holds "taken37".
        type(edit, R.id.edit_manager_password, "abcdef");
        type(edit, R.id.edit_manager_username, "taken37");
        click(edit, R.id.linear_save_button);
        assertDialog(edit, "Opps...!: Username is not available, choose another.");
        assertEquals("asha37b", me.get("username"));
        // A refused save changes neither the username nor the password.
        assertEquals("pass123", me.get("password"));
        click(edit, R.id.linear_session_ok);

        // Removing every session row of this user makes the backend treat the app's session as
        // ended.
        st.where("sessions", "user_id", me.get("id")).forEach(x -> st.delete("sessions", x)); // signed out from another device
        View profile = fragment(dash, "fragmentMemberProfile").getView();
        click(profile, R.id.linear_edit_therapist);
        // The next edit attempt ends with the session-expired dialog instead of the form.
        assertDialog(fragment(dash, "fragmentOwnerEditMember").getView(), "Session Expire: Current Session Expire, Log out.");
    }
}
