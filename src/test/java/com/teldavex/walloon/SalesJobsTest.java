/*
 * Seeds rows directly into the backend store, then logs in through the screens as a manager or the
 * owner and checks both the text shown and the rows stored. A @Before hook fills static fields
 * once with a shared catalog that later tests refer to by id: a manager, two therapists, one
 * therapy with two timed rates, the Gold Ten package and two rooms. The helpers customer, member,
 * membership and invoice insert rows shaped like the ones a sale would store, and the last two add
 * the M or T display number the screens show. The picker helpers open their lists and choose rows
 * only after the rows are laid out.
 */
package com.teldavex.walloon;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Activity.GetMemberDataForAddActivity;
import com.teldavex.walloon.Activity.LoginActivity;
import com.teldavex.walloon.Activity.ManagerActivity;
import com.teldavex.walloon.Activity.ManagerMemberActivity;
import com.teldavex.walloon.Activity.ManagerTherapyActivity;
import com.teldavex.walloon.Activity.MemberDashActivity;
import com.teldavex.walloon.Activity.OwnerActivity;
import com.teldavex.walloon.Activity.SearchActivityForMembership;
import com.teldavex.walloon.Activity.SearchActivityForTherapy;
import com.teldavex.walloon.Helper.DownloadFileService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import walloon.backend.Backend;
import walloon.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sales jobs: memberships, therapies, customers, invoices and due amounts, run by a manager and the owner. */
public class SalesJobsTest extends AppTestBase {
    /**
     * These fields are static because catalog() fills them only on its first run; later runs
     * return early and depend on the values kept here.
     */
    private static Map<String, String> therapist, therapy, gold, room1, room2;

    @Before
    public void catalog() {
        Store st = backend.store;
        // The store still holds the catalog from an earlier test when meera exists, so it is not
        // inserted again.
        if (st.first("users", "username", "meera") != null) {
            return;
        }
        // Manager of spa 2; most tests log in with this username and password.
        st.insert("users", "role", "2", "username", "meera", "password", "meera123", "name", "Meera Shah", "spa_id", "2");
        // The first therapist; invoices built by the helper and the paid-therapy check both expect
        // this id.
        therapist = st.insert("users", "role", "3", "username", "anong", "password", "anong123", "name", "Anong Suk",
                "spa_id", "2", "country", "TH", "country_name", "Thailand", "status", "ACT");
        st.insert("users", "role", "3", "username", "lin", "password", "lin12345", "name", "Lin Chai",
                "spa_id", "2", "country", "TH", "country_name", "Thailand", "status", "ACT");
        therapy = st.insert("therapies", "spa_id", "2", "name", "Thai Massage", "status", "ACTIVE");
        // Row 0 of the duration list is 60 minutes at 1500 and row 1 is 90 minutes at 2100, which
        // is why picking row 1 is expected to show a price of 2100 and a duration of 90.
        st.insert("therapy_rates", "therapy_id", therapy.get("id"), "country", "TH", "duration", "60", "rate", "1500");
        st.insert("therapy_rates", "therapy_id", therapy.get("id"), "country", "TH", "duration", "90", "rate", "2100");
        // Rate 10000 for 10 therapies; the duration 600 is expected in the package details as "10
        // hrs", that is 600 / 60.
        gold = st.insert("packages", "spa_id", "2", "name", "Gold Ten", "rate", "10000", "total_therapy", "10", "duration", "600",
                "status", "ACTIVE");
        st.insert("package_countries", "package_id", gold.get("id"), "country", "TH", "therapies", "10");
        // room1 is list row 0 and room2 is row 1; choosing row 1 is later expected to store
        // room2's id.
        room1 = st.insert("rooms", "spa_id", "2", "name", "Lotus Room", "status", "ACTIVE");
        room2 = st.insert("rooms", "spa_id", "2", "name", "Jasmine Room", "status", "ACTIVE");
    }

