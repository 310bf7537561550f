/*
 * Robolectric tests for the owner's More-tab screens for bulk SMS, SMS groups, PDF reports and
 * billing, all against the backend store. Before the class runs, contacts are seeded for spa 2
 * (two members and a guest) and spa 3 (one guest). After each test every billing and sms_sent row
 * is deleted, so a test has SMS credit only if it buys it through credit(). The helpers log in and
 * open a More screen, find a fragment by its tag through any view's activity, tap rows of lists
 * that read touches, and wait for the group list to load.
 */
package com.teldavex.walloon;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Activity.OwnerActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import walloon.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reports, Walloon billing and bulk SMS, from the owner's More tab. */
public class SmsReportsBillingJobsTest extends AppTestBase {
    private static Store st;

    @BeforeClass
    public static void contacts() {
        st = backend.store;
        // Role 4 rows are the contacts; spa 2 gets two members and one guest, and spa 3 one guest,
        // which the member and group counts below depend on.
        st.insert("users", "role", "4", "name", "Asha Member", "phone", "9000000011", "spa_id", "2", "is_member", "YES");
        st.insert("users", "role", "4", "name", "Bina Member", "phone", "9000000012", "spa_id", "2", "is_member", "YES");
        st.insert("users", "role", "4", "name", "Chetan Guest", "phone", "9000000013", "spa_id", "2", "is_member", "NO");
        st.insert("users", "role", "4", "name", "Orchid Guest", "phone", "9000000014", "spa_id", "3", "is_member", "NO");
    }

    @After
    public void noCredit() {
        // Without this, bought credit and sent messages would carry into later tests; the
        // no-credit test expects 0, for example.
        st.all("billing").forEach(row -> st.delete("billing", row));
        st.all("sms_sent").forEach(row -> st.delete("sms_sent", row));
    }

    private static void credit(int sms) {
        // One billing row giving Lotus Spa (id 2) the given number of SMS credits.
        st.insert("billing", "spa_id", "2", "sms_credit", String.valueOf(sms));
    }

    /** Logs in as the owner and opens a screen of the More tab. */
    private static View more(int row, String tag) {
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        click(owner, R.id.linear_more_owner);
        click(fragment(owner, "fragmentOwnerMore").getView(), row);
        return fragment(owner, tag).getView();
    }

    private static View screen(View any, String tag) {
        // Works only where the view's context is the owner activity itself, as it is for these
        // fragments.
        return fragment((OwnerActivity) any.getContext(), tag).getView();
    }

    /** Taps a row of a list whose rows are read by a touch listener. */
    private static void tap(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.getChildCount() > position);
        View row = list.getChildAt(position);
        // Coordinates are in the list's own space, since getLeft and getTop are relative to the
        // parent: 5 px in from the row's left edge, at half its height.
        float x = row.getLeft() + 5;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart on the list itself, so its touch listener sees a tap rather than
        // a long press; settle then lets the handler run.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The group list the composer's Group button opens, once loaded (its spinner gone) with this many rows. */
    private static RecyclerView groups(View module, int rows) {
        RecyclerView groups = module.findViewById(R.id.recycler_group_list);
        // Both conditions are needed: the spinner goes away on load, but the rows may be laid out
        // later.
        waitFor("the groups", () -> !shown(module.findViewById(R.id.progress_select_group)) && groups.getChildCount() == rows);
        return groups;
    }

    /** With SMS credit bought for Lotus Spa, opens the SMS composer from Send SMS. */
    private static View composer() {
        credit(5);
        View send = more(R.id.linear_send_sms, "fragmentSendSms");
        // The composer opens only when credit shows, so the test waits for the bought 5 before
        // pressing send.
        waitFor("the credits", () -> text(send, R.id.thin_total_credits).equals("5"));
        click(send, R.id.linear_save_button);
        return screen(send, "fragmentSmsModule");
    }

