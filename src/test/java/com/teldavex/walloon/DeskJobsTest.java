/*
 * Drives the owner and manager desk screens end to end under Robolectric against the backend's
 * store. Most tests seed rows with backend.store, log in, move through fragments found by tag, and
 * then compare what the screens show with what the store holds. The private helpers find drawn
 * list rows, join field texts and set dates in the platform picker. Screens fill after their
 * requests answer, so checks on them go through waitFor with a label and a condition. Store reads
 * come after a dialog or toast that shows the request has been answered.
 */
package com.teldavex.walloon;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Activity.LoginActivity;
import com.teldavex.walloon.Activity.ManagerActivity;
import com.teldavex.walloon.Activity.OwnerActivity;
import com.teldavex.walloon.Fragments.FragmentManagerOwnerHome;
import com.teldavex.walloon.Helper.DownloadFileService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import walloon.backend.Backend;
import walloon.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeskJobsTest extends AppTestBase {

    /** Taps (or long-presses) the list row showing the text, once it is drawn from the list's current data. */
    private static void touchRow(View root, int listId, String text, boolean longPress) {
        RecyclerView list = root.findViewById(listId);
        View[] row = new View[1];
        // The row is kept in a one-element array because a lambda cannot assign a local. waitFor
        // retries until rowShowing finds a drawn child with the text, so the row exists before it
        // is pressed.
        waitFor("a row with " + text, () -> (row[0] = rowShowing(list, text)) != null);
        // The hold passed to press is 1000 for a long press and 0 for a plain tap; this value
        // alone tells the two gestures apart.
        press(list, row[0], longPress ? 1000 : 0);
    }

    /** The home tab's fragment (its tag differs before and after a date change). */
    private static View home(FragmentActivity a) {
        // The fragment is matched by type because its tag changes after a date change. Requiring a
        // non-null view skips an instance that is attached but has no view yet.
        waitFor("the home tab", () -> a.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FragmentManagerOwnerHome && f.getView() != null));
        // The filter is repeated here, so get finds an element: waitFor has already seen a match.
        return a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentManagerOwnerHome && f.getView() != null)
                .findFirst().get().getView();
    }

    /** The texts of the list row showing the text (none while no such row is drawn). */
    private static List<String> rowWith(RecyclerView list, String text) {
        // Only children the RecyclerView has laid out are scanned, so a row that is not yet bound,
        // or is off screen, is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = visibleTexts(list.getChildAt(i));
            if (row.contains(text)) {
                return row;
            }
        }
        // An empty list rather than null lets callers use containsAll inside waitFor, which stays
        // false until the row is drawn.
        return List.of();
    }

    /**
     * Joins the text of each id with single spaces, in the given order, so one assertEquals covers
     * many fields; for example, fields showing 2700 and 500 give "2700 500".
     */
    private static String texts(View root, int... ids) {
        return Arrays.stream(ids).mapToObj(id -> text(root, id)).collect(Collectors.joining(" "));
    }

    private static String therapist(String name) {
        // Inserts an active role-3 user in spa 2 and returns the id the store assigns. The
        // username is the lowercased name with spaces turned into dots, so "Asha Rao" becomes
        // "asha.rao".
        return backend.store.insert("users", "role", "3", "spa_id", "2", "name", name, "status", "ACT", "username", name.toLowerCase().replace(' ', '.')).get("id");
    }

    @Test
    public void ownerReadsLastMonthsDashboardAndDownloadsTheSaleReport() throws Exception {
        Store st = backend.store;
        // Day 10 exists in every month, so all rows seeded with this date fall inside the range
        // that the last-month button picks.
        String d = LocalDate.now().minusMonths(1).withDayOfMonth(10).toString();
        String t = therapist("Asha Rao");
        // The room is needed for the room list check, where Jasmine must show BUSY because of the
        // running invoice.
        String room = st.insert("rooms", "spa_id", "2", "name", "Jasmine", "status", "ACTIVE").get("id");
        // This membership belongs to spa 3, so it adds nothing to spa 2's sale or dues. It is
        // seeded so that Lata Iyer's member-used therapy can point to it, and so the usage popup
        // can list it as Orchid Spa with M900.
        String m = st.insert("memberships", "spa_id", "3", "number", "M900", "date", d, "rate", "3000", "cash", "2000", "cc", "0",
                "due", "1000", "pay_mode", "0", "status", "ACTIVE").get("id");
        // This spa-2 membership gives the membership sale of 3000 with count 1. It also gives the
        // 2000 inside the 2700 cash and the 1000 due.
        st.insert("memberships", "spa_id", "2", "date", d, "rate", "3000", "cash", "2000", "cc", "0", "due", "1000", "pay_mode", "0", "status", "ACTIVE");
        // Priya Menon's 1200 is split into 700 cash and 500 card. The 700 joins the membership's
        // 2000 to make the 2700 cash, and the 500 is the whole card figure.
        st.insert("invoices", "spa_id", "2", "date", d, "therapist_id", t, "room_id", room, "guest_name", "Priya Menon", "duration", "60",
                "rate", "1200", "cash", "700", "cc", "500", "pay_mode", "1", "complimentary", "NO", "membership_id", "", "status", "DONE");
        // Anil Joshi's 1500 card payment with pay_mode 3 is asserted as online, not card. Its BUSY
        // status and end time make both the therapist and the room show BUSY.
        st.insert("invoices", "spa_id", "2", "date", d, "therapist_id", t, "room_id", room, "guest_name", "Anil Joshi", "duration", "90",
                "rate", "1500", "cash", "0", "cc", "1500", "pay_mode", "3", "complimentary", "NO", "membership_id", "", "status", "BUSY", "end_time", "06:30 PM");
        // Rate 0 with a membership id is the member-used therapy. It adds 30 minutes to her hours
        // and one to the used-by-members count, but nothing to any sale.
        st.insert("invoices", "spa_id", "2", "date", d, "therapist_id", t, "guest_name", "Lata Iyer", "duration", "30", "rate", "0",
                "cash", "0", "cc", "0", "complimentary", "NO", "membership_id", m, "status", "DONE");
        // The cancelled invoice must be left out everywhere. Otherwise its 5000 would appear in
        // sale and cash, its 60 minutes in her hours, and its guest in her therapy list.
        st.insert("invoices", "spa_id", "2", "date", d, "therapist_id", t, "guest_name", "Gone Guest", "duration", "60", "rate", "5000",
                "cash", "5000", "complimentary", "NO", "membership_id", "", "status", "CANCEL");
        // This due paid with mode 3 is the 400 in the cheque field. It also lowers the total due
        // from 1000 to 600.
        st.insert("dues", "spa_id", "2", "date", d, "amount", "400", "mode", "3");
        // The type-1 expense is the 250 expense and the type-3 one below is the 1000 deposit, so
        // cash on hand is 2700 − 250 − 1000 = 1450.
        st.insert("expenses", "spa_id", "2", "type", "1", "date", d, "amount", "250", "info", "Towels");
        st.insert("expenses", "spa_id", "2", "type", "3", "date", d, "amount", "1000", "info", "Bank");
        // This appointment falls on the seeded day, so it should appear in the home tab's
        // appointment table once last month is chosen.
        st.insert("appointments", "spa_id", "2", "date", d, "time", "11:00 AM", "name", "Meera Shah", "mobile", "9820012345", "member_id", "", "source", "MANAGER");

        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        home(owner);
        click(owner, R.id.linear_calender_owner);
        // Choosing last month replaces the home tab's fragment, which is why home is looked up
        // again afterwards.
        click(fragment(owner, "fragmentDateSetting").getView(), R.id.linear_last_month);
        View home = home(owner);
        // The sale reaching 5700 marks the new range as loaded; every other figure is read only
        // after that.
        waitFor("last month's figures", () -> text(home, R.id.thin_value_sale).equals("5700"));
        // sale 1200+1500+3000; paid cash, card, cheque (a due paid), online; memberships' dues less what was paid
        assertEquals("2700 500 400 1500 1000 250 1000 2700 2400 600 5700 1450", texts(home, R.id.thin_value_cash, R.id.thin_value_cc,
                R.id.thin_value_check, R.id.thin_value_online, R.id.thin_value_dueamount, R.id.thin_value_expense, R.id.thin_value_deposit,
                R.id.thin_value_total_cash, R.id.thin_value_total_cc, R.id.thin_value_total_due, R.id.thin_value_total_sale, R.id.thin_value_total_cashonhand));
        // Total card 2400 is card, online and cheque together (500 + 1500 + 400). Therapy sale
        // 2700 counts only the two paid therapies (1200 + 1500); the member-used one is counted
        // separately as 1.
        assertEquals("2700 2 1 3000 1", texts(home, R.id.thin_value_therapy_sale, R.id.thin_value_therapy_sale_count,
                R.id.thin_value_used_by_members, R.id.thin_value_mem_sale, R.id.thin_value_mem_sale_count));
        // Her hours read 03:00 because 60 + 90 + 30 minutes make 180, with the cancelled 60 left
        // out.
        waitFor("hours, rooms, appointments", () -> visibleTexts(home.findViewById(R.id.recycler_owner_hours)).containsAll(List.of("Asha Rao", "BUSY", "03:00"))
                && visibleTexts(home.findViewById(R.id.recycler_owner_room)).containsAll(List.of("Jasmine", "BUSY"))
                && visibleTexts(home.findViewById(R.id.recycler_therapy_table)).contains("Meera Shah"));
        // Tapping the used-by-members figure opens a popup that names the spa and the number of
        // the membership that was used.
        click(home, R.id.linear_used_by_member);
        waitFor("the members' usage", () -> visibleTexts(home.findViewById(R.id.relative_pop_used_by_member)).containsAll(List.of("Orchid Spa", "M900")));
        click(home, R.id.relative_pop_used_by_member);

        // Permission to write external storage is granted before the download, because the report
        // is written there.
        shadowOf(owner.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home, R.id.linear_download);
        Intent[] started = new Intent[1];
        // Other services may have been started earlier, so the queue of started services is
        // drained until an intent naming DownloadFileService turns up. Intents without a component
        // are skipped.
        waitFor("the download service", () -> {
            Intent i = shadowOf(owner).getNextStartedService();
            while (i != null && (i.getComponent() == null || !DownloadFileService.class.getName().equals(i.getComponent().getClassName()))) {
                i = shadowOf(owner).getNextStartedService();
            }
            return (started[0] = i) != null;
        });
        // Robolectric only records started services, so the test builds the service itself from
        // the captured intent and runs its start command, which writes the file.
        Robolectric.buildService(DownloadFileService.class, started[0]).create().startCommand(0, 1);
        // The download button's text changing to VIEW FILE marks the report as finished.
        waitFor("the report", () -> text(home, R.id.thin_download_text).equals("VIEW FILE"));
        // Reports go into a Walloon folder on external storage with a SALE-REPORT- prefix, and
        // exactly one must exist.
        File[] pdfs = new File(Environment.getExternalStorageDirectory(), "Walloon").listFiles((dir, n) -> n.startsWith("SALE-REPORT-"));
        assertEquals(1, pdfs.length);
        // ISO-8859-1 maps each byte to one char, so the raw header bytes can be compared with
        // %PDF.
        assertTrue(new String(Files.readAllBytes(pdfs[0].toPath()), "ISO-8859-1").startsWith("%PDF"));

        // A long press on her hours row opens her therapy list. The cancelled guest must be absent
        // there even after the other three have appeared.
        touchRow(home, R.id.recycler_owner_hours, "Asha Rao", true);
        View therapies = fragment(owner, "fragmentViewTherapistTherapys").getView();
        waitFor("her therapies", () -> visibleTexts(therapies).containsAll(List.of("Priya Menon", "Anil Joshi", "Lata Iyer")));
        assertTrue(!visibleTexts(therapies).contains("Gone Guest"));
    }

    /** Picks a day in the platform date picker the screen opened. */
    private static void pickDate(LocalDate day) {
        // The latest dialog is taken to be the date picker that the last click opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0 while LocalDate counts from 1, so March (3) is
        // passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the OK click posted, so the field shows the
        // chosen date before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownerRecordsAHandoverThenFindsEditsAndDeletesIt() {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        click(owner, R.id.linear_more_owner);
        View more = fragment(owner, "fragmentOwnerMore").getView();
        click(more, R.id.linear_add_expense);
        View add = fragment(owner, "fragmentAddExpense").getView();
        click(add, R.id.edit_date);
        // Yesterday is chosen so that the expense list, which opens on today, has to be moved to
        // yesterday before it shows the entry.
        pickDate(yesterday);
        click(add, R.id.edit_type);
        // The handover choice is stored as expense type 2 and is labelled Handover in the list.
        click(add, R.id.linear_click_handover);
        type(add, R.id.edit_amount, "1500");
        type(add, R.id.edit_des, "Cash to owner");
        click(add, R.id.linear_save_button);
        assertDialog(add, "Success: Handover added successfully.");
        Map<String, String> stored = backend.store.first("expenses", "info", "Cash to owner");
        assertEquals("2 " + yesterday + " 1500", stored.get("type") + " " + stored.get("date") + " " + stored.get("amount"));
        click(add, R.id.linear_session_ok);

        click(more, R.id.linear_view_expense);
        View list = fragment(owner, "fragmentViewExpenses").getView();
        // The expense list opens on today, which has no expenses, so its empty message shows
        // first.
        waitFor("today's empty list", () -> shown(list.findViewById(R.id.linear_therapy_error)));
        click(list, R.id.linear_callender);
        click(fragment(owner, "fragmentDateSetting").getView(), R.id.linear_yesterday);
        waitFor("yesterday's handover", () -> visibleTexts(list.findViewById(R.id.recycler_membership_list)).contains("Cash to owner"));
        assertTrue(visibleTexts(list.findViewById(R.id.recycler_membership_list)).containsAll(List.of("Handover", "1500", Backend.shown(yesterday.toString()))));

        // A plain tap on the row reopens the add-expense form, filled with that expense for
        // editing.
        touchRow(list, R.id.recycler_membership_list, "Cash to owner", false);
        View edit = fragment(owner, "fragmentAddExpense").getView();
        type(edit, R.id.edit_amount, "1200");
        click(edit, R.id.linear_save_button);
        assertDialog(edit, "Success: Handover updated successfully.");
        // Only the amount was changed; the date must stay yesterday.
        assertEquals("1200 " + yesterday, stored.get("amount") + " " + stored.get("date"));
        click(edit, R.id.linear_session_ok);
        // After OK the list reloads, and the row must show the new amount.
        waitFor("the edited row", () -> visibleTexts(list.findViewById(R.id.recycler_membership_list)).contains("1200"));

        touchRow(list, R.id.recycler_membership_list, "Cash to owner", false);
        View again = fragment(owner, "fragmentAddExpense").getView();
        // Deleting asks for confirmation first. The same OK button answers the confirmation and
        // then the success dialog.
        click(again, R.id.linear_delete);
        assertDialog(again, "Confirm: Are you sure you want to delete expense.");
        click(again, R.id.linear_session_ok);
        assertDialog(again, "Success: Expense deleted successfully.");
        click(again, R.id.linear_session_ok);
        waitFor("the emptied list", () -> shown(list.findViewById(R.id.linear_therapy_error)));
        // A deleted row is read back from the store as null.
        assertEquals(null, backend.store.get("expenses", stored.get("id")));
    }

    private static String manager(String username) {
        // Inserts a role-2 user in spa 2 with the password desk1234 used by the login that
        // follows, and returns the new id.
        return backend.store.insert("users", "role", "2", "spa_id", "2", "username", username, "password", "desk1234",
                "name", "Kiran Desai", "phone", "9811111111").get("id");
    }

    @Test
    public void managerBooksAnAppointmentThenCancelsItFromHome() {
        manager("kiran.appt");
        // A second appointment for today must stay after the cancellation, which shows that only
        // the tapped one is removed.
        backend.store.insert("appointments", "spa_id", "2", "date", LocalDate.now().toString(), "time", "12:30 PM", "name", "Ishaan Batra",
                "mobile", "9820054321", "member_id", "", "source", "MANAGER");
        ManagerActivity desk = login("kiran.appt", "desk1234", ManagerActivity.class);
        click(desk, R.id.linear_more);
        click(fragment(desk, "fragmentManagerMore").getView(), R.id.linear_book_app);
        View book = fragment(desk, "fragmentAppointment").getView();
        click(book, R.id.edit_date);
        pickDate(LocalDate.now());
        // The role-4 guest is inserted after the form has opened, and the search typed next must
        // still find it.
        String kapoor = backend.store.insert("users", "role", "4", "spa_id", "2", "name", "Nisha Kapoor", "phone", "9812300000").get("id");
        type(book, R.id.edit_name, "Nis");
        // Guest rows in the search read name(phone)(id), so the id the store assigned is part of
        // the text to match.
        touchRow(book, R.id.recycler_guest, "Nisha Kapoor(9812300000)(" + kapoor + ")", false);
        // The name is overwritten after a guest was picked. The stored booking then carries no
        // member id, as checked below.
        type(book, R.id.edit_name, "Nisha Verma");
        type(book, R.id.edit_number, "981234567");
        // With a nine-digit number the save-master control stays hidden; the ten-digit number
        // follows.
        assertTrue(!shown(book.findViewById(R.id.linear_save_master)));
        type(book, R.id.edit_number, "9812345678");
        // The expected message is built from what the form shows, so it does not depend on the
        // time picker's default.
        String when = text(book, R.id.edit_date) + " " + text(book, R.id.edit_time);
        click(book, R.id.linear_save_button);
        assertDialog(book, "Success: Appointment booked for " + when + ".");
        Map<String, String> a = backend.store.first("appointments", "name", "Nisha Verma");
        assertEquals(LocalDate.now() + " 9812345678 MANAGER", a.get("date") + " " + a.get("mobile") + " " + a.get("source"));
        assertEquals("", a.get("member_id"));
        click(book, R.id.linear_session_ok);

        click(desk, R.id.linear_home);
        View home = home(desk);
        waitFor("the booking on today's list", () -> visibleTexts(home.findViewById(R.id.recycler_therapy_table)).contains("Nisha Verma"));
        // Tapping the appointment on the home table opens an options popup, and its cancel removes
        // the booking.
        touchRow(home, R.id.recycler_therapy_table, "Nisha Verma", false);
        assertTrue(shown(home.findViewById(R.id.relative_pop_option)));
        click(home, R.id.linear_pop_option_cancel);
        waitFor("the cancellation", () -> "DELETE SUCCESSFULLY".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, backend.store.get("appointments", a.get("id")));
        waitFor("the list without her", () -> visibleTexts(home.findViewById(R.id.recycler_therapy_table)).contains("Ishaan Batra")
                && !visibleTexts(home.findViewById(R.id.recycler_therapy_table)).contains("Nisha Verma"));
        // The owner, user 1, gets one notification for the booking and one for the cancellation,
        // in that order. Filtering on the name leaves out notifications about other appointments.
        assertEquals(List.of("New Appointment", "Appointment Cancelled"), backend.store.where("notifications", "user_id", "1").stream()
                .filter(n -> n.get("info").startsWith("Nisha Verma")).map(n -> n.get("title")).collect(Collectors.toList()));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void ownerMarksATherapistsAttendanceThenReadsHerMonth() {
        String t = therapist("Deepa Nair");
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        View home = home(owner);
        // Tapping her row on the home hours list opens the attendance form with her name.
        touchRow(home, R.id.recycler_owner_hours, "Deepa Nair", false);
        assertEquals("Deepa Nair", text(home, R.id.text_emp_name));
        click(home, R.id.linear_save_attendance);
        // Saving with neither choice made shows one toast asking for presence and another asking
        // for shift.
        assertTrue(ShadowToast.showedToast("Please Select Attendance Presence.") && ShadowToast.showedToast("Please Select Job Shift."));
        click(home, R.id.linear_present);
        click(home, R.id.linear_morning_shift);
        click(home, R.id.linear_save_attendance);
        waitFor("the new attendance", () -> "Attendance Filled Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> a = backend.store.first("attendance", "user_id", t);
        // Present and morning are stored as 1 and 1, with kind 2 and today's date.
        assertEquals("2 " + LocalDate.now() + " 1 1", a.get("kind") + " " + a.get("date") + " " + a.get("present") + " " + a.get("shift"));
        waitFor("her row marked", () -> rowWith(home.findViewById(R.id.recycler_owner_hours), "Deepa Nair").containsAll(List.of("Present", "Morning")));

        touchRow(home, R.id.recycler_owner_hours, "Deepa Nair", false);
        click(home, R.id.linear_absent);
        click(home, R.id.linear_afternoon_shift);
        click(home, R.id.linear_save_attendance);
        waitFor("the update", () -> "Attendance Update Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The second save updates the same row: present 0, shift 2, and still exactly one
        // attendance row for her.
        assertEquals("0 2 1", a.get("present") + " " + a.get("shift") + " " + backend.store.where("attendance", "user_id", t).size());

        click(owner, R.id.linear_more_owner);
        click(fragment(owner, "fragmentOwnerMore").getView(), R.id.linear_add_therapist);
        touchRow(fragment(owner, "fragmentOwnerTherapist").getView(), R.id.recycler_therapist_list, "Deepa Nair", false);
        click(fragment(owner, "fragmentTherapistDetails").getView(), R.id.linear_calender_therapist);
        View month = fragment(owner, "fragmentAttendanceTable").getView();
        GridView grid = month.findViewById(R.id.calendar_grid);
        String today = String.valueOf(LocalDate.now().getDayOfMonth());
        // The month grid has 42 cells, six weeks of seven days.
        waitFor("her month", () -> grid.getChildCount() == 42);
        // Only cells with three texts whose status is not "-" carry attendance. Exactly one must
        // remain: today's cell with Absent and Afternoon.
        assertEquals(List.of(List.of(today, "Absent", "Afternoon")), IntStream.range(0, 42).mapToObj(i -> visibleTexts(grid.getChildAt(i)))
                .filter(cell -> cell.size() == 3 && !cell.get(1).equals("-")).collect(Collectors.toList()));
    }

    @Test
    public void aNewDateRangeKeepsTheOpenTabAndAReversedRangeIsRefused() {
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        // The therapy tab is opened before the range change and must still be visible after it,
        // instead of being replaced by home.
        click(owner, R.id.linear_therapy_owner);
        fragment(owner, "fragmentOMAddTherapy");
        click(owner, R.id.linear_calender_owner);
        click(fragment(owner, "fragmentDateSetting").getView(), R.id.linear_yesterday);
        View therapies = fragment(owner, "fragmentOMAddTherapy").getView();
        // Either outcome ends the wait: the empty message, or at least one row.
        waitFor("yesterday's therapies", () -> shown(therapies.findViewById(R.id.linear_therapy_error))
                || ((RecyclerView) therapies.findViewById(R.id.recycler_therapy_table)).getChildCount() > 0);
        assertTrue(owner.getSupportFragmentManager().findFragmentByTag("fragmentOMAddTherapy").isVisible());

        click(owner, R.id.linear_home_owner);
        View home = home(owner);
        click(owner, R.id.linear_calender_owner);
        View dates = fragment(owner, "fragmentDateSetting").getView();
        click(dates, R.id.linear_start_date);
        pickDate(LocalDate.now());
        click(dates, R.id.linear_end_date);
        // A start of today and an end three days earlier make a reversed range.
        pickDate(LocalDate.now().minusDays(3));
        click(dates, R.id.linear_toolbar_save);
        // Saving reloads the home tab, so it is looked up again and the error is read from the new
        // view.
        View reloaded = home(owner);
        waitFor("the refusal", () -> shown(reloaded.findViewById(R.id.linear_sale_error)));
        assertEquals("Start date must not be after end date.", text(reloaded, R.id.thin_sale_error));
    }

    @Test
    public void anExpenseNeedsATypeAndAnAmountAndALiveSession() {
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        click(owner, R.id.linear_more_owner);
        View more = fragment(owner, "fragmentOwnerMore").getView();
        click(more, R.id.linear_add_expense);
        View add = fragment(owner, "fragmentAddExpense").getView();
        click(add, R.id.edit_date);
        pickDate(LocalDate.now());
        type(add, R.id.edit_amount, "0");
        type(add, R.id.edit_des, "Tea for staff");
        click(add, R.id.linear_save_button);
        // With no type chosen, the save stops at an inline error under the type field.
        assertEquals("This field is required", text(add, R.id.text_type));
        click(add, R.id.edit_type);
        click(add, R.id.linear_click_expense);
        click(add, R.id.linear_save_button);
        // Once a type is chosen, the zero amount is refused by a dialog and no expense is stored.
        assertDialog(add, "Opps...!: Amount must be more than 0.");
        assertEquals(null, backend.store.first("expenses", "info", "Tea for staff"));
        click(add, R.id.linear_session_ok);
        click(add, R.id.linear_close);

        // Deleting the owner's (user 1) sessions from the store makes the next requests meet an
        // expired session.
        backend.store.where("sessions", "user_id", "1").forEach(x -> backend.store.delete("sessions", x));
        click(more, R.id.linear_view_expense);
        // The expiry dialog appears both on the expense list and on the members tab, and its OK
        // returns to login.
        assertDialog(fragment(owner, "fragmentViewExpenses").getView(), "Session Expire: Current Session Expire, Log out.");
        click(owner, R.id.linear_member_owner);
        View members = fragment(owner, "fragmentOMAddMember").getView();
        assertDialog(members, "Session Expire: Current Session Expire, Log out.");
        click(members, R.id.linear_session_ok);
        next(owner, LoginActivity.class);
    }

    @Test
    public void attendanceMarkedMeanwhileElsewhereIsNotFilledTwice() {
        String t = therapist("Ritu Saxena");
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        View home = home(owner);
        touchRow(home, R.id.recycler_owner_hours, "Ritu Saxena", false);
        // The attendance row is inserted after the form has opened, as if it were marked elsewhere
        // in the meantime. The save must be refused instead of adding a second row.
        backend.store.insert("attendance", "spa_id", "2", "user_id", t, "kind", "2", "date", LocalDate.now().toString(), "present", "1", "shift", "2");
        click(home, R.id.linear_present);
        click(home, R.id.linear_morning_shift);
        click(home, R.id.linear_save_attendance);
        waitFor("the refusal", () -> ("Attendance is already filled for " + Backend.shown(LocalDate.now().toString()) + ".").equals(ShadowToast.getTextOfLatestToast()));
        // The stored row keeps its shift 2, not the morning shift the form chose.
        assertEquals("2", backend.store.first("attendance", "user_id", t).get("shift"));
        assertEquals(1, backend.store.where("attendance", "user_id", t).size());
    }
}