    @Test
    public void managerSellsAMembershipAndTheCustomerLogsInAsAMember() {
        // An existing non-member customer, so the sale must turn is_member to YES on this same
        // row.
        Map<String, String> kiran = backend.store.insert("users", "role", "4", "name", "Kiran Rao", "phone", "9876500001",
                "spa_id", "2", "is_member", "NO", "join_date", "2026-12-01");
        ManagerActivity manager = login("meera", "meera123", ManagerActivity.class);
        click(manager, R.id.linear_member);
        click(fragment(manager, "fragmentOMAddMember").getView(), R.id.linear_new_membership);
        ManagerMemberActivity sale = next(manager, ManagerMemberActivity.class);

        // Picking an existing customer fills the guest field as "name(id)" and copies the phone
        // number into the contact field.
        pickCustomer(sale, "kiran", true);
        assertEquals("Kiran Rao(" + kiran.get("id") + ")", text(sale, R.id.edit_guestselect));
        assertEquals("9876500001", text(sale, R.id.edit_contact_number));
        type(sale, R.id.edit_username, "kiran");
        type(sale, R.id.edit_password, "kiran123");

        click(sale, R.id.edit_package);
        tapRow(sale.findViewById(R.id.recycler_for_package_list), 0);
        assertEquals("10000", text(sale, R.id.edit_price));
        RecyclerView details = sale.findViewById(R.id.recycler_for_package_details);
        // The details popup and its list must both be drawn before their texts are read.
        waitFor("package details", () -> shown(sale, R.id.linear_pop_for_details) && drawn(details));
        assertEquals("[Thailand, 10 hrs]", visibleTexts(details).toString());
        click(sale, R.id.linear_pop_for_details_close);
        // 6000 + 2500 + 1500 adds up to the rate of 10000, so the save goes on to the confirm
        // dialog.
        type(sale, R.id.edit_cash, "6000");
        type(sale, R.id.edit_other, "2500");
        type(sale, R.id.edit_due, "1500");
        click(sale, R.id.linear_save_button);
        assertTrue(shown(sale, R.id.linear_pop_confirm_dialog));
        click(sale, R.id.linear_confirm_button);
        // Everything from the first digit onward is removed, so only the "Membership M" prefix is
        // compared and the generated number is left out.
        assertEquals("Success: Membership M", dialog(sale.findViewById(android.R.id.content)).replaceAll("\\d.*", ""));

        Map<String, String> m = backend.store.first("memberships", "guest_id", kiran.get("id"));
        // With cash, the other amount and a due all given, the sale stores pay_mode "1"; the
        // cheque sale below is expected to store "2".
        assertEquals("10000 6000 2500 1500 1 ACTIVE", m.get("rate") + " " + m.get("cash") + " " + m.get("cc") + " "
                + m.get("due") + " " + m.get("pay_mode") + " " + m.get("status"));
        // The map returned when kiran was inserted is read again here and is expected to reflect
        // the sale.
        assertEquals("YES", kiran.get("is_member"));
        click(sale, R.id.linear_session_ok);
        assertTrue(sale.isFinishing());

        click(fragment(manager, "fragmentOMAddMember").getView(), R.id.linear_new_membership);
        ManagerMemberActivity second = next(manager, ManagerMemberActivity.class);
        // Passing false continues with the typed name as a new customer, so the sale creates a
        // Kavya Iyer user.
        pickCustomer(second, "Kavya Iyer", false);
        type(second, R.id.edit_contact_number, "9876500015");
        type(second, R.id.edit_username, "kavya");
        type(second, R.id.edit_password, "kavya123");
        click(second, R.id.edit_package);
        tapRow(second.findViewById(R.id.recycler_for_package_list), 0);
        type(second, R.id.edit_cash, "6000");
        type(second, R.id.edit_other, "2500");
        click(second, R.id.linear_radio_check);
        type(second, R.id.edit_due, "1500"); // an amount edited after choosing cheque keeps the cheque
        click(second, R.id.linear_save_button);
        click(second, R.id.linear_confirm_button);
        assertTrue(dialog(second.findViewById(android.R.id.content)).startsWith("Success: Membership M"));
        Map<String, String> kavya = backend.store.first("users", "name", "Kavya Iyer");
        assertEquals("2", backend.store.first("memberships", "guest_id", kavya.get("id")).get("pay_mode"));
        // After signing out, kiran logs in with the credentials set during the sale and must see
        // the package and the 1500 still due.
        signOut(manager);
        MemberDashActivity member = login("kiran", "kiran123", MemberDashActivity.class);
        View own = fragment(member, "fragmentMemberDetails").getView();
        waitFor("the member's package", () -> visibleTexts(own).containsAll(List.of("Kiran Rao", "Gold Ten", "1500")));
    }