    @Test
    public void ownerSendsBulkSmsToChosenMembersWithATemplate() {
        View module = composer();
        View send = screen(module, "fragmentSendSms");
        // Spa 2's total counts all three of its contacts, guests included.
        assertEquals("3", text(send, R.id.thin_total_member));
        click(module, R.id.linear_custom);
        View numbers = screen(module, "fragmentSmsNumberList");
        RecyclerView list = numbers.findViewById(R.id.recycler_number_list);
        // The custom list starts with members only, hence two rows.
        waitFor("the members", () -> list.getChildCount() == 2);
        assertEquals(List.of("Asha Member", "9000000011", "Bina Member", "9000000012"), visibleTexts(list));
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        click(numbers, R.id.linear_save_button);
        click(numbers, R.id.linear_close); // closed within the second the list waits before it hands the numbers on
        // Chosen numbers are joined with a comma after each, the last included.
        waitFor("the chosen numbers", () -> text(module, R.id.edit_contact_number).equals("9000000011,9000000012,"));
        click(module, R.id.linear_browse_template);
        // Template row 2 holds the thank-you text checked next.
        tap(module.findViewById(R.id.recycler_select_template), 2);
        String thanks = "Thank you for visiting us. We look forward to seeing you again.";
        assertEquals(thanks, text(module, R.id.edit_sms));
        click(module, R.id.linear_save_button);
        // One message per chosen contact: two sent, two stored.
        assertDialog(module, "Success.: SMS sent to 2 contacts.");
        List<Map<String, String>> sent = st.where("sms_sent", "spa_id", "2");
        assertEquals(2, sent.size());
        assertEquals(List.of("9000000011", thanks), List.of(sent.get(0).get("phone"), sent.get(0).get("text")));

        click(module, R.id.linear_session_ok);
        click(send, R.id.linear_view_report);
        RecyclerView report = screen(send, "fragmentSmsReport").findViewById(R.id.recycler_view_report);
        waitFor("the report", () -> report.getChildCount() == 2);
        List<String> rows = visibleTexts(report);
        assertTrue(rows.toString(), rows.containsAll(List.of("9000000011", "9000000012", thanks, "SENT")));
        click(send, R.id.linear_close);
        click(screen(send, "fragmentOwnerMore"), R.id.linear_send_sms);
        View again = screen(send, "fragmentSendSms");
        // Five credits bought, two spent, leaves three, with two shown as used.
        waitFor("the credits left", () -> text(again, R.id.thin_total_credits).equals("3"));
        assertEquals("2", text(again, R.id.thin_used_credits));
    }

    @Test
    public void ownerCreatesPicksAndEditsAnSmsGroup() {
        View module = composer();
        click(module, R.id.linear_custom);
        View numbers = screen(module, "fragmentSmsNumberList");
        RecyclerView list = numbers.findViewById(R.id.recycler_number_list);
        waitFor("the members", () -> list.getChildCount() == 2);
        click(numbers, R.id.linear_all_contact);
        // All contacts adds spa 2's guest to the two members.
        waitFor("all contacts", () -> list.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            list.getChildAt(i).performClick();
        }
        click(numbers, R.id.linear_create_group_button);
        type(numbers, R.id.edit_group_name, "Regulars");
        click(numbers, R.id.linear_create_group_save);
        assertDialog(numbers, "Success.: Group Regulars created with 3 contacts.");
        Map<String, String> group = st.first("sms_groups", "spa_id", "2", "name", "Regulars");
        assertEquals(3, st.where("sms_group_members", "group_id", group.get("id")).size());
        click(numbers, R.id.linear_session_ok);

        click(module, R.id.linear_group);
        RecyclerView groups = groups(module, 3);
        // Each group shows its name and size: the fixed MEMBER and GUEST groups, then the new one.
        assertEquals(List.of("MEMBER", "2", "GUEST", "1", "Regulars", "3"), visibleTexts(groups));
        tap(groups, 2);
        // Tapping a group fills in its members' numbers in the same comma-ended form.
        waitFor("the group's numbers", () -> text(module, R.id.edit_contact_number).equals("9000000011,9000000012,9000000013,"));

        click(module, R.id.linear_group);
        groups(module, 3);
        click(groups.getChildAt(2), R.id.image_edit_group);
        View edit = screen(module, "fragmentEditGroup");
        RecyclerView members = edit.findViewById(R.id.recycler_EN_group);
        waitFor("the group's contacts", () -> members.getChildCount() == 3);
        assertEquals("Regulars", text(edit, R.id.edit_group_name));
        // Unchecks the third contact, the guest, leaving two in the group.
        members.getChildAt(2).performClick();
        type(edit, R.id.edit_group_name, "Regulars VIP");
        click(edit, R.id.linear_save);
        waitFor("the edit saved", () -> "Group Regulars VIP updated, 2 contacts.".equals(ShadowToast.getTextOfLatestToast()));
        // The group map is the live store row, so the rename shows in it.
        assertEquals("Regulars VIP", group.get("name"));
        List<Map<String, String>> kept = st.where("sms_group_members", "group_id", group.get("id"));
        assertEquals(List.of("9000000011", "9000000012"), List.of(kept.get(0).get("phone"), kept.get(1).get("phone")));
    }

