package com.teldavex.walloon;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Activity.GetMemberDataForAddActivity;
import com.teldavex.walloon.Activity.LoginActivity;
import com.teldavex.walloon.Activity.ManagerActivity;
import com.teldavex.walloon.Activity.ManagerMemberActivity;
import com.teldavex.walloon.Activity.ManagerTherapyActivity;
import com.teldavex.walloon.Activity.MemberDashActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import walloon.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sales jobs: memberships, therapies, customers, invoices and due amounts, run by a manager and the owner. */
public class SalesJobsTest extends AppTestBase {
    private static Map<String, String> therapist, therapy, gold, room1, room2;

    @Before
    public void catalog() {
        Store st = backend.store;
        if (st.first("users", "username", "meera") != null) {
            return;
        }
        st.insert("users", "role", "2", "username", "meera", "password", "meera123", "name", "Meera Shah", "spa_id", "2");
        therapist = st.insert("users", "role", "3", "username", "anong", "password", "anong123", "name", "Anong Suk",
                "spa_id", "2", "country", "TH", "country_name", "Thailand", "status", "ACT");
        st.insert("users", "role", "3", "username", "lin", "password", "lin12345", "name", "Lin Chai",
                "spa_id", "2", "country", "TH", "country_name", "Thailand", "status", "ACT");
        therapy = st.insert("therapies", "spa_id", "2", "name", "Thai Massage", "status", "ACTIVE");
        st.insert("therapy_rates", "therapy_id", therapy.get("id"), "country", "TH", "duration", "60", "rate", "1500");
        st.insert("therapy_rates", "therapy_id", therapy.get("id"), "country", "TH", "duration", "90", "rate", "2100");
        gold = st.insert("packages", "spa_id", "2", "name", "Gold Ten", "rate", "10000", "total_therapy", "10", "duration", "600", "status", "ACTIVE");
        st.insert("package_countries", "package_id", gold.get("id"), "country", "TH", "therapies", "10");
        room1 = st.insert("rooms", "spa_id", "2", "name", "Lotus Room", "status", "ACTIVE");
        room2 = st.insert("rooms", "spa_id", "2", "name", "Jasmine Room", "status", "ACTIVE");
    }

    @Test
    public void managerSellsAMembershipAndTheCustomerLogsInAsAMember() {
        Map<String, String> kiran = backend.store.insert("users", "role", "4", "name", "Kiran Rao", "phone", "9876500001",
                "spa_id", "2", "is_member", "NO", "join_date", "2026-12-01");
        ManagerActivity manager = login("meera", "meera123", ManagerActivity.class);
        click(manager, R.id.linear_member);
        click(fragment(manager, "fragmentOMAddMember").getView(), R.id.linear_new_membership);
        ManagerMemberActivity sale = next(manager, ManagerMemberActivity.class);

        click(sale, R.id.edit_guestselect);
        GetMemberDataForAddActivity pick = next(sale, GetMemberDataForAddActivity.class);
        type(pick, R.id.edit_guestselect, "kiran");
        tapRow(pick.findViewById(R.id.recycler_guest), 0);
        assertTrue(pick.isFinishing());
        shadowOf(sale).receiveResult(shadowOf(sale).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(pick).getResultIntent());
        assertEquals("Kiran Rao(" + kiran.get("id") + ")", text(sale, R.id.edit_guestselect));
        assertEquals("9876500001", text(sale, R.id.edit_contact_number));
        type(sale, R.id.edit_username, "kiran");
        type(sale, R.id.edit_password, "kiran123");

        click(sale, R.id.edit_package);
        tapRow(sale.findViewById(R.id.recycler_for_package_list), 0);
        assertEquals("10000", text(sale, R.id.edit_price));
        waitFor("package details", () -> shown(sale, R.id.linear_pop_for_details));
        assertEquals("[Thailand, 10 hrs]", visibleTexts(sale.findViewById(R.id.recycler_for_package_details)).toString());
        click(sale, R.id.linear_pop_for_details_close);
        type(sale, R.id.edit_cash, "6000");
        type(sale, R.id.edit_other, "2500");
        type(sale, R.id.edit_due, "1500");
        click(sale, R.id.linear_save_button);
        assertTrue(shown(sale, R.id.linear_pop_confirm_dialog));
        click(sale, R.id.linear_confirm_button);
        assertEquals("Success: Membership M", dialog(sale.findViewById(android.R.id.content)).replaceAll("\\d.*", ""));

        Map<String, String> m = backend.store.first("memberships", "guest_id", kiran.get("id"));
        assertEquals("10000 6000 2500 1500 1 ACTIVE", m.get("rate") + " " + m.get("cash") + " " + m.get("cc") + " "
                + m.get("due") + " " + m.get("pay_mode") + " " + m.get("status"));
        assertEquals("YES", kiran.get("is_member"));
        click(sale, R.id.linear_session_ok);
        assertTrue(sale.isFinishing());
        signOut(manager);
        assertNotNull(login("kiran", "kiran123", MemberDashActivity.class));
    }

    @Test
    public void managerRecordsAComplimentaryAndAPaidTherapy() {
        ManagerActivity manager = login("meera", "meera123", ManagerActivity.class);
        click(manager, R.id.linear_therapy);
        click(fragment(manager, "fragmentOMAddTherapy").getView(), R.id.linear_new_therapy);
        ManagerTherapyActivity sale = next(manager, ManagerTherapyActivity.class);

        click(sale, R.id.linear_add_comply);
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
        assertEquals("YES 0 90 BUSY NO", free.get("complimentary") + " " + free.get("rate") + " " + free.get("duration") + " "
                + free.get("status") + " " + free.get("notified"));

        View form = sale.findViewById(android.R.id.content);
        click(sale, R.id.edit_rooms);
        tapRow(sale.findViewById(R.id.recycler_for_room_list), 1);
        click(sale, R.id.edit_guestselect);
        GetMemberDataForAddActivity pick = next(sale, GetMemberDataForAddActivity.class);
        type(pick, R.id.edit_guestselect, "Dev Walkin");
        click(pick, R.id.linear_next);
        shadowOf(sale).receiveResult(shadowOf(sale).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(pick).getResultIntent());
        type(sale, R.id.edit_contact_number, "9876500002");
        pickTherapy(form, 1);
        waitFor("the rate", () -> text(sale, R.id.edit_price).equals("2100"));
        type(sale, R.id.edit_cash, "2100");
        click(sale, R.id.linear_save_button);
        click(sale, R.id.linear_confirm_button);
        assertTrue(dialog(form).startsWith("Success: Therapy T"));
        Map<String, String> paid = backend.store.first("invoices", "guest_name", "Dev Walkin");
        Map<String, String> dev = backend.store.get("users", paid.get("guest_id"));
        assertEquals("NO 2100 2100 0 " + room2.get("id") + " " + therapist.get("id") + " NO", paid.get("complimentary") + " "
                + paid.get("rate") + " " + paid.get("cash") + " " + paid.get("cc") + " " + paid.get("room_id") + " "
                + paid.get("therapist_id") + " " + paid.get("notified"));
        assertEquals("4 9876500002 NO", dev.get("role") + " " + dev.get("phone") + " " + dev.get("is_member"));
    }

    /** Chooses the first therapist, the therapy and the duration at the given row of the therapy form. */
    private static void pickTherapy(View form, int duration) {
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
        next(manager, LoginActivity.class);
    }

    /** Taps a row of a list as a finger would (the app's RecyclerTouchListener reads the touch events). */
    private static void tapRow(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