    @Test
    public void managerRecordsAComplimentaryAndAPaidTherapy() {
        ManagerTherapyActivity sale = newTherapySale();

        click(sale, R.id.linear_add_comply);
        // The complimentary form is a fragment of its own, with separate room and therapy lists.
        View comply = fragment(sale, "fragmentManagerTherapyComply").getView();
        click(comply, R.id.edit_rooms);
        tapRow(comply.findViewById(R.id.recycler_for_room_list), 0);
        type(comply, R.id.edit_name, "Asha Guest");
        pickTherapy(comply, 1);
        click(comply, R.id.linear_save_button);
        click(comply, R.id.linear_confirm_button);
        assertTrue(dialog(comply).startsWith("Success: Therapy T"));
        click(comply, R.id.linear_session_ok);
        Map<String, String> free = backend.store.first("invoices", "guest_name", "Asha Guest");
        // A complimentary 90-minute therapy is stored at rate 0, marked BUSY, and has not yet been
        // notified.
        assertEquals("YES 0 90 BUSY NO", free.get("complimentary") + " " + free.get("rate") + " " + free.get("duration") + " "
                + free.get("status") + " " + free.get("notified"));

        // The activity's content view is passed to pickTherapy because the paid form's lists live
        // in the activity rather than in a fragment.
        View form = sale.findViewById(android.R.id.content);
        click(sale, R.id.edit_rooms);
        tapRow(sale.findViewById(R.id.recycler_for_room_list), 1);
        pickCustomer(sale, "Dev Walkin", false);
        type(sale, R.id.edit_contact_number, "9876500002");
        pickTherapy(form, 1);
        waitFor("the rate", () -> text(sale, R.id.edit_price).equals("2100"));
        // 2000 and 50 do not match the 2100 rate, so saving shows no confirm dialog and Save stays
        // enabled.
        type(sale, R.id.edit_cash, "2000");
        type(sale, R.id.edit_other, "50");
        click(sale, R.id.linear_save_button);
        assertTrue(!shown(sale, R.id.linear_pop_confirm_dialog));
        assertTrue(sale.findViewById(R.id.linear_save_button).isEnabled()); // the amounts can be corrected and saved again
        type(sale, R.id.edit_cash, "2100");
        click(sale, R.id.linear_save_button);
        click(sale, R.id.linear_confirm_button);
        assertTrue(dialog(form).startsWith("Success: Therapy T"));
        Map<String, String> paid = backend.store.first("invoices", "guest_name", "Dev Walkin");
        Map<String, String> dev = backend.store.get("users", paid.get("guest_id"));
        assertEquals("NO 2100 2100 0 " + room2.get("id") + " " + therapist.get("id") + " NO", paid.get("complimentary") + " "
                + paid.get("rate") + " " + paid.get("cash") + " " + paid.get("cc") + " " + paid.get("room_id") + " "
                + paid.get("therapist_id") + " " + paid.get("notified"));
        // A new walk-in is stored as a role 4 customer with the typed phone and is not a member.
        assertEquals("4 9876500002 NO", dev.get("role") + " " + dev.get("phone") + " " + dev.get("is_member"));
    }