    @Test
    public void ownerDownloadsATherapyReportForADateRange() throws Exception {
        // An invoice date inside the range picked below; two DONE invoices and one CANCEL.
        LocalDate day = LocalDate.now().minusDays(3);
        invoice("T101", "Mira Rao", day, "DONE");
        invoice("T102", "Karan Shah", day, "DONE");
        invoice("T103", "Lost Guest", day, "CANCEL");
        View reports = more(R.id.linear_download_report, "fragmentReports");
        click(reports, R.id.linear_start_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, hence the minus one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView types = reports.findViewById(R.id.recycler_report_type);
        // The first tap on a report row starts the download; the row then shows Complete.
        tap(types, 0);
        waitFor("the download", () -> visibleTexts(types.getChildAt(0)).contains("Complete"));
        File[] files = Environment.getExternalStoragePublicDirectory("Walloon").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("Lotus Spa-"));
        byte[] pdf = Files.readAllBytes(files[0].toPath());
        // A PDF starts with the ASCII bytes %PDF.
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.US_ASCII));
        // Whitespace is stripped because the extractor may break or space names, so the names are
        // compared without spaces.
        String content = new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1).replaceAll("\\s", "");
        // Only DONE invoices reach the report; the cancelled guest is left out.
        assertTrue(content, content.contains("MiraRao") && content.contains("KaranShah") && !content.contains("LostGuest"));

        // Tapping a finished row opens the PDF through a chooser; the loop skips any other
        // activity started before it.
        tap(types, 0);
        Intent open = shadowOf((OwnerActivity) reports.getContext()).getNextStartedActivity();
        while (open != null && !Intent.ACTION_CHOOSER.equals(open.getAction())) {
            open = shadowOf((OwnerActivity) reports.getContext()).getNextStartedActivity();
        }
        assertNotNull("no chooser started", open);
        assertEquals("application/pdf", ((Intent) open.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void reportOfADateRangeWithoutRowsIsNotAvailable() {
        View reports = more(R.id.linear_download_report, "fragmentReports");
        RecyclerView types = reports.findViewById(R.id.recycler_report_type);
        // Row 2 is the membership report, which has no rows in the default range.
        tap(types, 2);
        waitFor("the answer", () -> "Report Not Available For Selected Date.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the row redrawn", () -> visibleTexts(types.getChildAt(2)).contains("Click to download report"));
        // After the failure the row goes back to its prompt text.
        assertEquals(List.of("MEMBERSHIP REPORT", "Click to download report"), visibleTexts(types.getChildAt(2)));
    }

    @Test
    public void smsCannotBeSentWithoutWalloonSmsCredit() {
        View send = more(R.id.linear_send_sms, "fragmentSendSms");
        waitFor("the credits", () -> text(send, R.id.thin_total_credits).equals("0"));
        click(send, R.id.linear_save_button);
        assertDialog(send, "SMS Credits: Does not have enough sms credits, Contact us for buy sms credits.");
        // The composer fragment was never added.
        assertNull(((OwnerActivity) send.getContext()).getSupportFragmentManager().findFragmentByTag("fragmentSmsModule"));
    }

    @Test
    public void smsScreensRefuseWhatTheyCannotUse() {
        View module = composer();
        click(module, R.id.linear_group);
        // Two fixed groups plus whatever groups spa 2 already has, since the group tables are not
        // cleared after each test.
        RecyclerView groups = groups(module, 2 + st.where("sms_groups", "spa_id", "2").size());
        click(groups.getChildAt(0), R.id.image_edit_group);
        // Row 0 is a fixed group, which cannot be edited.
        assertEquals("Can Not Edit MEMBER And GUEST GROUP.", ShadowToast.getTextOfLatestToast());

        click(module, R.id.linear_custom);
        View numbers = screen(module, "fragmentSmsNumberList");
        RecyclerView list = numbers.findViewById(R.id.recycler_number_list);
        waitFor("the members", () -> list.getChildCount() == 2);
        click(numbers, R.id.linear_create_group_button);
        // The create-group button needs at least one checked contact.
        assertEquals("Please Select Contacts For Your New Group.", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).performClick();
        click(numbers, R.id.linear_create_group_button);
        click(numbers, R.id.linear_create_group_save);
        assertEquals("Provide Group Name.", text(numbers, R.id.text_group_name_error));
        RecyclerView chosen = numbers.findViewById(R.id.recycler_EN_group);
        chosen.getChildAt(0).performClick();
        // Unchecking a contact in the new group's list removes it from that list.
        waitFor("the unchecked contact left out of the new group's list", () -> chosen.getChildCount() == 0);
        click(numbers, R.id.linear_close);

        // A bad number refuses the whole send: nothing is stored, and no group with an empty name
        // is left behind.
        type(module, R.id.edit_contact_number, "9000000011,12345");
        type(module, R.id.edit_sms, "Hello");
        click(module, R.id.linear_save_button);
        assertDialog(module, "Opps...!: Invalid contact number: 12345.");
        assertTrue(st.where("sms_sent", "spa_id", "2").isEmpty());
        assertNull(st.first("sms_groups", "name", ""));
        click(module, R.id.linear_session_ok);
        // After the error the send button can be used again.
        assertTrue("the send button takes a corrected number", module.findViewById(R.id.linear_save_button).isClickable());
    }

    @Test
    public void billingOfASpaWithoutWalloonPackagesShowsItUnpaid() {
        View billing = more(R.id.linear_billings, "fragmentBilling");
        // Waits for one field to fill, then settles so the rest are in place before all six are
        // read.
        waitFor("the billing figures", () -> text(billing, R.id.thin_total_credits).equals("0"));
        settle();
        // No packages: zero days and credits, with dashes for the subscribe and expire dates.
        assertEquals(List.of("0", "0", "-", "-", "0", "0"), List.of(text(billing, R.id.thin_total_days),
                text(billing, R.id.thin_remaining_days), text(billing, R.id.thin_subscribe_date), text(billing, R.id.thin_expire_date),
                text(billing, R.id.thin_total_credits), text(billing, R.id.thin_remaining_credits)));
        assertFalse(shown(billing.findViewById(R.id.linear_membership_table)));
        assertFalse(shown(billing.findViewById(R.id.linear_sms_table)));
    }

    /**
     * Adds an invoice of spa 2 with fixed phone, duration and rate, paid in cash in full; only
     * number, guest, date and status vary.
     */
    private static void invoice(String number, String guest, LocalDate date, String status) {
        st.insert("invoices", "spa_id", "2", "number", number, "date", date.toString(), "guest_name", guest, "phone", "9000000021",
                "duration", "60", "rate", "900", "cash", "900", "cc", "0", "status", status);
    }
}