    @Test
    public void managerCorrectsTimesOutCancelsAndPrintsTherapies() throws Exception {
        // Two invoices for the same customer: the first is edited, printed and timed out, and the
        // second is cancelled from the search screen.
        Map<String, String> nila = customer("Nila Shah", "9876500003");
        String first = invoice(nila, "1500").get("number"), second = invoice(nila, "2100").get("number");
        ManagerActivity manager = login("meera", "meera123", ManagerActivity.class);
        click(manager, R.id.linear_therapy);
        View list = fragment(manager, "fragmentOMAddTherapy").getView();
        tapRow(list.findViewById(R.id.recycler_therapy_table), first);
        click(list, R.id.linear_pop_option_edit);
        click(list, R.id.linear_room_click);
        tapRow(list.findViewById(R.id.recycler_room_list), "Jasmine Room");
        click(list, R.id.linear_therapist_click);
        tapRow(list.findViewById(R.id.recycler_therapist_list), "Lin Chai");
        click(list, R.id.linear_confirm_button);
        assertEquals("Success: Therapist and room has been changed.", dialog(list));
        Map<String, String> invoice = backend.store.first("invoices", "number", first);
        waitFor("both changes stored", () -> room2.get("id").equals(invoice.get("room_id"))); // two requests at once
        assertEquals("Lin Chai", backend.store.get("users", invoice.get("therapist_id")).get("name"));
        click(list, R.id.linear_session_ok);

        // Writing the PDF needs the external storage permission, so it is granted before Invoice
        // is tapped.
        shadowOf(manager.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapRow(list.findViewById(R.id.recycler_therapy_table), first);
        click(list, R.id.linear_pop_option_invoice);
        // The file name uses the invoice's store id rather than its T number.
        assertPdf(manager, list, "THERAPY-INVOICE-" + invoice.get("id"));

        tapRow(list.findViewById(R.id.recycler_therapy_table), first);
        click(list, R.id.linear_pop_option_timeout);
        click(list, R.id.linear_session_yes_confirm);
        // Timing out is confirmed through a separate yes button, and the stored status becomes
        // DONE.
        waitFor("time out", () -> "DONE".equals(invoice.get("status")));

        click(list, R.id.linear_pop_option_search);
        SearchActivityForTherapy search = next(manager, SearchActivityForTherapy.class);
        type(search, R.id.edit_search, "nila");
        tapRow(search.findViewById(R.id.recycler_therapy_table), second);
        click(search, R.id.linear_pop_option_cancel);
        click(search, R.id.linear_session_yes_confirm);
        // The search screen offers the same row options; cancelling is expected to set the status
        // to CANCEL.
        waitFor("cancel", () -> "CANCEL".equals(backend.store.first("invoices", "number", second).get("status")));
        tapRow(search.findViewById(R.id.recycler_therapy_table), second);
        click(search, R.id.linear_pop_option_view);
        View guest = fragment(search, "fragmentGuestDetails").getView();
        // The guest details list both therapy numbers with their final states.
        waitFor("the guest's therapies", () -> visibleTexts(guest).containsAll(List.of("Nila Shah", first, second, "DONE", "CANCEL")));
    }

    @Test
    public void managerCollectsADueAndTheOwnerDeletesThePayment() {
        Map<String, String> ganesh = member("Ganesh Pillai", "9876500005", "ganesh");
        // The member owes 3000, the amount that the due screen must show once the member is
        // picked.
        Map<String, String> m = membership(ganesh, "3000");
        ManagerActivity manager = login("meera", "meera123", ManagerActivity.class);
        click(manager, R.id.linear_more);
        click(fragment(manager, "fragmentManagerMore").getView(), R.id.linear_due_amount);
        View due = fragment(manager, "fragmentAddDueAmount").getView();
        type(due, R.id.edit_guestselect, "ganesh");
        tapRow(due.findViewById(R.id.recycler_guest), 0);
        waitFor("the member's due", () -> text(due, R.id.edit_price).equals("3000"));
        assertEquals("Gold Ten (" + m.get("number") + ")", text(due, R.id.edit_membership_select));
        type(due, R.id.edit_guestselect, "Ganesh P"); // a retyped name is no longer the member picked
        click(due, R.id.edit_membership_select);
        tapRow(due.findViewById(R.id.recycler_for_package_list), 0);
        type(due, R.id.edit_cash, "1200");
        click(due, R.id.linear_save_button);
        // The save is refused and no due row is written, because the member picked earlier no
        // longer matches the retyped name.
        assertEquals("Opps...!: Select a package of this member.", dialog(due));
        assertTrue(backend.store.where("dues", "membership_id", m.get("id")).isEmpty());
        click(due, R.id.linear_session_ok);
        type(due, R.id.edit_guestselect, "ganesh");
        tapRow(due.findViewById(R.id.recycler_guest), 0);
        waitFor("the member's due", () -> text(due, R.id.edit_price).equals("3000"));
        type(due, R.id.edit_cash, "1200");
        // The online mode is stored as mode 4, and the owner's table later shows it as "Online".
        click(due, R.id.linear_radio_online);
        type(due, R.id.edit_des, "UPI ref 5521");
        click(due, R.id.linear_save_button);
        // 3000 owed minus 1200 received leaves 1800.
        assertEquals("Success: Due amount 1200 received, 1800 left.", dialog(due));
        Map<String, String> paid = backend.store.first("dues", "membership_id", m.get("id"));
        // The payment is dated today and keeps the typed reference as its info.
        assertEquals("1200 4 UPI ref 5521 " + Backend.today(), paid.get("amount") + " " + paid.get("mode") + " " + paid.get("info")
                + " " + paid.get("date"));
        signOut(manager);

        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        click(owner, R.id.linear_more_owner);
        click(fragment(owner, "fragmentOwnerMore").getView(), R.id.linear_add_paid_due);
        View payments = fragment(owner, "fragmentOwnerDueAmount").getView();
        RecyclerView table = payments.findViewById(R.id.recycler_therapy_table);
        tapRow(table, "Ganesh Pillai");
        assertTrue(visibleTexts(table).containsAll(List.of("Gold Ten (" + m.get("number") + ")", "1200", "Online")));
        click(payments, R.id.linear_pop_option_cancel);
        click(payments, R.id.linear_session_ok_confirm);
        // The owner's delete removes the due row.
        waitFor("the payment to be deleted", () -> backend.store.where("dues", "membership_id", m.get("id")).isEmpty());
    }

    @Test
    public void ownerLooksUpCustomersAndMembers() {
        Map<String, String> farah = customer("Farah Khan", "9876500006");
        String therapyNo = invoice(farah, "1500").get("number");
        Map<String, String> joseph = member("Joseph Dsouza", "9876500007", "joseph");
        Map<String, String> m = membership(joseph, "2000");
        // An invoice linked to the membership counts as one used therapy.
        invoice(joseph, "0").put("membership_id", m.get("id"));
        // A 750 payment stored as mode 3, which the member's payments screen is expected to show
        // as "Cheque".
        backend.store.insert("dues", "spa_id", "2", "member_id", joseph.get("id"), "membership_id", m.get("id"), "amount", "750",
                "mode", "3", "date", Backend.today(), "info", "");
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        click(owner, R.id.linear_more_owner);
        View more = fragment(owner, "fragmentOwnerMore").getView();
        click(more, R.id.linear_view_customers);
        tapRow(fragment(owner, "fragmentViewGuest").getView().findViewById(R.id.recycler_therapy_table), "Farah Khan");
        View guest = fragment(owner, "fragmentGuestDetails").getView();
        waitFor("the customer's therapies", () -> visibleTexts(guest).containsAll(List.of("Farah Khan", therapyNo, "Thai Massage")));

        click(more, R.id.linear_view_members);
        RecyclerView members = fragment(owner, "fragmentViewMember").getView().findViewById(R.id.recycler_therapy_table);
        tapRow(members, "Joseph Dsouza");
        // The member row is expected to show 9, matching 10 therapies less the one linked invoice.
        assertTrue(visibleTexts(members).containsAll(List.of("joseph", "9876500007", "9")));
        View details = fragment(owner, "fragmentMemberDetails").getView();
        // 1250 is the 2000 due less the 750 already paid.
        waitFor("the member's package", () -> visibleTexts(details).containsAll(List.of("Joseph Dsouza", "Gold Ten", "1250")));
        click(details, R.id.linear_member_more);
        View payments = fragment(owner, "fragmentMemberMore").getView();
        waitFor("the member's payments", () -> visibleTexts(payments).containsAll(List.of("750", "Cheque")));
    }

    @Test
    public void membershipSaleChecksTheCustomerThePaymentAndTheLogin() {
        membership(member("Rekha Nair", "9876500009", "rekha"), "0");
        ManagerMemberActivity sale = newSale(R.id.linear_member, "fragmentOMAddMember", R.id.linear_new_membership,
                ManagerMemberActivity.class);
        click(sale, R.id.edit_package);
        // A package cannot be chosen before a guest name is given.
        assertEquals("Please Provide Guest Name.", ShadowToast.getTextOfLatestToast());

        pickCustomer(sale, "Neha Joshi", false);
        type(sale, R.id.edit_contact_number, "9876500010");
        type(sale, R.id.edit_username, "rekha");
        type(sale, R.id.edit_password, "neha1234");
        click(sale, R.id.edit_package);
        tapRow(sale.findViewById(R.id.recycler_for_package_list), 0);
        type(sale, R.id.edit_cash, "5000");
        click(sale, R.id.linear_save_button);
        // Cash of 5000 alone does not cover the 10000 rate, so a toast is shown and Save stays
        // enabled.
        assertEquals("Check Payment Methods", ShadowToast.getTextOfLatestToast());
        assertTrue(sale.findViewById(R.id.linear_save_button).isEnabled());

        type(sale, R.id.edit_due, "5000");
        click(sale, R.id.linear_save_button);
        click(sale, R.id.linear_confirm_button);
        View screen = sale.findViewById(android.R.id.content);
        // The username check runs only after confirming, and a taken name stores no user at all.
        assertEquals("Opps...!: Username rekha is already taken.", dialog(screen));
        assertNull(backend.store.first("users", "name", "Neha Joshi"));
        click(sale, R.id.linear_session_ok);

        // Changing only the username and saving again completes the sale with the amounts entered
        // before.
        type(sale, R.id.edit_username, "neha");
        click(sale, R.id.linear_save_button);
        click(sale, R.id.linear_confirm_button);
        waitFor("the sale", () -> text(screen, R.id.text_session_dialog_title).equals("Success"));
        Map<String, String> neha = backend.store.first("users", "name", "Neha Joshi");
        Map<String, String> m = backend.store.first("memberships", "guest_id", neha.get("id"));
        // Cash 5000 plus a due of 5000 covers the rate, and with no card amount the sale stores
        // pay_mode 0.
        assertEquals("neha 9876500010 YES 5000 5000 0", neha.get("username") + " " + neha.get("phone") + " " + neha.get("is_member")
                + " " + m.get("cash") + " " + m.get("due") + " " + m.get("pay_mode"));
    }

    @Test
    public void aMemberTakesATherapyOnTheMembership() {
        Map<String, String> omar = member("Omar Sheikh", "9876500011", "omar");
        Map<String, String> m = membership(omar, "0");
        ManagerTherapyActivity sale = newTherapySale();
        click(sale, R.id.edit_rooms);
        tapRow(sale.findViewById(R.id.recycler_for_room_list), 0);
        pickCustomer(sale, "omar", true);
        // Picking a member fills in their active membership, shown with its M number.
        waitFor("the membership", () -> text(sale, R.id.edit_membership_select).equals("Gold Ten (" + m.get("number") + ")"));
        click(sale, R.id.edit_therapy);
        // Asking for the therapy list before a therapist has been chosen only shows a toast.
        assertEquals("Please Select Therapist First.", ShadowToast.getTextOfLatestToast());
        pickTherapy(sale.findViewById(android.R.id.content), 0);
        // A therapy taken on a membership hides the price, and the invoice stores no cash or card
        // amount but keeps the 60-minute rate of 1500.
        assertTrue(!shown(sale, R.id.linear_price));
        click(sale, R.id.linear_save_button);
        click(sale, R.id.linear_confirm_button);
        assertTrue(dialog(sale.findViewById(android.R.id.content)).startsWith("Success: Therapy T"));
        Map<String, String> used = backend.store.first("invoices", "membership_id", m.get("id"));
        assertEquals("Omar Sheikh 0 0 1500", used.get("guest_name") + " " + used.get("cash") + " " + used.get("cc") + " " + used.get("rate"));
    }

    @Test
    public void aTherapyRowOffersOnlyTheChangesItsStateAllows() {
        Map<String, String> vikram = customer("Vikram Rao", "9876500014");
        Map<String, String> busy = invoice(vikram, "1500"), cancelled = invoice(vikram, "1500");
        // The invoice map is changed in place to give the second invoice a cancelled state before
        // the list loads.
        cancelled.put("status", "CANCEL");
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        click(owner, R.id.linear_therapy_owner);
        View list = fragment(owner, "fragmentOMAddTherapy").getView();
        tapRow(list.findViewById(R.id.recycler_therapy_table), cancelled.get("number"));
        // A cancelled therapy offers only View, with no Edit, Cancel or Time Out.
        assertTrue(shown(list.findViewById(R.id.linear_pop_option_view)) && !shown(list.findViewById(R.id.linear_pop_option_edit))
                && !shown(list.findViewById(R.id.linear_pop_option_cancel)) && !shown(list.findViewById(R.id.linear_pop_option_timeout)));
        tapRow(list.findViewById(R.id.recycler_therapy_table), busy.get("number"));
        click(list, R.id.linear_pop_option_edit);
        // Confirming an edit with no new room or therapist shows no dialog and leaves both ids as
        // they were.
        click(list, R.id.linear_confirm_button);
        settle();
        assertTrue(!shown(list.findViewById(R.id.relative_session_dialog)));
        assertEquals(room1.get("id") + " " + therapist.get("id"), busy.get("room_id") + " " + busy.get("therapist_id"));
    }

    @Test
    public void aDueIsOnlyTakenFromAMemberWhoOwesIt() {
        membership(member("Sunil Verma", "9876500012", "sunil"), "0");
        Map<String, String> tara = member("Tara Menon", "9876500013", "tara"), m = membership(tara, "500");
        ManagerActivity manager = login("meera", "meera123", ManagerActivity.class);
        click(manager, R.id.linear_more);
        click(fragment(manager, "fragmentManagerMore").getView(), R.id.linear_due_amount);
        View due = fragment(manager, "fragmentAddDueAmount").getView();
        type(due, R.id.edit_guestselect, "sunil");
        tapRow(due.findViewById(R.id.recycler_guest), 0);
        // A member whose membership has no due is refused with a toast as soon as they are picked.
        waitFor("the no-due notice", () -> "Selected Member does not belong with due amount.".equals(ShadowToast.getTextOfLatestToast()));

        settle();
        type(due, R.id.edit_guestselect, "tara");
        // The row is chosen by its full text, name(M number)(phone)(id), so the right member is
        // tapped.
        tapRow(due.findViewById(R.id.recycler_guest), "Tara Menon(" + m.get("number") + ")(9876500013)(" + tara.get("id") + ")");
        waitFor("the member's due", () -> text(due, R.id.edit_price).equals("500"));
        // 800 is more than the 500 owed, so saving shows no dialog and writes no due row.
        type(due, R.id.edit_cash, "800");
        click(due, R.id.linear_save_button);
        settle();
        assertTrue(!shown(due.findViewById(R.id.relative_session_dialog)));
        assertTrue(backend.store.where("dues", "membership_id", m.get("id")).isEmpty());
    }

    private static Map<String, String> customer(String name, String phone) {
        // A walk-in customer of spa 2 (role 4) who is not a member and joined today.
        return backend.store.insert("users", "role", "4", "name", name, "phone", phone, "spa_id", "2", "is_member", "NO",
                "join_date", Backend.today());
    }

    @Test
    public void ownerReviewsPrintsAndCancelsAMembership() throws Exception {
        Map<String, String> usha = member("Usha Iyer", "9876500004", "usha");
        Map<String, String> m = membership(usha, "0");
        invoice(usha, "0").put("membership_id", m.get("id"));
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        click(owner, R.id.linear_member_owner);
        View list = fragment(owner, "fragmentOMAddMember").getView();
        RecyclerView table = list.findViewById(R.id.recycler_membership_table);
        tapRow(table, m.get("number"));
        click(list, R.id.linear_pop_option_view);
        View details = fragment(owner, "fragmentMemberDetails").getView();
        // The details include Lotus Room, which comes from the linked invoice placed in room1.
        waitFor("the membership's details", () -> visibleTexts(details).containsAll(List.of("Usha Iyer", "Gold Ten", "Lotus Room")));

        shadowOf(owner.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapRow(table, m.get("number"));
        click(list, R.id.linear_pop_option_invoice);
        assertPdf(owner, list, "MEMBERSHIP-INVOICE-" + m.get("id"));

        tapRow(table, m.get("number"));
        click(list, R.id.linear_pop_option_cancel);
        waitFor("the cancel preview", () -> shown(list.findViewById(R.id.relative_session_dialog_confirm)));
        // The preview counts used therapies from the linked invoices: here 1 of the package's 10.
        assertEquals("Cancel membership " + m.get("number") + " of Usha Iyer? 1 of 10 therapies are used.",
                text(list, R.id.thin_session_dialog_message_confirm));
        click(list, R.id.linear_session_yes_confirm);
        assertEquals("Success: Membership " + m.get("number") + " cancelled.", dialog(list));
        // Cancelling sets the membership to CANCEL and turns the guest's is_member back to NO.
        assertEquals("CANCEL NO", m.get("status") + " " + usha.get("is_member"));

        click(list, R.id.linear_pop_option_search);
        SearchActivityForMembership search = next(owner, SearchActivityForMembership.class);
        type(search, R.id.edit_search, "usha");
        tapRow(search.findViewById(R.id.recycler_membership_table), "CANCEL");
        // A membership that is already cancelled no longer offers Cancel.
        assertTrue(!shown(search, R.id.linear_pop_option_cancel));
    }

    private static Map<String, String> member(String name, String phone, String username) {
        Map<String, String> g = customer(name, phone);
        // The fields are added to the row that customer() inserted; the password is the username
        // followed by "123".
        g.putAll(Store.row("username", username, "password", username + "123", "is_member", "YES"));
        return g;
    }

    /** A Gold Ten membership sold today: paid in cash but for the due amount. */
    private static Map<String, String> membership(Map<String, String> guest, String due) {
        // Cash is 10000 less the due, so a due of "3000" stores cash "7000"; the membership
        // expires one year from today.
        Map<String, String> m = backend.store.insert("memberships", "spa_id", "2", "guest_id", guest.get("id"), "package_id", gold.get("id"),
                "date", Backend.today(), "expire_date", java.time.LocalDate.now().plusYears(1).toString(), "rate", "10000",
                "cash", String.valueOf(10000 - Integer.parseInt(due)), "cc", "0", "due", due, "pay_mode", "0", "status", "ACTIVE",
                "total_therapy", "10");
        // The "M" + id number is what the screens show, so tests find rows and dialog text by it.
        m.put("number", "M" + m.get("id"));
        return m;
    }

    /** A therapy a manager recorded today for the customer, with the first therapist in the first room. */
    private static Map<String, String> invoice(Map<String, String> guest, String rate) {
        // Cash always equals the rate, with no card amount and no membership; callers link a
        // membership afterwards through the returned map.
        Map<String, String> i = backend.store.insert("invoices", "spa_id", "2", "date", Backend.today(), "room_id", room1.get("id"),
                "guest_id", guest.get("id"), "guest_name", guest.get("name"), "phone", guest.get("phone"), "therapist_id", therapist.get("id"),
                "therapy_id", therapy.get("id"), "country", "TH", "duration", "60", "rate", rate, "cash", rate, "cc", "0", "pay_mode", "0",
                "membership_id", "", "complimentary", "NO", "status", "BUSY", "start_time", "10:00 AM", "end_time", "11:00 AM",
                "notified", "NO", "answered", "NO");
        // "T" + id is the therapy number shown in tables and in the "Success: Therapy T" dialogs.
        i.put("number", "T" + i.get("id"));
        return i;
    }

    /** Runs the download service the screen started and checks the PDF it saved and the screen's "VIEW FILE". */
    private static void assertPdf(Activity activity, View screen, String file) throws Exception {
        // A one-element array lets the waiting lambda hand the matching intent back out.
        Intent[] started = new Intent[1];
        waitFor("the download service", () -> {
            // Each call takes the next recorded service start, so other services started earlier
            // are passed over until DownloadFileService comes up.
            started[0] = shadowOf(activity.getApplication()).getNextStartedService();
            return started[0] != null && started[0].getComponent() != null
                    && DownloadFileService.class.getName().equals(started[0].getComponent().getClassName());
        });
        // Started services are not run by Robolectric, so the download is run by hand from the
        // recorded intent.
        Robolectric.buildService(DownloadFileService.class, started[0]).create().startCommand(0, 1);
        waitFor("the downloaded file", () -> "VIEW FILE".equals(text(screen, R.id.thin_download_text)));
        // The file is expected under external storage in a Walloon folder, named after the given
        // file name plus ".pdf".
        byte[] pdf = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Walloon/" + file + ".pdf").toPath());
        // Only the four-byte PDF header is checked, not the content.
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.US_ASCII));
    }

    /** Whether the list shows rows and what its adapter holds now: a reply that changed the rows is laid out (else a tap is lost). */
    private static boolean drawn(RecyclerView list) {
        // The check needs an adapter with items, at least one laid-out child and no adapter
        // updates still pending.
        return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0
                && !list.hasPendingAdapterUpdates();
    }

    /** From the manager's dashboard: the tab, then its "+" that opens a sale screen. */
    private static <T extends Activity> T newSale(int tab, String list, int plus, Class<T> screen) {
        // Each call logs in again as meera, so a test that uses it starts from the manager's
        // dashboard.
        ManagerActivity manager = login("meera", "meera123", ManagerActivity.class);
        click(manager, tab);
        click(fragment(manager, list).getView(), plus);
        return next(manager, screen);
    }

    private static ManagerTherapyActivity newTherapySale() {
        return newSale(R.id.linear_therapy, "fragmentOMAddTherapy", R.id.linear_new_therapy, ManagerTherapyActivity.class);
    }

    /** The customer picker: types a name, then picks the first match or goes on with the name as a new customer. */
    private static void pickCustomer(Activity sale, String typed, boolean existing) {
        click(sale, R.id.edit_guestselect);
        // The picker opens as an activity for a result on top of the sale screen.
        GetMemberDataForAddActivity pick = next(sale, GetMemberDataForAddActivity.class);
        type(pick, R.id.edit_guestselect, typed);
        if (existing) {
            tapRow(pick.findViewById(R.id.recycler_guest), 0);
        } else {
            click(pick, R.id.linear_next);
        }
        // Robolectric does not pass results back on its own, so the recorded for-result starts are
        // read until the picker's intent is found.
        Intent asked = shadowOf(sale).getNextStartedActivityForResult().intent;
        while (asked.getComponent() == null || !GetMemberDataForAddActivity.class.getName().equals(asked.getComponent().getClassName())) {
            asked = shadowOf(sale).getNextStartedActivityForResult().intent;
        }
        // The picker's result intent is handed to the sale screen as RESULT_OK, the way a real
        // return would deliver it.
        shadowOf(sale).receiveResult(asked, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
    }

    /** Chooses the first therapist, the therapy and the duration at the given row of the therapy form. */
    private static void pickTherapy(View form, int duration) {
        // The therapist is picked first because the therapy list refuses to open without one.
        click(form, R.id.edit_therapistName);
        tapRow(form.findViewById(R.id.recycler_for_therapist_list), 0);
        click(form, R.id.edit_therapy);
        tapRow(form.findViewById(R.id.recycler_for_therapy_list), 0);
        click(form, R.id.edit_duration);
        tapRow(form.findViewById(R.id.recycler_for_duration_list), duration);
    }

    private static void signOut(ManagerActivity manager) {
        click(manager, R.id.linear_more);
        click(fragment(manager, "fragmentManagerMore").getView(), R.id.linear_signout);
        // Waiting for LoginActivity makes sure the next login starts from the login screen.
        next(manager, LoginActivity.class);
    }

    private static void tapRow(RecyclerView list, int position) {
        // findViewByPosition returns null until that row is laid out, so the tap waits for both
        // the list and the row.
        waitFor("row " + position, () -> drawn(list) && list.getLayoutManager().findViewByPosition(position) != null);
        tap(list, list.getLayoutManager().findViewByPosition(position));
    }
}
